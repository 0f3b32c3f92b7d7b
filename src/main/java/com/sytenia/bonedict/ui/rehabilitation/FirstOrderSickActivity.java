/*
 * Loads the top-level diseases for the locally stored user into mDataList and reloads them on
 * pull-to-refresh. SickAdapter reads mDataList directly. Tapping a row hands that row's SickModel
 * to SecondOrderSickActivity. The close receiver is registered at the start of onCreate and
 * unregistered in onDestroy. Each fetch first needs a stored user and sends that user's id with
 * the root gid.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.SickEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.SickModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 一级康复病名列表: the first level of the disease chooser. A row opens its second level; the
 * chooser closes when a disease is chosen further down (CHOOSE_SICK_ACTION).
 */
public class FirstOrderSickActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** The parent gid of the first level. */
    private static final String ROOT_GID = "0";

    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SickAdapter mAdapter;
    /**
     * The fetch callback writes this list and the adapter and click listener read it. Because the
     * field is final and is only cleared and refilled, the adapter always sees the same list
     * object.
     */
    private final List<SickModel> mDataList = new ArrayList<SickModel>();

    public static void launch(Context from) {
        Intent i = new Intent();
        i.setClass(from, FirstOrderSickActivity.class);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_order_layout);
        // Registration happens before the views are set up, so mLocalBroadcastManager is set
        // whenever onCreate completes.
        registerReceiver();
        setTitleText(getString(R.string.set_sick));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // These four colours are what the refresh indicator shows while a load is running.
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new SickAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList directly. This holds because the adapter's rows
                // are built from the same list in the same order.
                SecondOrderSickActivity.launch(FirstOrderSickActivity.this, mDataList.get(position));
            }
        });
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from throwing if the manager was never obtained.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("com.sytenia.bonedict.CHOOSE_SICK_ACTION"));
    }

    private void fetchData() {
        // Without a stored user, no request is made and the spinner is cleared, which also ends a
        // pull-to-refresh. The list keeps whatever it held, which is nothing on the first load.
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The spinner is turned on only once a request will actually be sent, and both callback
        // paths turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        RehabilitationServiceImpl.getInstance().fetchSickListData(user.getUserId(), ROOT_GID, new Callback<SickEntity>() {
            @Override
            public void success(SickEntity sickEntity, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Code "1" means success. The rows are replaced by clear plus addAll, so repeated
                // refreshes never duplicate them. A success with null result_data, or any other
                // code, leaves the previous rows in place.
                if (TextUtils.equals(sickEntity.getCode(), "1")) {
                    if (sickEntity.getResult_data() != null) {
                        mDataList.clear();
                        mDataList.addAll(sickEntity.getResult_data());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    AndTools.showToast(FirstOrderSickActivity.this, sickEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                // On a network or conversion failure, the RetrofitError's own message is shown and
                // the current rows stay.
                AndTools.showToast(FirstOrderSickActivity.this, error.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        fetchData();
    }

    /**
     * Rows use sick_list_item_layout. CommonViewHolder caches the name view in each row's tag, so
     * a recycled row skips findViewById.
     */
    class SickAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. The name is rebound on
            // every call.
            if (convertView == null) {
                convertView = View.inflate(FirstOrderSickActivity.this, R.layout.sick_list_item_layout, null);
            }
            ((TextView) CommonViewHolder.get(convertView, R.id.sick_name)).setText(mDataList.get(position).getName());
            return convertView;
        }
    }
}
