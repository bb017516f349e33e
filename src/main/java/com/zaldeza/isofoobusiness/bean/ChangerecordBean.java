/*
 * Holds a list of record entries together with an error code and error text, through getters and
 * setters that store and return values unchanged. Each RecordData is a flat set of Strings,
 * including currency, before_currency and direct, and no method here parses, totals or validates
 * any of them.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class ChangerecordBean {

    private String error_text;

    private String error_code;
    /**
     * Unlike the other beans, data here is a List rather than one object. It is null until setData
     * runs, and getData returns the stored list itself, not a copy.
     */
    private List<RecordData> data;

    public List<RecordData> getData() {
        return data;
    }

    public void setData(List<RecordData> data) {
        this.data = data;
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

    /**
     * Non-static inner class, so each RecordData needs an enclosing ChangerecordBean to be created
     * (bean.new RecordData()).
     */
    public class RecordData {
        private String account_id;
        private String create_time;
        /**
         * currency and before_currency are both Strings, so any arithmetic on them needs parsing
         * first: "120" minus "100" is only 20 once both are converted to numbers.
         */
        private String currency;
        /**
         * direct is stored as an opaque String, and no value is checked or mapped here.
         */
        private String direct;
        private String from_ip;
        private String tran_desc;
        private String tran_no;
        private String tran_title;
        private String tran_type;
        private String tran_state_desc;
        private String pay_mode_id;
        private String post_id;
        private String before_currency;

        /**
         * before_currency, pay_mode_id, post_id and tran_state_desc follow the same rule as the
         * rest: the setter stores the given String, null included, and the getter returns it.
         */
        public  String getBefore_currency() {
            return before_currency;
        }

        public String getPay_mode_id() {
            return pay_mode_id;
        }
        public String getPost_id() {
            return post_id;
        }

        public String getTran_state_desc() {
            return tran_state_desc;
        }

        public void setBefore_currency(String before_currency) {
            this.before_currency = before_currency;
        }

        public void setPay_mode_id(String pay_mode_id) {
            this.pay_mode_id = pay_mode_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public void setTran_state_desc(String tran_state_desc) {
            this.tran_state_desc = tran_state_desc;
        }


        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setFrom_ip(String from_ip) {
            this.from_ip = from_ip;
        }

        public void setTran_desc(String tran_desc) {
            this.tran_desc = tran_desc;
        }

        public void setTran_no(String tran_no) {
            this.tran_no = tran_no;
        }

        public void setTran_title(String tran_title) {
            this.tran_title = tran_title;
        }

        public void setTran_type(String tran_type) {
            this.tran_type = tran_type;
        }

        public String getAccount_id() {
            return account_id;
        }



        public String getCreate_time() {
            return create_time;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDirect() {
            return direct;
        }

        public String getFrom_ip() {
            return from_ip;
        }

        public String getTran_desc() {
            return tran_desc;
        }

        public String getTran_no() {
            return tran_no;
        }

        public String getTran_title() {
            return tran_title;
        }

        public String getTran_type() {
            return tran_type;
        }
    }
}
