package com.zenvivio.electric.network;

import android.os.Handler;
import android.os.Looper;

import com.zenvivio.electric.apiService.AppConstants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on AppConstants.SERVER_URL; answers are parsed with Gson and the callbacks run on the
 * main thread, since the callers touch views and show toasts in them.
 */
public class RetrofitWapper {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
