package com.sytenia.bonedict.ui.discover.util;

/**
 * The discover utilities' name for {@link com.sytenia.bonedict.util.CalendarProxy}: DateUtil and
 * DingDateUtil in this package call getCalendar() without an import.
 */
public class CalendarProxy extends com.sytenia.bonedict.util.CalendarProxy {
}
