/*
 * Holds a points history response: the error_code and error_text envelope plus a list of PointData
 * entries, each describing one change to an account's points with its amount, type, direction,
 * text and source. Every getter returns the stored value unchanged; the list is null until set,
 * and the int fields read 0 when unset.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 积分
 */

public class PointBean {

    private String error_text;
    /**
     * Null until setData runs, and the list is kept by reference rather than copied; callers
     * should guard against null before iterating.
     */
    private List<PointData> data;
    private String error_code;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return this.error_text;
    }

    public void setData(List<PointData> data) {
        this.data = data;
    }

    public List<PointData> getData() {
        return this.data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return this.error_code;
    }

    /**
     * Non-static inner class, so each entry is created as pointBean.new PointData() and holds a
     * reference to its PointBean.
     */
    public class PointData {

        /**
         * change_integral is text, so adding up entries means parsing each value; how it combines
         * with change_direct is not defined in this class.
         */
        private String change_integral;
        private String change_type;
        /**
         * account_id is a primitive int, so an unset entry reads 0; values beyond the int range
         * cannot be held.
         */
        private int account_id;
        private String change_title;
        /**
         * change_direct is an int that defaults to 0; this class gives no meaning to its values,
         * so callers have to interpret them.
         */
        private int change_direct;
        private String change_desc;
        private String change_no;
        /**
         * from_ip is stored as received, with no format check.
         */
        private String from_ip;
        private String create_time;

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getAccount_id() {
            return this.account_id;
        }

        public void setChange_desc(String change_desc) {
            this.change_desc = change_desc;
        }

        public String getChange_desc() {
            return this.change_desc;
        }

        public void setChange_direct(int change_direct) {
            this.change_direct = change_direct;
        }

        public int getChange_direct() {
            return this.change_direct;
        }

        public void setChange_integral(String change_integral) {
            this.change_integral = change_integral;
        }

        public String getChange_integral() {
            return this.change_integral;
        }

        public void setChange_no(String change_no) {
            this.change_no = change_no;
        }

        public String getChange_no() {
            return this.change_no;
        }

        public void setChange_title(String change_title) {
            this.change_title = change_title;
        }

        public String getChange_title() {
            return this.change_title;
        }

        public void setChange_type(String change_type) {
            this.change_type = change_type;
        }

        public String getChange_type() {
            return this.change_type;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return this.create_time;
        }

        public void setFrom_ip(String from_ip) {
            this.from_ip = from_ip;
        }

        public String getFrom_ip() {
            return this.from_ip;
        }

    }
}
