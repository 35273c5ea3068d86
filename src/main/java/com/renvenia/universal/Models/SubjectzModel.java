package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped subject list of one class.
 */
public class SubjectzModel {
    @SerializedName("status")
    public String status;

    /**
     * Reads the JSON key "subjects". It is null when the key is absent.
     */
    @SerializedName("subjects")
    public List<SubjectzModel.Datum> subjectsdata = null;

    public List<Datum> getSubjectsdata() {
        return subjectsdata;
    }

    public class Datum {

        @SerializedName("subject_id")
        public String subject_id;

        @SerializedName("subject_name")
        public String subject_name;

        public String getSubject_id() {
            return subject_id;
        }

        public String getSubject_name() {
            return subject_name;
        }
    }
}
