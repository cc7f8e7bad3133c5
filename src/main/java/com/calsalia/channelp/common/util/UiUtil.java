/*
 * Shows toasts through the application context and starts background threads.
 */
package com.calsalia.channelp.common.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.calsalia.channelp.common.manager.ChannelPlatformApplication;

/**
 * 提示和线程工具. 提示可在任何线程调用, 总在主线程显示.
 */
public class UiUtil {

    public static void showToast(final String msg) {
        // Off the main thread, the call reposts itself to the main looper and runs again there,
        // taking this branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ChannelPlatformApplication.mApplicationContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        }
    }

    public static void showToast(@StringRes int resId) {
        // The string lookup happens on the calling thread, before any repost.
        showToast(ChannelPlatformApplication.mApplicationContext.getString(resId));
    }

    /**
     * Each call starts a new thread with no pooling.
     */
    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
