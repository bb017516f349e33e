/*
 * Holds the parsed reply for the default delivery address, three levels deep: AddressDefaultBean
 * carries error_code, error_text and a DefaultData, which carries one Default_delivery_address
 * with the address fields. All three classes implement Serializable with serialVersionUID 1L. The
 * two inner classes are non-static, so each keeps a reference to its enclosing object, and
 * serializing the inner address also writes the DefaultData and AddressDefaultBean that hold it.
 * Most fields are Strings kept as received, while latitude and longitude are doubles.
 */
package com.zaldeza.isofoobusiness.bean;

import java.io.Serializable;

/**
 * 默认收货地址-JavaBean
 */
public class AddressDefaultBean  implements Serializable{
    /**
     * A fixed serialVersionUID keeps the stream identity the same when fields are added or
     * removed. A stream written before such a change can still be read, with absent fields left at
     * their defaults.
     */
    private static final long serialVersionUID = 1L;


    /**
     * error_code : 0
     * error_text : 返回成功
     */

    private DefaultData data;
    /**
     * Status text, sample "0". The bean keeps it apart from data and never checks one against the
     * other.
     */
    private String error_code;
    private String error_text;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public DefaultData getData() {
        return data;
    }

    public void setData(DefaultData data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * A wrapper with a single field that adds one level between the reply and the address. Callers
     * reach the address as getData().getDefault_delivery_address(), and either step returns null
     * if that level was never filled.
     */
    public class DefaultData implements Serializable {
        private static final long serialVersionUID = 1L;

        private   Default_delivery_address  default_delivery_address ;

        public void setDefault_delivery_address (  Default_delivery_address default_delivery_address) {
            this.default_delivery_address = default_delivery_address;
        }

        public   Default_delivery_address getDefault_delivery_address() {
            return default_delivery_address;
        }

        /**
         * Nested inside DefaultData and non-static, so building one by hand takes a DefaultData
         * instance, as data.new Default_delivery_address().
         */
        public class Default_delivery_address implements Serializable {
            /**
             * Each Serializable class in this chain declares its own serialVersionUID, fixed at 1L
             * here as in the two enclosing classes.
             */
            private static final long serialVersionUID = 1L;

        /**
         * account_id : 316c00dd2f7a102eab666607f26323e7
         * create_time : 2015-12-15
         * delivery_city : 上海市
         * update_time : 2015-12-15 14:55:10
         * delivery_address_id : e9b869d44cf6102eab666607f26323e7
         * latitude : 31.147578
         * delivery_position : 2002
         * delivery_position_name : 徐汇区
         * longitude : 121.361229
         * is_default : 1
         * delivery_district : 徐汇区
         * delivery_province : 上海市
         * delivery_country : 上海市
         * is_alive : 1
         */

            private String address_loc;
            /**
             * account_id and delivery_address_id are Strings. The sample values contain letters,
             * so a numeric type could not hold them.
             */
            private String account_id;
            /**
             * create_time and update_time are plain text. The sample shows a date for one and a
             * date with a time for the other, and nothing here parses either.
             */
            private String create_time;
            private String delivery_city;
            private String update_time;
            private String delivery_address_id;
            private String delivery_consignee;
            /**
             * latitude and longitude are primitive doubles. An absent value reads as 0.0, not
             * null, so a real 0.0 cannot be told apart from a missing coordinate. The sample
             * 31.147578 is held as the nearest double.
             */
            private double latitude;
            private String delivery_position;
            private String delivery_position_name;
            private String delivery_address;
            private double longitude;
            private String delivery_phone;
            /**
             * is_default and is_alive stay flag strings, "1" in the sample, so compare them by
             * text, for example "1".equals(getIs_default()).
             */
            private String is_default;
            private String delivery_district;
            private String delivery_province;
            private String delivery_country;
            private String is_alive;

            public void setAddress_loc(String address_loc) {
                this.address_loc = address_loc;
            }

            public String getAddress_loc() {
                return address_loc;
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

            public void setDelivery_city(String delivery_city) {
                this.delivery_city = delivery_city;
            }

            public String getDelivery_city() {
                return delivery_city;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setDelivery_address_id(String delivery_address_id) {
                this.delivery_address_id = delivery_address_id;
            }

            public String getDelivery_address_id() {
                return delivery_address_id;
            }

            public void setDelivery_consignee(String delivery_consignee) {
                this.delivery_consignee = delivery_consignee;
            }

            public String getDelivery_consignee() {
                return delivery_consignee;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setDelivery_position(String delivery_position) {
                this.delivery_position = delivery_position;
            }

            public String getDelivery_position() {
                return delivery_position;
            }

            public void setDelivery_position_name(String delivery_position_name) {
                this.delivery_position_name = delivery_position_name;
            }

            public String getDelivery_position_name() {
                return delivery_position_name;
            }

            public void setDelivery_address(String delivery_address) {
                this.delivery_address = delivery_address;
            }

            public String getDelivery_address() {
                return delivery_address;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setDelivery_phone(String delivery_phone) {
                this.delivery_phone = delivery_phone;
            }

            public String getDelivery_phone() {
                return delivery_phone;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setDelivery_district(String delivery_district) {
                this.delivery_district = delivery_district;
            }

            public String getDelivery_district() {
                return delivery_district;
            }

            public void setDelivery_province(String delivery_province) {
                this.delivery_province = delivery_province;
            }

            public String getDelivery_province() {
                return delivery_province;
            }

            public void setDelivery_country(String delivery_country) {
                this.delivery_country = delivery_country;
            }

            public String getDelivery_country() {
                return delivery_country;
            }

            public void setIs_alive(String is_alive) {
                this.is_alive = is_alive;
            }

            public String getIs_alive() {
                return is_alive;
            }
        }
    }
}
