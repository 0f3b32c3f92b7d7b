/*
 * Shows the team's templates in a pull-to-refresh list and lets the user pick one, then pick a
 * start date. After a date is picked, the template is either bound to the patient on the server
 * first or returned straight away, depending on mNeedBind. On success the activity returns
 * RESULT_OK with the template, the group position and the date string, and finishes. The list is
 * loaded for the local user's team ID into mDataList, which the adapter reads directly. A local
 * broadcast with the add-template action reloads the list while the activity is alive.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DingDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TemplateListChooseActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Four-digit year, two-digit month and two-digit day separated by hyphens; the formatted
     * string is sent to bindRemind and returned to the caller.
     */
    private static final String DEFAULT_FORMAT = "yyyy" + "-" + "MM" + "-" + "dd";

    private static final String ASSISTANT_PATIENT_TEMPLATE_KEY = "assistant_patient_template_key";

    private BroadcastReceiver mReceiver;

    private LocalBroadcastManager mLocalBroadcastManager;

    private ListView mListview;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private List<TemplateModel> mDataList = new ArrayList<>();

    private TemplateAdapter mAdapter = new TemplateAdapter();

    /**
     * Stays -1 when the launch intent has no group position, and is passed back unchanged in the
     * result intent.
     */
    private int mGroupPos = -1;

    private TemplateDetailModel mTemplateDetailModel;

    private ProgressDialog mDialog;

    /**
     * Overwritten in initIntentValues by getStringExtra, which gives null when the launch intent
     * lacks the extra.
     */
    private String mPatientGid = "";

    /**
     * Defaults to true, so a picked template is bound on the server before returning; false
     * returns the choice without any network call.
     */
    private boolean mNeedBind = true;

    /**
     * Plain start: mGroupPos stays -1 and binding stays enabled.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateListChooseActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, int groupPos) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateListChooseActivity.class);
        intent.putExtra("group_pos_key", groupPos);
        context.startActivity(intent);
    }

    public static void launch(Context context, TemplateDetailModel model) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateListChooseActivity.class);
        intent.putExtra(ASSISTANT_PATIENT_TEMPLATE_KEY, model);
        context.startActivity(intent);
    }

    /**
     * The caller receives the chosen template in onActivityResult under requestCode, with groupPos
     * echoed back.
     */
    public static void launchForResult(Activity activity, int requestCode, int groupPos) {
        Intent intent = new Intent();
        intent.setClass(activity, TemplateListChooseActivity.class);
        intent.putExtra("group_pos_key", groupPos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passing false makes a date choice return the template and date directly, skipping
     * bindRemind.
     */
    public static void launchForResult(Activity activity, int requestCode, boolean needBind) {
        Intent intent = new Intent();
        intent.setClass(activity, TemplateListChooseActivity.class);
        intent.putExtra("need_bind_template_key", needBind);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Intent values must be read before refreshData and any later tap uses them, and initViews
     * must run before refreshData because refreshData drives mSwipeRefreshLayout.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_template_list_chosse_layout);
        registerReceiver();
        initIntentValues();
        initTitle();
        initViews();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Any local broadcast with the add-template action reloads the list; the receiver stays
     * registered until onDestroy.
     */
    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshData();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.ADD_TEMPLATE_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Guards the case where registration never ran, so onDestroy does not fail on a null
        // manager.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initIntentValues() {
        Intent intent = getIntent();
        mGroupPos = intent.getIntExtra("group_pos_key", -1);
        mPatientGid = intent.getStringExtra("patient_gid_key");
        mNeedBind = intent.getBooleanExtra("need_bind_template_key", true);
    }

    private void initTitle() {
        String title = getString(R.string.template_list);
        setTitleText(title);
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mListview = (ListView) findViewById(R.id.listview);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(mOnItemClickListener);

        View editView = findViewById(R.id.edit_template);
        editView.setOnClickListener(this);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int positon, long l) {
            onTemplateItemClick(positon);
        }
    };

    private void onTemplateItemClick(int positon) {
        onTimeClick(positon);
    }

    /**
     * The picker opens preset to today's date; the tapped position is carried through to the date
     * listener.
     */
    private void onTimeClick(int positon) {
        Calendar calendar = Calendar.getInstance();
        popPickDate(positon, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The listener's own year, month and day parameters shadow this method's, so the values the
     * user chose are the ones used.
     */
    private void popPickDate(final int position, int year, int monthOfYear, final int dayOfMonth) {
        DatePickerDialog diag = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, final int year,
                                  final int monthOfYear, final int dayOfMonth) {
                // Starts from the current time and replaces only the date fields; month is
                // zero-based as in both DatePicker and Calendar, and only the date part reaches
                // the string.
                Calendar c = Calendar.getInstance(Locale.getDefault());
                c.setTimeInMillis(c.getTimeInMillis());
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String dateStr = null;
                try {
                    dateStr = new SimpleDateFormat(DEFAULT_FORMAT, Locale.US)
                            .format(c.getTime());
                } catch (IllegalArgumentException e) {
                    // Fallback if the pattern or locale is rejected; the string then comes from
                    // DingDateUtil instead.
                    dateStr = DingDateUtil.toDateString(c.getTimeInMillis());
                }

                if (mNeedBind) {
                    bindTemplate(position, dateStr);
                } else {
                    // With binding off, the template is looked up by the tapped position and
                    // returned at once.
                    final TemplateModel templateModel = mDataList.get(position);
                    setReult(templateModel, dateStr);
                }
            }
        }, year, monthOfYear, dayOfMonth);
        diag.setCanceledOnTouchOutside(true);
        diag.show();
    }

    /**
     * Shows a progress dialog and binds the template to mPatientGid from the chosen date. A
     * response code of "1" returns the result. Any other code shows the server message and keeps
     * the screen open. A network failure only closes the dialog, so the user can tap again.
     */
    private void bindTemplate(int position, final String dateStr) {
        mDialog = AndTools.showProgress(this, null,
                getString(R.string.ignoring), true, true);
        // Read before the request so the callback returns this exact object even if a refresh
        // replaces mDataList meanwhile.
        final TemplateModel templateModel = mDataList.get(position);
        DiscoverServiceImpl.getInstance().bindRemind(templateModel.getTempleteId(), mPatientGid,
                dateStr, new Callback<NetworkEntity>() {
                    @Override
                    public void success(NetworkEntity s, Response response) {
                        AndTools.dismissDialog(mDialog);
                        if (TextUtils.equals(s.getCode(), "1")) {
                            setReult(templateModel, dateStr);
                        } else {
                            AndTools.showToast(TemplateListChooseActivity.this, s.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AndTools.dismissDialog(mDialog);
                    }
                });
    }

    /**
     * Packs the template, mGroupPos and the date string into the result and closes the screen;
     * every successful path ends here.
     */
    private void setReult(TemplateModel templateModel, String dateStr) {
        Intent intent = new Intent();
        intent.putExtra("com.sytenia.bonedict.EXTRA_TEMPLATE", templateModel);
        intent.putExtra("group_pos_key", mGroupPos);
        intent.putExtra("template_start_date_key", dateStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fetches the team's templates. On code "1" the whole list is replaced, clear then addAll, so
     * repeated refreshes never pile up duplicates. Otherwise the server message is shown and the
     * old list kept. A network failure just stops the indicator.
     */
    private void refreshData() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        // With no local user nothing is fetched, and the refresh indicator is stopped.
        if (user == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Shown for every load, including the first one from onCreate and broadcast-triggered
        // reloads, not only pull gestures.
        mSwipeRefreshLayout.setRefreshing(true);
        DiscoverServiceImpl.getInstance().fetchTemplateData(user.getTeamId(),
                new Callback<TemplateEntity>() {
                    @Override
                    public void success(TemplateEntity s, Response response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (TextUtils.equals(s.getCode(), "1")) {
                            mDataList.clear();
                            List<TemplateModel> tmpList = s.getResult_data();
                            mDataList.addAll(tmpList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            AndTools.showToast(TemplateListChooseActivity.this, s.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the edit-template button is handled here.
            case R.id.edit_template:
                onEditTemplateClick();
        }
    }

    private void onEditTemplateClick() {
        // New templates added there reach this list through the add-template broadcast receiver.
        TemplateListActivity.launch(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Reads mDataList directly, so getCount follows its size and notifyDataSetChanged must follow
     * each change to the list.
     */
    class TemplateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row is reused and only filled with new text; a layout is inflated only
            // when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(TemplateListChooseActivity.this).
                        inflate(R.layout.template_list_item_layout, viewGroup, false);
            }
            // Child views are fetched through CommonViewHolder by their IDs on the row view.
            TextView templateView = CommonViewHolder.get(convertView, R.id.template_name);
            TextView doctorTv = CommonViewHolder.get(convertView, R.id.doctor);
            final TemplateModel mTemplate = mDataList.get(i);
            templateView.setText(mTemplate.getTempleteName());
            doctorTv.setText(mTemplate.getUserName());
            return convertView;
        }
    }
}
