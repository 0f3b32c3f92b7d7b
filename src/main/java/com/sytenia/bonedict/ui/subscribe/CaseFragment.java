/*
 * Shows a paged list of posts fetched with SubscribeManager.queryCollectionPost for the gid passed
 * in the arguments, and lets the user favourite, like and share posts. loadData, the load-more
 * listener, setPageIndex and the refresh event handlers all share the paging state pageIndex and
 * mLastPostTime. pageIndex 1 means "replace the list", and any reset to page 1 also clears
 * mLastPostTime. Item taps go through the adapter's ItemStatusListener: favouriting and liking are
 * blocked behind a login dialog, and the more button leads to sharing. EventBus events posted
 * elsewhere update single rows or reload the list, which is why the fragment registers in onCreate
 * and unregisters in onDestroy.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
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
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.DialogUtils;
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

public class CaseFragment extends BaseNewFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Starting page size for mVariablePageCount; nothing in this class changes either value
     * afterwards, so every query asks for this many posts.
     */
    private static int Default_Page_Count = 10;
    private String mParam2;
    private View v;
    private RelativeLayout topLy;
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartRefreshLayout;
    private SmartRefreshLayout activityRefreshLayout;
    private ProgressBar progress_bar;
    /**
     * Read from ARG_PARAM1 in onCreate and sent as the last query argument of every loadData call.
     */
    private String gid;
    private SubscribeDialog subscribeDialog;
    /**
     * Sent as a string as the first query argument; setSort changes it but does not reload, so the
     * new value applies from the next loadData.
     */
    private int sort = 1;
    /**
     * 页码
     */
    private int pageIndex = 1;
    private HomePostFragmentAdapter adapter;
    private ArrayList<ChannelPost> postList = new ArrayList<>();

    /**
     * itemPosition and dEGid are recorded by itemMoreClick and later read by the DeleteCasesMsg
     * and EditPostMsgEvent handlers, so a delete or edit acts on the last post whose more button
     * was tapped.
     */
    private int itemPosition;
    private String dEGid;

    /**
     * These are fields, not locals; when collectPost or giveALike receives a null post, the
     * request reuses whatever values the previous call left here.
     */
    String type = null;
    String itemGid = null;
    /**
     * createTime of the last post in the most recently loaded page, sent with the next query; it
     * is set back to empty whenever paging restarts at page 1.
     */
    private String mLastPostTime = "";
    private int mVariablePageCount = Default_Page_Count;


    /**
     * 请求数据 过滤标识
     */
    private String mFilterMark = "";

    public CaseFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back.
     */
    public static CaseFragment newInstance(String gid, String param2) {
        CaseFragment fragment = new CaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, gid);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gid = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in v, so view lookups happen once even if onCreateView runs
        // again for the same instance.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_case, container, false);
            topLy = v.findViewById(R.id.topLy);
            recycler_view = v.findViewById(R.id.recycler_view);
            smartRefreshLayout = v.findViewById(R.id.smartRefreshLayout);
            progress_bar = v.findViewById(R.id.progress_bar);
        }

        // The lines below run on every onCreateView call, including a fresh adapter, so the list
        // is empty until loadData's callback fills it.
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        // Pull-to-refresh is off (onRefresh is empty); refreshes come from the events below or
        // from the host calling setPageIndex(1) and loadData.
        smartRefreshLayout.setEnableRefresh(false);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // The count check stops a second divider being added when the cached RecyclerView is
        // reused.
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new DividerItemDecoration());
        }
        adapter = new HomePostFragmentAdapter(mContext);
        recycler_view.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Increment before loading because loadData reads pageIndex to choose between
                // replacing and appending; after page 1, the next load-more requests page 2 and
                // appends.
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        adapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(ChannelPost itemBean, int position) {
                // Favouriting needs a signed-in user; otherwise the login dialog opens and no
                // request is sent.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_collect_tips_login));

                    return;
                }

                collectPost(itemBean, position);
            }

            @Override
            public void itemPraiseClick(ChannelPost itemBean, int position) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    showDialog(getString(R.string.dialog_star_tips_login));
                    return;
                }

                giveALike(itemBean, position);
            }

            @Override
            public void itemMoreClick(ChannelPost itemBean, int position) {
                itemPosition = position;
                dEGid = itemBean.getGid();
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String shareUrl = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                // Only the post's own author, compared by user id, takes the path that first asks
                // the server for column-post permission; a null token means not signed in, so it
                // is a plain share.
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(),itemBean.getDetail(),shareUrl,itemBean.getGid());
                }else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), shareUrl);
                }
            }
        });
        // Loads with the current paging state and filter values.
        loadData();

        // The cached view may still be attached to its previous container; Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }


    public void loadData() {
        // Arguments in order: sort as a string, two empty strings, the last-post time cursor, page
        // size, 0, filter mark, page number and gid.
        SubscribeManager.getInstance().queryCollectionPost(String.valueOf(sort), "", "", mLastPostTime, mVariablePageCount, 0, mFilterMark, pageIndex, gid, new Callback<ChannelPostResult>() {
            @Override
            public void success(ChannelPostResult channelPostResult, Response response) {
                // Both callbacks stop the progress bar, this fragment's refresh/load-more
                // animations and, if set, the host activity's refresh layout.
                progress_bar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (activityRefreshLayout != null) {
                    activityRefreshLayout.finishRefresh(0);
                }
                // Code 1 means success; any other code only shows the server's message and leaves
                // the list as it was.
                if (channelPostResult.code == 1) {
                    ChannelPostArray result_data = channelPostResult.result_data;
                    if (result_data != null) {
                        ArrayList<ChannelPost> post = result_data.post;
                        if (post != null && post.size() > 0) {
                            // Example: page 1 returns 10 posts, so postList becomes that list and
                            // mLastPostTime the 10th post's createTime; load-more then asks for
                            // page 2 and appends, giving 20 rows.
                            if (pageIndex == 1) {
                                // 记录最后一个贴的创建时间
                                mLastPostTime = post.get(post.size() - 1).getCreateTime();
                                postList = post;
                                adapter.update(postList, null);
                            } else {
                                // 记录最后一个贴的创建时间
                                mLastPostTime = post.get(post.size() - 1).getCreateTime();
                                postList.addAll(post);
                                adapter.update(postList, null);
                            }
                            adapter.notifyDataSetChanged();
                        } else if (pageIndex == 1) {
                            postList.clear();
                            adapter.update(postList, null);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a later page, an empty or missing post list ends load-more with
                            // no-more-data set, so the footer stops offering another page.
                            smartRefreshLayout.finishLoadMore(0, true, true);
                        }
                    }
                } else {
                    Toast.makeText(mContext, channelPostResult.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progress_bar.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (activityRefreshLayout != null) {
                    activityRefreshLayout.finishRefresh(0);
                }
            }
        });
    }

    /**
     * 帖子收藏操作
     */
    private void collectPost(ChannelPost channelPost, final int position) {
        if (channelPost != null) {
            // Toggle: a post already marked "1" (favourited) sends type "0" to remove it, and
            // anything else sends "2" to add it; the success toast is chosen from the same value.
            type = (channelPost.getIsFav().equals("1")) ? "0" : "2";
            itemGid = channelPost.getGid();
        }
        // Final copies hold this tap's values, because another tap can overwrite the type and
        // itemGid fields before the callback runs.
        final String postType = type;
        final String postGid = itemGid;

        ChannelManger.getInstance().postPraiseFav(postGid, postType, new HttpCallBack() {
            @Override
            public void success() {
                // The row is updated before the activity check, so the adapter changes even when
                // no toast can be shown.
                adapter.refreshFacStatus(position, postGid);
                if (getActivity() == null) return;
                if (postType.equals("2")) {
                    Toast.makeText(getActivity(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
    }

    /**
     * 点赞处理
     */
    private void giveALike(ChannelPost channelPost, final int position) {
        if (channelPost != null) {
            // An already-liked post only shows a toast; this path has no unlike, and type "1"
            // always means like.
            if (channelPost.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(mContext, "您已赞过了");
                return;
            }
            itemGid = channelPost.getGid();
        }

        final String postGid = itemGid;
        ChannelManger.getInstance().postPraiseFav(postGid, "1", new HttpCallBack() {
            @Override
            public void success() {
                adapter.refreshPraisedStatus(position, postGid);
            }

            @Override
            public void failure(ServiceError error) {

            }
        });
    }

    /**
     * Any non-1 code, missing result_data or network failure falls through to sharing with
     * pstStatus false, so the share sheet always opens; the gid parameter here hides the field of
     * the same name.
     */
    private void getColumnPostAuth(final String title, final String content, final String url, final String gid){
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        Boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, content, url, gid,pstStatus);
                    }else {
                        casePerformShare(title, content, url, gid,false);
                    }
                } else {
                    casePerformShare(title, content, url, gid,false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                casePerformShare(title, content, url, gid,false);
            }
        });
    }

    private void performShare(String title, String description, String linkUrl) {
        // topLy is passed as the view the share UI is attached to.
        ShareUtils.performShare(mContext,title,description,linkUrl,topLy);
    }


    private void casePerformShare(String title, String description, String linkUrl, String gid, boolean pstStatus) {
        // Same as performShare but also passes the post gid and the permission flag from
        // getColumnPostAuth.
        ShareUtils.casePerformShare(mContext,title,description,linkUrl,topLy,gid,pstStatus);
    }


    //刷新该页面帖子列表
    public void onEvent(PostCasesEvent event) {
        // Both reset together so the query starts again from the first page with no time cursor;
        // an onEvent method is called on the thread that posted the event.
        pageIndex = 1;
        mLastPostTime = "";
        loadData();
    }

    public void onEventMainThread(EditPostEvent event) {
        // Only a successful edit reloads from page 1.
        if (event.isSuccess()) {
            pageIndex = 1;
            mLastPostTime = "";
            loadData();
        }
    }

    public void onEvent(DeleteCasesEvent event) {
        // -1 means the event carries no row position, so nothing is removed.
        if (event.getPosition() != -1) {
            adapter.removeData(event.getPosition());
        }
    }

    public void onEventMainThread(FavCaseEvent event) {
        //收藏返回的事件
        if (event.getItemPosition() != -1) {
            // The row at the event's position is updated with the gid the event carries, without
            // reloading the list.
            adapter.refreshFacStatus(event.getItemPosition(), event.getGid());
        }
    }

    public void onEventMainThread(LikeCaseEvent event) {
        //点赞返回的事件
        if (event.getItemPosition() != -1) {
            // Same pattern as the favourite event: -1 is skipped and otherwise only that row's
            // like state is refreshed.
            adapter.refreshPraisedStatus(event.getItemPosition(), event.getGid());
        }
    }

    public void onEventMainThread(AddCommentEvent event) {
        //添加评论成功
        if (event.getPosition() != -1) {
            // Increments the comment count shown for that row when a comment was added elsewhere.
            adapter.addCommnetNum(event.getPosition(), event.getGid());
        }
    }

    public void onEventMainThread(DeleteCasesMsg event) {
        // Every registered instance receives this event, so only the one whose activity is in
        // front acts; it deletes the post recorded by the last itemMoreClick.
        if (AppUtils.isTopActivity(getActivity())) {
            //删除帖子
            DeletePostCommon deletePostCommon = new DeletePostCommon(getActivity(), dEGid, itemPosition, "");
            deletePostCommon.deletePost();
        }
    }

    public void onEventMainThread(EditPostMsgEvent event) {
        // Same foreground check, then opens editing for the post recorded by the last
        // itemMoreClick.
        if (AppUtils.isTopActivity(getActivity())) {
            CommonUtil.editPost(getActivity(), dEGid);
        }
    }

    /**
     * 点击了连体图标，显示连体对话框
     */
    public void onEventMainThread(SyncCaseEvent event) {
        // Uses the gid carried by the event, not the fields set by itemMoreClick.
        if (AppUtils.isTopActivity(getActivity())) {
            showSubcribeDialog(event.getGid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the fragment is destroyed is dismissed; only the most
        // recently created one is tracked.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
        // Pairs with the register call in onCreate so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty; loading starts from onCreateView and the refresh paths through loadData.
     */
    @Override
    protected void requestData() {
    }

    /**
     * 显示连体对话框
     *
     * @param gid
     */
    private void showSubcribeDialog(String gid) {
        // Each call builds a new dialog and replaces the stored reference.
        subscribeDialog = new SubscribeDialog(getActivity(), gid);
        subscribeDialog.show();
    }

    /**
     * 显示登录Dialog
     */
    protected void showDialog(String tips) {
        DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button (R.id.yes) opens the login screen; cancel just closes
                // the dialog.
                if (v.getId() == R.id.yes) {
                    // Skipped when the fragment is no longer attached to an activity, since there
                    // is nothing to start the login screen from.
                    if (getActivity() != null) {
                        Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                        startActivityForResult(intent, 0x1111);
                    }
                }
            }
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    public void setSort(int sort) {
        this.sort = sort;

    }

    public void setPageIndex(int pageIndex) {
        // Setting page 1 also clears the time cursor, so setPageIndex(1) followed by loadData
        // gives a full reload; other values keep the current cursor.
        this.pageIndex = pageIndex;
        if (this.pageIndex == 1) {
            mLastPostTime = "";
        }
    }

    public void setActivityRefreshLayout(SmartRefreshLayout refreshLayout) {
        // Lets the host activity's own refresh layout be stopped when a load finishes; it may stay
        // null, which loadData checks.
        activityRefreshLayout = refreshLayout;
    }
}
