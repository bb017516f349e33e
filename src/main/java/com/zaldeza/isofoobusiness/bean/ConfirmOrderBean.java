/*
 * Holds one order-confirmation result as a tree of plain mutable objects. The top level carries an
 * error code and text, price and shipping figures kept as strings, a balance flag and one Data.
 * Data in turn holds a default coupon, a list of DispatchCart goods lines, a list of Pay_mode_list
 * entries and a wallet flag. No method computes or checks anything: each setter stores its
 * argument as given and each getter returns the stored reference, so values come out exactly as
 * they went in, including null. Data and its three member types are inner (non-static) classes, so
 * each instance must be created through an instance of its enclosing class, for example bean.new
 * Data() and data.new DispatchCart(), and serializing any nested object also writes the enclosing
 * objects it points to.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every type in this tree implements Serializable because each inner instance keeps a hidden
 * reference to its enclosing instance, and Java serialization follows that reference. If the outer
 * object were not serializable, writing any inner one would fail with NotSerializableException.
 */
public class ConfirmOrderBean implements Serializable {

    /**
     * Fixed at 1 so the stream identity does not change when the class is recompiled. Keep it when
     * adding fields that old serialized forms can tolerate, and change it when an incompatible
     * change must reject old data; the nested types' own serialVersionUID fields follow the same
     * rule.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All money and difference figures are held as strings, not numbers, and nothing here parses
     * or validates them. A caller that does arithmetic must parse each one itself and handle null
     * (never set) or non-numeric text; for example a shippingCost of "5.00" stays the text "5.00"
     * until a caller converts it.
     */
    private String error_code, error_text, shippingCost, couponValue, freeShippingDiff, amount_payable, balance, actualPrice,
            freeShippingFreshfoodDiff, totalPrice, freeShippingTotalDiff, totalFreshfoodPrice;
    /**
     * Primitive boolean, so it reads false when never set rather than null; an object whose flag
     * was never set cannot be told apart from one set to false.
     */
    private boolean balanceEnough;
    /**
     * The single nested payload, null until setData is called, so a caller must check it before
     * reaching into data.getDispatchCart() or the other lists.
     */
    private Data data;

    public void setTotalFreshfoodPrice(String totalFreshfoodPrice) {
        this.totalFreshfoodPrice = totalFreshfoodPrice;
    }

    public String getTotalFreshfoodPrice() {
        return totalFreshfoodPrice;
    }

    /**
     * Replaces the whole payload reference. A Data built from another ConfirmOrderBean can be set
     * here, but it still refers to the outer bean that created it, not to this one.
     */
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

    public void setShippingCost(String shippingCost) {
        this.shippingCost = shippingCost;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setFreeShippingDiff(String freeShippingDiff) {
        this.freeShippingDiff = freeShippingDiff;
    }

    public String getFreeShippingDiff() {
        return freeShippingDiff;
    }

    /**
     * Stored beside totalPrice, actualPrice, couponValue and shippingCost with no link between
     * them. Nothing recomputes amount_payable when another figure is set, so a caller that updates
     * one must update the rest itself.
     */
    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setFreeShippingFreshfoodDiff(String freeShippingFreshfoodDiff) {
        this.freeShippingFreshfoodDiff = freeShippingFreshfoodDiff;
    }

    public String getFreeShippingFreshfoodDiff() {
        return freeShippingFreshfoodDiff;
    }

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public void setBalanceEnough(boolean balanceEnough) {
        this.balanceEnough = balanceEnough;
    }

    /**
     * Uses the get prefix for a boolean; JavaBeans introspection accepts this for the property
     * balanceEnough, as it does for getWalletHasPassworld below.
     */
    public boolean getBalanceEnough() {
        return balanceEnough;
    }

    public void setFreeShippingTotalDiff(String freeShippingTotalDiff) {
        this.freeShippingTotalDiff = freeShippingTotalDiff;
    }

    public String getFreeShippingTotalDiff() {
        return freeShippingTotalDiff;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    /**
     * Inner, not static: constructing one needs an enclosing ConfirmOrderBean (outer.new Data()),
     * and the new instance keeps that outer object reachable for as long as it lives.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = 1L;
        private Default_coupon default_coupon;
        /**
         * Holds the goods lines. The list reference is stored as passed, so later changes made
         * through the caller's list show here too, and null stays null rather than becoming an
         * empty list.
         */
        private List<DispatchCart> dispatchCart;
        private List<Pay_mode_list> pay_mode_list;
        /**
         * Defaults to false when never set, like balanceEnough; the accessors below use the name
         * exactly as it stands.
         */
        private boolean walletHasPassworld;

        public Default_coupon getDefault_coupon() {
            return default_coupon;
        }

        public void setDefault_coupon(Default_coupon default_coupon) {
            this.default_coupon = default_coupon;
        }

        /**
         * Returns the stored list itself, so adding or removing through the result changes this
         * Data.
         */
        public List<DispatchCart> getDispatchCart() {
            return dispatchCart;
        }

        public void setDispatchCart(List<DispatchCart> dispatchCart) {
            this.dispatchCart = dispatchCart;
        }

        public void setPay_mode_list(List<Pay_mode_list> pay_mode_list) {
            this.pay_mode_list = pay_mode_list;
        }

        public List<Pay_mode_list> getPay_mode_list() {
            return pay_mode_list;
        }

        public void setWalletHasPassworld(boolean walletHasPassworld) {
            this.walletHasPassworld = walletHasPassworld;
        }

        public boolean getWalletHasPassworld() {
            return walletHasPassworld;
        }

        /**
         * Inner class of Data, so each coupon is created through a Data instance (data.new
         * Default_coupon()) and keeps both that Data and its ConfirmOrderBean in memory and in
         * serialized form.
         */
        public class Default_coupon implements Serializable {

            private static final long serialVersionUID = 1L;
            private String account_id;
            private String begin_time;
            private String coupon_code_id;
            private String coupon_desc;
            private String coupon_id;
            private String coupon_type;
            private String create_time;
            private String end_time;
            /**
             * enough_money and face_value are text like every field here. Comparing either with a
             * price means parsing both first, because string order differs from numeric order:
             * "100" sorts before "20".
             */
            private String enough_money;
            private String exclude_group;
            private String face_value;
            private String include_group;
            /**
             * is_enable and is_used are strings, not booleans, so nothing here limits their
             * values; a test must compare text rather than read a flag.
             */
            private String is_enable;
            private String is_used;
            private String name;
            private String update_time;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_id() {
                return account_id;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setCoupon_code_id(String coupon_code_id) {
                this.coupon_code_id = coupon_code_id;
            }

            public String getCoupon_code_id() {
                return coupon_code_id;
            }

            public void setCoupon_desc(String coupon_desc) {
                this.coupon_desc = coupon_desc;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_type(String coupon_type) {
                this.coupon_type = coupon_type;
            }

            public String getCoupon_type() {
                return coupon_type;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnough_money(String enough_money) {
                this.enough_money = enough_money;
            }

            public String getEnough_money() {
                return enough_money;
            }

            public void setExclude_group(String exclude_group) {
                this.exclude_group = exclude_group;
            }

            public String getExclude_group() {
                return exclude_group;
            }

            public void setFace_value(String face_value) {
                this.face_value = face_value;
            }

            public String getFace_value() {
                return face_value;
            }

            public void setInclude_group(String include_group) {
                this.include_group = include_group;
            }

            public String getInclude_group() {
                return include_group;
            }

            public void setIs_enable(String is_enable) {
                this.is_enable = is_enable;
            }

            public String getIs_enable() {
                return is_enable;
            }

            public void setIs_used(String is_used) {
                this.is_used = is_used;
            }

            public String getIs_used() {
                return is_used;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

        }

        /**
         * One goods line of the order; it is inner to Data, so it is created as data.new
         * DispatchCart().
         */
        public class DispatchCart implements Serializable {

            private static final long serialVersionUID = 1L;
            private String buy_type;
            private String coverage_city;
            private String coverage_name;
            private String coverage_range;
            private String create_time;
            private String goods_details;
            private String goods_feature;
            private String goods_id;
            private String goods_name;
            private String goods_picture;
            /**
             * goods_price, goods_price_real, hop_price and subtotal are independent strings.
             * subtotal is not derived from price and quantity here, so changing quantity through
             * setQuantity leaves subtotal as it was.
             */
            private String goods_price;
            private String goods_price_real;
            private String goods_sku_id;
            private String goods_specif;
            private String goods_units;
            private String hop_price;
            private String is_alive;
            private String keywords;
            private String large_category_id;
            /**
             * latitude and longitude are the only primitive numeric fields in the tree. When never
             * set they read 0.0 rather than null, so a missing position looks like the point 0.0,
             * 0.0.
             */
            private double latitude;
            private double longitude;
            private String middle_category_id;
            private String order_by;
            /**
             * quantity is text, so a caller multiplying it must parse it first; null or
             * non-numeric text makes Integer.parseInt throw NumberFormatException.
             */
            private String quantity;
            private String small_category_id;
            private String subtotal;
            private String update_time;


            public String getSubtotal() {
                return subtotal;
            }

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public void setBuy_type(String buy_type) {
                this.buy_type = buy_type;
            }

            public String getBuy_type() {
                return buy_type;
            }

            public void setCoverage_city(String coverage_city) {
                this.coverage_city = coverage_city;
            }

            public String getCoverage_city() {
                return coverage_city;
            }

            public void setCoverage_name(String coverage_name) {
                this.coverage_name = coverage_name;
            }

            public String getCoverage_name() {
                return coverage_name;
            }

            public void setCoverage_range(String coverage_range) {
                this.coverage_range = coverage_range;
            }

            public String getCoverage_range() {
                return coverage_range;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setGoods_details(String goods_details) {
                this.goods_details = goods_details;
            }

            public String getGoods_details() {
                return goods_details;
            }

            public void setGoods_feature(String goods_feature) {
                this.goods_feature = goods_feature;
            }

            public String getGoods_feature() {
                return goods_feature;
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

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price_real(String goods_price_real) {
                this.goods_price_real = goods_price_real;
            }

            public String getGoods_price_real() {
                return goods_price_real;
            }

            public void setGoods_sku_id(String goods_sku_id) {
                this.goods_sku_id = goods_sku_id;
            }

            public String getGoods_sku_id() {
                return goods_sku_id;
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

            public void setIs_alive(String is_alive) {
                this.is_alive = is_alive;
            }

            public String getIs_alive() {
                return is_alive;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setLarge_category_id(String large_category_id) {
                this.large_category_id = large_category_id;
            }

            public String getLarge_category_id() {
                return large_category_id;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setMiddle_category_id(String middle_category_id) {
                this.middle_category_id = middle_category_id;
            }

            public String getMiddle_category_id() {
                return middle_category_id;
            }

            public void setOrder_by(String order_by) {
                this.order_by = order_by;
            }

            public String getOrder_by() {
                return order_by;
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

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

        }

        /**
         * One payment option; it is inner to Data like the other nested types and is filled only
         * through its setters.
         */
        public class Pay_mode_list implements Serializable {

            private static final long serialVersionUID = 1L;
            private String account_id;
            /**
             * is_default and is_enable are text. Nothing here ensures that at most one entry in
             * pay_mode_list is marked default, so a caller picking the default must handle finding
             * none or several.
             */
            private String is_default;
            private String is_enable;
            private String name;
            /**
             * order_by is also text, so sorting entries by it sorts lexically: "10" comes before
             * "9" unless the values are parsed.
             */
            private String order_by;
            private String pay_mode_id;
            private String pay_mode_type;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public String getAccount_id() {
                return account_id;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_enable(String is_enable) {
                this.is_enable = is_enable;
            }

            public String getIs_enable() {
                return is_enable;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setOrder_by(String order_by) {
                this.order_by = order_by;
            }

            public String getOrder_by() {
                return order_by;
            }

            public void setPay_mode_id(String pay_mode_id) {
                this.pay_mode_id = pay_mode_id;
            }

            public String getPay_mode_id() {
                return pay_mode_id;
            }

            public void setPay_mode_type(String pay_mode_type) {
                this.pay_mode_type = pay_mode_type;
            }

            public String getPay_mode_type() {
                return pay_mode_type;
            }

        }

    }

}
