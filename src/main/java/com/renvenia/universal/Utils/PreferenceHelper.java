package com.renvenia.universal.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every read and write goes to the single file named by Constants.PREF_NAME.
 */
public class PreferenceHelper {

    Context context;

    public PreferenceHelper(Context context) {
        //Context used to write to SharedPreferences
        this.context = context;
    }


    //Function to save string data in SharedPreference
    public void putString(String key, String value) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences(Constants.PREF_NAME,
                Context.MODE_MULTI_PROCESS);
        //If key contains a value, then replace that with the new string
        //Otherwise create a new key-value pair
        if (appSharedPrefs.contains(key))
            appSharedPrefs.edit().remove(key);

        // apply() updates the in-memory copy at once, so getString sees the value immediately, and
        // writes to disk in the background.
        appSharedPrefs.edit().putString(key, value).apply();
    }

    //Function to get string from SharedPreferences
    public String getString(String key) {
        SharedPreferences appSharedPrefs = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_MULTI_PROCESS);
        // Missing keys give "", not null.
        return appSharedPrefs.getString(key, "");
    }


}
