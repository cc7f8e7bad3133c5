/*
 * Writes error-level log lines, logging a null message as the text "null".
 */
package com.calsalia.commonlib.adutil;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
