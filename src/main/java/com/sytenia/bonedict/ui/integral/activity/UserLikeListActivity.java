/*
 * Shows a paged list of users returned by IntegralServiceIml.queryUserLikeList, drawn by a
 * FollowAdapter, with pull-to-refresh and load-more on a SmartRefreshLayout. The shared pageIndex
 * field drives every request: refresh and onResume set it to 1, load-more raises it, and
 * finishRequestFailed lowers it again when a later page fails. Each reply rebuilds attentionList,
 * the activity's own list of rows, and hands it to the adapter, which copies the entries. Row
 * buttons call back into onClickAddFollow, which follows or unfollows that row's user and then
 * changes the row's status in place.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.ui.integral.adapter.FollowAdapter;
import com.sytenia.bonedict.ui.integral.bean.QueryAllAttention;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * desc:用户点赞列表
 */
public class UserLikeListActivity extends FragmentActivity implements FollowAdapter.AddFollowListener{

    /**
     * View fields are bound by findViewById in onCreate and stay null until then.
     */
    TextView myTitleTvBack;
    TextView myTitleTvTitle;
    ListView likeLvWatched;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout activityUserLikeList;
    ImageView listEmptyIvDefault;
    LinearLayout listEmptyLlDefault;
    TextView listEmptyTvDefault;

    /**
     * 1-based page number of the latest request. The success and failure handlers read it to
     * decide whether a reply replaces the list (page 1) or is appended to it.
     */
    private int pageIndex;
    /**
     * Rows loaded so far across all pages, in load order. The item click handler and
     * onClickAddFollow index into it by list position, so it must hold the same rows in the same
     * order as the adapter.
     */
    private List<QueryAllAttention.ResultDataBean.AttentionListBean> attentionList;
    private FollowAdapter listAdapter;
    /**
     * Taken from the extra_like_userid intent extra only when that extra is non-empty; otherwise
     * it stays an empty string.
     */
    private String userId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_like_list);
        myTitleTvBack = (TextView) findViewById(R.id.my_title_tv_back);
        myTitleTvTitle = (TextView) findViewById(R.id.my_title_tv_title);
        likeLvWatched = (ListView) findViewById(R.id.like_lv_watched);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        activityUserLikeList = (LinearLayout) findViewById(R.id.activity_user_like_list);
        listEmptyIvDefault = (ImageView) findViewById(R.id.list_empty_iv_default);
        listEmptyLlDefault = (LinearLayout) findViewById(R.id.list_empty_ll_default);
        listEmptyTvDefault = (TextView) findViewById(R.id.list_empty_tv_default);

        // Runs after the views are bound, because initData configures them.
        initData();

        myTitleTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Wires the refresh and load-more listeners, creates the list and adapter, sets the empty view
     * and reads the intent extra. It sends no request itself: the first load comes from onResume,
     * which always follows onCreate.
     */
    private void initData() {
        myTitleTvTitle.setText(getResources().getString(R.string.praise));
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success handler replace the list instead of
                // appending to it.
                pageIndex=1;
                getMoreData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request is sent. If that page fails, finishRequestFailed
                // lowers it again: a failed page 3 puts pageIndex back to 2, so the next load-more
                // asks for page 3 once more.
                pageIndex++;
                getMoreData();
            }
        });

        pageIndex= 1;
        attentionList =new ArrayList<>();
        listAdapter =new FollowAdapter(this);
        listAdapter.setAddFollowListener(this);
        listEmptyTvDefault.setText(getString(R.string.none_praised));
        listEmptyIvDefault.setImageResource(R.drawable.like_list_empty);
        // The ListView shows this layout whenever the adapter's count is 0.
        likeLvWatched.setEmptyView(listEmptyLlDefault);
        likeLvWatched.setAdapter(listAdapter);

        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("extra_like_userid"))){
            userId = this.getIntent().getStringExtra("extra_like_userid");
        }

        likeLvWatched.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(UserLikeListActivity.this, PersonalHomepageActivity.class);
                // Position i indexes attentionList, which matches the adapter's rows because each
                // refresh passes the whole list. The row's user gid goes to the profile screen as
                // extra_post.
                intent.putExtra("extra_post",attentionList.get(i).getUserGid());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the page in pageIndex and merges it into attentionList. A reply can clear the list,
     * replace it or append to it, and each path finishes the matching refresh or load-more
     * indicator.
     */
    private void getMoreData() {
        IntegralServiceIml.getInstance().queryUserLikeList(pageIndex, new Callback<QueryAllAttention>() {
            @Override
            public void success(QueryAllAttention queryAllAttention, Response response) {
                // Only code "1" counts as success. Any other code shows the server message and is
                // handled like a network failure.
                if (queryAllAttention.getCode().equals("1")){
                    if (queryAllAttention.getResult_data().getAttentionList().size()==0){
                        // An empty page after the first one marks the end: the footer switches to
                        // no-more-data, and pageIndex keeps the empty page's number.
                        if (pageIndex!=1){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            ToastUtil.showToastShort(UserLikeListActivity.this, R.string.listView_footer_noMore);
                        }else {
                            // An empty first page clears any old rows, so the empty view appears.
                            attentionList.clear();
                            listAdapter.refreshData(attentionList);
                            smartRefreshLayout.finishRefresh();
                        }
                    }else {
                        // On a non-empty page the refresh or load-more indicator is finished here.
                        if (pageIndex==1){
                            attentionList.clear();
                            smartRefreshLayout.finishRefresh();
                        }else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        // On page 1 the list was cleared just above, so this replaces the rows;
                        // later pages append. For example, 20 rows plus a second page of 20 gives
                        // 40.
                        attentionList.addAll(queryAllAttention.getResult_data().getAttentionList());
                        listAdapter.refreshData(attentionList);
                    }
                }else {
                    ToastUtil.showToastShort(UserLikeListActivity.this,queryAllAttention.getMessage());
                    finishRequestFailed();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(UserLikeListActivity.this, R.string.data_request_fail);
                finishRequestFailed();
            }
        });
    }

    /**
     * Ends whichever indicator the failed request started and marks it as failed. For a later page
     * it also lowers pageIndex, so a retry asks for the same page.
     */
    private void finishRequestFailed() {
        if (pageIndex!=1){
            pageIndex--;
            smartRefreshLayout.finishLoadMore(false);
        }else {
            smartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the first one. This way, coming back from a
        // profile or login screen shows current follow states.
        pageIndex = 1;
        getMoreData();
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
     * A true flag means follow: the user must be logged in, and on success the row's status
     * becomes "1". A false flag means unfollow: the user must confirm first, and on success the
     * status becomes "0". Either way the adapter is then refreshed so the row's button changes.
     */
    @Override
    public void onClickAddFollow(final int position, boolean isAddFollow) {
        if (isAddFollow){
            //添加关注
            if (!AuthManager.getInstance().isAuthenticated()){
                // Without a login, only a dialog offering the login screen is shown and no request
                // is sent.
                new AlertDialog.Builder(this)
                        .setTitle("您尚未登录")
                        .setMessage("登录后才能查看，是否去登录？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent=new Intent(UserLikeListActivity.this,VerifyCodeLoginActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                return;
            }

            // The row is kept for the reply, so a reload in between does not change another row.
            final QueryAllAttention.ResultDataBean.AttentionListBean row = attentionList.get(position);
            ChannelManger.getInstance().userAttention(row.getUserGid(), new Callback<UserAttentionBean>() {
                @Override
                public void success(UserAttentionBean userAttentionBean, Response response) {

                    if (userAttentionBean.getCode().equals("1")){
                        Toast.makeText(UserLikeListActivity.this,getString(R.string.add_watch_success),Toast.LENGTH_SHORT).show();
                        // Status "1" makes the adapter show the followed label instead of the add
                        // button.
                        row.setStatus("1");
                        listAdapter.refreshData(attentionList);
                    }else {
                        Toast.makeText(UserLikeListActivity.this,userAttentionBean.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(UserLikeListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            //取消关注
            new AlertDialog.Builder(this)
                    .setMessage("确定不再关注此人？")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is read when the user confirms, not when the dialog opens.
                            // If its gid is empty, nothing is sent and no message appears.
                            final QueryAllAttention.ResultDataBean.AttentionListBean row = attentionList.get(position);
                            if (!TextUtils.isEmpty(row.getUserGid())){
                                ChannelManger.getInstance().cancelAttention(row.getUserGid(), new Callback<UserAttentionBean>() {
                                    @Override
                                    public void success(UserAttentionBean userAttentionBean, Response response) {
                                        if(userAttentionBean.getCode().equals("1")){
                                            Toast.makeText(UserLikeListActivity.this, getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                                            // Status "0" brings back the add button for this row.
                                            row.setStatus("0");
                                            listAdapter.refreshData(attentionList);
                                        }else{
                                            Toast.makeText(UserLikeListActivity.this,userAttentionBean.getMessage(),Toast.LENGTH_SHORT).show();
                                            Logger.e("MyOrOthersFollowActivity--取消关注错误1"+userAttentionBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(UserLikeListActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                        Logger.e("MyOrOthersFollowActivity--取消关注错误2"+error.getMessage());
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

}
