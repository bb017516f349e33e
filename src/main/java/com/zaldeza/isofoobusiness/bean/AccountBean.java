/*
 * Holds the parsed reply for the account home page: a status pair of error_code and error_text
 * plus one nested Data object with counts (coupons, orders, cards, dispatches, stores), integral,
 * balance, phone and delivery location. Every field is a private String with a plain getter and
 * setter, so nothing is converted or checked. Text such as "1000304.30" for balance is kept as
 * received, and a field never set stays null. Data is a non-static inner class, so each Data
 * instance is tied to an enclosing AccountBean.
 */
package com.zaldeza.isofoobusiness.bean;

/**
 * 账户主页-JavaBean
 */
public class AccountBean {


    /**
     * error_code : 0
     * error_text : 返回成功
     */

    private Data data;
    /**
     * Status code as text; the sample pairs "0" with a success message. Because it is a String, a
     * test must use equals, not ==, for example "0".equals(getError_code()).
     */
    private String error_code;
    private String error_text;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Building one by hand takes an AccountBean instance, as in bean.new Data().
     */
    public class Data {
        /**
         * coupon_count : 0
         * order_count : 10
         * card_count : 0
         * dispatch_count : 10
         * integral : 0.00
         * store_count : 25
         * balance : 1000304.30
         * delivery_district : 晴川街
         * delivery_position_name : 分拨中心3
         */

        private String coupon_count;
        /**
         * Counts such as "10" stay text, and parsing them is up to the caller. Integer.parseInt
         * throws on null or on non-digit text.
         */
        private String order_count;
        private String card_count;
        private String dispatch_count;
        private String integral;
        private String store_count;
        /**
         * balance and integral keep their decimal text, for example "1000304.30". new
         * BigDecimal(getBalance()) keeps both decimal digits exact, which a double would not.
         */
        private String balance;
        private String delivery_district;
        /**
         * phone has no entry in the sample listing above, so it stays null unless the reply or the
         * setter fills it.
         */
        private String phone;
        private String delivery_position_name;

        public String getDelivery_district() {
            return delivery_district;
        }

        public void setDelivery_district(String delivery_district) {
            this.delivery_district = delivery_district;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setCard_count(String card_count) {
            this.card_count = card_count;
        }

        public String getCard_count() {
            return card_count;
        }

        public void setDispatch_count(String dispatch_count) {
            this.dispatch_count = dispatch_count;
        }

        public String getDispatch_count() {
            return dispatch_count;
        }

        public void setStore_count(String store_count) {
            this.store_count = store_count;
        }

        public String getStore_count() {
            return store_count;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBalance() {
            return balance;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setDelivery_position_name(String delivery_position_name) {
            this.delivery_position_name = delivery_position_name;
        }

        public String getDelivery_position_name() {
            return delivery_position_name;
        }
    }
}
