/*
 * Builds and shows an AlertDialog holding a DatePicker and a TimePicker inflated from
 * common_datetime_layout, preset from initDateTime parsed with the caller's format, or from now.
 * The format alone decides whether the time picker shows: hasTime looks for H, h or m. On OK,
 * picked reads the pickers, formats the moment with the same pattern and passes the string to the
 * listener, and the negative button calls onCancel. The pickers are fields set by
 * dateTimePicKDialog, so picked works only after that call.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.sytenia.bonedict.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date (and, when the format has hours or minutes, time) picker dialog. OK hands the picked
 * moment, formatted with the caller's format, to OnDateAndTimeChooseListener.onChooseTime; Cancel
 * calls onCancel. initDateTime (in the same format) preselects a moment; empty means now.
 */
public class DateTimePickDialogUtil {

    public interface OnDateAndTimeChooseListener {

        void onChooseTime(String dateString);

        void onCancel();
    }

    private final Context mContext;
    private final String mFormat;
    private final String mInitDateTime;
    private String mCustomTitle;
    private OnDateAndTimeChooseListener mOnDateAndTimeChooseListener;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public DateTimePickDialogUtil(Context context, String format, String initDateTime) {
        mContext = context;
        // A null or empty format falls back to the date-only "yyyy-MM-dd", which hides the time
        // picker.
        mFormat = TextUtils.isEmpty(format) ? "yyyy-MM-dd" : format;
        mInitDateTime = initDateTime;
    }

    public DateTimePickDialogUtil setTitle(String title) {
        mCustomTitle = title;
        return this;
    }

    public void setOnDateAndTimeChooseListener(OnDateAndTimeChooseListener listener) {
        mOnDateAndTimeChooseListener = listener;
    }

    private boolean hasTime() {
        // The check is case-sensitive, so month M does not count: "yyyy-MM-dd HH:mm" has time,
        // "yyyy-MM-dd" does not.
        return mFormat.contains("H") || mFormat.contains("h") || mFormat.contains("m");
    }

    private Calendar initialCalendar() {
        Calendar cal = Calendar.getInstance();
        // Text that does not parse with mFormat only logs the exception and leaves the calendar at
        // now, so a mismatched format silently preselects the current moment.
        if (!TextUtils.isEmpty(mInitDateTime)) {
            try {
                Date date = new SimpleDateFormat(mFormat).parse(mInitDateTime.trim());
                if (date != null) {
                    cal.setTime(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return cal;
    }

    private String picked() {
        Calendar cal = Calendar.getInstance();
        int hour = 0;
        // Without a time part the picked moment is midnight, and seconds are always 0; with
        // "yyyy-MM-dd" only the pickers' date reaches the output.
        int minute = 0;
        if (hasTime()) {
            hour = mTimePicker.getCurrentHour();
            minute = mTimePicker.getCurrentMinute();
        }
        cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), hour, minute, 0);
        return new SimpleDateFormat(mFormat).format(cal.getTime());
    }

    public AlertDialog dateTimePicKDialog() {
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.common_datetime_layout, null);
        mDatePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        mTimePicker = (TimePicker) layout.findViewById(R.id.timepicker);
        Calendar cal = initialCalendar();
        mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        if (hasTime()) {
            mTimePicker.setIs24HourView(true);
            mTimePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        } else {
            mTimePicker.setVisibility(View.GONE);
        }
        // Without a custom title, the dialog shows the preselected moment in the caller's format.
        String title = TextUtils.isEmpty(mCustomTitle) ? new SimpleDateFormat(mFormat).format(cal.getTime()) : mCustomTitle;
        // The dialog is already shown when returned. Backing out without pressing a button calls
        // neither listener method, because only the two buttons are wired to it.
        return new AlertDialog.Builder(mContext).setTitle(title).setView(layout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnDateAndTimeChooseListener != null) {
                            mOnDateAndTimeChooseListener.onChooseTime(picked());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnDateAndTimeChooseListener != null) {
                            mOnDateAndTimeChooseListener.onCancel();
                        }
                    }
                })
                .show();
    }
}
