/*
 * Turns an OkHttp reply into one callback on DisposeDataListener. onResponse and onFailure run on
 * OkHttp's threads and map the outcome to a success object or to an OkHttpException. The success
 * object is the raw body text, or a Gson-parsed instance of the given class. Both hand the result
 * to deliver, which posts it to the main looper. Parsing uses a Gson that gsonFor builds per call,
 * so shadowed superclass fields do not clash.
 */
package com.calsalia.commonlib.okhttp.listener;

import android.os.Handler;
import android.os.Looper;

import com.calsalia.commonlib.okhttp.exception.OkHttpException;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 处理一次请求的结果: 用Gson把返回的JSON转成指定的类(不指定类时交出原文),
 * 在主线程回调监听. 已取消的请求不回调.
 */
public class DisposeDataHandle implements Callback {

    /**
     * These codes are negative, so they cannot be confused with an HTTP status carried in the same
     * ecode field.
     */
    public static final int NETWORK_ERROR = -1;
    public static final int JSON_ERROR = -2;

    private final DisposeDataListener mListener;
    /**
     * When this is null, the body is delivered as a String without parsing.
     */
    private final Class<?> mClass;

    public DisposeDataHandle(DisposeDataListener listener) {
        this(listener, null);
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        mListener = listener;
        mClass = clazz;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException itself is dropped, and listeners only see NETWORK_ERROR. A cancelled
        // call also lands here, but deliver suppresses it.
        deliver(call, false, new OkHttpException(NETWORK_ERROR, "网络请求失败"));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, including the early returns.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                // Example: a 404 reply yields OkHttpException(404, ...) without the body being
                // read.
                deliver(call, false, new OkHttpException(response.code(), "服务器错误: " + response.code()));
                return;
            }
            // A missing body counts as empty text. body.string() reads the whole stream into
            // memory.
            String json = body != null ? body.string() : "";
            if (mClass == null) {
                deliver(call, true, json);
                return;
            }
            // Gson returns null for empty input, which is reported below as JSON_ERROR. Malformed
            // JSON throws JsonSyntaxException, which the RuntimeException branch catches.
            Object result = gsonFor(mClass).fromJson(json, mClass);
            if (result == null) {
                deliver(call, false, new OkHttpException(JSON_ERROR, "数据解析失败"));
            } else {
                deliver(call, true, result);
            }
        } catch (IOException e) {
            // A failure while reading the body is reported like a network failure, as
            // NETWORK_ERROR.
            onFailure(call, e);
        } catch (RuntimeException e) {
            deliver(call, false, new OkHttpException(JSON_ERROR, "数据解析失败"));
        }
    }

    private void deliver(final Call call, final boolean success, final Object obj) {
        if (mListener == null) {
            return;
        }
        // The Runnable is posted to the main looper, so listener methods run on the UI thread
        // whichever OkHttp thread produced the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the Runnable runs, not when it is posted. A cancel made on
                // the main thread after the reply arrived therefore still suppresses the callback.
                if (call.isCanceled()) {
                    return;
                }
                if (success) {
                    mListener.onSuccess(obj);
                } else {
                    mListener.onFailure(obj);
                }
            }
        });
    }

    /**
     * 子类重新声明了父类的同名字段时(例如code, message), 只读子类的字段.
     */
    private static Gson gsonFor(final Class<?> clazz) {
        // Gson rejects a class whose hierarchy declares two fields with the same name. This
        // strategy skips the superclass copy so that parsing can go on.
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Fields of types outside clazz's hierarchy, such as those of nested objects, are
                // kept.
                if (!f.getDeclaringClass().isAssignableFrom(clazz)) {
                    return false;
                }
                // Walks from clazz up to, but not including, the declaring class. Example: Resp
                // extends Base and both declare code. For Base.code the walk finds Resp.code and
                // skips the field; for Resp.code the loop stops at once and the field is kept.
                for (Class<?> c = clazz; c != null && c != f.getDeclaringClass(); c = c.getSuperclass()) {
                    try {
                        c.getDeclaredField(f.getName());
                        return true;
                    } catch (NoSuchFieldException ignored) {
                    }
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
    }
}
