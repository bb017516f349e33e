/*
 * Holds the parsed reply for the list of bank cards: error_code, error_text and a list of CardData
 * entries with bank name, binding number, card number, holder name and is_alive and is_default
 * flags. The outer class and CardData both implement Serializable with serialVersionUID 1L.
 * Because CardData is a non-static inner class, it carries a reference to its CardListBean, which
 * is written along with it.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡-JavaBean
 */
public class CardListBean implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * bank_name : 中国工商银行
     * binding_no : 6
     * is_alive : 1
     * is_default : 1
     */

    private List<CardData> data ;
    private String error_code;
    private String error_text;


    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    /**
     * Stores the given list by reference; getData returns that same list, or null if none was set.
     */
    public void setData(List<CardData> data) {
        this.data = data;
    }

    public List<CardData> getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public class CardData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String bank_name;
        private String binding_no;
        /**
         * card_no is text, which keeps leading zeros and lengths beyond the range of long.
         */
        private String card_no;
        private String is_alive;
        /**
         * is_alive and is_default are flag strings, "1" in the sample, so compare them as text.
         */
        private String is_default;
        private String user_name;

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBinding_no(String binding_no) {
            this.binding_no = binding_no;
        }

        public String getBinding_no() {
            return binding_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setIs_alive(String is_alive) {
            this.is_alive = is_alive;
        }

        public String getIs_alive() {
            return is_alive;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
