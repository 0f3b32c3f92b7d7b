package com.sytenia.bonedict.ui.discover.view;

public class DateTimePickDialogUtil {
}
