package com.evriro.thumbnialdownloader.data;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The system property "api.base.url" points the client at another server, such as the search
     * server in stubs/ on this machine.
     */
    private static final String BASE_URL = "https://www.googleapis.com/";

    public static ApiService getApiService() {
        // Callbacks run on the main thread, as Retrofit does on a device.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
