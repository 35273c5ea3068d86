package com.renvenia.universal.Utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for APIInterface. Callbacks are posted to the main looper, so they
 * may touch views.
 */
public class APIClient {

    /**
     * The backend's address; it must end with "/". A start or a test may point it elsewhere.
     */
    public static String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
