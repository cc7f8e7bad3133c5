/*
 * Keeps at most one live request: each get cancels the Call it stored before, then enqueues the
 * new one through CommonOkHttpClient.
 */
package com.calsalia.commonlib.okhttp;

import com.calsalia.commonlib.okhttp.listener.DisposeDataHandle;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 与CommonOkHttpClient相同, 但新的请求会取消仍在进行的上一个请求, 旧请求的结果不再回调.
 */
public class CommonOkHttpClientReplace {

    private static Call sCurrentCall;

    public static synchronized Call get(Request request, DisposeDataHandle handle) {
        if (sCurrentCall != null) {
            // DisposeDataHandle checks isCanceled on the main thread before calling back, so a
            // replaced call stays silent even if its reply has already arrived.
            sCurrentCall.cancel();
        }
        sCurrentCall = CommonOkHttpClient.get(request, handle);
        return sCurrentCall;
    }
}
