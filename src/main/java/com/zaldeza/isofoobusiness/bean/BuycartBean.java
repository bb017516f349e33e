/*
 * Holds the parsed reply for the shopping cart query: error_code, error_text and a list of
 * BuyCartData entries, one per cart line. Each entry stores goods id, name, picture, details,
 * spec, units, three category ids, price, quantity and subtotal, all as Strings. Nothing here
 * computes anything, so subtotal is whatever was received or set and is not tied to hop_price
 * times quantity.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 查询购物车集合
 */
public class BuycartBean {

    private List<BuyCartData> data;

    private String error_code;
    private String error_text;


    public List<BuyCartData> getData() {
        return data;
    }

    /**
     * Stores the list by reference. getData returns exactly what was set, null included, so a loop
     * over it needs a null check first.
     */
    public void setData(List<BuyCartData> data) {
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
     * Entries built by hand need a BuycartBean instance, as bean.new BuyCartData().
     */
    public class BuyCartData {

        private String account_id;
        private String goods_details;
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        private String goods_specif;
        private String goods_units;
        /**
         * hop_price, quantity and subtotal are text. For a hop_price of "2.50" and a quantity of
         * "4", the caller parses both, for example new BigDecimal("2.50").multiply(new
         * BigDecimal("4")), which gives 10.00.
         */
        private String hop_price;
        /**
         * Category ids are kept at three levels (large, middle and small), each stored as given.
         * Nothing checks that they agree.
         */
        private String large_category_id;
        private String middle_category_id;
        private String quantity;

        private String small_category_id;
        /**
         * subtotal is a stored value, not derived. setQuantity leaves it unchanged, so changing
         * one without the other leaves them out of step.
         */
        private String subtotal;

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getAccount_id() {
            return account_id;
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

        public void setLarge_category_id(String large_category_id) {
            this.large_category_id = large_category_id;
        }

        public String getLarge_category_id() {
            return large_category_id;
        }

        public void setMiddle_category_id(String middle_category_id) {
            this.middle_category_id = middle_category_id;
        }

        public String getMiddle_category_id() {
            return middle_category_id;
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
    }


}
