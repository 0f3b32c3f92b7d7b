/*
 * Screen for creating a patient. A list header holds name and bed fields, a template chooser, an
 * optional start-time line and an add-reminder button, and the rows below show reminders added in
 * this session. The template is picked through TemplateListChooseActivity for a result and its id
 * and name are stored in mAssistantPatientModule. Reminders come from AddRemindDialog in unbound
 * mode and are kept only in mRemindData until save. Save requires a bed number and sends the team
 * id, name, bed, template id and a JSON array of the reminders; server code "1" broadcasts
 * ADD_PATIENT_ACTION and closes the screen.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 医助添加和编辑患者(此时是应该是新建患者)
 */

public class AssistantPatientAddOrEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which launch passes the patient model; it is read back with
     * getSerializableExtra.
     */
    private static final String ASSISTANT_PATIENT_MODEL_KEY = "assistant_patient_model_key";
    /**
     * Request code used to route the template picker's result in onActivityResult.
     */
    private static final int CHOOSE_TEMPLATE_REQUEST_CODE = 1001;
    private ListView mListView;
    private AssistantPatientModule mAssistantPatientModule;
    private EditText mNameEdit;
    private EditText mBedEdit;
    private TextView mChooseTemplate;
    private TextView mAddRemind;
    private ProgressDialog mDialog;
    private TextView mTime;

    /**
     * Reads mRemindData directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private RemindAdapter mAdapter = new RemindAdapter();
    private List<EventWithTimeModel> mRemindData = new ArrayList<>();

    /**
     * The model may be null; initIntentValues then falls back to an empty module.
     */
    public static void launch(Context context, AssistantPatientModule assistantPatientModule) {
        Intent intent = new Intent();
        intent.setClass(context, AssistantPatientAddOrEditActivity.class);
        intent.putExtra(ASSISTANT_PATIENT_MODEL_KEY, assistantPatientModule);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assitant_patient_add_edit_layout);
        initTitle();
        initIntentValues();
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, leaving the template and start-time line unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_TEMPLATE_REQUEST_CODE:
                    chooseTemplateResult(data);
                    break;
            }
        }
    }

    private void initIntentValues() {
        Intent intent = getIntent();
        mAssistantPatientModule = (AssistantPatientModule) intent.getSerializableExtra(ASSISTANT_PATIENT_MODEL_KEY);
        if (mAssistantPatientModule == null) {
            mAssistantPatientModule = new AssistantPatientModule();
        }
    }

    private void chooseTemplateResult(Intent result) {
        TemplateModel model = (TemplateModel) result.getSerializableExtra(AssistantConstants.TEMPLATE_EXTRA);
        result.getIntExtra(AssistantConstants.GROUP_POS_KEY, -1);
        String date = result.getStringExtra(AssistantConstants.TEMPLATE_START_DATE_KEY);
        // The start date is only displayed here and is not included in the save request.
        if (!TextUtils.isEmpty(date)) {
            mTime.setVisibility(View.VISIBLE);
            mTime.setText(getString(R.string.start_time, date));
        } else {
            mTime.setVisibility(View.GONE);
        }
        if (model != null) {
            String templateId = model.getTempleteId();
            String templateName = model.getTempleteName();
            model.getUserName();

            // The template id set here is what onSaveClick sends. The template info is cleared.
            mAssistantPatientModule.settId(templateId);
            mAssistantPatientModule.settName(templateName);
            mAssistantPatientModule.settInfo("");
            updateTemplate();
        }
    }


    private void initTitle() {
        setTitleText(getString(R.string.edit));
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        // The header is added before setAdapter, because ListView on older platform versions
        // rejects headers added afterwards.
        mListView.addHeaderView(initHeader());
        mListView.setAdapter(mAdapter);
        findViewById(R.id.save).setOnClickListener(this);
    }


    private void updateTemplate() {
        String templateName = mAssistantPatientModule.gettName();
        mAssistantPatientModule.gettDay();
        mChooseTemplate.setText(templateName);
    }

    /**
     * The header's views are kept in fields because clicks, template results and save all read
     * them. They exist only after initViews has run.
     */
    private View initHeader() {
        View header = View.inflate(this, R.layout.assistant_patient_add_list_header_layout, null);
        mNameEdit = (EditText) header.findViewById(R.id.name_edit);
        mBedEdit = (EditText) header.findViewById(R.id.bed_num_edit);
        mChooseTemplate = (TextView) header.findViewById(R.id.choose_template);
        mChooseTemplate.setOnClickListener(this);
        mAddRemind = (TextView) header.findViewById(R.id.add_new_remind);
        mAddRemind.setOnClickListener(this);
        mTime = (TextView) header.findViewById(R.id.time);
        return header;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_remind:
                onAddRemindClick();
                break;
            case R.id.choose_template:
                onChooseTemplateClick();
                break;
            case R.id.save:
                onSaveClick();
                break;
        }
    }

    private void onSaveClick() {
        if (isOK()) {
            // The progress dialog is shown before the user lookup, and every later path dismisses
            // it.
            mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
            String name = mNameEdit.getEditableText().toString();
            String bed = mBedEdit.getEditableText().toString();

            // Example: two reminders give [{"day":…,"note":…},{"day":…,"note":…}] in the order
            // they were added; no reminders give "[]".
            String note = initRemindList();

            User user = UserManager.getInstance().loadLocalUserInfo();
            if (user != null) {
                // Sex is always sent as 0. The template id is whatever the module holds: the
                // chosen template's id, or the launched model's value if none was chosen.
                addPatient(user.getTeamId(), name, bed, 0, mAssistantPatientModule.gettId(), note);
            } else {
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(this, getString(R.string.handle_fail));
            }
        }

    }

    private String initRemindList() {
        JSONArray array = new JSONArray();
        for (EventWithTimeModel o : mRemindData) {
            JSONObject object = new JSONObject();
            try {
                object.put("day", o.getTime());
                object.put("note", o.getNote());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();
    }

    private void addPatient(String teamId, String name, String bed, int sex, String tid, String teplateInfo) {
        DiscoverServiceImpl.getInstance().addPatient(teamId, name, bed, sex, tid, teplateInfo, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity s, Response response) {
                AndTools.dismissDialog(mDialog);
                String code = s.getCode();
                // Only code "1" counts as success. The broadcast lets listening screens reload
                // before this one finishes; other codes show the server message and keep the form
                // open.
                if (code.equals("1")) {
                    sendBroadcastReceiver();
                    finish();
                } else {
                    AndTools.showToast(AssistantPatientAddOrEditActivity.this, s.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
                // Any network error shows the generic handle_fail message, and the form stays
                // filled in.
                AndTools.showToast(AssistantPatientAddOrEditActivity.this, getString(R.string.handle_fail));
            }
        });
    }

    private void sendBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AssistantConstants.ADD_PATIENT_ACTION));
    }

    /**
     * Only the bed number is required; an empty name still passes.
     */
    private boolean isOK() {
        String bed = mBedEdit.getEditableText().toString();
        if (TextUtils.isEmpty(bed)) {
            AndTools.showToast(this, getString(R.string.input_bed_num));
            return false;
        }

        return true;
    }

    /**
     * Matches a whole string of optional letters followed by at least one digit; for example "A12"
     * matches and "12A" does not.
     */
    private boolean matchBedNo(String bedNums) {
        String rule = "[a-zA-Z]*[0-9]+";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(bedNums);
        return matcher.matches();
    }


    private void onAddRemindClick() {
        // Unbound mode means the dialog makes no network call. Each reminder is only collected
        // here and sent with the patient on save.
        AddRemindDialog dialog = new AddRemindDialog(this).setBindRemind(false);
        dialog.setOnAddRemindCallback(new AddRemindDialog.OnAddRemindCallback() {
            @Override
            public void onSuccess(String gid, String time, String note) {
                EventWithTimeModel eventWithTimeModel = new EventWithTimeModel();
                eventWithTimeModel.setNote(note);
                eventWithTimeModel.setTime(time);
                // Reminders are appended in the order entered, and that order is kept in the saved
                // JSON.
                mRemindData.add(eventWithTimeModel);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
            }
        });
        dialog.show();
    }

    private void onChooseTemplateClick() {
        TemplateListChooseActivity.launchForResult(this, CHOOSE_TEMPLATE_REQUEST_CODE, false);

    }

    /**
     * Rows come straight from mRemindData by position; getItem and getItemId are not used for
     * lookups. ListView offsets positions past the header, so position 0 here is the first
     * reminder.
     */
    class RemindAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRemindData.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AssistantPatientAddOrEditActivity.this).inflate(R.layout.assistant_remind_with_time_list_item_layout, parent, false);
            }
            TextView contentTv = CommonViewHolder.get(convertView, R.id.remind_contant);
            TextView dayTv = CommonViewHolder.get(convertView, R.id.remind_day);
            EventWithTimeModel remindModel = mRemindData.get(position);
            contentTv.setText(remindModel.getNote());
            dayTv.setText(remindModel.getTime());
            return convertView;
        }
    }
}
