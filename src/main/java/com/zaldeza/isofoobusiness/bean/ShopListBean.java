/*
 * Holds the shop-list reply: an error-code string and a list of ShopData, each describing one shop
 * of the account. All values are strings exposed through getters only, with no setters.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 门店列表 (reply of supplier_store/supplier_store_list): one ShopData per shop of the account.
 */
public class ShopListBean {

    private String error_code;
    /**
     * Stays null when nothing fills it, so callers should check it before iterating.
     */
    private List<ShopData> data;

    /**
     * The code is a String, so it must be compared with equals, not ==.
     */
    public String getError_code() {
        return error_code;
    }

    public List<ShopData> getData() {
        return data;
    }

    /**
     * One shop; is_alive is "0" under review, "2" the current (default) shop, "1" approved.
     */
    public class ShopData {
        private String supplier_store_id;
        private String supplier_id;
        private String store_name;
        private String store_consignee;
        /**
         * The position name, address, city, position and phone describe where the shop is and how
         * to reach it; the code keeps them as plain strings.
         */
        private String region_position_name;
        private String region_address;
        private String region_city;
        private String region_position;
        private String region_phone;
        private String aptitude_picture;
        /**
         * Longitude and latitude arrive as text and must be parsed before they are used as numbers
         * or for map coordinates.
         */
        private String longitude;
        private String latitude;
        private String is_alive;

        public String getSupplier_store_id() {
            return supplier_store_id;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_consignee() {
            return store_consignee;
        }

        public String getRegion_position_name() {
            return region_position_name;
        }

        public String getRegion_address() {
            return region_address;
        }

        public String getRegion_city() {
            return region_city;
        }

        public String getRegion_position() {
            return region_position;
        }

        public String getRegion_phone() {
            return region_phone;
        }

        public String getAptitude_picture() {
            return aptitude_picture;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getIs_alive() {
            return is_alive;
        }
    }
}
