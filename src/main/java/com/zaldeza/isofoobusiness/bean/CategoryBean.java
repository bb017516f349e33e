/*
 * Stores a set of category entries plus an error code and error text, as a tree of plain objects
 * read and written only through getters and setters. The outer bean holds one DataData, which
 * holds a sum and three separate lists of large, middle and small entries. No method computes,
 * checks or converts anything. The three levels are not nested as objects: a Middle_list entry
 * carries a large_category_id string and a Small_list entry a middle_category_id string, and
 * nothing here matches them up, so any grouping is left to whoever reads the lists.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class CategoryBean {

    /**
     * error_text and error_code are both Strings stored as given, and nothing here checks that one
     * is set whenever the other is.
     */
    private String error_text;

    /**
     * Stays null until setData is called, so callers must check it before reaching the lists.
     */
    private DataData data;
    private String error_code;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public void setData(DataData data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_text() {
        return error_text;
    }

    public DataData getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    /**
     * Non-static inner class: each DataData is tied to an enclosing CategoryBean, so it can only
     * be made with an outer instance (outer.new DataData()), not with a bare new from outside.
     */
    public class DataData {
        /**
         * sum is a String, not a number, and is returned exactly as set. Nothing compares it with
         * the list sizes, so a sum of "7" beside lists of 2, 3 and 1 entries stays as it is.
         */
        private String sum;

        /**
         * Each list stays null until its setter runs, and each getter returns the stored list
         * itself, so adding to or clearing what getSmall_list returns changes this bean's
         * contents.
         */
        private List<Small_list> small_list;

        private List<Large_list> large_list;

        private List<Middle_list> middle_list;

        public void setSum(String sum) {
            this.sum = sum;
        }

        /**
         * Keeps the caller's list reference without copying it, so later changes the caller makes
         * to that list show through getSmall_list.
         */
        public void setSmall_list(List<Small_list> small_list) {
            this.small_list = small_list;
        }

        public void setLarge_list(List<Large_list> large_list) {
            this.large_list = large_list;
        }

        public void setMiddle_list(List<Middle_list> middle_list) {
            this.middle_list = middle_list;
        }

        public String getSum() {
            return sum;
        }

        public List<Small_list> getSmall_list() {
            return small_list;
        }

        public List<Large_list> getLarge_list() {
            return large_list;
        }

        public List<Middle_list> getMiddle_list() {
            return middle_list;
        }

        /**
         * Also non-static and nested one level deeper, so creating one needs a DataData instance
         * (data.new Small_list()), which in turn needs a CategoryBean.
         */
        public class Small_list {
            private String create_time;
            /**
             * is_alive is a primitive int, unlike the String fields. If setIs_alive is never
             * called, getIs_alive returns 0, which cannot be told apart from an explicit 0.
             */
            private int is_alive;
            /**
             * A plain String holding a middle-level id; no method checks that a Middle_list entry
             * with the same middle_category_id exists.
             */
            private String middle_category_id;
            private String small_category_details;
            private String small_category_feature;
            private String small_category_icon;
            private String small_category_id;
            private String small_category_name;
            private String small_category_specif;
            private String small_category_units;
            /**
             * create_time and update_time are opaque Strings with no parsing or ordering done
             * here, so comparing times needs the caller to parse them first.
             */
            private String update_time;

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setIs_alive(int is_alive) {
                this.is_alive = is_alive;
            }

            public void setMiddle_category_id(String middle_category_id) {
                this.middle_category_id = middle_category_id;
            }

            public void setSmall_category_details(String small_category_details) {
                this.small_category_details = small_category_details;
            }

            public void setSmall_category_feature(String small_category_feature) {
                this.small_category_feature = small_category_feature;
            }

            public void setSmall_category_icon(String small_category_icon) {
                this.small_category_icon = small_category_icon;
            }

            public void setSmall_category_id(String small_category_id) {
                this.small_category_id = small_category_id;
            }

            public void setSmall_category_name(String small_category_name) {
                this.small_category_name = small_category_name;
            }

            public void setSmall_category_specif(String small_category_specif) {
                this.small_category_specif = small_category_specif;
            }

            public void setSmall_category_units(String small_category_units) {
                this.small_category_units = small_category_units;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_alive() {
                return is_alive;
            }

            public String getMiddle_category_id() {
                return middle_category_id;
            }

            public String getSmall_category_details() {
                return small_category_details;
            }

            public String getSmall_category_feature() {
                return small_category_feature;
            }

            public String getSmall_category_icon() {
                return small_category_icon;
            }

            public String getSmall_category_id() {
                return small_category_id;
            }

            public String getSmall_category_name() {
                return small_category_name;
            }

            public String getSmall_category_specif() {
                return small_category_specif;
            }

            public String getSmall_category_units() {
                return small_category_units;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }

        /**
         * Same inner-class rule as Small_list: construction needs a DataData instance.
         */
        public class Large_list {
            private String create_time;
            private int is_alive;
            private String large_category_icon;
            private String large_category_id;
            private String large_category_name;
            /**
             * order_by is an int here and in Middle_list, but large_list is never sorted by it.
             * Entries set with order_by 3, 1, 2 come back from getLarge_list in that same order.
             */
            private int order_by;
            private String update_time;

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setIs_alive(int is_alive) {
                this.is_alive = is_alive;
            }

            public void setLarge_category_icon(String large_category_icon) {
                this.large_category_icon = large_category_icon;
            }

            public void setLarge_category_id(String large_category_id) {
                this.large_category_id = large_category_id;
            }

            public void setLarge_category_name(String large_category_name) {
                this.large_category_name = large_category_name;
            }

            public void setOrder_by(int order_by) {
                this.order_by = order_by;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_alive() {
                return is_alive;
            }

            public String getLarge_category_icon() {
                return large_category_icon;
            }

            public String getLarge_category_id() {
                return large_category_id;
            }

            public String getLarge_category_name() {
                return large_category_name;
            }

            public int getOrder_by() {
                return order_by;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }

        public class Middle_list {
            private String create_time;
            private int is_alive;
            /**
             * large_category_id is the only field tying a middle entry to a large one. It is a
             * String that nothing in this class compares, so a mismatched or null id passes
             * through unchanged.
             */
            private String large_category_id;
            private String middle_category_icon;
            private String middle_category_id;
            private String middle_category_name;
            /**
             * Defaults to 0 when never set, so an unset entry sorts ahead of any positive order_by
             * if a caller sorts on it.
             */
            private int order_by;
            private String update_time;

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setIs_alive(int is_alive) {
                this.is_alive = is_alive;
            }

            public void setLarge_category_id(String large_category_id) {
                this.large_category_id = large_category_id;
            }

            public void setMiddle_category_icon(String middle_category_icon) {
                this.middle_category_icon = middle_category_icon;
            }

            public void setMiddle_category_id(String middle_category_id) {
                this.middle_category_id = middle_category_id;
            }

            public void setMiddle_category_name(String middle_category_name) {
                this.middle_category_name = middle_category_name;
            }

            public void setOrder_by(int order_by) {
                this.order_by = order_by;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_alive() {
                return is_alive;
            }

            public String getLarge_category_id() {
                return large_category_id;
            }

            public String getMiddle_category_icon() {
                return middle_category_icon;
            }

            public String getMiddle_category_id() {
                return middle_category_id;
            }

            public String getMiddle_category_name() {
                return middle_category_name;
            }

            public int getOrder_by() {
                return order_by;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
