/*
 * Builds a new reminder template from a name, a description and an editable list of day-numbered
 * reminders, then posts it to the server. The header view holds the name and description fields,
 * the reminder count and the add button. Each add appends an EventModel to mEventDatas, which
 * RemindAdapter renders as editable rows whose text watchers write edits straight back into those
 * models. Saving validates the two fields, serializes the list to a JSON string and sends it with
 * the local user's team id. On a success code it broadcasts ADD_TEMPLATE_ACTION and closes.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TemplateAddActivity extends BaseActivity implements View.OnClickListener {
    private final static String ASSISTANT_PATIENT_TEMPLATE_KEY = "assistant_patient_template_key";
    private EditText mNameEdit;
    private EditText mNoteEdit;
    private TextView mDays;
    private boolean mIsEdit = true;
    private ListView mListView;
    private RemindAdapter mAdapter;
    /**
     * Reminders in display order; the adapter reads it by position and the save step serializes it
     * in the same order.
     */
    private List<EventModel> mEventDatas = new ArrayList<EventModel>();
    /**
     * Last day number handed out by onAddRemind; it only ever increases, so the day of a deleted
     * reminder is not handed out again.
     */
    private int mCurrentDay = 0;
    /**
     * Progress dialog shown while the save request is in flight; both callbacks dismiss it.
     */
    private ProgressDialog mDialog;


    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but the screen is started for a result under requestCode.
     */
    public static void launchForResult(Activity context,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateAddActivity.class);
        context.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_edit_layout);
        initTitle();
        initViews();
    }

    private void initTitle() {
        setTitleText(getString(R.string.new_create_template));
    }


    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        // The header takes the first ListView row, so the adapter's positions start after it.
        mListView.addHeaderView(initHeaderView());
        mAdapter = new RemindAdapter();
        mListView.setAdapter(mAdapter);
        findViewById(R.id.save).setOnClickListener(this);
    }


    private View initHeaderView() {
        View view = View.inflate(this, R.layout.template_edit_header_layout, null);


        mDays = (TextView) view.findViewById(R.id.days);
        mNameEdit = (EditText) view.findViewById(R.id.template_name);
        mNoteEdit = (EditText) view.findViewById(R.id.template_explanation);

        view.findViewById(R.id.add_new_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddRemind();
            }
        });

        return view;
    }

    /**
     * Each new reminder gets the next day number and an empty note; e.g. after adding days 1, 2
     * and 3 and then deleting day 3, the next add gives day 4.
     */
    private void onAddRemind() {
        EventModel model = new EventModel();
        model.setDay(++mCurrentDay);
        model.setNote("");
        mEventDatas.add(model);
        mAdapter.notifyDataSetChanged();
        updateDays();
    }


    /**
     * Shows the number of reminders, not the highest day; with days 1, 2 and 4 left it shows 3.
     */
    private void updateDays() {
        mDays.setText((mEventDatas.size()) + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.save:
                onSaveClick();
                break;

            default:
                break;
        }
    }

    /**
     * Both fields are read only after isCheckOK passed, so name and note are non-empty here; the
     * reminder list may be empty and is then sent as [].
     */
    private void onSaveClick() {
        if (isCheckOK()) {
            String name = mNameEdit.getEditableText().toString();
            String note = mNoteEdit.getEditableText().toString();
            String remindList = initRemindList();
            addTemplate(name, note, remindList);
        }
    }

    /**
     * Turns each reminder into an object with day and note keys, keeping list order, e.g.
     * [{"day":1,"note":""},{"day":2,"note":"rest"}].
     */
    private String initRemindList() {
        JSONArray jsonArray = new JSONArray();
        JSONObject object = null;
        for (EventModel mEventData : mEventDatas) {
            object = new JSONObject();
            try {
                object.put("day", mEventData.getDay());
                object.put("note", mEventData.getNote());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }


    /**
     * Without a locally stored user nothing is sent and no dialog appears; otherwise the request
     * carries that user's team id together with the form values.
     */
    private void addTemplate(String name, String note, String remindList) {

        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
            DiscoverServiceImpl.getInstance().addTemplate(user.getTeamId(), name, note, remindList, new Callback<NetworkEntity>() {
                @Override
                public void success(NetworkEntity networkEntity, Response response) {
                    AndTools.dismissDialog(mDialog);
                    // Only the code string "1" counts as success; any other code keeps the screen
                    // open and shows the server's message as a toast.
                    if (TextUtils.equals(networkEntity.getCode(),"1")) {
                        // The broadcast goes out before finish so receivers learn of the new
                        // template; TemplateDetailActivity refetches its data on this action.
                        sendBroadcastReceiver();
                        finish();
                    } else {
                        AndTools.showToast(TemplateAddActivity.this,networkEntity.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request only hides the progress dialog, and the entered values stay
                    // in place.
                    AndTools.dismissDialog(mDialog);
                }
            });
        }

    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for the
     * same action string get it.
     */
    private void sendBroadcastReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.sytenia.bonedict.ADD_TEMPLATE_ACTION");
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Checks the name first, then the description, stopping at the first empty one with its own
     * toast; reminders are not validated.
     */
    private boolean isCheckOK() {
        if (TextUtils.isEmpty(mNameEdit.getEditableText().toString())) {
            AndTools.showToast(this,getString(R.string.input_template_name_tips));
            return false;
        }

        if (TextUtils.isEmpty(mNoteEdit.getText().toString())) {
            AndTools.showToast(this,getString(R.string.input_template_description_tips));
            return false;
        }


        return true;
    }

    /**
     * Binds mEventDatas rows as editable day and content fields. Each row's watchers capture that
     * row's EventModel, so typing updates the model directly and saving needs no extra read from
     * the views.
     */
    class RemindAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TemplateAddActivity.this).inflate(R.layout.assistant_edit_remind_list_item_layout, parent, false);
            }
            // The delete listener is replaced on every bind, so a recycled row deletes the
            // position it now shows.
            ImageView deleteImage = CommonViewHolder.get(convertView, R.id.delete_image);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            final EventModel eventModel = mEventDatas.get(position);
            EditText dayEdit = CommonViewHolder.get(convertView, R.id.remind_day);
            // A recycled view still carries the watcher of the item it showed before
            Object oldDayWatcher = dayEdit.getTag(R.id.remind_day);
            if (oldDayWatcher instanceof TextWatcher) {
                dayEdit.removeTextChangedListener((TextWatcher) oldDayWatcher);
            }
            // The text is set after the old watcher is removed and before the new one is added, so
            // this programmatic change updates neither the previous item's model nor this one.
            dayEdit.setText(eventModel.getDay() + "");
            setEditSelection(dayEdit);
            TextWatcher dayWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that does not parse as an int, including an empty field, is ignored and
                    // the model keeps its last day; e.g. clearing "3" leaves day 3 in the model
                    // while the field is blank.
                    try {
                        int day = Integer.parseInt(s.toString());
                        eventModel.setDay(day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            dayEdit.addTextChangedListener(dayWatcher);
            // Stored as a tag keyed by the view id so the next bind of this recycled view can find
            // and remove it.
            dayEdit.setTag(R.id.remind_day, dayWatcher);
            EditText contentEdit = CommonViewHolder.get(convertView, R.id.remind_contant);
            Object oldContentWatcher = contentEdit.getTag(R.id.remind_contant);
            if (oldContentWatcher instanceof TextWatcher) {
                contentEdit.removeTextChangedListener((TextWatcher) oldContentWatcher);
            }
            // An empty note clears the field and shows the hint, so a recycled row does not keep
            // the previous item's text.
            if (TextUtils.isEmpty(eventModel.getNote())) {
                contentEdit.setText("");
                contentEdit.setHint(R.string.input_remind_content);
            } else {
                contentEdit.setText(eventModel.getNote());
                setEditSelection(contentEdit);
            }
            TextWatcher contentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field stores an empty note, not null.
                    eventModel.setNote(s.toString());
                }
            };
            contentEdit.addTextChangedListener(contentWatcher);
            contentEdit.setTag(R.id.remind_contant, contentWatcher);
            return convertView;
        }

        @Override
        public int getCount() {
            return mEventDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * doneText goes on the negative button and runs the listener before dismissing; cancelText
     * goes on the positive button and only dismisses.
     */
    private void showDialog(String title, String content, String doneText, String cancelText, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setNegativeButton(doneText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogDoneClick();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Deletion happens only after the user confirms with the done button; the position is the one
     * bound when the row was last drawn.
     */
    private void showDeleteDialog(final int position) {
        showDialog(null, getString(R.string.sure_to_delete), getString(R.string.ok), getString(R.string.cancel_message), new DialogListener() {
            @Override
            public void onDialogDoneClick() {
                onDeleteClick(position);
            }

            @Override
            public void onDialogCancelClick() {

            }
        });
    }


    /**
     * Removing shifts later reminders up one position, and notifyDataSetChanged rebinds them so
     * their delete listeners and watchers follow the new positions. Day numbers of the remaining
     * reminders are left unchanged.
     */
    private void onDeleteClick(final int position) {
        mEventDatas.remove(position);
        mAdapter.notifyDataSetChanged();
        updateDays();
    }

    /**
     * Puts the caret after the last character so editing continues at the end of the text already
     * filled in.
     */
    private void setEditSelection(EditText editText) {
        Editable ea = editText.getText();
        Selection.setSelection(ea, ea.length());
    }


    /**
     * Callbacks for showDialog; only onDialogDoneClick is invoked by the buttons built there.
     */
    public interface DialogListener {
        void onDialogDoneClick();

        void onDialogCancelClick();
    }
}
