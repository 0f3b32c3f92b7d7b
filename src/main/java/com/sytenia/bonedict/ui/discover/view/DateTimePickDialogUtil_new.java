package com.sytenia.bonedict.ui.discover.view;

import android.content.Context;

/**
 * The picker the case-record and rehabilitation screens use; it works as DateTimePickDialogUtil.
 */
public class DateTimePickDialogUtil_new extends DateTimePickDialogUtil {

    public DateTimePickDialogUtil_new(Context context, String format, String initDateTime) {
        super(context, format, initDateTime);
    }
}
