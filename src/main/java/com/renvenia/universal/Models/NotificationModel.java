package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped notification list shown in the home slider.
 */
public class NotificationModel {
    @SerializedName("status")
    public String status;

    /**
     * Reads the JSON key "notify". It is null when the key is absent.
     */
    @SerializedName("notify")
    public List<NotificationModel.Datum> notify = null;

    public List<Datum> getNotify() {
        return notify;
    }

    public class Datum {

        @SerializedName("noti_id")
        public String noti_id;

        @SerializedName("noti_notification")
        public String noti_notification;

        public String getNoti_notification() {
            return noti_notification;
        }
    }
}
