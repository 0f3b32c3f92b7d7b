package com.sytenia.bonedict.ui.discover.util;

public class CalendarProxy {
}
