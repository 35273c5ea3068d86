package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped class list. The name uses the "cn_" key, as LoginResponse_Model.Datum does.
 */
public class ClazzModel {
    @SerializedName("status")
    public String status;

    /**
     * Reads the JSON key "classes". It is null when the key is absent.
     */
    @SerializedName("classes")
    public List<ClazzModel.Datum> classes = null;

    public List<Datum> getClasses() {
        return classes;
    }

    public class Datum {

        @SerializedName("cn_id")
        public String cn_id;

        @SerializedName("cn_name")
        public String cn_name;

        public String getCn_id() {
            return cn_id;
        }

        public String getCn_name() {
            return cn_name;
        }
    }
}
