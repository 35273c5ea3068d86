package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped result of a submitted mock test, as the server scored it. All values are strings;
 * the score is the percentage of questions answered right.
 */
public class GettestResultvalModel {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("score")
    public String score;

    @SerializedName("correct")
    public String correct;

    @SerializedName("wrong")
    public String wrong;

    @SerializedName("total")
    public String total;
}
