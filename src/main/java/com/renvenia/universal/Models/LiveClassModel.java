/*
 * Gson mapping for a live-class listing: a status string and the "lvclasses" array. That array
 * lands in the field named data and is exposed through getData and setData. Each Datum describes
 * one class by id, date, class time, title, description and links, all held as strings.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveClassModel {
    @SerializedName("status")
    public String status;

    /**
     * The annotation, not the Java name data, decides that this field is filled from "lvclasses".
     * The list starts null and stays null when that key is absent.
     */
    @SerializedName("lvclasses")
    public List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    /**
     * Nothing is parsed here: the date and the class time arrive and leave as whatever strings the
     * server sends.
     */
    public class Datum {

        @SerializedName("lc_id")
        public String lc_id;

        @SerializedName("lc_date")
        public String lc_date;

        @SerializedName("lc_class_time")
        public String lc_class_time;

        @SerializedName("lc_title")
        public String lc_title;

        @SerializedName("lc_description")
        public String lc_description;

        /**
         * The links value is held as one String, not a list.
         */
        @SerializedName("lc_links")
        public String lc_links;

        public String getLc_id() {
            return lc_id;
        }

        public void setLc_id(String lc_id) {
            this.lc_id = lc_id;
        }

        public String getLc_date() {
            return lc_date;
        }

        public void setLc_date(String lc_date) {
            this.lc_date = lc_date;
        }

        public String getLc_class_time() {
            return lc_class_time;
        }

        public void setLc_class_time(String lc_class_time) {
            this.lc_class_time = lc_class_time;
        }

        public String getLc_title() {
            return lc_title;
        }

        public void setLc_title(String lc_title) {
            this.lc_title = lc_title;
        }

        public String getLc_description() {
            return lc_description;
        }

        public void setLc_description(String lc_description) {
            this.lc_description = lc_description;
        }

        public String getLc_links() {
            return lc_links;
        }

        public void setLc_links(String lc_links) {
            this.lc_links = lc_links;
        }

    }
}
