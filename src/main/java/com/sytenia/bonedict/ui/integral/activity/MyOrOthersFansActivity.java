/*
 * Shows a paged list of one user's fans and lets the viewer follow or unfollow each listed user.
 * The user is the id passed in the intent, or the signed-in user when none is passed. onCreate
 * binds the views and calls initData, which picks the user id, connects pull-to-refresh and
 * load-more to getMoreData, and installs the adapter; onResume then loads page one. getMoreData
 * shares pageIndex with those listeners and checks it against the page captured when each request
 * was sent, so a stale answer never touches fansList. Follow and unfollow taps come back from the
 * adapter through onClickAddFans, which changes the row's status once the server answers and then
 * redraws the list.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.sytenia.bonedict.ui.integral.adapter.FansAdapter;
import com.sytenia.bonedict.ui.integral.bean.QueryAllFansBean;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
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
 * Implements the adapter's AddFansListener so follow and unfollow taps on a row are handled here,
 * where the login state and fansList are available.
 */
public class MyOrOthersFansActivity extends FragmentActivity implements FansAdapter.AddFansListener {
    TextView myTitleTvBack;
    TextView myTitleTvTitle;
    ListView fansLvWatched;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout activityMyOrOthersFans;
    ImageView listEmptyIvDefault;
    TextView listEmptyTvDefault;
    LinearLayout listEmptyLlDefault;
    private FansAdapter fansAdapter;
    /**
     * The rows loaded so far. It is cleared when page one arrives and appended to for later pages.
     * The same list is handed to the adapter on every refreshData, so click positions index
     * straight into it.
     */
    private List<QueryAllFansBean.ResultDataBean.FansListBean> fansList;
    private boolean isOneself;
    /**
     * A 1-based page number. Refresh and resume reset it to 1, load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Empty until initData fills it. It is sent with each fans query and compared with the
     * signed-in id in onResume.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_or_others_fans);
        myTitleTvBack = (TextView) findViewById(R.id.my_title_tv_back);
        myTitleTvTitle = (TextView) findViewById(R.id.my_title_tv_title);
        fansLvWatched = (ListView) findViewById(R.id.fans_lv_watched);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        activityMyOrOthersFans = (LinearLayout) findViewById(R.id.activity_my_or_others_fans);
        listEmptyIvDefault = (ImageView) findViewById(R.id.list_empty_iv_default);
        listEmptyTvDefault = (TextView) findViewById(R.id.list_empty_tv_default);
        listEmptyLlDefault = (LinearLayout) findViewById(R.id.list_empty_ll_default);
        myTitleTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrOthersFansActivity.this.finish();
            }
        });
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Runs before onResume, so the listeners and the adapter already exist when onResume makes
        // the first request.
        initData();
    }

    private void initData() {
        myTitleTvTitle.setText(getString(R.string.fans));

        // A missing or blank extra falls back to the signed-in user's own id.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_fans_userid"))) {
            userId = getIntent().getStringExtra("extra_fans_userid");
        } else {
            userId = AuthManager.getInstance().getAccessToken().getUserId();
        }

        fansList = new ArrayList<>();
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page one; when that answer arrives, the existing rows are replaced
                // rather than appended to.
                pageIndex = 1;
                getMoreData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so getMoreData asks for the next
                // page.
                pageIndex++;
                getMoreData();
            }
        });
        fansAdapter = new FansAdapter(this);
        fansAdapter.setAddFansListener(this);
        fansLvWatched.setAdapter(fansAdapter);
        fansLvWatched.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(MyOrOthersFansActivity.this, PersonalHomepageActivity.class);
                // No header views are added to the ListView, so the click position matches the
                // fansList index. The row's user gid is passed on under "extra_post".
                intent.putExtra("extra_post", fansList.get(position).getUserGid());
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // isOneself is recomputed on every resume, and is true only when signed in and viewing
        // one's own list. It decides which status a newly followed row gets.
        isOneself = AuthManager.getInstance().isAuthenticated() && AuthManager.getInstance().getAccessToken().getUserId().equals(userId);
        // Every resume, including a return from login or a profile page, goes back to page one, so
        // rows from earlier pages are dropped when the reply arrives.
        pageIndex = 1;
        getMoreData();
    }

    private void getMoreData() {
        // Captures the page this request is for. For example, page 2 is in flight when the user
        // pulls to refresh: pageIndex becomes 1, so the page 2 answer arrives with requestPage 2 ≠
        // 1 and is discarded.
        final int requestPage = pageIndex;
        // Asks for 20 rows per page.
        IntegralServiceIml.getInstance().queryAllFans(userId, pageIndex, 20, new Callback<QueryAllFansBean>() {
            @Override
            public void success(QueryAllFansBean queryAllFansBean, Response response) {
                // A response overtaken by a later refresh, load-more or resume is dropped; only
                // the load-more indicator it may have left running is closed.
                if (requestPage != pageIndex) {
                    if (requestPage > 1) {
                        smartRefreshLayout.finishLoadMore();
                    }
                    return;
                }
                // Only code "1" is treated as success; any other code goes to the else branch.
                if (!isFinishing() && queryAllFansBean.getCode().equals("1")) {
                    Logger.e("MyOrOthersFansActivity粉丝数据--" + queryAllFansBean.toString());
                    // Responses overtaken by a later refresh, load-more or resume are dropped
                    // above, so pageIndex here is the page this response was requested for.
                    if (pageIndex == 1) { //第一页
                        smartRefreshLayout.finishRefresh();
                        fansList.clear();
                        // An empty first page still refreshes the adapter with the cleared list,
                        // so old rows disappear before the empty view is shown.
                        if (queryAllFansBean.getResult_data().getFansList().size() > 0) {
                            fansList.addAll(queryAllFansBean.getResult_data().getFansList());
                            fansAdapter.refreshData(fansList);
                        } else {
                            fansAdapter.refreshData(fansList);
                            // From here on, the ListView shows listEmptyLlDefault whenever the
                            // adapter has no rows.
                            fansLvWatched.setEmptyView(listEmptyLlDefault);
                            listEmptyIvDefault.setVisibility(View.VISIBLE);
                        }
                    } else { //加载更多数据
                        // An empty later page means the end of the list, so load-more is finished
                        // with the no-more-data state instead of appending.
                        if (queryAllFansBean.getResult_data().getFansList().size() > 0) {
                            smartRefreshLayout.finishLoadMore();
                            fansList.addAll(queryAllFansBean.getResult_data().getFansList());
                            fansAdapter.refreshData(fansList);

                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // An error code on a later page is handled like the end of the data, and
                    // pageIndex is not stepped back.
                    if (pageIndex > 1) {
                        listEmptyIvDefault.setVisibility(View.VISIBLE);
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // An error code on page one closes the refresh, leaves the current rows as
                        // they are and shows the server's message.
                        smartRefreshLayout.finishRefresh();
                        ToastUtil.showMessage(MyOrOthersFansActivity.this, queryAllFansBean.getMessage(), Toast.LENGTH_SHORT);

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed load-more steps back, so the same page is asked for next time.
                if (requestPage > 1) {
                    if (requestPage == pageIndex) {
                        // Steps back only if nothing newer has changed pageIndex. For example, if
                        // page 3 fails after a refresh has already set pageIndex to 1, it stays at
                        // 1.
                        pageIndex--;
                    }
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                }
                // The same failure toast is shown whether page one or a later page failed.
                ToastUtil.showToastShort(MyOrOthersFansActivity.this, R.string.data_request_fail);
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
     * Adapter callback. position indexes fansList, and the row it names is kept for the server's
     * answer, so a reload in between does not change another row.
     * isAddFans true follows the user, and false asks before unfollowing.
     */
    @Override
    public void onClickAddFans(final int position, boolean isAddFans) {
        if (isAddFans) {
            // Without a login, the user is only offered the login screen and nothing is followed;
            // coming back from it triggers onResume and a reload.
            if (!AuthManager.getInstance().isAuthenticated()) {
                new AlertDialog.Builder(this)
                        .setTitle("您尚未登录")
                        .setMessage("登录后才能查看，是否去登录？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(MyOrOthersFansActivity.this, VerifyCodeLoginActivity.class);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            } else {
                final QueryAllFansBean.ResultDataBean.FansListBean fan = fansList.get(position);
                // The request is keyed by the row's user gid.
                ChannelManger.getInstance().userAttention(fan.getUserGid(), new Callback<UserAttentionBean>() {
                    @Override
                    public void success(UserAttentionBean userAttentionBean, Response response) {
                        if (userAttentionBean.getCode().equals("1")) {
                            Toast.makeText(MyOrOthersFansActivity.this, getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                            // The new status is "2" on one's own fans list and "1" on anyone
                            // else's.
                            if (isOneself) {
                                fan.setStatus("2");
                            } else {
                                fan.setStatus("1");
                            }
                            // refreshData is passed the same list, so the changed row is redrawn
                            // in place.
                            fansAdapter.refreshData(fansList);
                        } else {
                            // A code other than "1" shows a generic failure text and leaves the
                            // row's status as it was.
                            Toast.makeText(MyOrOthersFansActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(MyOrOthersFansActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("确定不再关注此人？")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is looked up when Yes is pressed, not when the icon was
                            // tapped, so position indexes fansList as it stands at confirmation.
                            final QueryAllFansBean.ResultDataBean.FansListBean fan = fansList.get(position);
                            // A row with an empty gid sends no request and shows no message.
                            if (!TextUtils.isEmpty(fan.getUserGid())) {
                                ChannelManger.getInstance().cancelAttention(fan.getUserGid(), new Callback<UserAttentionBean>() {
                                    @Override
                                    public void success(UserAttentionBean userAttentionBean, Response response) {
                                        if (userAttentionBean.getCode().equals("1")) {
                                            Toast.makeText(MyOrOthersFansActivity.this, getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                                            // After a successful unfollow, the row's status
                                            // becomes "0" and the list is redrawn.
                                            fan.setStatus("0");
                                            fansAdapter.refreshData(fansList);
                                        } else {
                                            // Unlike the follow path, a rejected unfollow shows
                                            // the server's own message.
                                            Toast.makeText(MyOrOthersFansActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(MyOrOthersFansActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    })

                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // No just closes the dialog, and nothing is sent.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

    }
}
