/*
 * Shows a pull-to-refresh list of incoming patient requests loaded from the rehabilitation
 * service, and tapping a row's status view opens PatientDetailActivity in new-patient mode for
 * that row's gid. The list is reloaded in three cases: on create, on a swipe, and whenever a local
 * ADD_PATIENT_ACTION broadcast arrives, which PatientDetailActivity sends after it handles a
 * request. Fetched models are copied into wrapper objects held in mDataList, which the inner
 * adapter reads directly. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.sytenia.bonedict.ui.rehabilitation;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactModel;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactModelWrapper;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description: 新患者界面<br/>
 */
public class NewPatientActivity extends BaseActivity implements
    SwipeRefreshLayout.OnRefreshListener {

  /**
   * Status given to every wrapped row in wrapperList.
   */
  private static final int NO_AGREE = 0;

  private static final int AGRING = 1;

  private static final int AGREED = 2;

  private ListView mListView;

  private SwipeRefreshLayout mSwipeRefreshLayout;

  private NewPatientAdapter mAdapter;

  private List<RelativeLayout> mTabLayouts = new ArrayList<RelativeLayout>();

  /**
   * Rows backing the adapter; only wrapperList rebuilds it, and its caller then calls
   * notifyDataSetChanged so getCount and the list view stay in step.
   */
  private List<RequestContactModelWrapper> mDataList = new ArrayList<>();

  private LocalBroadcastManager mLocalBroadcastManager;

  /**
   * Kept as a field so unregisterReceiver removes the same instance that was registered.
   */
  private BroadcastReceiver mReceiver;

  /**
   * Sends no extras; the screen loads all of its content from the service.
   */
  public static void launch(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, NewPatientActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_patient_layout);
    // initViews must run before fetchData, because fetchData turns on mSwipeRefreshLayout's
    // spinner and its callback notifies mAdapter, and both are null until initViews assigns them.
    registerReceiver();
    initTitle();
    initViews();
    fetchData();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver();
  }

  private void registerReceiver() {
    mReceiver = new BroadcastReceiver() {
      // Any ADD_PATIENT_ACTION broadcast reloads the whole list, including the one
      // PatientDetailActivity sends after an agree or ignore succeeds.
      @Override public void onReceive(Context arg0, Intent intent) {
        fetchData();
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.sytenia.bonedict.ADD_PATIENT_ACTION");
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    mLocalBroadcastManager.registerReceiver(mReceiver, filter);
  }

  private void unregisterReceiver() {
    // The null check covers an onDestroy reached without registerReceiver having run.
    if (null != mLocalBroadcastManager) {
      mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
  }

  private void initTitle() {
    setTitleText(getString(R.string.new_patient));
  }

  private void initViews() {
    mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorScheme(android.R.color.white,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    mListView = (ListView) findViewById(R.id.listview);
    mAdapter = new NewPatientAdapter();
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(mOnItemClickListener);
  }

  final AdapterView.OnItemClickListener mOnItemClickListener =
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        }
      };

  /**
   * The spinner is switched on here and switched off in both callbacks. A failure only prints the
   * stack trace, so the rows from the last good load stay on screen.
   */
  private void fetchData() {
    mSwipeRefreshLayout.setRefreshing(true);
    RehabilitationServiceImpl.getInstance().requestUserList(new Callback<RequestContactEntity>() {
      @Override public void success(RequestContactEntity entity, Response response) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Code "1" with a non-null list replaces the rows. Code "1" with a null list keeps the old
        // rows. Any other code shows the server message as a toast and keeps the old rows.
        if (TextUtils.equals(entity.getCode(), "1")) {
          List<RequestContactModel> list = entity.getResult_data();
          if (list != null) {
            wrapperList(list);
            mAdapter.notifyDataSetChanged();
          }
        } else {
          AndTools.showToast(NewPatientActivity.this, entity.getMessage());
        }
      }

      @Override public void failure(RetrofitError arg0) {
        mSwipeRefreshLayout.setRefreshing(false);
        arg0.printStackTrace();
      }
    });
  }

  private void wrapperList(List<RequestContactModel> list) {
    // Clearing first makes a refresh replace the list rather than append to it; for example, three
    // models returned twice still give three rows.
    mDataList.clear();
    for (RequestContactModel model : list) {
      RequestContactModelWrapper value = new RequestContactModelWrapper();
      value.setStatus(NO_AGREE);
      value.setAvatars(model.getAvatars());
      value.setGid(model.getGid());
      value.setMsg(model.getMsg());
      value.setName(model.getName());
      mDataList.add(value);
    }
  }

  @Override
  public void onRefresh() {
    fetchData();
  }

  class NewPatientAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
      return null;
    }

    @Override
    public long getItemId(int arg0) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
      // A recycled row view is reused as it is, so every field below is rewritten on each bind to
      // avoid showing the previous row's data.
      if (null == convertView) {
        convertView = LayoutInflater.from(NewPatientActivity.this).inflate(
            R.layout.new_patient_contact_list_item_layout, arg2, false);
      }
      ImageView avator = CommonViewHolder.get(convertView, R.id.avatar);
      TextView status = CommonViewHolder.get(convertView, R.id.status);
      ProgressBar progressBar = CommonViewHolder.get(convertView, R.id.progressbar);
      TextView nickName = CommonViewHolder.get(convertView, R.id.nick_name);
      TextView contactInfo = CommonViewHolder.get(convertView, R.id.full_name);
      final RequestContactModelWrapper requestContactModelWrapper = mDataList.get(position);
      AndTools.displayImage(avator, requestContactModelWrapper.getAvatars());
      nickName.setText(requestContactModelWrapper.getName());
      contactInfo.setText(requestContactModelWrapper.getMsg());
      // The listener is set again on every bind and captures this position's wrapper, so a
      // recycled row opens the gid of the row it now shows.
      status.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          PatientDetailActivity.launch(NewPatientActivity.this,
              requestContactModelWrapper.getGid(), true);
        }
      });
      return convertView;
    }
  }

  private void sendBroadcastReceiver() {
    Intent intent = new Intent("com.sytenia.bonedict.ADD_PATIENT_ACTION");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
