/*
 * Holds the parsed reply for the platform balance view: error_code, error_text and one Balance
 * object that combines card fields (binding_no, user_name, card_no, bank_name, is_alive,
 * is_default) with the withdraw_money and balance amounts. Every field is a String with a plain
 * getter and setter. Amounts stay as the reply's text, for example withdraw_money "20.000" and
 * balance "100.0" with different decimal places.
 */
package com.zaldeza.isofoobusiness.bean;

/**
 * 账户主页-平台余额-JavaBean
 */
public class BalanceBean {
    /**
     * binding_no : 6
     * bank_name : 中国工商银行
     * is_alive : 1
     * is_default : 1
     * withdraw_money : 20.000
     * balance : 100.0
     */

    private String error_code;
    private String error_text;
    private Balance data;

    public String getError_code() {
        return error_code;
    }

    public String getError_text() {
        return error_text;
    }

    public Balance getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public void setData(Balance data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so a Balance is made through a BalanceBean instance, as bean.new
     * Balance().
     */
    public class Balance {
        private String binding_no;
        private String user_name;
        /**
         * card_no is a String, which keeps any leading zeros and long digit runs that a numeric
         * type would drop or overflow.
         */
        private String card_no;
        private String bank_name;
        private String is_alive;
        private String is_default;
        /**
         * Amounts are text. new BigDecimal("20.000") has scale 3 and new BigDecimal("100.0") has
         * scale 1, so when parsed this way, equals treats 100.0 and 100.00 as different while
         * compareTo treats them as equal.
         */
        private String withdraw_money;
        private String balance;

        public String getBinding_no() {
            return binding_no;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getIs_alive() {
            return is_alive;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setBinding_no(String binding_no) {
            this.binding_no = binding_no;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setIs_alive(String is_alive) {
            this.is_alive = is_alive;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getWithdraw_money() {
            return withdraw_money;
        }


        public String getBalance() {
            return balance;
        }

        public void setWithdraw_money(String withdraw_money) {
            this.withdraw_money = withdraw_money;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }


    }
}
