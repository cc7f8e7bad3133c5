/*
 * Turns a millisecond timestamp into a short Chinese label relative to the device clock, choosing
 * the format by comparing calendar year and day of year with now. The three formatters are static
 * and shared by every call; they are created when the class loads, so they keep the default time
 * zone of that moment.
 */
package com.calsalia.channelp.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateClassifyUtil {

    private static SimpleDateFormat mYearMonthDayHourMinFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat mMonthDayHourMinFormatter = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat mHourMinFormatter = new SimpleDateFormat("HH:mm");

    /**
     根据不同时间段，显示不同时间格式
     当天：显示“刚刚”、“X分钟前”或“X小时前”；
     昨天：显示“昨天+时：分”格式，如“昨天 18：24”；
     今年：显示“月-日-时-分”格式，如“08-27 18：24”；
     之前时间：显示“年-月-日-时-分”格式，如“2016-08-27 18：24”。
     */
    public static String convertTimestampToDateDes(long timestamp) {
        String dateDes = "";
        Calendar now = Calendar.getInstance();
        Calendar timestampCalendar = Calendar.getInstance();
        timestampCalendar.setTimeInMillis(timestamp);
        int timestampYear = timestampCalendar.get(Calendar.YEAR);
        int nowYear = now.get(Calendar.YEAR);
        // Dates in another year get the full year-month-day format, except the last day of last
        // year seen on the first of January, which is yesterday.
        if (timestampYear == nowYear) {//与今年比较年份
            int timestampDay = timestampCalendar.get(Calendar.DAY_OF_YEAR);
            int nowDay = now.get(Calendar.DAY_OF_YEAR);
            // A timestamp later today gives a negative distance and falls through to "刚刚".
            if (timestampDay == nowDay) {//与今天比较年中的第几天
                // The hour count is whole elapsed hours: from 10:50 to 12:20 is 90 minutes, shown
                // as "1小时前".
                int intervalHours = (int) ((now.getTimeInMillis() - timestampCalendar.getTimeInMillis()) / 1000 / 60 / 60);
                long distance = now.getTime().getTime() - timestampCalendar.getTime().getTime();
                // Truncated minutes: 59 seconds is 0 and shows "刚刚"; 5 minutes 59 seconds shows
                // "5分钟前".
                int intervalMinutes = (int) (distance / 1000 / 60);
                if (intervalMinutes >= 60) {
                    dateDes = intervalHours + "小时前";
                } else if (intervalMinutes >= 1) {
                    dateDes = intervalMinutes + "分钟前";
                } else {
                    dateDes = "刚刚";
                }
            } else if (timestampCalendar.before(now) && (nowDay - timestampDay) == 1) {//判断是否是昨天
                dateDes = "昨天 " + mHourMinFormatter.format(timestampCalendar.getTime());
            } else {
                dateDes = mMonthDayHourMinFormatter.format(timestampCalendar.getTime());
            }
        } else if (nowYear - timestampYear == 1 && now.get(Calendar.DAY_OF_YEAR) == 1
                && timestampCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && timestampCalendar.get(Calendar.DAY_OF_MONTH) == 31) {//跨年的昨天
            dateDes = "昨天 " + mHourMinFormatter.format(timestampCalendar.getTime());
        } else {
            // Also used for timestamps in any future year.
            dateDes = mYearMonthDayHourMinFormatter.format(timestampCalendar.getTime());
        }
        return dateDes;
    }

}
