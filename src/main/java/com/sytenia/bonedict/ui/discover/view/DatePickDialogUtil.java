/*
 * Shows an AlertDialog holding a DatePicker inflated from a layout, and reports the picked date to
 * an OnDateAndTimeChooseListener as a string in the caller's format. The constructor stores the
 * context, the format pattern and an optional initial date-time string. dateTimePicKDialog then
 * bounds the picker's range, seeds it through init, builds and shows the dialog, and calls
 * onDateChanged once so that mDateTime and the title match the starting date. Each later picker
 * change comes back through onDateChanged, which rewrites mDateTime and, when no custom title is
 * set, the title. OK passes the last mDateTime to onChooseTime, and Cancel calls onCancel.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.sytenia.bonedict.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialogUtil implements DatePicker.OnDateChangedListener {

    private String mCustomTitle;

    /**
     * Receives the OK and Cancel results; when it is null, both buttons only close the dialog.
     */
    private OnDateAndTimeChooseListener mOnDateAndTimeChooseListener;

    /**
     * Initial date-time text; init fills it from the current time when it is empty, stringToDate
     * stores its trimmed form, and it is the dialog's starting title when no custom title is set.
     */
    private String mInitDateTime;

    /**
     * Pattern used both to parse mInitDateTime and to format the picked date into mDateTime and
     * the title.
     */
    private String mFormat;

    private Context mContext;

    private AlertDialog mAlertDialog;

    private DatePicker mDatePicker;

    /**
     * Latest picked date formatted with mFormat; each onDateChanged call rewrites it, and OK hands
     * it to onChooseTime.
     */
    private String mDateTime;

    /**
     * Fixed yyyy-MM-dd parser used only for the picker's minimum and maximum dates, apart from
     * mFormat.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public interface OnDateAndTimeChooseListener {

        void onChooseTime(String dateString);

        void onCancel();
    }

    public void setOnDateAndTimeChooseListener(OnDateAndTimeChooseListener onDateAndTimeChooseListener) {
        mOnDateAndTimeChooseListener = onDateAndTimeChooseListener;
    }

    /**
     * 日期格式
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 日期选择对话框
     * 
     * @param context
     * @param format
     *            ,如:yyyy-MM-dd hh:mm
     * @param initDateTime
     *            ,如:2009-02-02 12:23
     */
    public DatePickDialogUtil(Context context, String format, String initDateTime) {
        mContext = context;
        mFormat = format;
        mInitDateTime = initDateTime;
    }

    /**
     * 自定义Title
     * 
     * @param title
     * @return
     */
    public DatePickDialogUtil setTitle(String title) {
        // A non-empty title stays fixed; an empty one lets onDateChanged keep the title in step
        // with the picked date.
        mCustomTitle = title;
        return this;
    }

    /**
     * Seeds the picker with a year, month and day only, and registers this object as its change
     * listener.
     */
    public void init(DatePicker datePicker) {
        Calendar cal = Calendar.getInstance();

        if (!TextUtils.isEmpty(mInitDateTime)) {
            // parseDate falls back to the current time when mFormat is empty or the text does not
            // parse.
            cal = parseDate();

        } else {
            // Calendar months are zero-based, so 1 is added, and no field is zero-padded: a month
            // index of 2 becomes 3 and a minute of 7 stays 7.
            mInitDateTime = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
                    + cal.get(Calendar.MINUTE);
        }
        // Calendar.MONTH is zero-based, as DatePicker.init expects, so it is passed on unchanged.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);

    }

    public AlertDialog dateTimePicKDialog() {
        LinearLayout dateTimeLayout = (LinearLayout) View.inflate(mContext, R.layout.common_date_layout, null);
        mDatePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);

        // Both bounds share one try block, so a parse failure on the first skips the second and
        // only prints the stack trace.
        try {
            mDatePicker.setMinDate(format.parse("2010-01-01").getTime());
            mDatePicker.setMaxDate(format.parse("2025-12-31").getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init must run before the dialog is built because it fills mInitDateTime, which the title
        // falls back to.
        init(mDatePicker);

        // show() returns the dialog, so mAlertDialog is assigned only after the dialog is already
        // visible.
        mAlertDialog = new AlertDialog.Builder(mContext).setTitle(TextUtils.isEmpty(mCustomTitle) ? mInitDateTime : mCustomTitle).setView(dateTimeLayout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (mOnDateAndTimeChooseListener != null) {
                            mOnDateAndTimeChooseListener.onChooseTime(mDateTime);
                        }

                    }
                }).setNegativeButton(R.string.cancel_message, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (mOnDateAndTimeChooseListener != null) {
                            mOnDateAndTimeChooseListener.onCancel();
                        }
                    }
                }).show();
        // Runs once with dummy arguments to fill mDateTime and the title from the picker's
        // starting date; it must come after mAlertDialog is assigned because it calls setTitle,
        // and without it OK before any change would pass null.
        onDateChanged(null, 0, 0, 0);
        return mAlertDialog;
    }

    /**
     * Returns the current time unless mFormat is set and mInitDateTime parses with it, in which
     * case the calendar holds the parsed instant.
     */
    private Calendar parseDate() {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mFormat)) {
            Date date = stringToDate();
            if (date != null) {
                calendar.setTime(date);
            }
        }
        return calendar;
    }

    private Date stringToDate() {
        Date date = null;
        // Uses the default locale, unlike the bound parser, which uses Locale.CHINA.
        SimpleDateFormat format = new SimpleDateFormat(mFormat);
        // The trimmed text is stored back, so the title fallback also shows it without outer
        // spaces.
        mInitDateTime = mInitDateTime.trim();
        try {
            date = format.parse(mInitDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Ignores its arguments and reads year, month and day from mDatePicker, which is why
     * dateTimePicKDialog can call it with null and zeros; mDatePicker and mAlertDialog must
     * already exist.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Both calendars start at the current moment and only their date is replaced, so a pattern
        // with hours and minutes shows the present time of day.
        Calendar calendar = Calendar.getInstance();
        Calendar calendarTitle = Calendar.getInstance();

        SimpleDateFormat format1 = new SimpleDateFormat(mFormat);

        // The date handed to onChooseTime and the title both show the picked date.
        calendar.set(mDatePicker.getYear(), (mDatePicker.getMonth()), mDatePicker.getDayOfMonth());
        calendarTitle.set(mDatePicker.getYear(), (mDatePicker.getMonth()), mDatePicker.getDayOfMonth());

        // With mFormat yyyy-MM-dd, a month index of 0 and a day of 5 format as the -01-05 part of
        // mDateTime.
        mDateTime = format1.format(calendar.getTime());

        // A custom title stays as set; only when it is empty is the title replaced by the
        // formatted date.
        if (TextUtils.isEmpty(mCustomTitle)) {
            mAlertDialog.setTitle(format1.format(calendarTitle.getTime()));
        }
    }
}
