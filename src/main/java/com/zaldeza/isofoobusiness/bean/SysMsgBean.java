/*
 * Holds a list of system notices plus an error code and text. Each MsgData mixes int ids with
 * string text; the ints read 0 when never set, the strings null. MsgData is an inner class, so
 * creating one needs a SysMsgBean instance, as in bean.new MsgData().
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 类功能描述：系统消息管理
 */
public class SysMsgBean {

    private String error_code;
    private String error_text;
    /**
     * Kept by reference and null until set; a null list means nothing was stored, which differs
     * from an empty one, so check before looping.
     */
    private List<MsgData> data;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public void setData(List<MsgData> data) {
        this.data = data;
    }

    public List<MsgData> getData() {
        return data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public class MsgData {
        /**
         * These ids are ints, so a value above 2147483647 cannot be held, and an unset id reads 0
         * just like a real 0.
         */
        private int notice_id;
        private int account_id;
        private int supplier_store_id;

        public int getSupplier_store_id() {
            return supplier_store_id;
        }

        public void setSupplier_store_id(int supplier_store_id) {
            this.supplier_store_id = supplier_store_id;
        }

        /**
         * Declared after the first accessors; Java field order has no effect on access, and these
         * start as null or 0 like the fields above.
         */
        private String notice_title;
        private String notice_content;
        /**
         * An int with no set of values defined in this class; 0 means either never set or a real
         * 0.
         */
        private int notice_type;
        private String create_time;
        /**
         * Unlike the other ids in MsgData, post_id is a String, so comparing it with an int id
         * needs a conversion first.
         */
        private String post_id;

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getAccount_id() {
            return account_id;
        }


        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setNotice_content(String notice_content) {
            this.notice_content = notice_content;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public void setNotice_id(int notice_id) {
            this.notice_id = notice_id;
        }

        public int getNotice_id() {
            return notice_id;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_type(int notice_type) {
            this.notice_type = notice_type;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public String getPost_id() {
            return post_id;
        }
    }
}
