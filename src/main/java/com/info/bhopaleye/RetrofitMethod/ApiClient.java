package com.info.bhopaleye.RetrofitMethod;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.info.bhopaleye.Commanfunction.UrlUtil;

import retrofit2.Retrofit;

public class ApiClient {
    /**
     * A Retrofit on the server's base URL whose callbacks run on the main thread.
     */
    public static Retrofit getClient(Context context) {
        // A new Retrofit on each call. The main-thread executor lets callbacks touch views
        // directly.
        return new Retrofit.Builder()
                .baseUrl(UrlUtil.BASE_URL)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();
    }
}
