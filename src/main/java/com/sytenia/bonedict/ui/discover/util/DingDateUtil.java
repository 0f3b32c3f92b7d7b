/*
 * Formats millisecond timestamps for notifications, pickers and logs. Most methods delegate to
 * DateUtil, and the rest assemble zero-padded fields from a calendar. Several entry points return
 * the literal "Invalid" for negative input instead of formatting it. formatNotifyTimeInSeconds,
 * the picker helpers, the to... converters other than toNotifyTime, and toLogTime pass any value
 * straight through. Relative labels such as today, yesterday, morning and afternoon come from
 * string resources read through the application context.
 */
package com.sytenia.bonedict.ui.discover.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

import java.util.Calendar;

/**
 * 时间工具类
 * 
 */
public class DingDateUtil {

    /**
     * 根据时间戳格式化时间
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatNotifyDate(long milliseconds) {
	final Context context = NTAPP.getAppContext();
	String showStr = "";

	if (milliseconds < 0) {
	    showStr = "Invalid";
	} else {
	    final long nowTime = System.currentTimeMillis();
	    Calendar calendar = CalendarProxy.getCalendar();
	    int nowYear = 0;
	    int nowMonth = 0;
	    int nowDay = 0;
	    calendar.setTimeInMillis(nowTime);
	    nowYear = calendar.get(Calendar.YEAR);
	    nowMonth = calendar.get(Calendar.MONTH) + 1;
	    nowDay = calendar.get(Calendar.DAY_OF_MONTH);
	    // Must come after the current fields are read, because add() moves this same calendar back
	    // one day, rolling the month and year as needed.
	    calendar.add(Calendar.DAY_OF_MONTH, -1);
	    final int yesterdayYear = calendar.get(Calendar.YEAR);
	    final int yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
	    final int yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);

	    int tmpYear = 0;
	    int tmpMonth = 0;
	    int tmpDay = 0;
	    // The calendar is reused for the input; the yesterday fields were already copied into ints
	    // above.
	    calendar.setTimeInMillis(milliseconds);
	    tmpYear = calendar.get(Calendar.YEAR);
	    tmpMonth = calendar.get(Calendar.MONTH) + 1;
	    tmpDay = calendar.get(Calendar.DAY_OF_MONTH);

	    if ((yesterdayYear == tmpYear) && (yesterdayMonth == tmpMonth) && (yesterdayDay == tmpDay)) {
		showStr = context.getResources().getString(
			R.string.calendar_yesterday);
	    } else if ((nowYear != tmpYear) || (tmpMonth != nowMonth)) {
		showStr = DateUtil.getDate(milliseconds);
	    } else {
		if (tmpDay == nowDay) {
		    showStr = context.getResources().getString(
			    R.string.calendar_today);
		} else if ((nowDay - tmpDay) == 1) {
		    showStr = context.getResources().getString(
			    R.string.calendar_yesterday);
		} else {
		    showStr = DateUtil.getDate(milliseconds);
		}
	    }
	}

	return showStr;
    }

    /**
     * 根据时间戳格式化时间
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatDate(long milliseconds) {
	String showStr = "";
	if (milliseconds < 0) {
	    showStr = "Invalid";
	} else {
	    showStr = DateUtil.getDateWithYear(milliseconds);
	}
	return showStr;
    }

    /**
     * 根据时间戳格式化日期（与当前年份不同时带年份）
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatMonthDate(long milliseconds) {
	String showStr = "";
	if (milliseconds < 0) {
	    showStr = "Invalid";
	} else {
	    showStr = DateUtil.getDateWithYearAuto(milliseconds);
	}
	return showStr;
    }

    /**
     * 根据时间戳格式化时间
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatNotifyExtraTime(long milliseconds) {
	final Context context = NTAPP.getAppContext();
	String showStr = "";
	if (milliseconds < 0) {
	    showStr = "Invalid";
	} else {
	    final String TIME_FORMAT_HHMM = context.getString(R.string.date_format_am_pm_hh_mm);
	    Calendar calendar = CalendarProxy.getCalendar();
	    calendar.setTimeInMillis(milliseconds);
	    final int ampm = calendar.get(Calendar.AM_PM);
	    String amString = "";
	    if (ampm == Calendar.AM) {
		amString = context.getResources().getString(
			R.string.calendar_morning);
	    } else {
		amString = context.getResources().getString(
			R.string.calendar_afternoon);
	    }
	    final int hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
	    String hourString = "";
	    if (hour >= 10) {
		hourString = String.valueOf(hour);
	    } else {
		hourString = "0" + hour;
	    }
	    final int minute = calendar.get(Calendar.MINUTE);
	    String minuteString = "";
	    if (minute >= 10) {
		minuteString = String.valueOf(minute);
	    } else {
		minuteString = "0" + minute;
	    }
	    String tmp = hourString + ":" + minuteString;
	    showStr = String.format(TIME_FORMAT_HHMM, amString, tmp);
	}
	return showStr;
    }

    /**
     * 根据时间戳格式化时间
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatNotifyTime(long milliseconds) {
	String showStr = "";
	if (milliseconds < 0) {
	    showStr = "Invalid";
	} else {
	    showStr = DateUtil.getTime(milliseconds);
	}
	return showStr;
    }

    /**
     * 根据时间戳格式化时间
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String formatNotifyTimeInSeconds(long milliseconds) {
	final String TIME_FORMAT_HHMMSCC = "%s:%s:%s";
	String showStr = "";

	Calendar calendar = CalendarProxy.getCalendar();
	calendar.setTimeInMillis(milliseconds);
	final int hour = calendar.get(Calendar.HOUR_OF_DAY);
	String hourString = "";
	if (hour >= 10) {
	    hourString = String.valueOf(hour);
	} else {
	    hourString = "0" + hour;
	}
	final int minute = calendar.get(Calendar.MINUTE);
	String minuteString = "";
	if (minute >= 10) {
	    minuteString = String.valueOf(minute);
	} else {
	    minuteString = "0" + minute;
	}
	final int second = calendar.get(Calendar.SECOND);
	String secondString = "";
	if (second >= 10) {
	    secondString = String.valueOf(second);
	} else {
	    secondString = "0" + second;
	}

	showStr = String.format(TIME_FORMAT_HHMMSCC, hourString, minuteString,
		secondString);

	return showStr;
    }

    /**
     * 日期选择控件日期格式化
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String fromDatePicker(long milliseconds) {
	String showStr = "";
	try {                     
	    showStr = DateUtils.formatDateTime(NTAPP.getAppContext(),
		    milliseconds, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
			    | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NUMERIC_DATE);
	} catch (Exception e) {
	    showStr = DateUtil.getDateWithMillis(milliseconds);
	}
	return showStr;
    }

    public static String fromTimePicker(long milliseconds) {
	return DateUtil.getTime(milliseconds);
    }

    /**
     * 将毫秒时间戳转化为不带年份的日期
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String toDateString(long milliseconds) {
	return DateUtil.getDate(milliseconds);
    }

    /**
     * 带年份的日期格式化
     */

    public static String toDateStringWithYear(long milliseconds) {
	return DateUtil.getDateWithYear(milliseconds);
    }

    /**
     * 将毫秒时间戳转化为时分格式
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String toTimeString(long milliseconds) {
	return DateUtil.getTime(milliseconds);
    }

    /**
     * 将毫秒时间戳转化为年月日时分格式
     * 
     * @param milliseconds
     *            毫秒时间戳
     */
    public static String toDateAndTimeString(long milliseconds) {
	return DateUtil.getDateAndTime(milliseconds);
    }

    /**
     * 根据时间戳显示日期时间
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String toNotifyTime(long milliseconds) {
	String showStr = "";
	if (milliseconds < 0) {
	    showStr = "Invalid";
	} else {
	    final StringBuilder showBuilder = new StringBuilder();
	    final Calendar cal = CalendarProxy.getCalendar();
	    long nowTime = System.currentTimeMillis();
	    cal.setTimeInMillis(nowTime);
	    final int nowYear = cal.get(Calendar.YEAR);

	    cal.setTimeInMillis(milliseconds);
	    final int tmpYear = cal.get(Calendar.YEAR);
	    if (nowYear != tmpYear) {
		showBuilder.append(DateUtil.getDateWithYear(milliseconds));
	    } else {
		showBuilder.append(DateUtil.getDate(milliseconds));
	    }
	    showBuilder.append(" ");
	    showBuilder.append(DateUtil.getTime(milliseconds));
	    showStr = showBuilder.toString();
	}
	return showStr;
    }

    /**
     * log中时间显示支持
     * 
     * @param milliseconds
     *            毫秒时间戳
     * @return 格式化后的时间
     */
    public static String toLogTime(long milliseconds) {
	final Calendar cal = CalendarProxy.getCalendar();
	cal.setTimeInMillis(milliseconds);
	StringBuilder dateStr = new StringBuilder();
	dateStr.append(cal.get(Calendar.YEAR));
	dateStr.append("-");
	final int month = cal.get(Calendar.MONTH) + 1;
	if (month < 10) {
	    dateStr.append("0");
	}
	dateStr.append(month);
	dateStr.append("-");
	final int day = cal.get(Calendar.DAY_OF_MONTH);
	if (day < 10) {
	    dateStr.append("0");
	}
	dateStr.append(day);
	dateStr.append(" ");
	final int hour = cal.get(Calendar.HOUR_OF_DAY);
	if (hour < 10) {
	    dateStr.append("0");
	}
	dateStr.append(hour);
	dateStr.append(":");
	final int minute = cal.get(Calendar.MINUTE);
	if (minute < 10) {
	    dateStr.append("0");
	}
	dateStr.append(minute);
	dateStr.append(":");
	final int second = cal.get(Calendar.SECOND);
	if (second < 10) {
	    dateStr.append("0");
	}
	dateStr.append(second);
	return dateStr.toString();
    }
}
