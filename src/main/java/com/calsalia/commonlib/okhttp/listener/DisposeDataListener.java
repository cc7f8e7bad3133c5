/*
 * Receives a request outcome from DisposeDataHandle on the main thread. Success brings the parsed
 * object or the raw String; failure brings an OkHttpException.
 */
package com.calsalia.commonlib.okhttp.listener;

/**
 * 请求结果回调, 在主线程调用.
 */
public interface DisposeDataListener {

    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);
}
