/*
 * Sends every request through one shared OkHttpClient with 30-second connect, read and write
 * timeouts. get enqueues the call asynchronously, so the DisposeDataHandle runs on OkHttp's worker
 * threads, and returns the Call so the caller can cancel it.
 */
package com.calsalia.commonlib.okhttp;

import com.calsalia.commonlib.okhttp.listener.DisposeDataHandle;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 所有请求共用的OkHttpClient, 异步发送.
 */
public class CommonOkHttpClient {

    private static final int TIME_OUT = 30;

    static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    public static Call get(Request request, DisposeDataHandle handle) {
        Call call = sClient.newCall(request);
        call.enqueue(handle);
        return call;
    }
}
