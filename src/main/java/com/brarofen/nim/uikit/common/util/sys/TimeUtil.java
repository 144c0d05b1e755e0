/*
 * Formats a timestamp by comparing its calendar day with today in the default time zone. It falls
 * back step by step from the time alone to a full date.
 */
package com.brarofen.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times as the chats show them.
 */
public class TimeUtil {
    /** today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd", else "yyyy-MM-dd" */
    public static String getTimeShowString2(long milliseconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = new Date(milliseconds);
        if (sameDay(now, then)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Cloned so that shifting back a day leaves now unchanged. Calendar.add rolls over the
        // year, so a message from the previous year's last day, viewed on the first day of the
        // year, still shows as yesterday.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // The day of the year repeats every year, so the year must match too.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
