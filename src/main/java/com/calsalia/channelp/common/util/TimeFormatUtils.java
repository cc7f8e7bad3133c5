/*
 * Splits a millisecond duration into days, hours, minutes and seconds and writes them into four
 * TextViews, with a localized suffix on the day and the others padded to two digits. Also holds
 * small helpers for null or empty strings.
 */
package com.calsalia.channelp.common.util;

import android.content.Context;
import android.widget.TextView;

import com.calsalia.channelp.R;

public final class TimeFormatUtils {
    public static StringBuffer dealTime(Context context, Long time, TextView mDay, TextView mHour, TextView mMinute, TextView mSecond) {
        StringBuffer s = new StringBuffer();

        // Milliseconds under a second are dropped; example: 90061000 ms is 90061 s, giving 1
        // second, 1501 minutes, then 1 minute and 25 hours, then 1 hour and 1 day.
        Long remainTime = time / 1000;
        long second = remainTime % 60;
        //先取余后传递给时间，因为后面需要给时，分
        remainTime /= 60;
        long minute = remainTime % 60;
        remainTime /= 60;
        long hour = remainTime % 24;
        //先取余后传递给时间，后面需要给天
        remainTime /= 24;
        // Days are not capped or padded, so they may have any number of digits.
        long day = remainTime;

        String dayStr = String.valueOf(day);
        String hourStr = String.valueOf(hour);
        hourStr = timeStrFormat(hourStr);
        String minuteStr = String.valueOf(minute);
        minuteStr = timeStrFormat(minuteStr);
        String secondStr = String.valueOf(second);
        secondStr = timeStrFormat(secondStr);

        mDay.setText(dayStr + context.getResources().getString(R.string.time_day));
        mHour.setText(hourStr);
        mMinute.setText(minuteStr);
        mSecond.setText(secondStr);

        return s;
    }

    private static String timeStrFormat(String timeStr) {
        // Only one-digit strings are padded, so "7" becomes "07"; hours, minutes and seconds are
        // below 60 here, so they never exceed two digits.
        switch (timeStr.length()) {
            //当字符串长度为1时（0~9），前面加零给十位
            case 1:
                timeStr = '0' + timeStr;
                break;
        }
        return timeStr;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isNull(String string) {
        // The null test comes first, so equals is never called on null.
        if (string == null || string.equals("") || string.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 将字符串null转换成""
     *
     * @param input :传入字符串
     */
    public static String repNull(String input) {
        if (input == null) {
            return "";
        } else {
            return input;
        }
    }



}
