/*
 * Holds one store's management details together with an error code and text. DetailData keeps
 * every value, ids, coordinates and flags included, as a String, and its accessors only store and
 * return them without parsing or checks. DetailData is an inner class, so building one needs a
 * ShopDetailBean instance, as in bean.new DetailData().
 */
package com.zaldeza.isofoobusiness.bean;

/**
 * 类功能描述：门店管理
 */
public class ShopDetailBean {

    /**
     * Null until setData runs, so callers reading store fields through getData() must check it
     * first, for example when only the error fields came back.
     */
    private DetailData data;
    private String error_code;
    private String error_text;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    public DetailData getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * All fields are independent; setting one never changes another, and each is null until its
     * setter is called.
     */
    public class DetailData {
        private String supplier_store_id;
        private String supplier_id;
        private String store_name;
        private String aptitude_picture;
        /**
         * region_position and region_position_name are stored separately, and nothing here keeps
         * them in step, so changing one leaves the other as it was.
         */
        private String region_position;
        private String region_address;
        /**
         * Kept exactly as set, with no format or length check on the number.
         */
        private String region_phone;
        private String store_consignee;
        /**
         * Coordinates are strings: Double.parseDouble("31.23") gives 31.23, while a null field
         * makes parseDouble throw NullPointerException, so check before parsing.
         */
        private String latitude;
        private String longitude;
        /**
         * A flag stored as text with no allowed values defined here; compare with equals, since ==
         * on strings tests identity, not content.
         */
        private String is_alive;
        private String region_city;
        private String region_position_name;

        public String getRegion_position_name() {
            return region_position_name;
        }

        public void setRegion_position_name(String region_position_name) {
            this.region_position_name = region_position_name;
        }

        public String getRegion_city() {
            return region_city;
        }

        public void setRegion_city(String region_city) {
            this.region_city = region_city;
        }

        public void setAptitude_picture(String aptitude_picture) {
            this.aptitude_picture = aptitude_picture;
        }

        public String getAptitude_picture() {
            return aptitude_picture;
        }

        public void setIs_alive(String is_alive) {
            this.is_alive = is_alive;
        }

        public String getIs_alive() {
            return is_alive;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setRegion_address(String region_address) {
            this.region_address = region_address;
        }

        public String getRegion_address() {
            return region_address;
        }

        public void setRegion_phone(String region_phone) {
            this.region_phone = region_phone;
        }

        public String getRegion_phone() {
            return region_phone;
        }

        public void setRegion_position(String region_position) {
            this.region_position = region_position;
        }

        public String getRegion_position() {
            return region_position;
        }

        public void setStore_consignee(String store_consignee) {
            this.store_consignee = store_consignee;
        }

        public String getStore_consignee() {
            return store_consignee;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_store_id(String supplier_store_id) {
            this.supplier_store_id = supplier_store_id;
        }

        public String getSupplier_store_id() {
            return supplier_store_id;
        }
    }
}
