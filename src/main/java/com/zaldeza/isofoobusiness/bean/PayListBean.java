/*
 * Holds the list of payment modes offered for an order, together with the account balance, a
 * balance-sufficient flag, the order id and a deposit amount. The outer class and both inner
 * classes implement Serializable, so the whole tree can be passed as one serialized object. Each
 * Paymodels entry also carries a selection flag that lives only in this object.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paymodels and Data are non-static inner classes that keep a hidden reference to their enclosing
 * instance, so serializing one entry also serializes the Data and PayListBean around it; that only
 * works because all three implement Serializable.
 */
public class PayListBean implements Serializable {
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

    public class Data implements Serializable {

        /**
         * Null until setPaymodels runs; the list is stored as passed in, so later changes made
         * through that same list object show up here as well.
         */
        private List<Paymodels> paymodels;
        private String balance;
        /**
         * A primitive boolean, so it reads false when never set; false therefore also covers
         * missing data, not only a short balance.
         */
        private boolean balanceEnough;
        private String order_id;
        private String caution_money;//押金

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getBalance() {
            return this.balance;
        }

        public void setPaymodels(List<Paymodels> paymodels) {
            this.paymodels = paymodels;
        }

        public List<Paymodels> getPaymodels() {
            return this.paymodels;
        }

        public void setBalanceEnough(boolean balanceEnough) {
            this.balanceEnough = balanceEnough;
        }

        public boolean getBalanceEnough() {
            return balanceEnough;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setCaution_money(String caution_money) {
            this.caution_money = caution_money;
        }

        public String getCaution_money() {
            return caution_money;
        }

        /**
         * Created as data.new Paymodels(); is_default is kept as a String, so any default check
         * must compare its text.
         */
        public class Paymodels implements Serializable {

            private String account_id;
            private String name;
            private String pay_mode_id;
            private String is_default;
            /**
             * Only setSelected changes this flag, and only on its own entry; keeping a single
             * selection across the list means clearing the others in a loop.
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
