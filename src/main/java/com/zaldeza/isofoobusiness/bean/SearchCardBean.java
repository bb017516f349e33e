/*
 * Holds the index returned by a card search: a list of Data entries, a list of hot strings, a
 * ListByAlpha grouping, and an error code and text. Accessors only store and return values,
 * keeping list references as passed, and every field is null until set. Nested types are inner
 * classes, so creating them needs a SearchCardBean instance.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

/**
 * 类功能描述：搜索卡片的时候 返回的索引数据
 */
public class SearchCardBean {

    private String error_code;
    private String error_text;
    /**
     * A null list and an empty list mean different things here: null means setData was never
     * called, so loops over getData() must check for null first.
     */
    private List<Data> data;
    /**
     * Plain strings with no link to the Data entries; matching a hot name back to a Data element
     * means comparing against getName().
     */
    private List<String>hot;
    private ListByAlpha listByAlpha;

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public String getError_text() {
        return error_text;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setListByAlpha(ListByAlpha listByAlpha) {
        this.listByAlpha = listByAlpha;
    }

    public ListByAlpha getListByAlpha() {
        return listByAlpha;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setHot(List<String> hot) {
        this.hot = hot;
    }

    public List<String> getHot() {
        return hot;
    }

    /**
     * The letter-named fields and the nested classes of the same names do not clash, because Java
     * keeps field names and type names apart.
     */
    public class ListByAlpha {

        private List<String> B;
        private List<String> D;
        private List<String> G;
        private List<String> H;
        private List<String> J;
        private List<String> M;
        private List<String> N;
        private List<String> P;
        private List<String> Q;
        private List<String> X;
        private List<String> Y;
        private List<String> Z;

        public class X {
        }

        public class Y {
        }

        public class Z {
        }

        public class B {
        }

        public class D {
        }

        public class G {
        }

        public class H {
        }

        public class J {
        }

        public class M {
        }

        public class N {
        }

        public class P {
        }

        public class Q {
        }
    }

    /**
     * order_by is a String, so sorting by it as text puts "10" before "9"; parse it to a number
     * for numeric order.
     */
    public class Data {
        private String alpha;
        private String id;
        /**
         * Held as text with no values fixed by this class; nothing here keeps it consistent with
         * the hot list.
         */
        private String is_hot;
        private String name;
        private String order_by;

        public void setAlpha(String alpha) {
            this.alpha = alpha;
        }

        public String getAlpha() {
            return alpha;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getIs_hot() {
            return is_hot;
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
    }
}
