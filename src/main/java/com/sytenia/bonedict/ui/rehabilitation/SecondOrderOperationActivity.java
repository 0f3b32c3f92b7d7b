/*
 * Shows the child operations under one parent operation and sends the user's choice back through a
 * local broadcast. The parent arrives as a Serializable intent extra, and its gid is sent to
 * RehabilitationServiceImpl. Rows from a successful reply replace mDataList, which SickAdapter
 * shows by name. A tap broadcasts the chosen name and gid under CHOOSE_OPERATION_ACTION and then
 * closes the screen. Every instance listens for that same action, so any open instance of this
 * screen also finishes when a pick is made; the receiver is registered in onCreate and removed in
 * onDestroy.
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
import com.sytenia.bonedict.ui.rehabilitation.model.OperationModel;
import com.sytenia.bonedict.ui.rehabilitation.model.operationEntity;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 描述:
 *康复动作的二级手术列表Activity
 * 三级手术数据没有分类
 * 三级手术完成后,直接跳到手术选择的首页
 */
public class SecondOrderOperationActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Closes this screen on any CHOOSE_OPERATION_ACTION broadcast; the instance is kept so
     * onDestroy can unregister the same object.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Extra key written by launch and read by initIntentValues; both must use it for the parent to
     * arrive.
     */
    private static final String OPERATION_MODEL_KEY = "operation_model_key";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private SickAdapter mAdapter;
    /**
     * Backing list for SickAdapter; it is replaced as a whole only on a successful fetch, and
     * clicks read it by position.
     */
    private List<OperationModel> mDataList = new ArrayList<OperationModel>();
    private OperationModel mOperationModel;//上级手术数据
    private LocalBroadcastManager mLocalBroadcastManager;


    /**
     * Starts this screen for a parent operation. A null model is carried through, and fetchData
     * then requests nothing, so the list stays empty.
     */
    public static void launch(Context from, OperationModel operationModel) {
        Intent i = new Intent();
        i.setClass(from, SecondOrderOperationActivity.class);
        i.putExtra(OPERATION_MODEL_KEY, operationModel);
        from.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_order_layout);
        // The receiver is registered before the list exists, so it is in place before any row can
        // be tapped. initViews must run before fetchData, because fetchData uses
        // mSwipeRefreshLayout.
        registerReceiver();
        initIntentValues();
        initTitle();
        initViews();
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Extras are ignored. Any broadcast with this action, including the one this
                // screen sends in itemClick, just closes it.
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.CHOOSE_OPERATION_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // The manager is null only if onCreate never reached registerReceiver, and then no
        // receiver was registered.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }


    private void initIntentValues() {
        // Yields null when the extra is missing; fetchData treats that as nothing to load.
        mOperationModel = (OperationModel) getIntent().getSerializableExtra(OPERATION_MODEL_KEY);
    }

    private void initTitle() {
        setTitleText(getString(R.string.set_operation));
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new SickAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 返回点击的三级手术名称
     * @param position
     */
    private void itemClick(int position) {
        // Rows are read from mDataList by position because SickAdapter.getItem returns null;
        // position must lie within the current list.
        String operation = mDataList.get(position).getName();
        String gid = mDataList.get(position).getGid();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // This is the action this class itself listens for, so the send also reaches every open
        // instance of this screen, and each one finishes.
        Intent i = new Intent("com.sytenia.bonedict.CHOOSE_OPERATION_ACTION");
        i.putExtra("com.sytenia.bonedict.CHOOSE_SICK_NAME_EXTRA", operation);
        i.putExtra("com.sytenia.bonedict.CHOOSE_SICK_ID_EXTRA", gid);
        lbm.sendBroadcast(i);
        finish();
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when initViews
     * attaches it.
     */
    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
        }
    };

    private void fetchData() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        // Without a stored user or a parent model, nothing is requested and any spinner started
        // by a pull is stopped. The user is only checked here; the request sends just the parent gid.
        if (user == null || mOperationModel == null){
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The spinner is shown for the first load as well as for a pull.
        mSwipeRefreshLayout.setRefreshing(true);
        RehabilitationServiceImpl.getInstance().fetchOperationListData(mOperationModel.getGid(),
                new Callback<operationEntity>() {
                    @Override
                    public void success(operationEntity sickEntity, Response response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Code "1" marks success. Any other code shows the server message as a
                        // toast and keeps the current rows.
                        if (TextUtils.equals(sickEntity.getCode(), "1")) {
                            List<OperationModel> data = sickEntity.getResult_data();
                            // A null result list on success also keeps the current rows, while an
                            // empty list clears them.
                            if (data != null) {
                                mDataList.clear();
                                mDataList.addAll(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AndTools.showToast(SecondOrderOperationActivity.this, sickEntity.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or conversion errors stop the spinner and show Retrofit's
                        // message as a toast; mDataList is left as it is.
                        mSwipeRefreshLayout.setRefreshing(false);
                        AndTools.showToast(SecondOrderOperationActivity.this, error.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull runs the same path as the first load, and rows are replaced only on success.
        fetchData();
    }

    class SickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns a fixed value, as does getItemId; clicks look up rows in mDataList instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A recycled row is reused when ListView supplies one, and the item layout is inflated
            // only otherwise; the name TextView is looked up through CommonViewHolder.
            if (convertView == null) {
                convertView = View.inflate(SecondOrderOperationActivity.this, R.layout.sick_list_item_layout,
                        null);
            }
            ((TextView) CommonViewHolder.get(convertView, R.id.sick_name)).setText(mDataList.get(position).getName());
            return convertView;
        }
    }
}
