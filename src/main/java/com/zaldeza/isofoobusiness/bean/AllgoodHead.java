/*
 * Holds the parsed reply for the goods category list: error_code, error_text and a list of Data
 * entries, one per large category with its ids, name, times, is_alive flag and order_by value. The
 * long sample in the doc comment shows the reply shape. Keys it carries that have no field here,
 * such as category_image, have no place in this class. is_alive and order_by are bytes while every
 * other field is a String, and Data, as a non-static inner class, is tied to an enclosing
 * AllgoodHead.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 商品的类别-JavaBean
 */
public class AllgoodHead {

    /**
     * data : [{"large_category_id":"2099","create_time":"1447816058000","large_category_name":"鲜果类","id":"315c947825a4102eab666607f26323e7","is_alive":1,"order_by":1,"update_time":"1447816164000"},{"large_category_id":"2096","create_time":"1447811154000","large_category_name":"杂粮类","update_time":"1447811154000","id":"315ca08c25a4102eab666607f26323e7","is_alive":1,"order_by":1},{"large_category_id":"2094","create_time":"1447592792000","large_category_name":"粮油类","category_image":"","id":"c5d212e019ca102eab666607f26323e7","is_alive":1,"order_by":1,"update_time":"1447592792000"},{"large_category_id":"2093","create_time":"1447402024000","large_category_name":"水产类","category_image":"","id":"317a7c2521f3102eab666607f26323e7","is_alive":1,"order_by":1,"update_time":"1447402024000"},{"large_category_id":"2090","create_time":"1447402295000","large_category_name":"干货类","category_image":"","id":"de82b6281fa6102eab666607f26323e7","is_alive":1,"order_by":1,"update_time":"1447402295000"},{"large_category_id":"2089","create_time":"1447430416000","large_category_name":"冻品类","category_image":"","id":"bf49d45323d1102eab666607f26323e7","is_alive":1,"order_by":1,"update_time":"1447430416000"},{"large_category_id":"2087","create_time":"1447402217000","large_category_name":"蛋奶类","category_image":"","id":"6b11ce6321da102eab666607f26323e7","is_alive":1,"order_by":1,"update_time":"1447402217000"}]
     * error_code : 0
     * error_text : 返回成功
     */

    private List<Data> data;
    private String error_code;
    private String error_text;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    /**
     * Keeps the given list by reference. Entry order is whatever the list has, since nothing here
     * sorts by order_by.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Building one by hand takes an AllgoodHead instance, as head.new Data().
     */
    public class Data {


        /**
         * large_category_id : 2099
         * create_time : 1447816058000
         * large_category_name : 鲜果类
         * id : 315c947825a4102eab666607f26323e7
         * is_alive : 1
         * order_by : 1
         * update_time : 1447816164000
         */

        private String large_category_id;
        /**
         * create_time and update_time are kept as the digit strings seen in the sample, unparsed.
         */
        private String create_time;
        private String large_category_name;
        /**
         * id is a separate key from large_category_id. The sample gives each entry different
         * values for the two, so one cannot stand in for the other.
         */
        private String id;
        /**
         * is_alive and order_by are signed bytes with range -128 to 127. The sample's 1 fits, and
         * an absent value reads as 0.
         */
        private byte is_alive;
        private byte order_by;
        private String update_time;

        /**
         * Getters come first, then setters. Each pair reads and writes the same field with no
         * checks.
         */
        public String getLarge_category_id() {
            return large_category_id;
        }

        public String getLarge_category_name() {
            return large_category_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public byte getIs_alive() {
            return is_alive;
        }

        public byte getOrder_by() {
            return order_by;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setLarge_category_id(String large_category_id) {
            this.large_category_id = large_category_id;
        }

        public void setLarge_category_name(String large_category_name) {
            this.large_category_name = large_category_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_alive(byte is_alive) {
            this.is_alive = is_alive;
        }

        public void setOrder_by(byte order_by) {
            this.order_by = order_by;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
