package com.sytenia.bonedict.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and the day labels of the rehabilitation charts.
 */
public class DateUtils {

    public static String getFormatDate(String format, long millis) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /** Milliseconds as "yyyy-MM-dd". */
    public static String getLongFormateDate(long millis) {
        return getFormatDate("yyyy-MM-dd", millis);
    }

    /** Millisecond text as "yyyy-MM-dd"; other text is returned unchanged. */
    public static String getLongFormateDate(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return getLongFormateDate(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    private static ArrayList<String> daysBefore(long millis, int count) {
        ArrayList<String> labels = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(Calendar.DAY_OF_MONTH, -(count - 1));
        for (int i = 0; i < count; i++) {
            labels.add(sdf.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    /** The seven days up to and including the given day, oldest first ("MM-dd"). */
    public static ArrayList<String> getStringDateBeforeOfWeek(long millis) {
        return daysBefore(millis, 7);
    }

    /** The thirty days up to and including the given day, oldest first ("MM-dd"). */
    public static ArrayList<String> getStringDateOfMonthBeforeDate(long millis) {
        return daysBefore(millis, 30);
    }
}
