package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of the calls that only report an outcome. mobile is filled only by
 * User/check_user_expired, with the institute's contact number.
 */
public class CommonResponseModel {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("mobile")
    public String mobile;

    public String getMessage() {
        return message;
    }
}
