/*
 * Runs a search screen for a college section. It shows the search history kept in shared
 * preferences, a set of hot tags loaded from a server (with fixed fallback labels), and an input
 * box. Every submitted keyword is saved to the history and passed to a result activity chosen by
 * the "type" extra. Submits come from the Enter key, either search button, a hot tag or a history
 * row, and each one ends in goToResultActivity. onResume rebuilds the history adapter, and the key
 * listener, the clear-history dialog and the row clicks then refresh it through updateData.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.CollegeSearchAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.CollegeSearchBean;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.data.HomeSearchSharePreferernceUtils;
import com.sytenia.bonedict.ui.home.view.LableFlowLayout;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @describe 搜索
 */
public class CollegeSearchActivity extends NewBaseActivity implements OnClickListener{

    /**
     * Fallback hot labels, shown when the tag request fails or returns a code other than "1".
     */
    private String[] lablesArray = {"关节", "创伤", "脊柱", "运医", "肩关节", "骨今小助手"};
    /**
     * Spinner dialog. showPleaseDialog dismisses any earlier one before creating a new one, so
     * this screen shows at most one at a time.
     */
    private PictureDialog rotateDialog;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Read from the "getGid" extra and used only as the first argument of the keyword query in
     * initlist.
     */
    private String getGid;
    /**
     * type picks the result screen in goToResultActivity: "brand" opens the brand results, and any
     * other value, null included, opens the college results. Both type and collegeGid are
     * forwarded as extras.
     */
    private String type, collegeGid;
    /**
     * These two strings are passed to every history read, save and delete, so changing them points
     * this screen at a different stored history.
     */
    private String search_history = "College_search_history";
    private String history = "College_history";
    /**
     * Assigned in initHistory, which onResume runs, so it is set before any key, dialog or row
     * click calls updateData on it.
     */
    private HomeSearchHistoryListViewAdapter historyAdapter;


    ImageView            ivHomeSearch;
    EditText             edtHomeSearch;
    ImageView            tvHomeCancle;
    FrameLayout          llSearchResult;
    RelativeLayout       rlSearchHistory;
    ListView             lvSearchHistory;
    ImageView            ivDeleteHistory;
    LinearLayout         llSearch;
    LableFlowLayout      lableFlowLayout;
    ImageView            ivHomeDelete;
    RecyclerView listview;
    RelativeLayout rlNoData;
    TextView tvNoData;
    TextView ivHomeSearchTwo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_college_search);
        ivHomeSearch = (ImageView) findViewById(R.id.iv_home_search);
        ivHomeSearch.setOnClickListener(this);
        edtHomeSearch = (EditText) findViewById(R.id.edt_home_search);
        tvHomeCancle = (ImageView) findViewById(R.id.tv_home_cancle);
        tvHomeCancle.setOnClickListener(this);
        llSearchResult = (FrameLayout)findViewById(R.id.ll_search_result);
        ivDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        ivDeleteHistory.setOnClickListener(this);
        lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
        rlSearchHistory = (RelativeLayout) findViewById(R.id.rl_search_history);
        llSearch = (LinearLayout)findViewById(R.id.ll_search);
        lableFlowLayout = (LableFlowLayout)findViewById(R.id.lable_flow_layout);
        ivHomeDelete = (ImageView) findViewById(R.id.iv_home_delete);
        ivHomeDelete.setOnClickListener(this);
        listview=(RecyclerView)findViewById(R.id.listview);
        tvNoData=(TextView)findViewById(R.id.tv_no_data);
        rlNoData=(RelativeLayout)findViewById(R.id.rl_no_data);
        ivHomeSearchTwo=(TextView)findViewById(R.id.iv_home_search_two);
        ivHomeSearchTwo.setOnClickListener(this);

        // Used only to inflate hot tag views.
        mInflater = LayoutInflater.from(this);
        this.mContext = this;
        // The three extras are read once here and fix this screen's routing for its lifetime.
        getGid = getIntent().getStringExtra("getGid");
        type = getIntent().getStringExtra("type");
        collegeGid=getIntent().getStringExtra("collegeGid");
        tvNoData.setText("暂无相关搜索结果");

        // initView wires the list and input listeners. initData starts the hot tag request, which
        // runs once per creation, so tags are added to the flow layout only once per instance.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding the history on each resume shows keywords saved while the screen was paused,
        // such as those saved from the result screen's stack.
        initHistory();
    }

    private void initView() {
        // The RecyclerView needs a layout manager before the adapter set in initlist can lay out
        // rows.
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(manager);
        edtHomeSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter is handled, so a single press does not submit twice when
                // the key-up follows.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(edtHomeSearch.getText().toString())) {
                        edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                        // The keyword is saved before the history is reread, so the refreshed list
                        // already includes it.
                        HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(), search_history, history);

                        String[] historyList = HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).getHistoryList(search_history, history);
                        historyAdapter.updateData(historyList);

                        goToResultActivity(edtHomeSearch.getText().toString());
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
        edtHomeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text becomes empty, the history and tags panel comes back and the
                // result area is hidden. Non-empty text only shows the clear button.
                if (s.length() > 0) {
                    ivHomeDelete.setVisibility(View.VISIBLE);
                } else {
                    ivHomeDelete.setVisibility(View.INVISIBLE);
                    llSearch.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.INVISIBLE);
                    initHistory();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Queries keywords with getGid and the current text, and keeps the spinner up until one of the
     * two callbacks dismisses it.
     */
    private void initlist() {
        showPleaseDialog();
        AcademyServiceIml.getInstance().newQueryCollegeKeyword(getGid,edtHomeSearch.getText().toString(), new Callback<CollegeSearchBean>() {
            @Override
            public void success(CollegeSearchBean collegeSearchBean, Response response) {
                dismissDialog();
                // A code of "1" counts as success. The adapter is rebuilt from the result list
                // either way, and an empty list also shows the no-data panel.
                if (collegeSearchBean.getCode().equals("1")){
                    if (collegeSearchBean.getResult_data().size()>0){
                        rlNoData.setVisibility(View.GONE);
                    }else {
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                    CollegeSearchAdapter collegeSearchAdapter=new CollegeSearchAdapter(CollegeSearchActivity.this,collegeSearchBean.getResult_data());
                    listview.setAdapter(collegeSearchAdapter);

                }else {
                    // On a non-success code, the server's message is toasted and the no-data panel
                    // is shown.
                    rlNoData.setVisibility(View.VISIBLE);
                    ToastUtil.showToastShort(CollegeSearchActivity.this,collegeSearchBean.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ToastUtil.showToastShort(CollegeSearchActivity.this,R.string.data_request_fail);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 显示转圈dialog
     */
    protected void showPleaseDialog() {
        // Skipped while finishing, since showing a dialog for a finishing activity can fail.
        // Dismissing first keeps an earlier spinner from being left on screen.
        if (!isFinishing()) {
            dismissDialog();
            rotateDialog = new PictureDialog(mContext);
            rotateDialog.show();
        }
    }

    /**
     * dismiss dialog
     */
    protected void dismissDialog() {
        // The null check covers callers that run before any dialog exists, for example when
        // isFinishing stopped its creation.
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    private void initData() {
        initHotTags();
    }



    /**
     * 搜索历史
     */
    private void initHistory() {
        String[] historyList = HomeSearchSharePreferernceUtils.getInstance(this).getHistoryList(search_history, history);
        for(int i=0;i<historyList.length;i++){
            if(historyList[i]!=null&&(!historyList[i].equals(""))) {
                rlSearchHistory.setVisibility(View.VISIBLE);
            }else{
                rlSearchHistory.setVisibility(View.GONE);
            }
        }

        // A new adapter replaces the old one on each call. Other methods reach it through the
        // field, so they always update the list currently attached.
        historyAdapter = new HomeSearchHistoryListViewAdapter(this, historyList);
        lvSearchHistory.setAdapter(historyAdapter);
    }

    /**
     * 热门标签
     */
    private void initHotTags() {
        // Asynchronous request. A code of "1" adds one tag per result item, any other code adds
        // the fallback labels, and a network failure also adds the fallback labels.
        DiscoverServiceImpl.getInstance().queryHomeSearchHotTag(new Callback<HomeSearchHotTagResult>() {
            @Override
            public void success(HomeSearchHotTagResult homeSearchHotTagResult, Response response) {
                try {
                    if (homeSearchHotTagResult.getCode().equals("1")) {
                        for (int i = 0; i < homeSearchHotTagResult.getResult_data().size(); i++) {
                            // Inflating with the flow layout as parent but attachToRoot false
                            // gives the view that layout's params without attaching it. addView
                            // below attaches it.
                            TextView textView = (TextView) mInflater.inflate(R.layout.search_hot_label_item, lableFlowLayout, false);
                            // An item that is not a CharSequence throws here. The catch below then
                            // ends the loop, and tags added before that point stay.
                            textView.setText((CharSequence) homeSearchHotTagResult.getResult_data().get(i));
                            // A final copy of the text is captured for the click listener.
                            final String lableName = textView.getText().toString();
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Records an analytics event, then follows the same fill, save
                                    // and navigate steps as the search buttons.
                                    MobclickAgent.onEvent(CollegeSearchActivity.this,"collegeSearchHotTags");
                                    edtHomeSearch.setText(lableName);
                                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(),search_history,history);
                                    goToResultActivity(edtHomeSearch.getText().toString());
                                }
                            });
                            lableFlowLayout.addView(textView);
                        }
                    } else {//接口返回异常
                        // Same tag building as above, but from the fixed fallback labels.
                        for (int i = 0; i < lablesArray.length; i++) {
                            TextView textView = (TextView) mInflater.inflate(R.layout.search_hot_label_item, lableFlowLayout, false);
                            textView.setText(lablesArray[i]);
                            final String lableName = textView.getText().toString();
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobclickAgent.onEvent(CollegeSearchActivity.this,"collegeSearchHotTags");
                                    edtHomeSearch.setText(lableName);
                                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(),search_history,history);
                                    goToResultActivity(edtHomeSearch.getText().toString());
                                }
                            });
                            lableFlowLayout.addView(textView);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so a partly filled tag row can remain on
                    // screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    // A failed request gets the same fallback labels as a non-"1" code.
                    for (int i = 0; i < lablesArray.length; i++) {
                        TextView textView = (TextView) mInflater.inflate(R.layout.search_hot_label_item, lableFlowLayout, false);
                        textView.setText(lablesArray[i]);
                        final String lableName = textView.getText().toString();
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(CollegeSearchActivity.this,"collegeSearchHotTags");
                                edtHomeSearch.setText(lableName);
                                edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                                HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(),search_history,history);
                                goToResultActivity(edtHomeSearch.getText().toString());
                            }
                        });
                        lableFlowLayout.addView(textView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The empty check also covers callers, such as tag and history clicks, that do not test the
     * text before calling.
     */
    private void goToResultActivity(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
        } else {
            // The emptiness check keeps a null type from reaching equals.
            if (!TextUtils.isEmpty(type)&&type.equals("brand")){
                Intent intent=new Intent(this,BrandSearchResultActivity.class);
                intent.putExtra("keyword",keyword);
                intent.putExtra("collegeGid",collegeGid);
                intent.putExtra("type",type);
                startActivity(intent);
                // Zero animation ids make the result screen appear with no transition.
                overridePendingTransition(0, 0);
            }else {
                Intent intent=new Intent(this,CollegeSearchResultActivity.class);
                intent.putExtra("keyword",keyword);
                intent.putExtra("collegeGid",collegeGid);
                intent.putExtra("type",type);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

        }
    }

    /**
     * 删除历史搜索记录的dialog
     */
    private void showDialog(String tips) {
        // Only a click on the view with id R.id.yes clears the history. Any other click passed to
        // this listener leaves it unchanged.
        DialogUtils.showLoginDialog(this, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (v.getId() == R.id.yes) {
                    // The history is cleared, then reread, so the adapter shows exactly what is
                    // now stored before the section is hidden.
                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).cleanHistory(search_history);
                    String[] historyList = HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).getHistoryList(search_history, history);
                    historyAdapter.updateData(historyList);
                    rlSearchHistory.setVisibility(View.GONE);
                }
            }
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for the five views registered in onCreate by their ids.
        switch (view.getId()) {
            case R.id.iv_delete_history://删除搜索历史记录
                showDialog("确定删除全部历史记录？");
                break;
            case R.id.tv_home_cancle://取消搜索
                finish();
                break;
            case R.id.iv_home_search://确定搜索
                if (!TextUtils.isEmpty(edtHomeSearch.getText().toString())) {
                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(),search_history,history);
                    goToResultActivity(edtHomeSearch.getText().toString());
                }
                break;
            case R.id.iv_home_delete://删除已输入的文字
                // setText("") also fires onTextChanged with empty text, which makes the same
                // visibility changes and reloads history again.
                edtHomeSearch.setText("");
                ivHomeDelete.setVisibility(View.INVISIBLE);
                llSearch.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.INVISIBLE);
                initHistory();
                break;
            case R.id.iv_home_search_two://确定搜索
                // Same path as the other search button. Empty text does nothing here, so no toast
                // appears.
                if (!TextUtils.isEmpty(edtHomeSearch.getText().toString())) {
                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(),search_history,history);
                    goToResultActivity(edtHomeSearch.getText().toString());
                }
                break;

        }
    }


    /**
     * 历史搜索适配器
     */
    public class HomeSearchHistoryListViewAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * May start with an empty entry, which getCount and getView both skip. updateData replaces
         * it as a whole.
         */
        private String[] datas;

        public HomeSearchHistoryListViewAdapter(Context context, String[] histories) {
            mContext = context;
            this.datas = histories;
        }

        /**
         * 更新历史记录
         */
        public void updateData(String[] histories) {
            this.datas = histories;
            // Notifying makes the ListView query getCount and getView again for the new array.
            notifyDataSetChanged();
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
        public int getCount() {
            // A leading empty entry lowers the count by one, and an empty array gives 0. For
            // example, {"a","b"} gives 2 and {"","a","b"} also gives 2. Rows skip that leading empty
            // entry in getView, so any change here must match the indexing there.
            return datas.length == 0 ? 0 : (TextUtils.isEmpty(datas[0]) ? datas.length - 1 : datas.length);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so each row keeps a ViewHolder in its tag to skip repeated
            // findViewById calls.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.adapter_home_search_history_item, null);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Skips a leading empty entry so positions line up with getCount. For {"","a","b"},
            // position 0 reads index 1 ("a") and position 1 reads index 2 ("b"). getView is never
            // called when the count is 0, so datas[0] exists here.
            String data = datas[TextUtils.isEmpty(datas[0]) ? position + 1 : position];
            if (!TextUtils.isEmpty(data)) {
                viewHolder.tvName.setText(data);
            }

            // Listeners are set again on every bind because recycled rows change content. They
            // read the holder's text at click time, so they act on whatever the row currently
            // shows.
            viewHolder.tvName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the box with the row's keyword, saves it, refreshes this adapter from
                    // storage, then opens results.
                    edtHomeSearch.setText(viewHolder.tvName.getText().toString());
                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchActivity.this).save(edtHomeSearch.getText().toString(),search_history,history);

                    String[] historyList = HomeSearchSharePreferernceUtils.getInstance(mContext).getHistoryList(search_history,history);
                    updateData(historyList);
                    goToResultActivity(edtHomeSearch.getText().toString());
                }
            });

            viewHolder.ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the text shown in the row, then rereads the stored list so both
                    // the section visibility and the rows match storage.
                    HomeSearchSharePreferernceUtils.getInstance(mContext).deleteHistoryItem(viewHolder.tvName.getText().toString(),search_history,history);

                    String[] historyList = HomeSearchSharePreferernceUtils.getInstance(mContext).getHistoryList(search_history,history);
                    for(int i=0;i<historyList.length;i++){
                        if(historyList[i]!=null&&(!historyList[i].equals(""))) {
                            rlSearchHistory.setVisibility(View.VISIBLE);
                        }else{
                            rlSearchHistory.setVisibility(View.GONE);
                        }
                    }
                    updateData(historyList);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's two child views so lookups run only when a row is first inflated.
         */
        class ViewHolder {
            private TextView tvName;
            private ImageView ivDelete;
        }
    }
}
