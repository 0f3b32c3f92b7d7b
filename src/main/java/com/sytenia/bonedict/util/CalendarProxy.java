/*
 * Hands out a Calendar for the default locale through a lazily built SoftReferenceProxy whose
 * creator makes the Calendar with Calendar.getInstance. makeSureSoftProxy uses double-checked
 * locking on the volatile field, so the proxy is built once and other threads see it fully set up.
 * getCalendar calls makeSureSoftProxy first, so mCalendar is never read while still null.
 */
package com.sytenia.bonedict.util;

import java.util.Calendar;
import java.util.Locale;

public class CalendarProxy {
    private static volatile SoftReferenceProxy<Calendar> mCalendar;

    public static Calendar getCalendar() {
        makeSureSoftProxy();
        return mCalendar.get();
    }

    private static void makeSureSoftProxy() {
        if (mCalendar == null) {
            synchronized (CalendarProxy.class) {
                if (mCalendar == null) {
                    SoftReferenceProxy<Calendar> proxy = new SoftReferenceProxy<Calendar>();
                    proxy.setCreator(new SoftReferenceProxy.Creator<Calendar>() {
                        @Override
                        public Calendar create() {
                            return Calendar.getInstance(Locale.getDefault());
                        }
                    });
                    mCalendar = proxy;
                }
            }
        }
    }
}
