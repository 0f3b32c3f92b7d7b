/*
 * Shows the user's collected case posts in a RecyclerView with pull-to-refresh and load-more, and
 * handles favourite, like, share, edit, delete and sync actions on them. As in the article list,
 * the first loadData call only starts autoRefresh. onRefresh sets pageIndex to 1 and goes through
 * refreshData, onLoadMore increments pageIndex, and both end in the same queryCollectionPost
 * request; its success handler clears the list on page 1 and appends on later pages. The fragment
 * registers with EventBus in initView and unregisters in onDestroy, and its handlers either reload
 * the list or update single rows through the adapter. itemMoreClick stores selectedPostGid and
 * itemPosition, which the later delete and edit events act on.
 */
package com.sytenia.bonedict.ui.user.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.ChannelPostArray;
import com.sytenia.bonedict.ui.home.common.DeletePostCommon;
import com.sytenia.bonedict.ui.home.data.HomePostFragmentAdapter;
import com.sytenia.bonedict.ui.home.data.PostCasesEvent;
import com.sytenia.bonedict.ui.home.event.AddCommentEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesMsg;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.event.FavCaseEvent;
import com.sytenia.bonedict.ui.home.event.LikeCaseEvent;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.ui.subscribe.SubscribeDialog;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCollectionPosterFragment extends BaseFragment {
    /**
     * Page size used for load-more and the smallest count a refresh asks for.
     */
    private static final int DEFAULTPAGECOUNT = 10;
    private SmartRefreshLayout smartRefreshLayout;//刷新控件
    private RecyclerView mRecyclerView;
    /**
     * Count sent with the next request: load-more resets it to 10, and refreshData raises it to
     * the number of posts already shown.
     */
    private int mVariablePageCount = DEFAULTPAGECOUNT;
    /**
     * Creation time of the last post received, sent with the next request as a cursor; refreshData
     * resets it to "" so the server starts from the newest post.
     */
    private String mLastPostTime = "";
    private ArrayList<ChannelPost> mPostList;
    private HomePostFragmentAdapter adapter;//适配器
    /**
     * Set to false by every successful load and not read in this class.
     */
    public boolean mIsRefresh;
    private int pageIndex = 1;
    private RelativeLayout rlNoData;
    private TextView tvNoData;

    @Override
    protected void initView() {
        // greenrobot EventBus finds the onEvent and onEventMainThread methods below by name; the
        // onEventMainThread ones run on the main thread. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        smartRefreshLayout = view.findViewById(R.id.root);
        mRecyclerView = view.findViewById(R.id.chanelDetail_list);
        rlNoData =  view.findViewById(R.id.rl_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无病例收藏");
        initSmartRefreshLayout();

        mPostList = new ArrayList<>();
        adapter = new HomePostFragmentAdapter(getActivity());
        mRecyclerView.setLayoutManager( new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(ChannelPost itemBean, int position) {
                collectPost(itemBean,position);
            }

            @Override
            public void itemPraiseClick(ChannelPost itemBean, int position) {
                giveALike(itemBean,position);
            }

            @Override
            public void itemMoreClick(ChannelPost itemBean, int position) {
                // Remembered for the DeleteCasesMsg and EditPostMsgEvent handlers, which arrive
                // after the user picks an action from the share menu.
                itemPosition = position;
                selectedPostGid = itemBean.getGid();
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String url = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                // Only the post's author first asks the server for column-post permission and gets
                // the case share menu; everyone else gets the plain share.
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), url, itemBean.getGid());//权限
                } else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), url);
                }
            }
        });
        loadData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        MaterialHeader header =new MaterialHeader(getActivity());
        header.setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Resets the count because a preceding refreshData may have raised it above the
                // page size.
                mVariablePageCount = DEFAULTPAGECOUNT;
                pageIndex = pageIndex + 1;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                refreshData();
            }
        });
    }

    public void refreshData() {
        mLastPostTime = "";
        // With 25 posts shown the refresh asks for 25, so one request reloads everything already
        // visible; with 4 shown it asks for 10.
        mVariablePageCount = mPostList.size() > DEFAULTPAGECOUNT ? mPostList.size() : DEFAULTPAGECOUNT;
        // Cleared in the success callback, so its addAll rebuilds the list from scratch and the
        // shown posts stay until then.
        loadData();
    }

    /**
     * Makes the first loadData call start the refresh animation instead of sending a request; the
     * onRefresh that autoRefresh triggers reaches loadData again by way of refreshData.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void loadData() {
        if (isFirstLoad) {
            isFirstLoad = false;
            smartRefreshLayout.autoRefresh();
        } else {
            UserManager.getInstance().queryCollectionPost("1", null, mLastPostTime, mVariablePageCount,
                    1, "",pageIndex, new Callback<ChannelPostResult>() {
                @Override
                public void success(ChannelPostResult postResult, Response response) {
                    if (getActivity() == null || getActivity().isFinishing()) return;

                    // Page 1 covers both the first load and a pull-to-refresh. The list is cleared
                    // only now, after the response, so the old posts stay visible while the
                    // request runs.
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                        mPostList.clear();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }

                    mIsRefresh = false;
                    ChannelPostArray result_data = postResult.result_data;
                    if (result_data != null) {
                        ArrayList<ChannelPost> post = result_data.post;
                        if (post != null && post.size() > 0) {
                            // The creation time of the last post on this page becomes the cursor
                            // for the next request.
                            mLastPostTime = post.get(post.size()-1).getCreateTime();
                            mPostList.addAll(post);
                        } else if (mPostList != null && mPostList.size() > 0) {//没有更多数据
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }


                    // Visibility is switched here by hand, since the RecyclerView has no empty
                    // view; the adapter is always given the whole list.
                    if (mPostList.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        rlNoData.setVisibility(View.GONE);
                        adapter.update(mPostList, null);
                        adapter.notifyDataSetChanged();
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh(false);
                    } else {
                        smartRefreshLayout.finishLoadMore(false);
                        // Only a failed load-more rolls back the page, so the next pull asks for
                        // the same page again.
                        pageIndex--;
                    }

                    // Posts already loaded stay visible after a failure; the empty view appears
                    // only when nothing has been loaded.
                    if (mPostList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static Fragment newInstance() {
        final UserCollectionPosterFragment fragment = new UserCollectionPosterFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_collection_poster;
    }

    /**
     * Shared by collectPost and giveALike. Their callbacks read copies taken when the request is
     * sent.
     */
    String type = null;
    String gid = null;

    private void collectPost(ChannelPost itemBean, int position) {
        if (itemBean != null) {
            // A post already favourited ("1") sends type "0"; any other post sends "2". The
            // success toast is chosen by the type that was sent.
            type = itemBean.getIsFav().equals("1") ? "0" : "2";
            gid = itemBean.getGid();
        }
        // Final copies let each callback use the values of its own request, even if another
        // request changes the shared fields first. When itemBean is null, the values from the
        // previous call are sent again.
        final String reqGid = gid;
        final String reqType = type;
        ChannelManger.getInstance().postPraiseFav(reqGid, reqType, new HttpCallBack() {
            @Override
            public void success() {
                if (getActivity() == null) return;
                if (reqType.equals("2")) {
                    Toast.makeText(getActivity(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                // Only the clicked row is updated, instead of reloading the list.
                adapter.refreshFacStatus(position, reqGid);
            }

            // A failed request leaves the row unchanged and shows nothing.
            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    private void giveALike(ChannelPost itemBean, int position) {
        if (itemBean != null) {
            // A post already liked only gets a toast and sends no request; likes are sent as type
            // "1".
            if (itemBean.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(mContext, "您已赞过了");
                return;
            }
            gid = itemBean.getGid();
        }
        final String reqGid = gid;
        ChannelManger.getInstance().postPraiseFav(reqGid, "1", new HttpCallBack() {
            @Override
            public void success() {
                adapter.refreshPraisedStatus(position, reqGid);
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }


    private void getColumnPostAuth(final String title, final String content, final String url, final String gid) {
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                // Only a code of 1 with result_data present passes the server's pstStatus on as
                // isAdmin. Any other response, and a network failure, falls back to false, so the
                // share menu opens either way.
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, content, url, gid, pstStatus);
                    } else {
                        casePerformShare(title, content, url, gid, false);
                    }

                } else {
                    casePerformShare(title, content, url, gid, false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                casePerformShare(title, content, url, gid, false);

            }
        });
    }

    private void performShare(final String title, final String content, final String url) {
        ShareUtils.performShare(mContext, title, content, url, smartRefreshLayout);
    }

    private void casePerformShare(final String title, final String content, final String url, final String gid, final boolean isAdmin) {
        ShareUtils.casePerformShare(mContext, title, content, url, smartRefreshLayout, gid, isAdmin);
    }

    /**
     * Set by itemMoreClick and read by the DeleteCasesMsg and EditPostMsgEvent handlers.
     */
    private String selectedPostGid;
    private int itemPosition;

    public void onEventMainThread(EditPostEvent event) {
        if (event.isSuccess()) {
            // autoRefresh fires onRefresh, which reloads from page 1 at the current list size.
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Plain onEvent runs on the thread that posted the event.
     */
    public void onEvent(PostCasesEvent event) {
        smartRefreshLayout.autoRefresh();
    }

    public void onEvent(DeleteCasesEvent msg) {
        // A position of -1 means the event carries no row, so nothing is removed.
        if (msg.getPosition() != -1) {
            adapter.removeData(msg.getPosition());
        }
    }

    public void onEventMainThread(FavCaseEvent msg) {
        if (msg.getItemPosition() != -1) {
            adapter.refreshFacStatus(msg.getItemPosition(), msg.getGid());
        }
    }

    public void onEventMainThread(LikeCaseEvent event) {
        if (event.getItemPosition() != -1) {
            adapter.refreshPraisedStatus(event.getItemPosition(), event.getGid());
        }
    }

    public void onEventMainThread(AddCommentEvent event) {
        if (event.getPosition() != -1) {
            adapter.addCommnetNum(event.getPosition(), event.getGid());
        }
    }

    public void onEventMainThread(DeleteCasesMsg msg) {
        // Every registered instance receives this event, so only the fragment whose activity is on
        // top deletes the post last chosen from its menu.
        if (AppUtils.isTopActivity(getActivity())) {
            new DeletePostCommon(getActivity(), selectedPostGid, itemPosition, "").deletePost();
        }
    }

    /***
     * 编辑病例
     * @param msg
     */
    public void onEventMainThread(EditPostMsgEvent msg) {
        if (AppUtils.isTopActivity(getActivity())) {
            CommonUtil.editPost(getActivity(), selectedPostGid);
        }
    }

    public void onEventMainThread(SyncCaseEvent msg) {
        if (AppUtils.isTopActivity(getActivity())) {
            showSubcribeDialog(msg.getGid());
        }
    }

    private SubscribeDialog subscribeDialog;

    private void showSubcribeDialog(String casesGid) {
        subscribeDialog = new SubscribeDialog(getActivity(), casesGid);
        subscribeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed before the fragment goes away.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

}
