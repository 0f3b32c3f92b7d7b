/*
 * Lets the user enter a reminder date and note text; the date defaults to today, or to the event
 * model's day when one was set. In the default bind mode, Save posts the reminder for patient mGid
 * to the server, and on success it broadcasts ADD_PATIENT_ACTION and closes. With
 * setBindRemind(false), Save makes no network call; it passes the date and note to
 * OnAddRemindCallback and closes. setmTemplateDetailModel must be called before the dialog is
 * first shown, because onCreate reads the model once when building the date field.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DingDateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 新建提醒
 */
public class AddRemindDialog extends Dialog implements View.OnClickListener {

    /**
     * Pattern for both the displayed date and the day string sent on save: four-digit year, then
     * two-digit month and day, joined by dashes. Locale.US keeps the digits ASCII.
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    private EditText mNote;
    private TextView mTime;
    private Context mContext;
    private ProgressDialog mDialog;

    /**
     * Optional. If set before onCreate, its day replaces today as the initial date text.
     */
    private EventModel mEventModel;
    private View mRootView;
    /**
     * Patient id sent with the reminder in bind mode. It stays null unless setGid is called.
     */
    private String mGid;
    /**
     * true means Save posts to the server; false means Save only hands the values to the callback.
     */
    private boolean mBindRemind = true;
    private OnAddRemindCallback mOnAddRemindCallback;


    public AddRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected AddRemindDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Delegates to the theme constructor, which already runs init, so the second init call only
     * reassigns the same context.
     */
    public AddRemindDialog(Context context) {
        this(context, R.style.add_remind_style);
        init(context);
    }

    /**
     * Returns this so setup can chain, as in new AddRemindDialog(ctx).setBindRemind(false).
     */
    public AddRemindDialog setGid(String gid) {
        this.mGid = gid;
        return this;
    }

    public AddRemindDialog setBindRemind(boolean bindRemind) {
        this.mBindRemind = bindRemind;
        return this;
    }

    private void init(Context context) {
        mContext = context;
    }

    public void setmTemplateDetailModel(EventModel mEventModel) {
        this.mEventModel = mEventModel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_remind_layout);
        // Stretches the dialog to full width and content height, centered on screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);
        findViews();
        initialize();
    }

    private void findViews() {
        // root_view is looked up first because initTime and the other lookups search beneath it.
        mRootView = findViewById(R.id.root_view);
        initTime();
        mNote = (EditText) mRootView.findViewById(R.id.input_remind);
        mRootView.findViewById(R.id.save).setOnClickListener(this);
    }

    private void initTime() {
        mTime = (TextView) mRootView.findViewById(R.id.time);
        String timeStr = "";
        if (mEventModel == null) {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            try {
                // On a formatting error the field is left with an empty string instead of failing.
                timeStr = new SimpleDateFormat(DEFAULT_FORMAT, Locale.US).format(c.getTime());
            } catch (IllegalArgumentException e) {
            }
        } else {
            // The model's day is shown as given, without reformatting to DEFAULT_FORMAT.
            timeStr = String.valueOf(mEventModel.getDay());
        }
        mTime.setText(timeStr);
        mTime.setOnClickListener(this);
    }

    private void initialize() {
        setWindowOnTouch();
    }

    private void setWindowOnTouch() {
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the touch y, measured within the root view, with the root view's top
                // offset in its parent, and dismisses on release above that line. Returning true
                // consumes every touch on the root view.
                int height = mRootView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                onSaveClick();
                break;
            case R.id.time:
                onTimeClick();
                break;
        }
    }

    private void onSaveClick() {
        // The date text is sent as displayed, without validation, and the note may be empty.
        String remindData = mTime.getText().toString();
        String remindNote = mNote.getEditableText().toString();
        if (mBindRemind) {
            // 绑定提醒到患者详情
            mDialog = AndTools.showProgress(mContext, null, mContext.getString(R.string.saving), true, true);
            addRemind(mGid, remindData, remindNote);
        } else {
            // 添加新提醒,暂时不绑定到患者详情页
            if (mOnAddRemindCallback != null) {
                // The gid is empty because in this mode nothing is bound to a patient yet.
                mOnAddRemindCallback.onSuccess("", remindData, remindNote);
            }
            dismiss();
        }

    }

    private void addRemind(String gid, String day, String note) {
        DiscoverServiceImpl.getInstance().addRemind(gid, day, note, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity s, Response response) {
                AndTools.dismissDialog(mDialog);

                // Only code "1" counts as success. Any other code shows the server message and
                // keeps this dialog open so the user can retry. TextUtils.equals tolerates a null
                // code.
                if (TextUtils.equals(s.getCode(), "1")) {
                    sendBroadcastReceiver();
                    dismiss();
                } else {
                    AndTools.showToast(mContext, s.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only hides the progress dialog, and this dialog stays open.
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    private void sendBroadcastReceiver() {
        // Sent through the local broadcast manager, so only receivers registered in this app
        // process hear it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(AssistantConstants.ADD_PATIENT_ACTION));
    }

    public void setOnAddRemindCallback(OnAddRemindCallback onAddRemindCallback) {
        this.mOnAddRemindCallback = onAddRemindCallback;
    }

    public interface OnAddRemindCallback {
        void onSuccess(String gid, String time, String note);

        void onFail(String errorMsg);
    }

    private void onTimeClick() {
        // The picker always opens on today's date, not on the date currently shown.
        Calendar calendar = Calendar.getInstance();
        popPickDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void popPickDate(int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String retValue;
                // Starts from the current time and overwrites only year, month and day; the time
                // of day is ignored by the format. The picker's zero-based month matches
                // Calendar.MONTH, so it passes straight through.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                long timeInMillis = calendar.getTimeInMillis();
                calendar.setTimeInMillis(timeInMillis);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                try {
                    retValue = new SimpleDateFormat(DEFAULT_FORMAT, Locale.US).format(calendar.getTime());
                } catch (IllegalArgumentException e) {
                    // Fallback text for the picked date if SimpleDateFormat rejects the pattern.
                    retValue = DingDateUtil.toDateString(calendar.getTimeInMillis());
                }
                mTime.setText(retValue);
            }
        }, year, month, day);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
