/*
 * Holds the data for choosing how to pay a supplier order: the error envelope, a Data payload with
 * the supplier order details, a difference_payable amount, and a list of payment modes. Every
 * inner type is non-static, so each Data is created from a PayWayBean, and each
 * Order_supplier_info or Pay_mode_list from a Data. Apart from one selection flag on each payment
 * mode, every value is a String stored as given, with no computation, validation or defaults.
 * Callers read the order, show pay_mode_list, and mark choices with setSelected on the entries.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class PayWayBean {
    private String error_text;
    private Data data;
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
     * Created as payWayBean.new Data(); each of its three fields may be null independently.
     */
    public class Data {

        private Order_supplier_info order_supplier_info;
        /**
         * difference_payable is text; parse it, for example with new BigDecimal, before comparing
         * it with zero, since "0.00".equals("0") is false even though both mean zero.
         */
        private String difference_payable;
        /**
         * The list is held by reference, so entries changed through setSelected on items of the
         * list passed in show up through getPay_mode_list.
         */
        private List<Pay_mode_list> pay_mode_list;

        public void setDifference_payable(String difference_payable) {
            this.difference_payable = difference_payable;
        }

        public String getDifference_payable() {
            return this.difference_payable;
        }

        public void setOrder_supplier_info(Order_supplier_info order_supplier_info) {
            this.order_supplier_info = order_supplier_info;
        }

        public Order_supplier_info getOrder_supplier_info() {
            return this.order_supplier_info;
        }

        public void setPay_mode_list(List<Pay_mode_list> pay_mode_list) {
            this.pay_mode_list = pay_mode_list;
        }

        public List<Pay_mode_list> getPay_mode_list() {
            return this.pay_mode_list;
        }

        /**
         * Created as data.new Order_supplier_info(). It holds one supplier order's delivery
         * details, price fields, status strings and ids, all as Strings, with no relations between
         * them enforced.
         */
        public class Order_supplier_info {

            private String account_id;
            /**
             * actual_payable and amount_payable are separate strings; nothing here derives one
             * from the other or from goods_total_price and sale_price_total, so any sum or
             * comparison must parse each value.
             */
            private String actual_payable;
            private String amount_payable;
            private String create_time;
            private String delivery_address;
            private String delivery_city;
            private String delivery_consignee;
            private String delivery_phone;
            private String delivery_position;
            private String delivery_position_name;
            private String delivery_province;
            /**
             * delivery_telephone and delivery_phone are two separate fields; either or both may be
             * null, so display code needs a rule for which one to show.
             */
            private String delivery_telephone;
            private String delivery_time;
            private String goods_total_price;
            /**
             * is_comment is stored as a String, so a flag test has to compare its text rather than
             * read a boolean.
             */
            private String is_comment;
            private String order_info_id;
            /**
             * order_supplie_status is a plain string that is set apart from pay_status; the two
             * are not kept consistent here.
             */
            private String order_supplie_status;
            private String order_supplier_id;
            private String pay_mode_id;
            private String pay_status;
            /**
             * receiving_code is kept verbatim; nothing here creates or checks it.
             */
            private String receiving_code;
            private String sale_price_total;
            /**
             * supplier_id and order_supplier_id are distinct ids, and neither is checked against
             * the other.
             */
            private String supplier_id;
            private String update_time;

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

            public void setDelivery_telephone(String delivery_telephone) {
                this.delivery_telephone = delivery_telephone;
            }

            public String getDelivery_telephone() {
                return this.delivery_telephone;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getDelivery_time() {
                return this.delivery_time;
            }

            public void setGoods_total_price(String goods_total_price) {
                this.goods_total_price = goods_total_price;
            }

            public String getGoods_total_price() {
                return this.goods_total_price;
            }

            public void setIs_comment(String is_comment) {
                this.is_comment = is_comment;
            }

            public String getIs_comment() {
                return this.is_comment;
            }

            public void setOrder_info_id(String order_info_id) {
                this.order_info_id = order_info_id;
            }

            public String getOrder_info_id() {
                return this.order_info_id;
            }

            public void setOrder_supplie_status(String order_supplie_status) {
                this.order_supplie_status = order_supplie_status;
            }

            public String getOrder_supplie_status() {
                return this.order_supplie_status;
            }

            public void setOrder_supplier_id(String order_supplier_id) {
                this.order_supplier_id = order_supplier_id;
            }

            public String getOrder_supplier_id() {
                return this.order_supplier_id;
            }

            public void setPay_mode_id(String pay_mode_id) {
                this.pay_mode_id = pay_mode_id;
            }

            public String getPay_mode_id() {
                return this.pay_mode_id;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getPay_status() {
                return this.pay_status;
            }

            public void setReceiving_code(String receiving_code) {
                this.receiving_code = receiving_code;
            }

            public String getReceiving_code() {
                return this.receiving_code;
            }

            public void setSale_price_total(String sale_price_total) {
                this.sale_price_total = sale_price_total;
            }

            public String getSale_price_total() {
                return this.sale_price_total;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public String getSupplier_id() {
                return this.supplier_id;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_time() {
                return this.update_time;
            }

        }

        /**
         * Created as data.new Pay_mode_list(). It has the same fields as
         * PayListBean.Data.Paymodels, but it is a separate type, so instances of one cannot be
         * used where the other is expected.
         */
        public class Pay_mode_list {

            private String account_id;
            private String is_default;
            private String name;
            private String pay_mode_id;
            /**
             * Starts false and is changed only by setSelected on this entry; the class does not
             * clear other entries, so a caller that wants only one selected mode must reset the
             * rest itself.
             */
            private boolean isSelected = false;// 此支付方式是否被选中，默认否

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_id() {
                return this.account_id;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public String getIs_default() {
                return this.is_default;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return this.name;
            }

            public void setPay_mode_id(String pay_mode_id) {
                this.pay_mode_id = pay_mode_id;
            }

            public String getPay_mode_id() {
                return this.pay_mode_id;
            }

        }

    }
}
