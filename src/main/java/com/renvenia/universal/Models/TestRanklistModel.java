package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped rank list of one question paper. A list with rows comes without "status"; "status"
 * is sent only when there is nothing to rank.
 */
public class TestRanklistModel {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public List<TestRanklistModel.Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    /**
     * One ranked result. All values are strings; the score may carry decimals.
     */
    public class Datum {

        @SerializedName("mtr_id")
        public String mtr_id;

        @SerializedName("rank")
        public String rank;

        @SerializedName("score")
        public String score;

        @SerializedName("student")
        public String student;

        /**
         * The field clazz reads the JSON key "class".
         */
        @SerializedName("class")
        public String clazz;

        @SerializedName("qpaper")
        public String qpaper;

        public String getMtr_id() {
            return mtr_id;
        }

        public String getRank() {
            return rank;
        }

        public String getScore() {
            return score;
        }

        public String getStudent() {
            return student;
        }

        public String getClazz() {
            return clazz;
        }

        public String getQpaper() {
            return qpaper;
        }
    }
}
