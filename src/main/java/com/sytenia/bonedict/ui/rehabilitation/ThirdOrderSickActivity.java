/*
 * Lists the third-level diseases under a chosen second-level one and broadcasts the final
 * selection. Both ancestors arrive as Serializable extras. The second-level gid and the stored
 * user's id select the rows. On a tap, both ancestor names are joined with the tapped name into
 * one label. The label and the tapped gid go out under CHOOSE_SICK_ACTION, which closes the
 * second-level screen, and this screen then finishes itself, since it registers no receiver.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.Context;
import android.content.Intent;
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
 * 三级病名列表
 */
public class ThirdOrderSickActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra keys written by launch and read by initIntentValues; the two must stay distinct, or
     * one ancestor overwrites the other.
     */
    private static final String FIRST_SICK_MODEL_KEY = "first_sick_model_key";
    private static final String SECOND_SICK_MODEL_KEY = "second_sick_model_key";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private SickAdapter mAdapter;
    private List<SickModel> mDataList = new ArrayList<SickModel>();
    private SickModel mFirstParentSick;//上上级病名
    private SickModel mSecondParentSick;//上级病名


    /**
     * Expects the first-level and second-level ancestors in that order, which is how
     * SecondOrderSickActivity passes them.
     */
    public static void launch(Context from, SickModel firstSickModel, SickModel secondSickModel) {
        Intent i = new Intent();
        i.setClass(from, ThirdOrderSickActivity.class);
        i.putExtra(FIRST_SICK_MODEL_KEY, firstSickModel);
        i.putExtra(SECOND_SICK_MODEL_KEY, secondSickModel);
        from.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_order_layout);
        // Extras are read before fetchData, which needs the second-level parent.
        initIntentValues();
        initTitle();
        initViews();
        fetchData();
    }

    private void initIntentValues() {
        // Each value is null when its extra is missing.
        mFirstParentSick = (SickModel)getIntent().getSerializableExtra(FIRST_SICK_MODEL_KEY);
        mSecondParentSick = (SickModel)getIntent().getSerializableExtra(SECOND_SICK_MODEL_KEY);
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
     * Built before onCreate, so it is ready for initViews to attach.
     */
    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(position);
        }
    };

    /**
     * 返回点击的三级病名名称
     * @param position
     */
    private void itemClick(int position) {
        // Both ancestors must be present here, because their names are read without a check. For
        // example, first "A", second "B" and tapped "C" give "AB(C)". Only the tapped row's gid is
        // sent.
        String sick = mFirstParentSick.getName() + mSecondParentSick.getName() +
                "(" + mDataList.get(position).getName() + ")";
        String gid = mDataList.get(position).getGid();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // SecondOrderSickActivity listens for this action and closes on receipt. This screen is
        // not registered, so it closes through the finish call below.
        Intent i = new Intent("com.sytenia.bonedict.CHOOSE_SICK_ACTION");
        i.putExtra("com.sytenia.bonedict.CHOOSE_SICK_NAME_EXTRA", sick);
        i.putExtra("com.sytenia.bonedict.CHOOSE_SICK_ID_EXTRA", gid);
        lbm.sendBroadcast(i);
        finish();
    }

    private void fetchData() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        // Only the second-level parent is checked, because its gid alone selects the rows. Without
        // it or a stored user, nothing is requested and any spinner started by a pull is stopped.
        if (user == null || mSecondParentSick == null){
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The spinner shows for the first load too, not only for pulls.
        mSwipeRefreshLayout.setRefreshing(true);
        RehabilitationServiceImpl.getInstance().fetchSickListData(user.getUserId(), mSecondParentSick.getGid(),
                new Callback<SickEntity>() {
                    @Override
                    public void success(SickEntity sickEntity, Response response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Code "1" is success. Any other code shows the server message as a toast
                        // and keeps the rows.
                        if (TextUtils.equals(sickEntity.getCode(), "1")) {
                            List<SickModel> data = sickEntity.getResult_data();
                            // Null data leaves the previous rows, while an empty list clears them.
                            if (data != null) {
                                mDataList.clear();
                                mDataList.addAll(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AndTools.showToast(ThirdOrderSickActivity.this, sickEntity.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures stop the spinner and show Retrofit's message as a toast;
                        // mDataList is untouched.
                        mSwipeRefreshLayout.setRefreshing(false);
                        AndTools.showToast(ThirdOrderSickActivity.this, error.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull repeats the first-load request with the same second-level gid.
        fetchData();
    }

    class SickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns a fixed value, as does getItemId; itemClick reads mDataList by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // A new row is inflated only when no recycled row is given; otherwise the recycled row
            // is relabelled.
            if (convertView == null) {
                convertView = View.inflate(ThirdOrderSickActivity.this, R.layout.sick_list_item_layout,
                        null);
            }
            ((TextView) CommonViewHolder.get(convertView, R.id.sick_name)).setText(mDataList.get(position).getName());
            return convertView;
        }
    }
}
