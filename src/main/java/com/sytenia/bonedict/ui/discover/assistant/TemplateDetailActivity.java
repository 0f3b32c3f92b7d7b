/*
 * Shows one template, fetched by the id passed in the launch intent, as a header with name,
 * description and reminder count above a read-only list of day-numbered reminders. Data is loaded
 * once at creation, again on each pull-to-refresh, and again whenever a local ADD_TEMPLATE_ACTION
 * broadcast arrives, such as the one TemplateAddActivity sends after saving. Every successful load
 * replaces the stored model, which the title's edit button hands to TemplateEditActivity. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TemplateDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key for the template id; launch writes it and fetchData reads it.
     */
    private final static String ASSISTANT_PATIENT_TEMPLATE_KEY = "assistant_patient_template_key";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mName;
    private TextView mContent;
    private TextView mDays;
    private ListView mListview;
    private RemindAdapter mAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private TemplateDetailModel mTemplateDetailModel;

    public static void launch(Context context, String tid) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateDetailActivity.class);
        intent.putExtra(ASSISTANT_PATIENT_TEMPLATE_KEY, tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_detail_layout);
        registerReceiver();
        initTitle();
        initViews();
        // fetchData uses mSwipeRefreshLayout and the header views, so it runs after initViews has
        // set them up.
        fetchData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void initTitle() {
        setTitleText(getString(R.string.template_detail));
        setRightImage(R.drawable.edit);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the model from the last successful fetch, which is null until a fetch has
                // succeeded.
                TemplateEditActivity.launch(TemplateDetailActivity.this, mTemplateDetailModel);
            }
        });
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchData();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.ADD_TEMPLATE_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Does nothing if the manager was never obtained.
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mListview = (ListView) findViewById(R.id.listview);
        mListview.addHeaderView(initHeaderView());
        mAdapter = new RemindAdapter();
        mListview.setAdapter(mAdapter);
    }

    /**
     * Reads the id from the launch intent on every call, so refreshes and broadcasts always reload
     * the same template. The spinner is turned on here and turned off in either callback.
     */
    private void fetchData() {
        Intent intent = getIntent();
        String tid = intent.getStringExtra(ASSISTANT_PATIENT_TEMPLATE_KEY);
        mSwipeRefreshLayout.setRefreshing(true);
        DiscoverServiceImpl.getInstance().fetchTemplateDetailData(tid, new Callback<TempalteDetailEntity>() {
            @Override
            public void success(TempalteDetailEntity tempalteDetailEntity, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The stored model is replaced on every success and drives both the views and the
                // edit button.
                mTemplateDetailModel = tempalteDetailEntity.getResult_data();
                updateViews(mTemplateDetailModel);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the data already shown stays as it was.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    /**
     * The count is taken from the adapter after updateList, so a null event list keeps the earlier
     * rows and their count.
     */
    private void updateViews(TemplateDetailModel templateDetailModel) {
        List<EventModel> list = templateDetailModel.getEventList();
        mAdapter.updateList(list);

        mName.setText(templateDetailModel.getTempleteName());
        mContent.setText(templateDetailModel.getTempleteNote());
        mDays.setText(mAdapter.getCount() + "");
    }


    private View initHeaderView() {
        View view = View.inflate(this, R.layout.template_detail_header_layout, null);
        mName = (TextView) view.findViewById(R.id.template_name);
        mContent = (TextView) view.findViewById(R.id.template_explanation);
        mDays = (TextView) view.findViewById(R.id.days);
        return view;
    }

    @Override
    public void onRefresh() {
        fetchData();
    }

    class RemindAdapter extends BaseAdapter {
        private List<EventModel> list = new ArrayList<EventModel>();
        private Context context;

        /**
         * A null list is ignored; otherwise the items are copied into the adapter's own list, so
         * changes to the model's list do not appear until the next update.
         */
        public void updateList(List<EventModel> data) {
            if (data != null) {
                list.clear();
                list.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TemplateDetailActivity.this).inflate(R.layout.assistant_remind_list_item_layout, parent, false);
            }

            TextView remindContant = CommonViewHolder.get(convertView, R.id.remind_contant);
            TextView rminderDay = CommonViewHolder.get(convertView, R.id.remind_day);

            EventModel eventModel = list.get(position);
            remindContant.setText(eventModel.getNote());
            // template_day is a format string filled with the reminder's day number.
            rminderDay.setText(getString(R.string.template_day, eventModel.getDay()));

            return convertView;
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
    }

}
