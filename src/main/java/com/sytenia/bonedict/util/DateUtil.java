package com.sytenia.bonedict.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for chat times, day comparisons and today's date; the date and time formats
 * (getDate, getTime, ...) are {@link com.sytenia.bonedict.ui.discover.util.DateUtil}'s.
 */
public class DateUtil extends com.sytenia.bonedict.ui.discover.util.DateUtil {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** The day (midnight) of the given time, for comparing days. */
    public static Date getDateForLong(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static String getWeekDay(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDayTime(Calendar calendar, SimpleDateFormat sdf) {
        return sdf.format(calendar.getTime());
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it cannot be read. */
    public static long getmillisInFuture(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date.trim());
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Chat time: "HH:mm" today, "昨天 HH:mm", "MM月dd日 HH:mm" this year, else with the year. */
    public static String getNewChatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(then.getTime());
        long dayDiff = (getDateForLong(now.getTimeInMillis()).getTime()
                - getDateForLong(millis).getTime()) / (24L * 60 * 60 * 1000);
        if (dayDiff == 0) {
            return time;
        } else if (dayDiff == 1) {
            return "昨天 " + time;
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(then.getTime());
    }
}
