/*
 * Holds the parsed reply for a list of records with alipay_account, alipay_real_name, binding_no
 * and is_bound fields, plus error_code and error_text. In AliData, account_id, binding_no and
 * is_bound are ints, so an absent value reads as 0 rather than null. Names and times stay Strings.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class AlicountBean {

    /**
     * error_code : 0
     * error_text : 返回成功
     */

    private List<AliData> data;
    private String error_code;
    private String error_text;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    /**
     * Stores the caller's list by reference. A null argument leaves getData returning null.
     */
    public void setData(List<AliData> data) {
        this.data = data;
    }

    public List<AliData> getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Non-static inner class, so each AliData is made through an AlicountBean instance, as
     * bean.new AliData().
     */
    public class AliData {
        /**
         * update_time : 2015-12-29 09:18:06
         * binding_no : 3
         * create_time : 2015-12-29 09:18:06
         * is_bound : 1
         * account_id : 12
         */

        private int account_id;
        private String alipay_account;
        private String alipay_real_name;
        /**
         * binding_no and is_bound are ints. A sample is_bound of 1 reads as 1, and a missing one
         * reads as 0, the same as an explicit 0.
         */
        private int binding_no;
        /**
         * Times are kept as text in the sample's "yyyy-MM-dd HH:mm:ss" layout; nothing here parses
         * them.
         */
        private String create_time;
        private int is_bound;
        private String update_time;

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public void setAlipay_account(String alipay_account) {
            this.alipay_account = alipay_account;
        }

        public String getAlipay_real_name() {
            return alipay_real_name;
        }

        public void setAlipay_real_name(String alipay_real_name) {
            this.alipay_real_name = alipay_real_name;
        }

        public int getBinding_no() {
            return binding_no;
        }

        public void setBinding_no(int binding_no) {
            this.binding_no = binding_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_bound() {
            return is_bound;
        }

        public void setIs_bound(int is_bound) {
            this.is_bound = is_bound;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
