/*
 * Lists the second-level diseases under one parent and passes the user's tap on to the third-level
 * screen. The parent SickModel comes in as a Serializable extra, and its gid is sent with the
 * stored user's id to RehabilitationServiceImpl. Rows from a successful reply replace mDataList,
 * which SickAdapter shows by name. Tapping a row launches ThirdOrderSickActivity with this parent
 * and the tapped row. When that screen broadcasts CHOOSE_SICK_ACTION with the final pick, this
 * screen's receiver finishes it too, so the user returns past both levels.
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
 * 描述:
 * 二级康复病名列表. 三级病名列表没有分类
 */
public class SecondOrderSickActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Finishes this screen on CHOOSE_SICK_ACTION; the instance is kept so onDestroy removes the
     * same receiver.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Key that launch uses to write the parent and initIntentValues uses to read it.
     */
    private static final String SICK_MODEL_KEY = "sick_model_key";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private SickAdapter mAdapter;
    private List<SickModel> mDataList = new ArrayList<SickModel>();
    private SickModel mParentSick;//上级病名
    private LocalBroadcastManager mLocalBroadcastManager;


    /**
     * Opens this screen for a parent disease. With a null parent, fetchData sends no request.
     */
    public static void launch(Context from, SickModel parent) {
        Intent i = new Intent();
        i.setClass(from, SecondOrderSickActivity.class);
        i.putExtra(SICK_MODEL_KEY, parent);
        from.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_order_layout);
        // Registered first, so the listener is in place before the third level can report a pick.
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
                // Extras are ignored here; this screen only needs to close once a third-level pick
                // is broadcast.
                finish();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sytenia.bonedict.CHOOSE_SICK_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // Skips the call when onCreate never reached registerReceiver.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }


    private void initIntentValues() {
        // Null when the extra is absent; fetchData checks it before use.
        mParentSick = (SickModel)getIntent().getSerializableExtra(SICK_MODEL_KEY);
    }

    private void initTitle() {
        setTitleText(getString(R.string.set_sick));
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
     * Created with the instance, before onCreate, so initViews can attach it. mParentSick is
     * passed on as the first-level parent and the tapped row as the second-level one;
     * ThirdOrderSickActivity later joins both names into the pick it broadcasts.
     */
    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ThirdOrderSickActivity.launch(SecondOrderSickActivity.this, mParentSick, mDataList.get(position));
        }
    };


    private void fetchData() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        // Nothing is requested without a stored user or a parent. In that case any spinner started
        // by a pull is stopped.
        if (user == null || mParentSick == null){
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The spinner shows for the first load as well as for pulls.
        mSwipeRefreshLayout.setRefreshing(true);
        // The request sends both the stored user's id and the parent gid.
        RehabilitationServiceImpl.getInstance().fetchSickListData(user.getUserId(), mParentSick.getGid(),
                new Callback<SickEntity>() {
                    @Override
                    public void success(SickEntity sickEntity, Response response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Code "1" means success. Otherwise the server message is shown as a toast
                        // and the rows stay.
                        if (TextUtils.equals(sickEntity.getCode(), "1")) {
                            List<SickModel> data = sickEntity.getResult_data();
                            // Null data keeps the old rows, while an empty list clears them.
                            if (data != null) {
                                mDataList.clear();
                                mDataList.addAll(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AndTools.showToast(SecondOrderSickActivity.this, sickEntity.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Errors stop the spinner and show Retrofit's message as a toast without
                        // touching mDataList.
                        mSwipeRefreshLayout.setRefreshing(false);
                        AndTools.showToast(SecondOrderSickActivity.this, error.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the same path as the first load.
        fetchData();
    }

    class SickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns a fixed value, as does getItemId; the click listener reads mDataList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Recycled rows are reused, and a new row is inflated only when convertView is null.
            if (convertView == null) {
                convertView = View.inflate(SecondOrderSickActivity.this, R.layout.sick_list_item_layout,
                        null);
            }
            ((TextView) CommonViewHolder.get(convertView, R.id.sick_name)).setText(mDataList.get(position).getName());
            return convertView;
        }
    }
}
