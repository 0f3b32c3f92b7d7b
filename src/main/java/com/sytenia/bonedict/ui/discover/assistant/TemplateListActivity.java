/*
 * Shows the current user's team templates in a pull-to-refresh list and opens a template's detail
 * on tap. Data is fetched through the discover service using the team id of the locally stored
 * user. A fetch runs on create, on every pull and whenever the local add-template broadcast
 * arrives, which the edit screen sends after a successful save. The receiver is registered in
 * onCreate and unregistered in onDestroy. Each successful fetch replaces the whole list that the
 * adapter reads.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TemplateListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String GROUP_POS_KEY = "group_pos_key";
    private ListView mListview;
    /**
     * Shared by the fetch callback and the adapter; the adapter reads it directly rather than
     * keeping a copy.
     */
    private List<TemplateModel> mDataList = new ArrayList<TemplateModel>();
    private TemplateAdapter mAdapter = new TemplateAdapter();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Stays -1 when the screen is started without a group position.
     */
    private int mGroupPos = -1;

    final AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onTemplateItemClick(position);
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateListActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, int groupPos) {
        Intent intent = new Intent();
        intent.setClass(context, TemplateListActivity.class);
        intent.putExtra(GROUP_POS_KEY, groupPos);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_layout);
        // The receiver is registered before the first fetch.
        registerReceiver();
        initIntentValues();
        initTitle();
        initViews();
        // refreshData uses mSwipeRefreshLayout, so it must run after initViews.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver();
    }

    private void initIntentValues() {
        Intent intent = getIntent();
        mGroupPos = intent.getIntExtra(GROUP_POS_KEY, -1);
    }

    private void initTitle() {
        setTitleText(getString(R.string.template_list));
        setRightImage(R.drawable.add_assistant);
        setRightImageListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TemplateAddActivity.launch(TemplateListActivity.this);
            }
        });
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                refreshData();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one sent by TemplateEditActivity after a save.
        intentFilter.addAction("com.sytenia.bonedict.ADD_TEMPLATE_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors.
        mSwipeRefreshLayout.setColorScheme(android.R.color.white, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mListview = (ListView) findViewById(R.id.listview);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(mItemClick);
    }

    private void onTemplateItemClick(int pos) {
        // The list has no header, so the click position indexes mDataList directly.
        TemplateModel templateModel = mDataList.get(pos);
        TemplateDetailActivity.launch(this, templateModel.getTempleteId());
    }

    private void refreshData() {
        // With no locally stored user there is nothing to fetch, so the spinner is simply turned
        // off.
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            DiscoverServiceImpl.getInstance().fetchTemplateData(user.getTeamId(), new Callback<TemplateEntity>() {

                @Override
                public void success(TemplateEntity templateEntity, Response response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The old rows are cleared only on success and then replaced wholesale before
                    // the redraw.
                    mDataList.clear();
                    List<TemplateModel> list = templateEntity.getResult_data();
                    mDataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the spinner stops and the previously shown rows remain.
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Reads mDataList directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    class TemplateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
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
                convertView = LayoutInflater.from(TemplateListActivity.this).inflate(R.layout.template_list_item_layout, parent, false);
            }
            TextView nameTV = CommonViewHolder.get(convertView, R.id.template_name);
            TextView doctorTV = CommonViewHolder.get(convertView, R.id.doctor);
            TemplateModel model = mDataList.get(position);
            nameTV.setText(model.getTempleteName());
            doctorTV.setText(model.getUserName());
            return convertView;
        }

    }
}
