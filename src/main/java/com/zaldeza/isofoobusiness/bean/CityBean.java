/*
 * Holds an error code, error text, a count and a list of CityData entries, each with a status,
 * classification and name, all exposed through plain getters and setters.
 */
package com.zaldeza.isofoobusiness.bean;

import java.util.List;

public class CityBean {


    /**
     * count is a separate int, not derived from data. setCount(5) with a two-entry list keeps 5,
     * and an unset count reads as 0.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String error_code;
    private String error_text;

    private List<CityData> data;


    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_text(String error_text) {
        this.error_text = error_text;
    }

    public void setData(List<CityData> data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_text() {
        return error_text;
    }


    public List<CityData> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each CityData needs an enclosing CityBean to be created.
     */
    public class CityData {
        private String city_status;
        private String city_classify;
        private String city_name;


        public void setCity_status(String city_status) {
            this.city_status = city_status;
        }

        public void setCity_classify(String city_classify) {
            this.city_classify = city_classify;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }


        public String getCity_status() {
            return city_status;
        }

        public String getCity_classify() {
            return city_classify;
        }

        public String getCity_name() {
            return city_name;
        }

    }
}
