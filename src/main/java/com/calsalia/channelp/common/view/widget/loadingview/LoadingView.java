/*
 * Keeps one static ProgressDialog. showLoading and dismissLoading both move their work onto the
 * main thread through runOnMain. showLoading first closes any existing dialog, so at most one is
 * open and the field refers to the latest.
 */
package com.calsalia.channelp.common.view.widget.loadingview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局唯一的加载框. 可在任何线程调用, 总在主线程显示和关闭; 没有加载框时关闭不做任何事.
 */
public class LoadingView {

    private static ProgressDialog sDialog;

    public static void showLoading(Context context) {
        showLoading(context, true);
    }

    public static void showLoading(final Context context, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Closing happens before the context check, so a call with a non-Activity or
                // finishing context still removes the old dialog and shows nothing new.
                dismiss();
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                sDialog = new ProgressDialog(context);
                sDialog.setMessage("加载中...");
                sDialog.setCancelable(cancelable);
                sDialog.setCanceledOnTouchOutside(false);
                sDialog.show();
            }
        });
    }

    public static void dismissLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // 所在的Activity已关闭
            }
            // The field is cleared even when dismiss throws, so a later call never retries the
            // same dialog.
            sDialog = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, before this method returns; from other threads
        // it is posted and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
