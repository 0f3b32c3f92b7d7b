/*
 * Edits a reminder template, meaning its name, its note and an ordered list of day-and-note
 * reminders, and then saves it to the server. The template model arrives as a serializable intent
 * extra, or is created empty. Its event list is the shared state: adding a row, deleting a row and
 * typing in a row all write into that list. After each structural change the adapter re-copies the
 * list and redraws, and the header's day count is refreshed. On save the list is read straight
 * from the model, serialized to a JSON array and posted; a result code of "1" sends a local
 * broadcast and closes the screen.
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

public class TemplateEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the intent extra that holds the model; both launch methods write it and initIntent
     * reads it.
     */
    private static final String ASSISTANT_PATIENT_TEMPLATE_KEY = "assistant_patient_template_key";
    private ListView mListView;
    private TemplateDetailModel mTemplateDetailModel;
    private RemindAdapter mAdapter;
    private TextView mDays;
    private int mCurrentDay;
    private ProgressDialog mDialog;
    private EditText mNameEdit;
    private EditText mNoteEdit;

    public static void launch(Context context, TemplateDetailModel model) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateEditActivity.class);
        intent.putExtra(ASSISTANT_PATIENT_TEMPLATE_KEY, model);
        context.startActivity(intent);
    }

    /**
     * The caller receives onActivityResult under the given requestCode when this screen finishes.
     */
    public static void launchForResult(Activity context, int requestCode, TemplateDetailModel model) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateEditActivity.class);
        intent.putExtra(ASSISTANT_PATIENT_TEMPLATE_KEY, model);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_edit_layout);
        // initIntent must run before initViews, because the header and the adapter both read
        // mTemplateDetailModel.
        initIntent();
        initTitle();
        initViews();
    }

    private void initIntent() {
        // A missing extra, for example when a null model was passed to launch, yields null here,
        // so an empty model is used instead.
        mTemplateDetailModel = (TemplateDetailModel) getIntent().getSerializableExtra(ASSISTANT_PATIENT_TEMPLATE_KEY);
        if (mTemplateDetailModel == null) {
            mTemplateDetailModel = new TemplateDetailModel();
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.edit_template));
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(initHeaderView());
        mAdapter = new RemindAdapter();
        mListView.setAdapter(mAdapter);
        if (mTemplateDetailModel != null) {
            // updateList ignores a null list, so the adapter stays empty in that case.
            mAdapter.updateList(mTemplateDetailModel.getEventList());
        }
        findViewById(R.id.save).setOnClickListener(this);
    }

    private View initHeaderView() {
        View view = View.inflate(this, R.layout.template_edit_header_layout, null);
        mDays = (TextView) view.findViewById(R.id.days);
        // updateDay needs mDays, so it must stay after the findViewById above.
        updateDay();
        mNameEdit = (EditText) view.findViewById(R.id.template_name);
        String name = mTemplateDetailModel.getTempleteName();
        mNameEdit.setText(name);
        // 将光标移动到文字末尾
        Editable etext = mNameEdit.getText();
        Selection.setSelection(etext, etext.length());
        mNoteEdit = (EditText) view.findViewById(R.id.template_explanation);
        String note = mTemplateDetailModel.getTempleteNote();
        mNoteEdit.setText(note);
        // 将光标移动到文字末尾
        Editable noteText = mNoteEdit.getText();
        Selection.setSelection(noteText, noteText.length());
        view.findViewById(R.id.add_new_remind).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAddRemind();
            }
        });
        return view;
    }

    /**
     * The new row's day comes from the row count, not from the largest existing day. With 3 rows,
     * mCurrentDay becomes 3 and the pre-increment gives day 4. After removing day 1 from days 1,
     * 2, 3, a new row gets day 3.
     */
    private void onAddRemind() {
        mCurrentDay = mTemplateDetailModel.getEventList().size();
        EventModel eventModel = new EventModel();
        eventModel.setDay(++mCurrentDay);
        mTemplateDetailModel.getEventList().add(eventModel);
        // The adapter holds its own copy of the list, so it must be re-synced after every change
        // to the model's list.
        mAdapter.updateList(mTemplateDetailModel.getEventList());
        updateDay();
    }

    private void updateDay() {
        // Shows how many reminders there are, not the highest day value.
        mDays.setText(mTemplateDetailModel.getEventList().size() + "");
    }

    /**
     * Copies the list of EventModel objects but shares the objects themselves, so the row watchers
     * write directly into the template model that save later reads.
     */
    class RemindAdapter extends BaseAdapter {
        private List<EventModel> list;
        private Context context;

        public RemindAdapter() {
            list = new ArrayList<EventModel>();
        }

        /**
         * A null list is ignored and leaves the current rows in place; otherwise the contents are
         * replaced and the view redrawn.
         */
        public void updateList(List<EventModel> list) {
            if (list != null) {
                this.list.clear();
                this.list.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TemplateEditActivity.this).inflate(R.layout.assistant_edit_remind_list_item_layout, parent, false);
            }
            ImageView deleteImage = CommonViewHolder.get(convertView, R.id.delete_image);
            // The listener is replaced on every bind, so a recycled row deletes its current
            // position and not the one it showed before.
            deleteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Adapter positions exclude the ListView header, so position matches the index
                    // in the model's event list.
                    showDeleteDialog(position);
                }
            });
            final EventModel eventModel = list.get(position);
            EditText dayEdit = CommonViewHolder.get(convertView, R.id.remind_day);
            // The previous binding's watcher must be removed before setText. Otherwise setText
            // would fire it and write this row's day into the EventModel the recycled view showed
            // earlier.
            Object oldDayWatcher = dayEdit.getTag(R.id.remind_day);
            if (oldDayWatcher instanceof TextWatcher) {
                dayEdit.removeTextChangedListener((TextWatcher) oldDayWatcher);
            }
            dayEdit.setText(eventModel.getDay() + "");
            setEditSelection(dayEdit);
            TextWatcher dayWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Empty or non-numeric text fails to parse and leaves the previous day.
                        // For example, clearing the field keeps the old value in the model.
                        int day = Integer.parseInt(s.toString());
                        eventModel.setDay(day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            dayEdit.addTextChangedListener(dayWatcher);
            // The watcher is stored under the view id as tag key so the next bind of this view can
            // find and remove it.
            dayEdit.setTag(R.id.remind_day, dayWatcher);
            EditText contantEdit = CommonViewHolder.get(convertView, R.id.remind_contant);
            Object oldNoteWatcher = contantEdit.getTag(R.id.remind_contant);
            if (oldNoteWatcher instanceof TextWatcher) {
                contantEdit.removeTextChangedListener((TextWatcher) oldNoteWatcher);
            }
            // An empty note clears the field so a recycled row shows no earlier note.
            if (!TextUtils.isEmpty(eventModel.getNote())) {
                contantEdit.setText(eventModel.getNote());
                // 将光标移动到文字末尾
                setEditSelection(contantEdit);
            } else {
                contantEdit.setText("");
            }
            TextWatcher noteWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The note is stored exactly as typed, so clearing the field stores an empty
                    // string.
                    eventModel.setNote(s.toString());
                }
            };
            contantEdit.addTextChangedListener(noteWatcher);
            contantEdit.setTag(R.id.remind_contant, noteWatcher);
            return convertView;
        }
    }

    /**
     * Callback used by showDialog; only onDialogDoneClick is invoked there.
     */
    public interface DialogListener {
        public void onDialogDoneClick();

        public void onDialogCancelClick();
    }

    private void bindRemind(String patientId, String day, String note) {

        DiscoverServiceImpl.getInstance().bindRemind(mTemplateDetailModel.getTempleteId(), patientId, day,
                new Callback<NetworkEntity>() {

                    @Override
                    public void success(NetworkEntity networkEntity, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            onSaveClick();
        }
    }

    /**
     * Runs only after validation. It reads the two header fields and the serialized reminders,
     * then passes the template id as the first argument of saveTemplate.
     */
    private void onSaveClick() {
        if (isCheckOK()) {
            String name = mNameEdit.getEditableText().toString();
            String note = mNoteEdit.getEditableText().toString();
            String remind_list = initRemindList();
            addTemplate(mTemplateDetailModel.getTempleteId(), name, note, remind_list);
        }
    }

    private void addTemplate(String hosptal_id, String name, String note, String remind_list) {
        // Both callbacks dismiss this progress dialog before doing anything else.
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
        DiscoverServiceImpl.getInstance().saveTemplate(hosptal_id, name, note, remind_list,
                new Callback<NetworkEntity>() {

                    @Override
                    public void success(NetworkEntity networkEntity, Response response) {
                        AndTools.dismissDialog(mDialog);
                        String code = networkEntity.getCode();
                        // TextUtils.equals treats a null code as not equal, so a null code shows
                        // the server message as a toast.
                        if (TextUtils.equals(code, "1")) {
                            // The broadcast goes out before finish so that the template list
                            // screen refetches.
                            sendBroadcastReceiver();
                            finish();
                        } else {
                            AndTools.showToast(TemplateEditActivity.this, networkEntity.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the dialog closes; the screen stays open with the user's
                        // edits intact.
                        AndTools.dismissDialog(mDialog);

                    }
                });
    }

    private void sendBroadcastReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // This action string must match the filter registered by TemplateListActivity.
        Intent intent = new Intent("com.sytenia.bonedict.ADD_TEMPLATE_ACTION");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds a JSON array in list order, for example [{"day":2,"note":"rest"}]. An empty list
     * gives "[]". In org.json, putting a null note removes the key, so such a row carries only
     * "day".
     */
    private String initRemindList() {
        String msg = "";
        List<EventModel> list = mTemplateDetailModel.getEventList();
        JSONArray array = new JSONArray();
        JSONObject object = null;
        for (EventModel eventModel : list) {
            object = new JSONObject();
            try {
                object.put("day", eventModel.getDay());
                object.put("note", eventModel.getNote());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        msg = array.toString();
        return msg;
    }

    /**
     * Checks the name first and then the note. The first empty field shows its toast and blocks
     * the save.
     */
    private boolean isCheckOK() {
        if (TextUtils.isEmpty(mNameEdit.getEditableText().toString())) {
            AndTools.showToast(this, getString(R.string.input_name));
            return false;
        }
        if (TextUtils.isEmpty(mNoteEdit.getText().toString())) {
            AndTools.showToast(this, getString(R.string.choose_template));
            return false;
        }
        return true;
    }

    /**
     * The ok label sits on the negative button and runs the listener before dismissing; the cancel
     * label sits on the positive button and only dismisses.
     */
    private void showDialog(String title, String msg, String ok, String cancel, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNegativeButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogDoneClick();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The position is the one captured when the row was bound.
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
     * Removes by index, then re-syncs the adapter and the day count, as onAddRemind does.
     */
    private void onDeleteClick(final int position) {
        mTemplateDetailModel.getEventList().remove(position);
        mAdapter.updateList(mTemplateDetailModel.getEventList());
        updateDay();
    }

    /**
     * Places the cursor after the last character of the field.
     */
    private void setEditSelection(EditText edit) {
        Editable etext = edit.getText();
        Selection.setSelection(etext, etext.length());
    }
}
