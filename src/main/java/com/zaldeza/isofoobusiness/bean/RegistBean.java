/*
 * Holds the result of a registration request: an error code and error text, plus a Data object
 * carrying the new account's fields. Every accessor only stores or returns its field with no
 * checks, so null strings pass straight through and int fields that were never set read as 0. Data
 * is a non-static inner class, so building one by hand needs an existing RegistBean, as in
 * bean.new Data().
 */
package com.zaldeza.isofoobusiness.bean;

/**
 * 类功能描述：注册信息的实体类
 */
public class RegistBean {
    /**
     * Stays null until setData is called, so a chain such as getData().getPhone() must check for
     * null first, for example when only the error fields were filled.
     */
    private Data data;
    /**
     * Kept as a String, so codes must be compared with equals rather than ==; nothing here checks
     * it against data or error_text.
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
     * As an inner class, each instance keeps a hidden reference to the RegistBean that created it
     * and cannot be made from a static context without one.
     */
    public class Data {
        /**
         * The int fields default to 0 when never set, so a missing value and a real 0 read the
         * same; the String fields default to null instead.
         */
        private int account_id;
        private int account_type;
        private int balance;
        /**
         * Times are plain strings with no parsing or format check here, so any ordering or date
         * arithmetic has to parse them first.
         */
        private String create_time;
        private String from_ip;
        private int frozen_sum;
        private int integral;
        private int is_enable;
        private String last_time;
        private String password;
        private String phone;
        private String source_from;
        private String update_time;
        private String user_id;
        private String user_token;

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getBalance() {
            return balance;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setFrom_ip(String from_ip) {
            this.from_ip = from_ip;
        }

        public String getFrom_ip() {
            return from_ip;
        }

        public void setFrozen_sum(int frozen_sum) {
            this.frozen_sum = frozen_sum;
        }

        public int getFrozen_sum() {
            return frozen_sum;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIs_enable(int is_enable) {
            this.is_enable = is_enable;
        }

        public int getIs_enable() {
            return is_enable;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setSource_from(String source_from) {
            this.source_from = source_from;
        }

        public String getSource_from() {
            return source_from;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_token(String user_token) {
            this.user_token = user_token;
        }

        public String getUser_token() {
            return user_token;
        }
    }
}
