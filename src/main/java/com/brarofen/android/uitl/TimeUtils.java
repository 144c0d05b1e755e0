package com.brarofen.android.uitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in Beijing time, as the servers count days.
 */
public class TimeUtils {
    private static final TimeZone BEIJING = TimeZone.getTimeZone("Asia/Shanghai");

    /** now in Beijing time, in the given pattern (e.g. yyyyMMdd) */
    public static String getBeijingNowTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(BEIJING);
        return format.format(new Date());
    }

    /** whole hours from start to end, both "yyyy-MM-dd HH:mm:ss" in Beijing time; 0 if either can't be read */
    public static int calGapHours(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(BEIJING);
        try {
            return (int) ((format.parse(end).getTime() - format.parse(start).getTime()) / (60 * 60 * 1000L));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** the date in Beijing time, in the given pattern */
    public static String date2String(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(BEIJING);
        return format.format(date);
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /** a length in ms as mm:ss (hh:mm:ss from an hour on) */
    public static String timeStamp2Date(long millis) {
        long seconds = Math.max(0, millis / 1000);
        if (seconds >= 3600) {
            return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** now, as "yyyy-MM-dd HH:mm:ss" */
    public static String getNowString() {
        return date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
    }
}
