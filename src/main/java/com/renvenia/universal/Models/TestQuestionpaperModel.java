/*
 * Gson mapping for a question-paper listing: a status plus the "qpapers" array of Datum entries.
 * Each entry holds a paper's id, date, time, minute count, exam and name as strings. Its accessors
 * only read or replace those fields.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestQuestionpaperModel {
    @SerializedName("status")
    public String status;

    /**
     * Starts null and stays null when "qpapers" is missing.
     */
    @SerializedName("qpapers")
    public List<TestQuestionpaperModel.Datum> qpapers = null;

    public List<Datum> getQpapers() {
        return qpapers;
    }

    public void setQpapers(List<Datum> qpapers) {
        this.qpapers = qpapers;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public class Datum {
        @SerializedName("mqp_id")
        public String mqp_id;

        @SerializedName("mqp_date")
        public String mqp_date;

        /**
         * mqp_time and mqp_minutes use the same JSON keys as QuizModel.Datumtime, and both are
         * kept as strings without conversion.
         */
        @SerializedName("mqp_time")
        public String mqp_time;

        @SerializedName("mqp_minutes")
        public String mqp_minutes;

        /**
         * mqp_exam is a plain string; this class does not look it up against TestExamModel's
         * mex_id.
         */
        @SerializedName("mqp_exam")
        public String mqp_exam;

        @SerializedName("mqp_name")
        public String mqp_name;

        public String getMqp_id() {
            return mqp_id;
        }

        public void setMqp_id(String mqp_id) {
            this.mqp_id = mqp_id;
        }

        public String getMqp_date() {
            return mqp_date;
        }

        public void setMqp_date(String mqp_date) {
            this.mqp_date = mqp_date;
        }

        public String getMqp_time() {
            return mqp_time;
        }

        public void setMqp_time(String mqp_time) {
            this.mqp_time = mqp_time;
        }

        public String getMqp_minutes() {
            return mqp_minutes;
        }

        public void setMqp_minutes(String mqp_minutes) {
            this.mqp_minutes = mqp_minutes;
        }

        public String getMqp_exam() {
            return mqp_exam;
        }

        public void setMqp_exam(String mqp_exam) {
            this.mqp_exam = mqp_exam;
        }

        public String getMqp_name() {
            return mqp_name;
        }

        public void setMqp_name(String mqp_name) {
            this.mqp_name = mqp_name;
        }
    }
}
