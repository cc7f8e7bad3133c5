/*
 * Converts dp and sp to pixels, rounding to the nearest pixel.
 */
package com.calsalia.channelp.common.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Utils {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 5dp at density 1.5 is 7.5 + 0.5 = 8.0,
        // giving 8px.
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
