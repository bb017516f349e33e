/*
 * Holds the data for the order-taking page: an order number, two summary blocks (Doo and Un) that
 * each carry num, total and desc strings, a Dispatchs group of three lists split by outcome, and
 * an error code and text. There is no logic beyond storing and returning values, and every field
 * is null until its setter runs. All nested types are non-static inner classes, so a Success
 * element needs a Dispatchs, which in turn needs a RemainBean: outer.new Dispatchs(), then
 * dispatchs.new Success().
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 类功能描述：接单页面信息集合
 */
public class RemainBean {

    private String order_info_id;//订单号
    /**
     * Doo and Un have the same three fields but are separate types, so one cannot be assigned to
     * the other; copying means moving num, total and desc one at a time.
     */
    private Doo doo;
    private Dispatchs dispatchs;
    private String error_text;
    /**
     * A String like the other codes in this package, so compare it with equals; it is set
     * independently of error_text and nothing keeps the two in step.
     */
    private String error_code;
    /**
     * Null until setUn is called; readers must check before calling getNum, getTotal or getDesc on
     * it.
     */
    private Un un;

    public String getOrder_info_id() {
        return order_info_id;
    }

    public void setOrder_info_id(String order_info_id) {
        this.order_info_id = order_info_id;
    }

    public void setDoo(Doo doo) {
        this.doo = doo;
    }

    public Doo getDoo() {
        return doo;
    }

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setUn(Un un) {
        this.un = un;
    }

    public Un getUn() {
        return un;
    }

    public void setDispatchs(Dispatchs dispatchs) {
        this.dispatchs = dispatchs;
    }

    public Dispatchs getDispatchs() {
        return dispatchs;
    }

    /**
     * num and total are held as strings, so any arithmetic, such as showing num out of total, must
     * parse them first; Integer.parseInt("3") gives 3, while a null field makes parseInt throw
     * NumberFormatException.
     */
    public class Un {
        private String num;
        private String total;
        private String desc;

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTotal() {
            return total;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Same shape and rules as Un: three strings, no parsing, no check that num stays within total.
     */
    public class Doo {
        private String num;
        private String total;
        private String desc;

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTotal() {
            return total;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }



    /**
     * Groups dispatch records into three lists named by outcome; each list is null until set, and
     * since the setter keeps the caller's list itself rather than a copy, later changes to that
     * list show through the getter.
     */
    public class Dispatchs {
        private List<Timeout> timeout;
        private List<Robed> robed;
        private List<Success> success;

        public void setRobed(List<Robed> robed) {
            this.robed = robed;
        }

        public List<Robed> getRobed() {
            return robed;
        }

        public void setSuccess(List<Success> success) {
            this.success = success;
        }

        public List<Success> getSuccess() {
            return success;
        }

        public void setTimeout(List<Timeout> timeout) {
            this.timeout = timeout;
        }

        public List<Timeout> getTimeout() {
            return timeout;
        }

        public class Robed {


        }

        /**
         * One element of the success list, holding goods details, quantity and money amounts,
         * distance, status, ids and times, all as strings; no field is checked or derived from
         * another.
         */
        public class Success {
            private String dispatch_grab_id;
            private String supplier_id;
            private String goods_id;
            private String goods_name;
            private String goods_units;
            private String goods_picture;
            private String goods_specif;
            private String goods_details;
            private String small_category_id;
            /**
             * quantity, subtotal and hop_price are strings, so totals across the list need parsing
             * first, e.g. new BigDecimal("12.50") plus new BigDecimal("3.00") gives 15.50; nothing
             * here checks that subtotal agrees with quantity and price.
             */
            private String quantity;
            private String subtotal;
            private String hop_price;
            /**
             * Stored as text with no unit fixed by this class, so any distance comparison must
             * parse it and assume a unit agreed elsewhere.
             */
            private String merchant_distance;
            /**
             * Free text with no allowed values defined in this class; compare it with equals, and
             * expect null when it was never set.
             */
            private String dispatch_grab_status;
            private String feature_desc_text;
            private String account_id;
            private String dispatch_cart_id;
            /**
             * Timestamps are kept as given, with no format enforced; ordering elements by them as
             * text only works if every value uses the same fixed-width format.
             */
            private String create_time;
            private String update_time;
            private String order_detail_id;

            public String getOrder_detail_id() {
                return order_detail_id;
            }

            public void setOrder_detail_id(String order_detail_id) {
                this.order_detail_id = order_detail_id;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_id() {
                return account_id;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setDispatch_cart_id(String dispatch_cart_id) {
                this.dispatch_cart_id = dispatch_cart_id;
            }

            public String getDispatch_cart_id() {
                return dispatch_cart_id;
            }

            public void setDispatch_grab_id(String dispatch_grab_id) {
                this.dispatch_grab_id = dispatch_grab_id;
            }

            public String getDispatch_grab_id() {
                return dispatch_grab_id;
            }

            public void setDispatch_grab_status(String dispatch_grab_status) {
                this.dispatch_grab_status = dispatch_grab_status;
            }

            public String getDispatch_grab_status() {
                return dispatch_grab_status;
            }

            public void setFeature_desc_text(String feature_desc_text) {
                this.feature_desc_text = feature_desc_text;
            }

            public String getFeature_desc_text() {
                return feature_desc_text;
            }

            public void setGoods_details(String goods_details) {
                this.goods_details = goods_details;
            }

            public String getGoods_details() {
                return goods_details;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_specif(String goods_specif) {
                this.goods_specif = goods_specif;
            }

            public String getGoods_specif() {
                return goods_specif;
            }

            public void setGoods_units(String goods_units) {
                this.goods_units = goods_units;
            }

            public String getGoods_units() {
                return goods_units;
            }

            public void setHop_price(String hop_price) {
                this.hop_price = hop_price;
            }

            public String getHop_price() {
                return hop_price;
            }

            public void setMerchant_distance(String merchant_distance) {
                this.merchant_distance = merchant_distance;
            }

            public String getMerchant_distance() {
                return merchant_distance;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setSmall_category_id(String small_category_id) {
                this.small_category_id = small_category_id;
            }

            public String getSmall_category_id() {
                return small_category_id;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public String getSubtotal() {
                return subtotal;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }

        public class Timeout {


        }
    }
}
