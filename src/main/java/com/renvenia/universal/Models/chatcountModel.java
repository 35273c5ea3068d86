package com.renvenia.universal.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped count of teacher replies the student has not fetched yet. The count is a string.
 */
public class chatcountModel {
    @SerializedName("status")
    public String status;

    @SerializedName("mes_count")
    public String mes_count;
}
