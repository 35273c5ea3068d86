/*
 * Gathers the SharedPreferences key names used with PreferenceHelper and a few static helpers:
 * mobile-number validation, a connectivity check, a check for a stored user id, and two-decimal
 * rounding for display.
 */
package com.renvenia.universal.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class Constants {

    public static final String LOGIN_FLAG = "login_flag";
    public static final String PREF_USER = "user_name";
    public static final String PREF_USER_ID = "user_id";
    public static final String PREF_CLASS = "user_class";
    public static final String PREF_CLASSNAME = "user_classname";
    public static final String PREF_PASSWORD = "user_password";
    public static final String PREF_EMAIL = "user_email";
    public static final String PREF_MOBILE = "mobile";
    public static final String PREF_Group = "user_group";
    public static final String PREF_NAME = "universal_preference";
    public static final String PREF_AUTH = "Auth";
    public static String IP_CONFIG = "ip_config";
    public static final String SELECTED_ExampatternID = "PatternID";
    public static final String SELECTED_ExampatternName = "Patternname";

    /**
     * Pattern.matches must match the whole string, so only all-letter input is rejected, and the
     * length must be 10 to 13 inclusive. For example, "9876543210" passes, "abcdefghij" fails and
     * "+919876543210" (13 chars) passes. A null phone throws.
     */
    public static boolean isValidMobile(String phone) {
        return !Pattern.matches("[a-zA-Z]+", phone) && phone.length() >= 10 && phone.length() <= 13;
    }

    /**
     * Returns true whenever Android reports an active network, whether or not it reaches the
     * internet. The app needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkConnected(Context cntxt) {
        final ConnectivityManager cm = (ConnectivityManager)
                cntxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null);

    }

    /**
     * PreferenceHelper.getString returns "" for a missing key, so the isEmpty test is what catches
     * a user id that was never stored.
     */
    public static boolean isUserIDNull(Context cntxt) {
        PreferenceHelper sharedpreference = new PreferenceHelper(cntxt);

        String instid = sharedpreference.getString(PREF_USER_ID);
        if (instid == null || instid.isEmpty()) {
            return true;

        }
        return false;
    }

    /**
     * DecimalFormat rounds half-even to at most two places, with a dot in every locale, then the
     * text is parsed back to a double. For example, 0.125 gives "0.12", 3.14159 gives "3.14", and 2 gives "2.0".
     */
    public static String roundTwoDecimals(double d) {

        // Double.valueOf only accepts '.' as the decimal point, so US symbols keep the parse from
        // throwing NumberFormatException on comma-decimal devices.
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d)).toString();


    }
}
