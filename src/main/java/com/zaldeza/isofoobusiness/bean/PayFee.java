/*
 * Holds a fee quote response: the usual error_code and error_text envelope plus a Data payload
 * with the fee amount, an expected time and a description, all stored as plain strings with no
 * parsing or checking.
 */
package com.zaldeza.isofoobusiness.bean;

public class PayFee {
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
     * Non-static inner class, so it is created as payFee.new Data(); pay_fee is text, so any
     * arithmetic on it must parse it first, and expect_time is kept in whatever format it arrived.
     */
    public class Data {

        private String pay_fee;
        private String expect_time;
        private String pay_fee_desc;

        public void setExpect_time(String expect_time) {
            this.expect_time = expect_time;
        }

        public String getExpect_time() {
            return this.expect_time;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getPay_fee() {
            return this.pay_fee;
        }

        public void setPay_fee_desc(String pay_fee_desc) {
            this.pay_fee_desc = pay_fee_desc;
        }

        public String getPay_fee_desc() {
            return this.pay_fee_desc;
        }
    }

}
