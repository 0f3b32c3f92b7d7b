/*
 * Splits a number of seconds into two-digit hour, minute and second strings plus a day count.
 */
package com.sytenia.bonedict.util;

public class StringUtil {
    /**
     * 将秒数转换为时分秒（含天）
     *
     * @param second
     * @return
     */
    public static String[] secToTimes(long second) {
        // Index 0 is hours (modulo 24), 1 is minutes, 2 is seconds and 3 is days. For 90061
        // seconds: 1501 minutes and 25 hours give day 1, hour 1 and minute 1. Seconds are 90061 -
        // 90000 - 60 = 1, so the result is "01","01","01","1". For 125 seconds the result is
        // "00","02","05","0".
        String[] times = new String[4];
        int hour = 0;
        int minute = 0;
        int sec;
        int day = 0;
        // Zero or negative input returns all-zero time strings, but index 3 is left null.
        if (second <= 0) {
            times[0] = "00";
            times[1] = "00";
            times[2] = "00";
            return times;
        }
        int min = (int) (second / (60));
        if (min < 60) {
            sec = (int) (second % 60);
            times[0] = ("00");
            times[1] = (unitFormat(min));
            times[2] = (unitFormat(sec));
            times[3] = ("0");
        } else {
            hour = min / 60;
            day = hour / 24;
            min = min % 60;
            minute = min;
            sec = (int) (second - hour * 3600 - minute * 60);
            times[0] = (unitFormat(hour % 24));
            times[1] = (unitFormat(minute));
            times[2] = (unitFormat(sec));
            times[3] = (String.valueOf(day));
        }

        return times;
    }


    private static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 with a leading zero. Values of 10 or more, and negative values, are returned
        // unpadded.
        if (i >= 0 && i < 10)
            retStr = "0" + i;
        else
            retStr = "" + i;
        return retStr;
    }
}
