/*
 * Holds the result of a payment request made with a chosen payment mode: a response envelope of
 * error_code, error_text and a Data payload, plus the request's own pay_mode_id and order_type at
 * the top level. Data can carry up to four nested records: payment parameters, order details, a
 * prepaid (top-up) record and a difference record. Each one is an optional field that stays null
 * until its setter runs. The class does not tie which records are filled to order_type or to each
 * other, so a reader has to null-check each branch before using it. There is no logic beyond
 * storing and returning values; every amount, time and id is kept as raw text.
 */
package com.zaldeza.isofoobusiness.bean;

public class PayByWXBean {
    private String pay_mode_id;// 支付方式ID

    /**
     * 支付方式ID
     *
     * @return
     */
    public String getPay_mode_id() {
        return pay_mode_id;
    }

    /**
     * 支付方式ID
     *
     * @param pay_mode_id
     */
    public void setPay_mode_id(String pay_mode_id) {
        this.pay_mode_id = pay_mode_id;
    }

    /**
     * The top-level order_type is a separate field from Data.order_type; setting one never changes
     * the other, so code that reads it must pick the level that was actually filled.
     */
    private String order_type;

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * error_text and error_code stay null until set; nothing here checks that a non-null data goes
     * with a success code.
     */
    private String error_text;
    private Data data;
    /**
     * error_code is a String, so callers must compare it with equals on a constant rather than
     * with ==; a null code fails an equals call made on the field itself.
     */
    private String error_code;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return this.error_text;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return this.data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return this.error_code;
    }


    /**
     * A non-static inner class, so every Data instance is bound to an enclosing PayByWXBean and is
     * created with outerBean.new Data(); it cannot be built on its own.
     */
    public class Data {

        /**
         * This pay_mode_id is independent of the outer PayByWXBean.pay_mode_id; the two can differ
         * and neither setter copies into the other.
         */
        private String pay_mode_id;// 支付方式ID

        private String order_type;
        /**
         * Null until setPay_parameters runs; code that starts a payment from this bean has to
         * check it first, because getPay_parameters().getAppId() on an unset value throws
         * NullPointerException.
         */
        private Pay_parameters pay_parameters;
        private OrderInfo orderInfo;

        /**
         * The accessors for prepaidRecord come before its declaration further down; Java allows
         * fields to be declared anywhere in the class body, so the order has no effect.
         */
        public PrepaidRecord getPrepaidRecord() {
            return prepaidRecord;
        }

        public void setPrepaidRecord(PrepaidRecord prepaidRecord) {
            this.prepaidRecord = prepaidRecord;
        }

        private PrepaidRecord prepaidRecord;

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getOrder_type() {
            return order_type;
        }

        /**
         * Returns null unless setDifferenceRecord has been called; like the other three nested
         * records it is optional and independent of order_type here.
         */
        public DifferenceRecord getDifferenceRecord() {
            return differenceRecord;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setDifferenceRecord(DifferenceRecord differenceRecord) {
            this.differenceRecord = differenceRecord;
        }

        private DifferenceRecord differenceRecord;

        public Pay_parameters getPay_parameters() {
            return pay_parameters;
        }

        public void setPay_parameters(Pay_parameters pay_parameters) {
            this.pay_parameters = pay_parameters;
        }

        public void setPay_mode_id(String pay_mode_id) {
            this.pay_mode_id = pay_mode_id;
        }

        public String getPay_mode_id() {
            return this.pay_mode_id;
        }

        /**
         * Inner class of Data, so it needs a Data instance to be created, as in data.new
         * DifferenceRecord(). It holds one difference entry tied to an order and a supplier order
         * by id, with every value, money included, kept as a String.
         */
        public class DifferenceRecord {
            private String account_id;
            /**
             * actual_payable and amount_payable are text, so comparing them as strings gives wrong
             * answers: "10.00".compareTo("8.5") is negative because '1' sorts before '8'. Parse
             * both first, for example with new BigDecimal, before comparing or subtracting.
             */
            private String actual_payable;
            private String amount_payable;
            /**
             * Times are stored exactly as received; this class applies no format or time zone, so
             * any parsing has to match whatever text the sender used.
             */
            private String create_time;
            private String difference_id;
            /**
             * difference_status and difference_status_desc are two separate fields; setting one
             * does not update the other, so they can disagree if only one is changed.
             */
            private String difference_status;
            private String difference_status_desc;
            private String order_info_id;
            /**
             * order_supplier_id and order_info_id are plain strings with no link checked here to
             * any OrderInfo held in the same Data.
             */
            private String order_supplier_id;
            private String pay_mode_id;
            private String pay_status;
            /**
             * to_account_id is stored apart from account_id; nothing requires them to differ or to
             * be present together.
             */
            private String to_account_id;
            private String update_time;


            public String getAccount_id() {
                return account_id;
            }

            public String getActual_payable() {
                return actual_payable;
            }

            public String getAmount_payable() {
                return amount_payable;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDifference_id() {
                return difference_id;
            }

            public String getDifference_status() {
                return difference_status;
            }

            public String getDifference_status_desc() {
                return difference_status_desc;
            }

            public String getOrder_info_id() {
                return order_info_id;
            }

            public String getOrder_supplier_id() {
                return order_supplier_id;
            }

            public String getPay_mode_id() {
                return pay_mode_id;
            }

            public String getPay_status() {
                return pay_status;
            }

            public String getTo_account_id() {
                return to_account_id;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setActual_payable(String actual_payable) {
                this.actual_payable = actual_payable;
            }

            public void setAmount_payable(String amount_payable) {
                this.amount_payable = amount_payable;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDifference_id(String difference_id) {
                this.difference_id = difference_id;
            }

            public void setDifference_status(String difference_status) {
                this.difference_status = difference_status;
            }

            public void setDifference_status_desc(String difference_status_desc) {
                this.difference_status_desc = difference_status_desc;
            }

            public void setOrder_info_id(String order_info_id) {
                this.order_info_id = order_info_id;
            }

            public void setOrder_supplier_id(String order_supplier_id) {
                this.order_supplier_id = order_supplier_id;
            }

            public void setPay_mode_id(String pay_mode_id) {
                this.pay_mode_id = pay_mode_id;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public void setTo_account_id(String to_account_id) {
                this.to_account_id = to_account_id;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }
        }

        /**
         * Inner class of Data, created as data.new OrderInfo(). It holds the delivery address
         * parts, coordinates, price breakdown and timestamps of one order. All prices are strings;
         * only the coordinates are numeric.
         */
        public class OrderInfo {

            private String order_info_id;
            private String account_id;
            private String delivery_consignee;
            private String delivery_phone;
            private String delivery_address;
            private String delivery_province;
            private String delivery_city;
            private String delivery_district;
            /**
             * latitude and longitude are primitive doubles, so an unset value reads as 0.0 and
             * cannot be told apart from a real 0.0 position; code that shows a map point should
             * treat 0.0, 0.0 with care.
             */
            private double latitude;
            private double longitude;
            private String delivery_position;
            private String delivery_position_name;
            private String delivery_time;
            /**
             * The price fields (goods_total_price through actual_payable) are independent strings;
             * this class never checks that, for example, amount_payable equals goods_total_price
             * plus freight_payable minus discount. Any such sum must parse each value first.
             */
            private String goods_total_price;
            private String sale_price_total;
            private String discount;
            private String freight_payable;
            private String amount_payable;
            private String actual_payable;
            private String create_time;
            private String update_time;
            /**
             * freight_desc is free text kept alongside freight_payable; the two are set separately
             * and are not kept in step.
             */
            private String freight_desc;
            /**
             * pay_time stays null until setPay_time runs, so a null here only means no value was
             * stored, not that a payment failed.
             */
            private String pay_time;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_id() {
                return this.account_id;
            }

            public void setActual_payable(String actual_payable) {
                this.actual_payable = actual_payable;
            }

            public String getActual_payable() {
                return this.actual_payable;
            }

            public void setAmount_payable(String amount_payable) {
                this.amount_payable = amount_payable;
            }

            public String getAmount_payable() {
                return this.amount_payable;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time() {
                return this.create_time;
            }

            public void setDelivery_address(String delivery_address) {
                this.delivery_address = delivery_address;
            }

            public String getDelivery_address() {
                return this.delivery_address;
            }

            public void setDelivery_city(String delivery_city) {
                this.delivery_city = delivery_city;
            }

            public String getDelivery_city() {
                return this.delivery_city;
            }

            public void setDelivery_consignee(String delivery_consignee) {
                this.delivery_consignee = delivery_consignee;
            }

            public String getDelivery_consignee() {
                return this.delivery_consignee;
            }

            public void setDelivery_district(String delivery_district) {
                this.delivery_district = delivery_district;
            }

            public String getDelivery_district() {
                return this.delivery_district;
            }

            public void setDelivery_phone(String delivery_phone) {
                this.delivery_phone = delivery_phone;
            }

            public String getDelivery_phone() {
                return this.delivery_phone;
            }

            public void setDelivery_position(String delivery_position) {
                this.delivery_position = delivery_position;
            }

            public String getDelivery_position() {
                return this.delivery_position;
            }

            public void setDelivery_position_name(String delivery_position_name) {
                this.delivery_position_name = delivery_position_name;
            }

            public String getDelivery_position_name() {
                return this.delivery_position_name;
            }

            public void setDelivery_province(String delivery_province) {
                this.delivery_province = delivery_province;
            }

            public String getDelivery_province() {
                return this.delivery_province;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getDelivery_time() {
                return this.delivery_time;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getDiscount() {
                return this.discount;
            }

            public void setFreight_desc(String freight_desc) {
                this.freight_desc = freight_desc;
            }

            public String getFreight_desc() {
                return this.freight_desc;
            }

            public void setFreight_payable(String freight_payable) {
                this.freight_payable = freight_payable;
            }

            public String getFreight_payable() {
                return this.freight_payable;
            }

            public void setGoods_total_price(String goods_total_price) {
                this.goods_total_price = goods_total_price;
            }

            public String getGoods_total_price() {
                return this.goods_total_price;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLatitude() {
                return this.latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLongitude() {
                return this.longitude;
            }

            public void setOrder_info_id(String order_info_id) {
                this.order_info_id = order_info_id;
            }

            public String getOrder_info_id() {
                return this.order_info_id;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getPay_time() {
                return this.pay_time;
            }

            public void setSale_price_total(String sale_price_total) {
                this.sale_price_total = sale_price_total;
            }

            public String getSale_price_total() {
                return this.sale_price_total;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_time() {
                return this.update_time;
            }
        }

        /**
         * Inner class of Data, created as data.new Pay_parameters(). It groups seven string values
         * handed over together to start a payment. The setters store each value as given: nothing
         * is generated, signed or checked here.
         */
        public class Pay_parameters {


            private String appId;
            /**
             * timeStamp is held as text, so it is passed on exactly as received, with no
             * conversion between seconds and milliseconds.
             */
            private String timeStamp;
            private String partnerId;
            /**
             * pkg is kept verbatim like the other fields; whatever uses it must read it through
             * getPkg.
             */
            private String pkg;
            private String nonceStr;
            private String prepayId;
            private String paySign;

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getAppId() {
                return this.appId;
            }

            public void setTimeStamp(String timeStamp) {
                this.timeStamp = timeStamp;
            }

            public String getTimeStamp() {
                return this.timeStamp;
            }

            public void setPartnerId(String partnerId) {
                this.partnerId = partnerId;
            }

            public String getPartnerId() {
                return this.partnerId;
            }

            public void setPkg(String pkg) {
                this.pkg = pkg;
            }

            public String getPkg() {
                return this.pkg;
            }

            public void setNonceStr(String nonceStr) {
                this.nonceStr = nonceStr;
            }

            public String getNonceStr() {
                return this.nonceStr;
            }

            public void setPrepayId(String prepayId) {
                this.prepayId = prepayId;
            }

            public String getPrepayId() {
                return this.prepayId;
            }

            /**
             * paySign is stored as given and is not recomputed when another field of this object
             * changes, so editing appId, nonceStr or the others after setting it leaves the stored
             * signature stale.
             */
            public void setPaySign(String paySign) {
                this.paySign = paySign;
            }

            public String getPaySign() {
                return this.paySign;
            }

        }

        /**
         * Inner class of Data, created as data.new PrepaidRecord(). It records one top-up with its
         * amounts, mode, rule and status, all as strings.
         */
        public class PrepaidRecord {

            private String prepaid_record_id;
            private String account_id;
            /**
             * actual_prepaid_money and pay_prepaid_money are two separate amounts with no rule
             * here relating them; parse both before any comparison, for the same reason as in
             * DifferenceRecord.
             */
            private String actual_prepaid_money;
            private String pay_prepaid_money;
            /**
             * prepaid_mode_id is its own field and is not synced with the pay_mode_id held on Data
             * or on the outer bean.
             */
            private String prepaid_mode_id;
            /**
             * prepaid_status is free text, so checks against it need equals and a null guard.
             */
            private String prepaid_status;
            private String prepaid_desc;
            private String prepaid_rule_id;
            private String create_time;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_id() {
                return this.account_id;
            }

            public void setActual_prepaid_money(String actual_prepaid_money) {
                this.actual_prepaid_money = actual_prepaid_money;
            }

            public String getActual_prepaid_money() {
                return this.actual_prepaid_money;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time() {
                return this.create_time;
            }

            public void setPay_prepaid_money(String pay_prepaid_money) {
                this.pay_prepaid_money = pay_prepaid_money;
            }

            public String getPay_prepaid_money() {
                return this.pay_prepaid_money;
            }

            public void setPrepaid_desc(String prepaid_desc) {
                this.prepaid_desc = prepaid_desc;
            }

            public String getPrepaid_desc() {
                return this.prepaid_desc;
            }

            public void setPrepaid_mode_id(String prepaid_mode_id) {
                this.prepaid_mode_id = prepaid_mode_id;
            }

            public String getPrepaid_mode_id() {
                return this.prepaid_mode_id;
            }

            public void setPrepaid_record_id(String prepaid_record_id) {
                this.prepaid_record_id = prepaid_record_id;
            }

            public String getPrepaid_record_id() {
                return this.prepaid_record_id;
            }

            public void setPrepaid_rule_id(String prepaid_rule_id) {
                this.prepaid_rule_id = prepaid_rule_id;
            }

            public String getPrepaid_rule_id() {
                return this.prepaid_rule_id;
            }

            public void setPrepaid_status(String prepaid_status) {
                this.prepaid_status = prepaid_status;
            }

            public String getPrepaid_status() {
                return this.prepaid_status;
            }

        }

    }
}
