/*
 * Turns millisecond timestamps into display strings with the platform DateUtils formatter and the
 * application context. If the formatter throws, each method falls back to a hand-built full
 * timestamp. formatRimetShowTime picks a form by comparing the timestamp's year, month and day
 * with the current ones. It can memoize results in two static maps keyed by the input timestamp,
 * which every caller shares and clearCache empties. The other methods are single-format helpers,
 * one of which lays a timestamp out as a nested directory path.
 */
package com.sytenia.bonedict.ui.discover.util;

import android.text.format.DateUtils;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

import java.util.Calendar;
import java.util.HashMap;

public class DateUtil {
	static final public String TAG = DateUtil.class.getSimpleName();

	/**
	 * Maps each cached input timestamp to the wall-clock time its string was computed, while
	 * dateMap holds the string itself; the two maps are filled and cleared as a pair.
	 */
	private static HashMap<Long, Long> timeStampMap = new HashMap<Long, Long>();
	private static HashMap<Long, String> dateMap = new HashMap<Long, String>();

	public static void clearCache() {
		if (timeStampMap != null) {
			timeStampMap.clear();
		}
		if (dateMap != null) {
			dateMap.clear();
		}
	}

	/**
	 * Same as the three-argument form with caching turned off.
	 */
	public static String formatRimetShowTime(long date,
			boolean isAlwayShowHHMM) {
		return formatRimetShowTime(date, isAlwayShowHHMM, false);
	}

	/**
	 * A cache hit is reused for up to 15 minutes, so a label such as a time of day can lag a day
	 * change by that long. Otherwise the form is chosen as follows: a different year gives a
	 * numeric date with year and is never cached. A different month gives a date without year, the
	 * same day gives the time, exactly one day earlier in the same month gives yesterday, and
	 * anything else gives a date. On the first of a month, a timestamp from the previous month's
	 * last day therefore shows a date, not yesterday.
	 */
	public static String formatRimetShowTime(long date,
			boolean isAlwayShowHHMM, boolean isNeedCache) {
		String showStr;
		final long nowTime = System. currentTimeMillis();
		// 若在cache中查找到数据，在Cache超时前判断为有效
		if (isNeedCache && (timeStampMap != null) && (dateMap != null)
				&& (timeStampMap.containsKey(date))
				&& (dateMap.containsKey(date))) {
			final long oldTime = timeStampMap.get(date);
			final long diffTime = nowTime - oldTime;
			// 缓存时间为15分钟
			final long cacheTime = 15 * 60 * 1000;

			if (diffTime < cacheTime) {
				showStr = dateMap.get(date);
				return showStr;
			}
		}
		// 获取当前和传入时间的年月日信息
		final Calendar cal = CalendarProxy.getCalendar();
		cal.setTimeInMillis(nowTime);
		final int nowYear = cal.get(Calendar. YEAR);
		final int nowMonth = cal.get(Calendar. MONTH);
		final int nowDay = cal.get(Calendar. DATE);
		cal.setTimeInMillis(date);
		final int tmpYear = cal.get(Calendar. YEAR);
		final int tmpMonth = cal.get(Calendar. MONTH);
		final int tmpDay = cal.get(Calendar. DATE);
		// 年份不同，结果不记入Cache
		if (nowYear != tmpYear) {
			showStr = getDateWithYear(date);
			return showStr;
		}
		// 月份不同
		if (nowMonth != tmpMonth) {
			showStr = getDate(date);
		}
		// 月份相同,日期不同
		else {
			if (tmpDay == nowDay) {
				showStr = getTime(date);
			} else if (1 == nowDay - tmpDay) {
				showStr = NTAPP.getAppContext()
						.getString(R.string.calendar_yesterday);
			} else {
				showStr = getDate(date);
			}
		}
		// 若支持Cache，则记录入Cache
		if (isNeedCache && (timeStampMap != null) && (dateMap != null)) {
			// 超过预定大小清空Cache
			final int maxCacheCapacity = 1000;
			// Once the map holds more than 1000 entries, both maps are emptied before the insert,
			// so the cache never holds more than 1001 entries.
			if (timeStampMap.size() > maxCacheCapacity) {
				timeStampMap.clear();
				dateMap.clear();
			}
			timeStampMap.put(date, nowTime);
			dateMap.put(date, showStr);
		}
		return showStr;
	}

	/**
	 * 获取时分
	 * 
	 * @param timeStamp
	 *            需要转化的时间戳
	 */
	public static final String getTime(long timeStamp) {
		String str;
		try {
			str = DateUtils.formatDateTime(NTAPP.getAppContext(),
					timeStamp , DateUtils.FORMAT_SHOW_TIME);
		} catch (Exception e) {
			str = getDateWithMillis(timeStamp);
		}
		return str;

	}

	/**
	 * 获取不带年份的日期
	 * 
	 * @param timeStamp
	 *            需要转化的时间戳
	 */
	public static String getDate(long timeStamp) {
		String str;
		try {
			str = DateUtils.formatDateTime(NTAPP.getAppContext(),
					timeStamp , DateUtils.FORMAT_NO_YEAR
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
		} catch (Exception e) {
			str = getDateWithMillis(timeStamp);
		}
		return str;

	}

	/**
	 * 获取日期，与当前年份不同时带年份
	 * 
	 * @param timeStamp
	 *            时间
	 * @return 日期
	 */
	public static String getDateWithYearAuto(long timeStamp) {
		// Compares only the year: a timestamp from the current year gets getDate, any other year
		// gets getDateWithYear. Unlike the other methods, it takes its calendar from
		// Calendar.getInstance.
		final long nowTime = System. currentTimeMillis();

		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nowTime);
		final int nowYear = cal.get(Calendar. YEAR);

		cal.setTimeInMillis(timeStamp);
		final int tmpYear = cal.get(Calendar. YEAR);

		String dateStr;
		if (nowYear != tmpYear) {
			dateStr = getDateWithYear(timeStamp);
		} else {
			dateStr = getDate(timeStamp);
		}
		return dateStr;
	}

	/**
	 * 获取带年份的数字日期
	 * 
	 * @param timeStamp
	 *            需要转化的时间戳
	 */
	public static String getDateWithYear(long timeStamp) {
		String str;
		try {
			str = DateUtils.formatDateTime(NTAPP.getAppContext(),
					timeStamp,
					DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
		} catch (Exception e) {
			str = getDateWithMillis(timeStamp);
		}
		return str;
	}

	/**
	 * 获取年月日时分
	 * 
	 * @param timeStamp
	 *            时间戳
	 * @return 年月日时分
	 */
	public static String getDateAndTime(long timeStamp) {
		String str;
		try {
			str = DateUtils.formatDateTime(
					NTAPP.getAppContext(),
					timeStamp,
					DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_NUMERIC_DATE);
		} catch (Exception e) {
			str = getDateWithMillis(timeStamp);
		}
		return str;
	}

	/**
	 * 获取年月日时分秒毫秒
	 * 
	 * @param timeStamp
	 *            时间
	 * @return 年月日时分秒毫秒
	 */
	public static String getDateWithMillis(long timeStamp) {
		final Calendar cal = CalendarProxy.getCalendar();
		cal.setTimeInMillis(timeStamp);

		StringBuilder dateStr = new StringBuilder();
		dateStr.append(cal.get(Calendar. YEAR));
		dateStr.append("-");
		int month = cal.get(Calendar. MONTH) + 1;
		if (month < 10) {
			dateStr.append("0");
		}
		dateStr.append(month);
		dateStr.append("-");
		int day = cal.get(Calendar. DAY_OF_MONTH);
		if (day < 10) {
			dateStr.append("0");
		}
		dateStr.append(day);

		dateStr.append(" ");
		int hour = cal.get(Calendar. HOUR_OF_DAY);
		if (hour < 10) {
			dateStr.append("0");
		}
		dateStr.append(hour);

		dateStr.append(":");
		int minute = cal.get(Calendar. MINUTE);
		if (minute < 10) {
			dateStr.append("0");
		}
		dateStr.append(minute);

		dateStr.append(":");
		int second = cal.get(Calendar. SECOND);
		if (second < 10) {
			dateStr.append("0");
		}
		dateStr.append(second);

		dateStr.append(":");
		int millis = cal.get(Calendar. MILLISECOND);
		// The two checks pad milliseconds to three digits: below 100 adds one zero and below 10
		// adds a second, so 45 becomes 045.
		if (millis < 100) {
			dateStr.append("0");
		}
		if (millis < 10) {
			dateStr.append("0");
		}
		dateStr.append(millis);

		return dateStr.toString();
	}

	/**
	 * 获取存储空间路径
	 * 
	 * @param timeStamp
	 *            时间
	 * @return 路径
	 */
	public static String getSpaceDirectory(long timeStamp) {
		final Calendar cal = CalendarProxy.getCalendar();
		cal.setTimeInMillis(timeStamp);
		StringBuilder dateStr = new StringBuilder();
		dateStr.append("/");
		dateStr.append(cal.get(Calendar. YEAR));
		dateStr.append("/");
		int month = cal.get(Calendar. MONTH) + 1;
		if (month < 10) {
			dateStr.append("0");
		}
		dateStr.append(month);
		dateStr.append("/");
		int day = cal.get(Calendar. DAY_OF_MONTH);
		if (day < 10) {
			dateStr.append("0");
		}
		dateStr.append(day);
		dateStr.append("/");
		int hour = cal.get(Calendar. HOUR_OF_DAY);
		if (hour < 10) {
			dateStr.append("0");
		}
		dateStr.append(hour);
		dateStr.append("/");
		dateStr.append(timeStamp);
		dateStr.append("/");
		return dateStr.toString();
	}
}
