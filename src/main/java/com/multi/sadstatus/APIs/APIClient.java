/*
 * Builds one Retrofit instance on first use and hands back that same instance afterwards; Gson
 * turns JSON replies into the model classes, and enqueued callbacks run on the main thread.
 */
package com.multi.sadstatus.APIs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for APIInterface. Replies are handed to the main thread, where the screens
 * use them.
 */
public class APIClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://shayari-submit.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            // Callbacks of enqueue() are posted to the main looper, so they may
                            // touch views directly; a synchronous execute() returns on the calling
                            // thread and bypasses this executor.
                            handler.post(runnable);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
