package com.brarofen.chatroom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the room: now as text, Beijing dates, and the three-minute repeat window.
 */
public class TimeUtil {
    private static final String NOW_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** now in the given pattern, Beijing time */
    public static String getBeijingNowTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    public static String getNowTime() {
        return new SimpleDateFormat(NOW_PATTERN, Locale.CHINA).format(new Date());
    }

    /** today as yyyy-MM-dd */
    public static String getCurrentData() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** whether the two {@link #getNowTime()} texts lie within three minutes of each other */
    public static boolean ifIn3Min(String earlier, String later) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(NOW_PATTERN, Locale.CHINA);
            long diff = format.parse(later).getTime() - format.parse(earlier).getTime();
            return Math.abs(diff) < 3 * 60 * 1000;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
