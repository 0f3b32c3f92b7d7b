/*
 * Shows the users a given person follows together with a paged list of recommended doctors, and
 * lets the viewer follow or unfollow entries in either list. onCreate binds the views and then
 * calls initData, which picks whose follows to show, wires pull-to-refresh and load-more paging,
 * and attaches both adapters. onResume reloads the followed list and restarts doctor paging at
 * page 1 each time the screen comes back. attentionList and doctorList are shared by the request
 * callbacks, the row click handlers and the adapter listener callbacks, which all index them by
 * row position. A follow or unfollow request changes the row's state in place and redraws the
 * adapter instead of reloading from the server.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.ui.integral.adapter.FollowAdapter;
import com.sytenia.bonedict.ui.integral.adapter.RecommendDoctorAdapter;
import com.sytenia.bonedict.ui.integral.bean.QueryAllAttention;
import com.sytenia.bonedict.ui.integral.bean.QueryAllDoctors;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.CommonUtil;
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
 * 我的关注或者他人的关注
 */
public class MyOrOthersFollowActivity extends FragmentActivity implements RecommendDoctorAdapter.AddWatchListener, FollowAdapter.AddFollowListener{

    //要查看其关注的用户的userId，未传入时为自己的userId
    private String userId="";

    /**
     * Finds every view before initData runs, because initData and the listeners it installs use
     * smartRefreshLayout, both ListViews and the empty-state views at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_or_others_follow);

        myTitleTvBack = (TextView) findViewById(R.id.my_title_tv_back);
        myTitleTvTitle = (TextView) findViewById(R.id.my_title_tv_title);
        followLvWatched = (ListView) findViewById(R.id.follow_lv_watched);
        followTvAddWeixinFriend = (TextView) findViewById(R.id.follow_tv_add_weixin_friend);
        followLvRecommend = (ListView) findViewById(R.id.follow_lv_recommend);
        activityMyOrOthersFollow = (LinearLayout) findViewById(R.id.activity_my_or_others_follow);
        listEmptyIvDefault = (ImageView) findViewById(R.id.list_empty_iv_default);
        listEmptyTvDefault = (TextView) findViewById(R.id.list_empty_tv_default);
        listEmptyLlDefault = (LinearLayout) findViewById(R.id.list_empty_ll_default);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        myTitleTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the share flow with the root layout as the anchor view passed to
        // CommonUtil.performShare.
        followTvAddWeixinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用微信分享
                CommonUtil.performShare(MyOrOthersFollowActivity.this,findViewById(R.id.activity_my_or_others_follow));
            }
        });
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        // Runs last in onCreate so the field lookups above have already filled every view it
        // touches.
        initData();
    }


    /**
     * Each adapter is given the same list object the activity keeps (attentionList or doctorList)
     * through refreshData, so row positions in the adapter line up with indexes into those lists.
     */
    private FollowAdapter followAdapter;
    private RecommendDoctorAdapter recommendAdapter;

    LinearLayout activityMyOrOthersFollow;
    ImageView listEmptyIvDefault;
    TextView listEmptyTvDefault;
    LinearLayout listEmptyLlDefault;
    private ScrollView myScrollview;


    /**
     * Chooses whose follows are listed: a non-empty "extra_follow_userid" intent extra wins; a
     * missing or empty extra falls back to the signed-in user's id from AuthManager. For example,
     * an extra of "" gives the caller's own id, so the share row stays visible.
     */
    private void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_follow_userid"))) {
            userId=getIntent().getStringExtra("extra_follow_userid");
        } else {
            userId = AuthManager.getInstance().getAccessToken().getUserId();
        }
        // Both lists are created here, before onResume can start requests, so their callbacks
        // never see a null list.
        doctorList = new ArrayList<>();
        attentionList = new ArrayList<>();
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1; getRecommendMore then clears doctorList on a
                // non-empty first page, so the refresh replaces the list rather than adding to it.
                pageIndex=1;
                //测试推荐医生下拉刷新和上拉加载
                getRecommendMore();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before the request; getRecommendMore's error and failure
                // paths step pageIndex back if that page does not arrive.
                pageIndex=pageIndex+1;
                getRecommendMore();
            }
        });

        // The empty-state text is set once; the empty-state layout itself is only made visible in
        // onResume's non-success branch.
        listEmptyTvDefault.setText(getString(R.string.none_watched));
        followAdapter = new FollowAdapter(MyOrOthersFollowActivity.this);
        followAdapter.setAddFollowListener(this);
        followLvWatched.setAdapter(followAdapter);
        recommendAdapter = new RecommendDoctorAdapter(MyOrOthersFollowActivity.this);
        recommendAdapter.setAddWatchListener(this);
        followLvRecommend.setAdapter(recommendAdapter);
        initListener();
    }

    /**
     * Both handlers open the profile screen for the tapped row, passing that row's user gid as
     * "extra_post"; they read the gid by position, which relies on the adapters showing the lists
     * in the same order.
     */
    private void initListener() {
        followLvWatched.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOrOthersFollowActivity.this, PersonalHomepageActivity.class);
                intent.putExtra("extra_post",attentionList.get(position).getUserGid());
                startActivity(intent);
            }
        });
        followLvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOrOthersFollowActivity.this, PersonalHomepageActivity.class);
                intent.putExtra("extra_post",doctorList.get(position).getUserGid());
                startActivity(intent);
            }
        });
    }


    /**
     * Rows of the followed list; replaced wholesale on each onResume success and updated in place
     * by onClickAddFollow.
     */
    private List<QueryAllAttention.ResultDataBean.AttentionListBean> attentionList;
    /**
     * Accumulated recommended doctors across loaded pages; cleared only when a non-empty page 1
     * arrives.
     */
    private List<QueryAllDoctors.ResultDataBean.DoctorListBean> doctorList;
    /**
     * One-based number of the doctor page most recently requested, shared by refresh, load-more
     * and the request callbacks.
     */
    private int pageIndex;

    /**
     * Runs after onCreate and on every return to the screen, so follow changes made elsewhere (for
     * example on a profile page) show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求关注的人的数据
        pageIndex=1;
        IntegralServiceIml.getInstance().queryAllAttention(userId, new Callback<QueryAllAttention>() {
            @Override
            public void success(QueryAllAttention queryAllAttention, Response response) {
                // A code of "1" is treated as success; any other code shows the empty-state layout
                // and the server's message.
                if (queryAllAttention.getCode().equals("1")) {
                    attentionList.clear();
                    // Clearing before addAll makes each resume replace the followed rows instead
                    // of duplicating them.
                    attentionList.addAll(queryAllAttention.getResult_data().getAttentionList());
                    followAdapter.refreshData(attentionList);
                    CommonUtil.setListViewHeightBasedOnChildren(followLvWatched);
                } else {
                    listEmptyLlDefault.setVisibility(View.VISIBLE);
                    ToastUtil.showToastShort(MyOrOthersFollowActivity.this, queryAllAttention.getMessage());
                }
                //如果不是自己的信息，就将添加到微信好友隐藏
                if (!userId.equals(AuthManager.getInstance().getAccessToken().getUserId())) {
                    // The check runs after either branch of a successful response, so the
                    // "my_linear" section is hidden whenever the listed user is not the signed-in
                    // one, even when the server code is not "1"; on a network failure it stays as
                    // it was.
                    findViewById(R.id.my_linear).setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(MyOrOthersFollowActivity.this, R.string.data_request_fail);
            }
        });
        //请求推荐的医生数据
        getRecommendMore();
    }

    /**
     * Requests the doctor page numbered pageIndex and merges it into doctorList. An empty page
     * only calls finishLoadMoreWithNoMoreData and leaves doctorList unchanged. Page 1 with rows
     * clears the list and ends the refresh; a later page appends and ends the load-more. Example:
     * at pageIndex 3, a failed load-more sets pageIndex back to 2, so the next load-more asks for
     * page 3 again.
     */
    private void getRecommendMore() {
        //请求推荐医生的数据
        IntegralServiceIml.getInstance().queryAllDoctors(pageIndex, new Callback<QueryAllDoctors>() {
            @Override
            public void success(QueryAllDoctors queryAllDoctors, Response response) {
                if (queryAllDoctors.getCode().equals("1")) {
                    if (queryAllDoctors.getResult_data().getDoctorList().size() == 0) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        // Page 1 is reached both by pull-to-refresh and by onResume, and in both
                        // cases it must replace the old rows, so the clear happens here rather
                        // than in the callers.
                        if (pageIndex ==1) {
                            doctorList.clear();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        //添加更多
                        doctorList.addAll(queryAllDoctors.getResult_data().getDoctorList());

                        // Logs the size of the page just received; the next log shows the running
                        // total after it was appended.
                        Logger.e("MyOrOthersFollowActivity-getDoctorList的长度-"+queryAllDoctors.getResult_data().getDoctorList().size());
                        recommendAdapter.refreshData(doctorList);
                        //重新计算listview的高度
                        Logger.e("MyOrOthersFollowActivity-doctorList长度-"+doctorList.size());
                        CommonUtil.setListViewHeightBasedOnChildren(followLvRecommend);
                    }

                } else {
                    ToastUtil.showShortToast(MyOrOthersFollowActivity.this, queryAllDoctors.getMessage());
                    // An error code ends the refresh or load-more as failed, as a network failure
                    // does; a failed load-more steps back.
                    if (pageIndex > 1) {
                        pageIndex--;
                        smartRefreshLayout.finishLoadMore(false);
                    } else {
                        smartRefreshLayout.finishRefresh(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed load-more steps back, so the same page is asked for next time.
                if (pageIndex > 1) {
                    pageIndex--;
                    smartRefreshLayout.finishLoadMore(false);
                } else {
                    smartRefreshLayout.finishRefresh(false);
                }
                ToastUtil.showToastShort(MyOrOthersFollowActivity.this, R.string.data_request_fail);
            }
        });
    }

    /**
     * Adds nothing to the superclass behaviour; pending Retrofit callbacks are not cancelled here
     * or in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

        /**
         * View fields with package access, all assigned in onCreate before any listener can fire.
         */
        TextView myTitleTvBack;
        TextView myTitleTvTitle;
        ListView followLvWatched;
        TextView followTvAddWeixinFriend;
        ListView followLvRecommend;
        SmartRefreshLayout smartRefreshLayout;

    /**
     * Called by RecommendDoctorAdapter with the tapped row's position; isAddWatch true means a
     * follow request, false means an unfollow that first asks for confirmation. Only the follow
     * path checks login. On success the row's myState becomes 1 (followed) or 0 (not followed) and
     * the adapter is redrawn from doctorList.
     */
    @Override
    public void onClickAddWatch(final int position, boolean isAddWatch) {
        //关注医生/病友或者在推荐医生处取消关注医生
        if (isAddWatch) {
            //判断是否有用户登录，没有的话提示跳转
            if (!AuthManager.getInstance().isAuthenticated()) {
                // When not signed in, the yes button only opens the login screen; the follow is
                // not retried after login, so the user must tap again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("您尚未登录")
                        .setMessage("登录后才能查看，是否去登录？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MyOrOthersFollowActivity.this, VerifyCodeLoginActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            } else {
                //关注好友的请求
                final QueryAllDoctors.ResultDataBean.DoctorListBean doctor = doctorList.get(position);
                ChannelManger.getInstance().userAttention(doctor.getUserGid(),
                        new retrofit.Callback<UserAttentionBean>() {

                            @Override
                            public void success(UserAttentionBean userAttentionBean, Response response) {
                                if (userAttentionBean.getCode().equals("1")) {
                                    Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                                    //替换成新的关注信息
                                    doctor.setMyState(1);
                                    recommendAdapter.refreshData(doctorList);
                                    //重新计算listview的高度
                                    CommonUtil.setListViewHeightBasedOnChildren(followLvRecommend);
                                } else {
                                    Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            // The row is looked up only when the user confirms, using the position from the
            // original tap, so the position must still be valid at that moment.
            new AlertDialog.Builder(this)
                    .setMessage("确定不再关注此人？")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            final QueryAllDoctors.ResultDataBean.DoctorListBean doctor = doctorList.get(position);
                            // A row with an empty user gid sends no request and gives no feedback.
                            if (!TextUtils.isEmpty(doctor.getUserGid()))
                                ChannelManger.getInstance().cancelAttention(doctor.getUserGid(), new Callback<UserAttentionBean>() {
                                    @Override
                                    public void success(UserAttentionBean userAttentionBean, Response response) {
                                        if (userAttentionBean.getCode().equals("1")) {
                                            Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                                            //替换成新的关注信息
                                            doctor.setMyState(0);
                                            recommendAdapter.refreshData(doctorList);
                                            //重新计算listview的高度
                                            CommonUtil.setListViewHeightBasedOnChildren(followLvRecommend);
                                        } else {
                                            // On an error code the server's own message is shown,
                                            // unlike the follow path, which shows the fixed
                                            // request_failed text.
                                            Toast.makeText(MyOrOthersFollowActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                    }
                                });
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing.
                        }
                    }).show();
        }
    }

    /**
     * Called by FollowAdapter for a row in the followed list; isAddFollow true follows again and
     * false unfollows after confirmation. It mirrors onClickAddWatch, but the row state is the
     * string status ("1" followed, "0" not) on an AttentionListBean, and redraws go through
     * followAdapter with attentionList.
     */
    @Override
    public void onClickAddFollow(final int position, boolean isAddFollow) {
        //关注我的关注上取消关注
        if (isAddFollow) {
            //判断是否有用户登录，没有的话提示跳转
            if (!AuthManager.getInstance().isAuthenticated()) {
                // Same login prompt as the recommended-doctor path; declining leaves everything
                // unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("您尚未登录")
                        .setMessage("登录后才能查看，是否去登录？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(MyOrOthersFollowActivity.this, VerifyCodeLoginActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                builder.show();
            } else {
                //关注好友的请求
                final QueryAllAttention.ResultDataBean.AttentionListBean followed = attentionList.get(position);
                ChannelManger.getInstance().userAttention(followed.getUserGid(),
                        new retrofit.Callback<UserAttentionBean>() {

                            @Override
                            public void success(UserAttentionBean userAttentionBean, Response response) {
                                if (userAttentionBean.getCode().equals("1")) {
                                    Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                                    //替换成新的关注信息
                                    followed.setStatus("1");
                                    followAdapter.refreshData(attentionList);
                                    //重新计算listview的高度
                                    CommonUtil.setListViewHeightBasedOnChildren(followLvRecommend);
                                } else {
                                    Toast.makeText(MyOrOthersFollowActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            //取消关注的
            new AlertDialog.Builder(this)
                    .setMessage("确定不再关注此人？")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // As in the doctor path, the row is read at confirmation time from the
                            // tapped position, and an empty gid skips the request without a
                            // message.
                            final QueryAllAttention.ResultDataBean.AttentionListBean followed = attentionList.get(position);
                            if (!TextUtils.isEmpty(followed.getUserGid()))
                                ChannelManger.getInstance().cancelAttention(followed.getUserGid(), new Callback<UserAttentionBean>() {
                                    @Override
                                    public void success(UserAttentionBean userAttentionBean, Response response) {
                                        if (userAttentionBean.getCode().equals("1")) {
                                            Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                                            //替换成新的关注信息
                                            followed.setStatus("0");
                                            followAdapter.refreshData(attentionList);
                                            //重新计算listview的高度
                                            CommonUtil.setListViewHeightBasedOnChildren(followLvRecommend);
                                        } else {
                                            Toast.makeText(MyOrOthersFollowActivity.this, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            // Logs the server's message so error codes can be told
                                            // apart from network failures, which log the Retrofit
                                            // error message below.
                                            Logger.e("MyOrOthersFollowActivity--取消关注错误1" + userAttentionBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        Toast.makeText(MyOrOthersFollowActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                        Logger.e("MyOrOthersFollowActivity--取消关注错误2" + error.getMessage());
                                    }
                                });
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing.
                        }
                    }).show();
        }
    }
}
