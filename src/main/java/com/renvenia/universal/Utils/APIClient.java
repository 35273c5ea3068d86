package com.renvenia.universal.Utils;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps the one Retrofit client for APIInterface, built again only when BASE_URL changes.
 * Callbacks are posted to the main looper, so they may touch views.
 */
public class APIClient {

    /**
     * The backend's address; it must end with "/". A start or a test may point it elsewhere.
     */
    public static String BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
