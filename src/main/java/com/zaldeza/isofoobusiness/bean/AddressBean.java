/*
 * Holds the parsed reply for the delivery address list: a status pair of error_code and error_text
 * and a list of AddressData entries, one per address. Each entry stores the address text,
 * consignee, phone, region names, position code, coordinates and flags, all as Strings exactly as
 * received. Besides the reply fields, each entry carries a local isSelected flag that starts false
 * and changes only through setSelected. AddressData is a non-static inner class, so each entry
 * keeps a reference to the AddressBean it was made from.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表-JavaBean
 */
public class AddressBean {

    /**
     * delivery_city : 上海市
     * delivery_province : 上海市
     * delivery_country : 上海市
     * account_id : 5
     * create_time : 1449678474000
     * delivery_address_id : 1008
     * update_time : 1449678474000
     * delivery_district : 杨浦区
     * latitude : 31.305708
     * delivery_position : 2001
     * is_default : 0
     * is_alive : 1
     * delivery_position_name : 杨浦区
     * longitude : 121.45151
     */

    private List<AddressData> data;
    /**
     * Text status code. The bean itself never reads error_code or checks data against it, so data
     * and error_code can disagree.
     */
    private String error_code;
    private String error_text;


    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * through getData; a null argument makes getData return null.
     */
    public void setData(List<AddressData> data) {
        this.data = data;
    }

    public List<AddressData> getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Built by hand only through an AddressBean instance, as bean.new AddressData().
     */
    public class AddressData implements Serializable {

        /**
         * address_loc, delivery_address, delivery_phone and delivery_consignee have no entry in
         * the sample listing. They stay null unless the reply or a setter fills them.
         */
        private String address_loc;
        private String delivery_city;
        private String delivery_province;
        private String delivery_country;
        private String delivery_phone;
        private String delivery_consignee;
        private String account_id;
        private String create_time;
        private String delivery_address_id;
        private String update_time;
        private String delivery_address;
        private String delivery_district;
        /**
         * Coordinates are text here, for example latitude "31.305708". Double.parseDouble turns
         * that into 31.305708 and throws on null. AddressDefaultBean holds the same keys as
         * doubles instead.
         */
        private String latitude;
        private String delivery_position;
        /**
         * is_default and is_alive are flag strings such as "0" or "1" in the sample. Nothing here
         * turns them into booleans, so tests must compare text, for example
         * "1".equals(getIs_default()).
         */
        private String is_default;
        private String is_alive;
        private String delivery_position_name;
        private String longitude;
        /**
         * Local selection state, not one of the sample reply keys. It defaults to false for every
         * new entry and is kept per entry, so setting one address as selected does not clear the
         * flag on any other.
         */
        private boolean isSelected = false ;

        /**
         * The isSelected/setSelected pair exposes this field as a boolean property named selected
         * to bean-style introspection.
         */
        public boolean isSelected () {
            return isSelected;
        }

        public void setSelected (boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getAddress_loc() {
            return address_loc;
        }

        public String getDelivery_district() {
            return delivery_district;
        }

        public String getDelivery_position() {
            return delivery_position;
        }

        public String getDelivery_position_name() {
            return delivery_position_name;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setAddress_loc(String address_loc) {
            this.address_loc = address_loc;
        }

        public void setDelivery_district(String delivery_district) {
            this.delivery_district = delivery_district;
        }

        public void setDelivery_position(String delivery_position) {
            this.delivery_position = delivery_position;
        }

        public void setDelivery_position_name(String delivery_position_name) {
            this.delivery_position_name = delivery_position_name;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }


        public String getDelivery_address() {
            return delivery_address;
        }

        public void setDelivery_address(String delivery_address) {
            this.delivery_address = delivery_address;
        }

        public String getDelivery_city() {
            return delivery_city;
        }

        public void setDelivery_city(String delivery_city) {
            this.delivery_city = delivery_city;
        }

        public String getDelivery_province() {
            return delivery_province;
        }

        public void setDelivery_province(String delivery_province) {
            this.delivery_province = delivery_province;
        }

        public String getDelivery_country() {
            return delivery_country;
        }

        public void setDelivery_country(String delivery_country) {
            this.delivery_country = delivery_country;
        }

        public String getDelivery_phone() {
            return delivery_phone;
        }

        public void setDelivery_phone(String delivery_phone) {
            this.delivery_phone = delivery_phone;
        }

        public String getDelivery_consignee() {
            return delivery_consignee;
        }

        public void setDelivery_consignee(String delivery_consignee) {
            this.delivery_consignee = delivery_consignee;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setDelivery_address_id(String delivery_address_id) {
            this.delivery_address_id = delivery_address_id;
        }

        public String getDelivery_address_id() {
            return delivery_address_id;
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
    }
}
