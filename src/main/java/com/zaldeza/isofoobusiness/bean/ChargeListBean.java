/*
 * Holds an error code, error text and one Data object, which carries an activity description, a
 * list of prepaid rules and a list of pay modes. Everything is reached through getters and setters
 * that store and return values unchanged, and no method computes, sorts or validates. Every field
 * of the two entry types, money amounts, times and flags alike, is a String, so any numeric or
 * date handling falls to callers.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class ChargeListBean {

    private String error_text;

    /**
     * Stays null until setData is called; getData then returns that same Data instance.
     */
    private Data data;
    private String error_code;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_text() {
        return error_text;
    }

    public Data getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Non-static inner class, so a Data can only be created through a ChargeListBean instance
     * (bean.new Data()).
     */
    public class Data {
        private String activity_desc;

        /**
         * prepaid_rules and pay_mode_list are independent lists, and nothing here links a rule to
         * a pay mode. Both stay null until their setters run.
         */
        private List<Prepaid_rules> prepaid_rules;

        private List<Pay_mode_list> pay_mode_list;

        public void setActivity_desc(String activity_desc) {
            this.activity_desc = activity_desc;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * visible through getPrepaid_rules.
         */
        public void setPrepaid_rules(List<Prepaid_rules> prepaid_rules) {
            this.prepaid_rules = prepaid_rules;
        }

        public void setPay_mode_list(List<Pay_mode_list> pay_mode_list) {
            this.pay_mode_list = pay_mode_list;
        }

        public String getActivity_desc() {
            return activity_desc;
        }

        public List<Prepaid_rules> getPrepaid_rules() {
            return prepaid_rules;
        }

        public List<Pay_mode_list> getPay_mode_list() {
            return pay_mode_list;
        }

        /**
         * Nested non-static class: building one needs a Data instance, which in turn needs a
         * ChargeListBean.
         */
        public class Prepaid_rules {
            private String admin_id;
            /**
             * begin_time and end_time are Strings, with no check that begin comes before end or
             * that any time falls between them.
             */
            private String begin_time;
            private String create_time;
            private String end_time;
            /**
             * enough_money and face_value are Strings, so no numeric comparison is done here. A
             * caller must parse them first, because compared as Strings "100" sorts before "20".
             */
            private String enough_money;
            private String face_value;
            /**
             * is_enable is a String flag here, unlike the int flags in CategoryBean. Null, empty
             * and any other text are all stored as given.
             */
            private String is_enable;
            private String prepaid_rule_desc;
            private String prepaid_rule_id;
            private String prepaid_rule_name;
            private String update_time;

            public void setAdmin_id(String admin_id) {
                this.admin_id = admin_id;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setEnough_money(String enough_money) {
                this.enough_money = enough_money;
            }

            public void setFace_value(String face_value) {
                this.face_value = face_value;
            }

            public void setIs_enable(String is_enable) {
                this.is_enable = is_enable;
            }

            public void setPrepaid_rule_desc(String prepaid_rule_desc) {
                this.prepaid_rule_desc = prepaid_rule_desc;
            }

            public void setPrepaid_rule_id(String prepaid_rule_id) {
                this.prepaid_rule_id = prepaid_rule_id;
            }

            public void setPrepaid_rule_name(String prepaid_rule_name) {
                this.prepaid_rule_name = prepaid_rule_name;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getAdmin_id() {
                return admin_id;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getEnough_money() {
                return enough_money;
            }

            public String getFace_value() {
                return face_value;
            }

            public String getIs_enable() {
                return is_enable;
            }

            public String getPrepaid_rule_desc() {
                return prepaid_rule_desc;
            }

            public String getPrepaid_rule_id() {
                return prepaid_rule_id;
            }

            public String getPrepaid_rule_name() {
                return prepaid_rule_name;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }

        /**
         * Also nested and non-static, so creating one needs a Data instance.
         */
        public class Pay_mode_list {
            private String account_id;
            /**
             * is_default is a String, and nothing ensures that exactly one entry in pay_mode_list
             * is marked default, or that any is.
             */
            private String is_default;
            private String is_enable;
            private String name;
            /**
             * order_by is a String in this class, so sorting on it as text puts "10" before "9";
             * it must be parsed to sort by number.
             */
            private String order_by;
            private String pay_mode_id;
            private String pay_mode_type;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public void setIs_enable(String is_enable) {
                this.is_enable = is_enable;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrder_by(String order_by) {
                this.order_by = order_by;
            }

            public void setPay_mode_id(String pay_mode_id) {
                this.pay_mode_id = pay_mode_id;
            }

            public void setPay_mode_type(String pay_mode_type) {
                this.pay_mode_type = pay_mode_type;
            }

            public String getAccount_id() {
                return account_id;
            }

            public String getIs_default() {
                return is_default;
            }

            public String getIs_enable() {
                return is_enable;
            }

            public String getName() {
                return name;
            }

            public String getOrder_by() {
                return order_by;
            }

            public String getPay_mode_id() {
                return pay_mode_id;
            }

            public String getPay_mode_type() {
                return pay_mode_type;
            }
        }
    }
}
