/*
 * Gson mapping for an exam listing: a status string and the "exams" array, where each Datum pairs
 * an exam id with its name, both as strings.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestExamModel {
    @SerializedName("status")
    public String status;
    /**
     * Starts null and stays null when the response has no "exams" key.
     */
    @SerializedName("exams")
    public List<TestExamModel.Datum> exams = null;

    public List<Datum> getExams() {
        return exams;
    }

    public void setExams(List<Datum> exams) {
        this.exams = exams;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public class Datum {
        @SerializedName("mex_id")
        public String mex_id;

        @SerializedName("mex_name")
        public String mex_name;

        public String getMex_id() {
            return mex_id;
        }

        public void setMex_id(String mex_id) {
            this.mex_id = mex_id;
        }

        public String getMex_name() {
            return mex_name;
        }

        public void setMex_name(String mex_name) {
            this.mex_name = mex_name;
        }
    }
}
