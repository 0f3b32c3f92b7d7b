/*
 * Formats millisecond timestamps into display strings: relative "today"/"yesterday" labels,
 * morning/afternoon 12-hour times, HH:mm:ss, zero-padded log stamps and platform picker dates,
 * with the remaining formats handed to DateUtil. Calendars come from CalendarProxy, and localized
 * words come from the app context's resources. The format methods return "Invalid" for a negative
 * time, while the to... conversions, the seconds and log formatters and the picker formatters
 * accept any value.
 */
package com.sytenia.bonedict.util;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

import java.util.Calendar;

public class DingDateUtil {

    /**
     * Returns the localized today or yesterday label when the time falls on the current or
     * previous calendar day, otherwise DateUtil's date without the year.
     */
    public static String formatNotifyDate(long time) {
        if (time < 0) {
            return "Invalid";
        }

        long currentMillis = System.currentTimeMillis();
        Calendar currentCalendar = CalendarProxy.getCalendar();
        currentCalendar.setTimeInMillis(currentMillis);
        int curYear = currentCalendar.get(Calendar.YEAR);
        int curMonth = currentCalendar.get(Calendar.MONTH) + 1;
        int curDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        // Stepping the current calendar back one day lets Calendar handle month and year rollover,
        // so on the first day of a year, yesterday has the previous year, month 12 and day 31.
        currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayYear = currentCalendar.get(Calendar.YEAR);
        int yesterdayMonth = currentCalendar.get(Calendar.MONTH) + 1;
        int yesterdayDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar destCalendar = CalendarProxy.getCalendar();
        destCalendar.setTimeInMillis(time);
        int destYear = destCalendar.get(Calendar.YEAR);
        int destMonth = destCalendar.get(Calendar.MONTH) + 1;
        int destDay = destCalendar.get(Calendar.DAY_OF_MONTH);
        // All three fields must match; comparing the day alone would treat the same day in another
        // month as today.
        if (curYear == destYear && destMonth == curMonth && destDay == curDay) {
            return NTAPP.getAppContext().getResources().getString(R.string.calendar_today);
        } else if (yesterdayYear == destYear && yesterdayMonth == destMonth && yesterdayDay == destDay) {
            return NTAPP.getAppContext().getResources().getString(R.string.calendar_yesterday);
        }
        return DateUtil.getDate(time);
    }

    public static String formatDate(long time){
        if (time < 0) {
            return "Invalid";
        }
        return DateUtil.getDateWithYear(time);
    }

    public static String formatMonthDate(long time) {
        if (time < 0) {
            return "Invalid";
        }
        return DateUtil.getDateWithYearAuto(time);
    }

    /**
     * Morning/Afternoon hh:mm
     */
    public static String formatNotifyExtraTime(long time) {
        if (time < 0) {
            return "Invalid";
        }
        Calendar destCalendar = CalendarProxy.getCalendar();
        destCalendar.setTimeInMillis(time);
        String amString = "";
        // AM_PM of 0 means before noon and picks the morning string; any other value picks
        // afternoon.
        if (destCalendar.get(Calendar.AM_PM) == 0)
            amString = NTAPP.getAppContext().getResources().getString(R.string.calendar_morning);
        else
            amString = NTAPP.getAppContext().getResources().getString(R.string.calendar_afternoon);
        int hour = destCalendar.get(Calendar.HOUR) == 0 ? 12 : destCalendar.get(Calendar.HOUR);
        String hourStr = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        int minute = destCalendar.get(Calendar.MINUTE);
        String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;
        // The app's format string decides where the label and the time appear.
        return String.format(NTAPP.getAppContext().getString(R.string.date_format_am_pm_hh_mm),
                amString, (hourStr + ":" + minuteStr));
    }

    public static String formatNotifyTime(long time) {
        if (time < 0) {
            return "Invalid";
        }
        return DateUtil.getTime(time);
    }

    /**
     * Unlike the format methods, these conversions skip the negative check and pass the value
     * straight to DateUtil.
     */
    public static String toDateString(long time) {
	    return DateUtil.getDate(time);
    }

    public static String toDateStringWithYear(long time) {
	    return DateUtil.getDateWithYear(time);
    }


    public static String toTimeString(long time) {
        return DateUtil.getTime(time);
    }

    /**
     * HH:mm:ss
     */
    public static String formatNotifyTimeInSeconds(long time) {
        Calendar destCalendar = CalendarProxy.getCalendar();
        destCalendar.setTimeInMillis(time);
        int hour = destCalendar.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        int minute = destCalendar.get(Calendar.MINUTE);
        String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;
        int second = destCalendar.get(Calendar.SECOND);
        String secondStr = second >= 10 ? String.valueOf(second) : "0" + second;
        return String.format("%s:%s:%s", hourStr, minuteStr, secondStr);
    }

    /**
     * Uses the platform's numeric date with abbreviated weekday and month and the year; any
     * exception from that call falls back to DateUtil's millisecond-based date.
     */
    public static String fromDatePicker(long time) {
        try {
            return android.text.format.DateUtils.formatDateTime(NTAPP.getAppContext(),
                        time, android.text.format.DateUtils.FORMAT_NUMERIC_DATE
                                | android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                                | android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY
                                | android.text.format.DateUtils.FORMAT_SHOW_DATE
                                | android.text.format.DateUtils.FORMAT_SHOW_YEAR
                                | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
        }catch (Exception e){
            return DateUtil.getDateWithMillis(time);
        }
    }

    public static String fromTimePicker(long time) {
        return DateUtil.getTime(time);
    }

    public static String toDateAndTimeString(long time) {
        return DateUtil.getDateAndTime(time);
    }

    /**
     * Date (with the year when it is not the current year) followed by the time.
     */
    public static String toNotifyTime(long time) {
        if (time < 0) {
            return "Invalid";
        }
        StringBuilder sb = new StringBuilder();

        long current = System.currentTimeMillis();
        Calendar currentCalendar = CalendarProxy.getCalendar();
        currentCalendar.setTimeInMillis(current);
        int curYear = currentCalendar.get(Calendar.YEAR);

        Calendar destCalendar = CalendarProxy.getCalendar();
        destCalendar.setTimeInMillis(time);
        int destYear = destCalendar.get(Calendar.YEAR);

        if (curYear != destYear) {
            sb.append(DateUtil.getDateWithYear(time));
        }else{
            sb.append(DateUtil.getDate(time));
        }

        sb.append(" ");
        sb.append(DateUtil.getTime(time));

        return sb.toString();
    }

    /**
     * Builds yyyy-MM-dd HH:mm:ss by hand, zero-padding each field below 10, so month 3 and hour 7
     * become "03" and "07"; the year is appended as is.
     */
    public static String toLogTime(long time) {
        Calendar cal = CalendarProxy.getCalendar();
        cal.setTimeInMillis(time);
        StringBuilder sb = new StringBuilder();
        sb.append(cal.get(Calendar.YEAR));
        sb.append("-");
        int month = cal.get(Calendar.MONTH) + 1;
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        sb.append(" ");
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        int minute = cal.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        int seconds = cal.get(Calendar.SECOND);
        if (seconds < 10) {
            sb.append("0");
        }
        sb.append(seconds);

        return sb.toString();
    }
}
