package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped address of the answer-key page of one student's mock test.
 */
public class AnswerKey {
    @SerializedName("status")
    public String status;

    @SerializedName("url")
    public String url;
}
