/*
 * Maps the backend's version reply through Gson into a status string and a data list whose entries
 * hold a version name and a version date, both as strings; data stays null when the reply has no
 * "data" key.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped latest app version. Comes as a list; only the first entry is read.
 */
public class VersionModel {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public List<VersionModel.Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("version_name")
        public String version_name;

        @SerializedName("version_date")
        public String version_date;

        public String getVersion_name() {
            return version_name;
        }

        public String getVersion_date() {
            return version_date;
        }
    }
}
