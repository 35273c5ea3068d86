/*
 * Gson mapping for a login response with status, message and a "data" array of Datum student
 * records. Several Datum fields have Java names that differ from their JSON keys. The getters
 * follow the Java names, while the annotations decide which key fills each field. Every value,
 * including ids, status and the mobile number, is kept as a String.
 */
package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse_Model {
    @SerializedName("status")
    public String status;
    /**
     * Starts null and stays null when the response has no "data" key.
     */
    @SerializedName("data")
    public List<LoginResponse_Model.Datum> data = null;
    @SerializedName("message")
    public String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public class Datum {

        /**
         * JSON "st_id" fills st_pk_id, which is read through getSt_pk_id.
         */
        @SerializedName("st_id")
        public String st_pk_id;

        @SerializedName("st_date")
        public String st_date;

        @SerializedName("st_name")
        public String st_name;

        /**
         * The "st_address" key fills the field named st_email, so getSt_email returns whatever the
         * server sends as st_address.
         */
        @SerializedName("st_address")
        public String st_email;

        /**
         * Two separate keys, "st_password" and "st_pass", map to two separate fields; neither is
         * derived from the other here.
         */
        @SerializedName("st_password")
        public String st_password;

        @SerializedName("st_pass")
        public String st_pass;

        @SerializedName("st_mobile")
        public String st_mobile;

        @SerializedName("st_class")
        public String st_class;

        /**
         * JSON "st_group_id" fills group_id, which is read through getGroup_id.
         */
        @SerializedName("st_group_id")
        public String group_id;

        @SerializedName("st_status")
        public String  st_status;

        /**
         * "cn_name" is the only key here without the st_ prefix; it is mapped like the rest.
         */
        @SerializedName("cn_name")
        public String cn_name;


        public String getSt_pk_id() {
            return st_pk_id;
        }

        public void setSt_pk_id(String st_pk_id) {
            this.st_pk_id = st_pk_id;
        }

        public String getSt_date() {
            return st_date;
        }

        public void setSt_date(String st_date) {
            this.st_date = st_date;
        }

        public String getSt_name() {
            return st_name;
        }

        public void setSt_name(String st_name) {
            this.st_name = st_name;
        }

        public String getSt_email() {
            return st_email;
        }

        public void setSt_email(String st_email) {
            this.st_email = st_email;
        }

        public String getSt_password() {
            return st_password;
        }

        public void setSt_password(String st_password) {
            this.st_password = st_password;
        }

        public String getSt_pass() {
            return st_pass;
        }

        public void setSt_pass(String st_pass) {
            this.st_pass = st_pass;
        }

        public String getSt_mobile() {
            return st_mobile;
        }

        public void setSt_mobile(String st_mobile) {
            this.st_mobile = st_mobile;
        }

        public String getSt_class() {
            return st_class;
        }

        public void setSt_class(String st_class) {
            this.st_class = st_class;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getSt_status() {
            return st_status;
        }

        public void setSt_status(String st_status) {
            this.st_status = st_status;
        }

        public String getCn_name() {
            return cn_name;
        }

        public void setCn_name(String cn_name) {
            this.cn_name = cn_name;
        }
    }
}
