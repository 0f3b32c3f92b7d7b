/*
 * Shows the user's browsed case posts in a pull-to-refresh RecyclerView, backed by the shared
 * HomePostFragmentAdapter. initView registers with EventBus, builds the views, wires the
 * favourite, like and "more" callbacks, then loads using the same first-call autoRefresh pattern.
 * Each server PostListBean is copied field by field into a ChannelPost. EventBus handlers keep
 * rows in sync with edits, deletions, favourites, likes and comments made elsewhere. The delete,
 * edit and sync messages act on the post from the last "more" tap, and only while this fragment's
 * activity is in front.
 */
package com.sytenia.bonedict.ui.user.browsinghistory.fragment;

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
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.ChannelPost;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Function:浏览的病例
 */
public class BrowsingPostFragment extends BaseFragment {

    private HomePostFragmentAdapter adapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private int pageIndex = 0;
    /**
     * ChannelPosts built from the last successful response; cleared and rebuilt only when that
     * response is usable.
     */
    private ArrayList<ChannelPost> mPostList;
    /**
     * Set with itemPosition by the "more" tap; read later by the delete and edit message handlers,
     * which act on whichever post was tapped last.
     */
    private String selectedPostGid;
    private RelativeLayout rlNoData;
    private TextView tvNoData;
    private int itemPosition;
    /**
     * Makes the first loadData call show the refresh header instead of requesting directly.
     */
    private boolean isFirstLoadData = true;
    private SubscribeDialog subscribeDialog;

    /**
     * These fields are shared by collectPost and giveALike. Their callbacks read copies taken
     * when the request is sent.
     */
    String type = null;
    String gid = null;

    /**
     * Attaches an empty arguments bundle.
     */
    public static Fragment newInstance() {
        BrowsingPostFragment fragment = new BrowsingPostFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initView() {
        // The check avoids a second registration if initView runs again, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.root);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.chanelDetail_list);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无病例浏览记录");
        initSmartRefreshLayout();

        mPostList = new ArrayList<>();
        adapter = new HomePostFragmentAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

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
                // Remembers the row and its gid so the later delete and edit messages know their
                // target. The share URL is the share base URL plus "/bone/detail/" and the gid.
                itemPosition = position;
                selectedPostGid = itemBean.getGid();
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String url = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                // Own posts (the token's userId matches the post's) first ask the server for the
                // column-post status; with no token or another user's post, a plain share is used.
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), url,itemBean.getGid());
                } else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), url);
                }

            }
        });
        loadData();
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(
                R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        if (isFirstLoadData) {
            isFirstLoadData = false;
            smartRefreshLayout.autoRefresh();
        } else {
            // "4" is passed through as the history kind; the article fragment sends "3".
            UserManager.getInstance().getUserSourceList("4", pageIndex, new Callback<BrowsingHistoryResult>() {
                @Override
                public void success(BrowsingHistoryResult browsingHistoryResult, Response response) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    smartRefreshLayout.finishRefresh();
                    // Only code 1 with a non-null postList clears and rebuilds mPostList; any
                    // other result leaves the previous rows untouched.
                    if (browsingHistoryResult.getCode() == 1 && browsingHistoryResult.getResult_data().getPostList() != null) {
                        List<BrowsingHistoryResult.ResultDataBean.PostListBean> list = browsingHistoryResult.getResult_data().getPostList();
                        mPostList.clear();
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                BrowsingHistoryResult.ResultDataBean.PostListBean postListBean = list.get(i);
                                ChannelPost channelPost = new ChannelPost();
                                channelPost.setCaseCategory(postListBean.getCaseCategory());
                                channelPost.setCreateTime(postListBean.getCreateTime());
                                channelPost.setDetail(postListBean.getDetail());
                                channelPost.setFavCount(postListBean.getFavCount());
                                channelPost.setGid(postListBean.getGid());
                                channelPost.setIsApprove(postListBean.getIsApprove());
                                channelPost.setIsFav(postListBean.getIsFav());
                                channelPost.setIsPraised(postListBean.getIsPraised());
                                channelPost.setLocation(postListBean.getLocation());
                                channelPost.setLstPic(postListBean.getLstPic());
                                // Numeric counts become strings by concatenating with "", because
                                // ChannelPost keeps them as text.
                                channelPost.setReplyCount(postListBean.getLstReplyCount() + "");
                                channelPost.setLstVid(postListBean.getLstVid());
                                channelPost.setMark(postListBean.getMark());
                                channelPost.setReadNumber(postListBean.getReadNumber() + "");
                                channelPost.setTitle(postListBean.getTitle());
                                // top arrives as a string and is parsed to an int for ChannelPost.
                                channelPost.setTop(Integer.parseInt(postListBean.getTop()));
                                channelPost.setType(postListBean.getType());
                                channelPost.setChAvatar(postListBean.getUserAvatars());
                                channelPost.setUserId(postListBean.getUserId());
                                channelPost.setUserName(postListBean.getUserName());
                                channelPost.setHospital(postListBean.getHospital());
                                mPostList.add(channelPost);
                            }
                        }
                    }
                    // Visibility is toggled by hand, and the adapter is updated only when there
                    // are rows. On an empty result the RecyclerView is hidden while the adapter
                    // keeps its old items.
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
                public void failure(RetrofitError retrofitError) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    smartRefreshLayout.finishRefresh(false);
                    // After a failed refresh, rows already loaded stay visible; the no-data view
                    // appears only when nothing was loaded before.
                    if (mPostList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 编辑成功后更新帖子列表
     */
    public void onEventMainThread(EditPostEvent editPostEvent) {
        // A successful edit reloads the whole list through the refresh header.
        if (editPostEvent.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Plain onEvent is delivered on the posting thread, unlike the onEventMainThread handlers.
     */
    public void onEvent(PostCasesEvent postCasesEvent) {
        smartRefreshLayout.autoRefresh();
    }

    public void onEvent(DeleteCasesEvent deleteCasesEvent) {
        int position = deleteCasesEvent.getPosition();
        // -1 means the event carries no row, so nothing is removed.
        if (position != -1) {
            adapter.removeData(position);
        }
    }

    public void onEventMainThread(FavCaseEvent favCaseEvent) {
        int position = favCaseEvent.getItemPosition();
        if (position != -1) {
            adapter.refreshFacStatus(favCaseEvent.getItemPosition(), favCaseEvent.getGid());
        }
    }

    public void onEventMainThread(LikeCaseEvent likeCaseEvent) {
        int position = likeCaseEvent.getItemPosition();
        if (position != -1) {
            adapter.refreshPraisedStatus(likeCaseEvent.getItemPosition(), likeCaseEvent.getGid());
        }
    }

    public void onEventMainThread(AddCommentEvent addCommentEvent) {
        int position = addCommentEvent.getPosition();
        if (position != -1) {
            adapter.addCommnetNum(addCommentEvent.getPosition(), addCommentEvent.getGid());
        }
    }

    /**
     * 删除帖子
     *
     * @param deleteCasesMsg
     */
    public void onEventMainThread(DeleteCasesMsg deleteCasesMsg) {
        // Every registered subscriber receives this message, so only the instance whose activity
        // is on top deletes. The target is selectedPostGid at itemPosition from the last "more"
        // tap.
        if (AppUtils.isTopActivity(getActivity())) {
            DeletePostCommon deletePostCommon = new DeletePostCommon(getActivity(), selectedPostGid, itemPosition, "");
            deletePostCommon.deletePost();
        }
    }

    /**
     * 编辑帖子
     *
     * @param editPostMsgEvent
     */
    public void onEventMainThread(EditPostMsgEvent editPostMsgEvent) {
        // Same top-activity check as for deletion; the editor opens for the last post chosen
        // through "more".
        if (AppUtils.isTopActivity(getActivity())) {
            CommonUtil.editPost(getActivity(), selectedPostGid);
        }
    }

    /**
     * 同步
     *
     * @param syncCaseEvent
     */
    public void onEventMainThread(SyncCaseEvent syncCaseEvent) {
        // The dialog is built for the gid carried by the event, not for selectedPostGid.
        if (AppUtils.isTopActivity(getActivity())) {
            showSubcribeDialog(syncCaseEvent.getGid());
        }
    }

    private void showSubcribeDialog(String gid) {
        subscribeDialog = new SubscribeDialog(getActivity(), gid);
        subscribeDialog.show();
    }

    /**
     * 收藏贴子
     *
     */
    private void collectPost(ChannelPost channelPost,int position) {
        if (channelPost != null) {
            // A post already favourited ("1") sends "0" to remove it, and any other value sends
            // "2" to add it. The success toast is chosen from that value: "2" confirms the
            // favourite, and "0" reports it was cancelled.
            type = channelPost.getIsFav().equals("1") ? "0" : "2";
            gid = channelPost.getGid();
        }
        // With a null channelPost, the request reuses the gid and type left by the previous
        // favourite or like call.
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
                // The row is updated only on success; failure is ignored, so the row's state stays
                // as it was.
                adapter.refreshFacStatus(position,reqGid);
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * 点赞
     */
    private void giveALike(ChannelPost channelPost,int position) {

        if (channelPost != null) {
            // An already-liked post shows a toast and sends nothing; this path never removes a
            // like.
            if (channelPost.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(mContext, "您已赞过了");
                return;
            }

            gid = channelPost.getGid();
        }
        final String reqGid = gid;
        // Likes go to the same endpoint as favourites, with type "1".
        ChannelManger.getInstance().postPraiseFav(reqGid, "1", new HttpCallBack() {
            @Override
            public void success() {
                adapter.refreshPraisedStatus(position,reqGid);
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * Only a code-1 reply with result_data passes the server's pstStatus on; a failed request or
     * any other reply shares with false.
     */
    private void getColumnPostAuth(final String title, final String content, final String url,final String gid) {
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        boolean isPstStatis = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, content, url, gid,isPstStatis);
                    } else {
                        casePerformShare(title, content, url, gid,false);
                    }
                } else {
                    casePerformShare(title, content, url, gid,false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                casePerformShare(title, content, url, gid,false);
            }
        });
    }

    private void performShare(String title, String detail, String url) {
        // ShareUtils receives the context, the post text, the URL and smartRefreshLayout as a
        // view.
        ShareUtils.performShare(mContext, title, detail, url,smartRefreshLayout);
    }

    private void casePerformShare(String title, String detail, String url, String gid,boolean isPstStatis) {
        ShareUtils.casePerformShare(mContext, title, detail, url,smartRefreshLayout,gid,isPstStatis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed fragment stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_poster;
    }
}
