/*
 * Shows one keyword search within a college as a paged list of case posts, with pull-to-refresh,
 * load-more and per-item favourite, like, share, edit and delete actions. The refresh gestures and
 * requestData all call queryCollegePartList. It sends pageIndex, keyword and collegeGid, then
 * either replaces mPostList (page 1) or appends to it, converting each result with changePostBean
 * before handing the list to HomePostFragmentAdapter. Favourite and like taps check login, then
 * send requests whose callbacks update single rows. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy; its handlers apply changes made on other screens to rows
 * here, and itemMoreClick records which post later delete and edit messages refer to.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.JsonObject;
import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCaseContentBean;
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

public class SearchResultCaseFragment extends BaseNewFragment {

    /**
     * Bundle keys for the search keyword and the college gid, written by newInstance and read back
     * in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String keyword;
    /**
     * Page number sent as pageNum; 1 means the list is replaced, higher values append. It is
     * advanced before a load-more request is sent, so it names the page being requested, not the
     * last one received.
     */
    private int pageIndex = 1;
    /**
     * Inflated root, kept across onCreateView calls so the view lookups happen only once per
     * fragment instance.
     */
    private View v;
    FrameLayout all;
    LinearLayout loading_ly;
    LinearLayout empty;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Posts accumulated across all loaded pages; cleared only when a page-1 response arrives with
     * code 1.
     */
    private ArrayList<ChannelPost> mPostList;
    private HomePostFragmentAdapter adapter;
    private String collegeGid;


    private SubscribeDialog subscribeDialog;


    /**
     * Puts param1 (read back as keyword) and param2 (read back as collegeGid) into the arguments
     * bundle.
     */
    public static SearchResultCaseFragment newInstance(String param1, String param2) {
        SearchResultCaseFragment fragment = new SearchResultCaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the handlers below stay active for the whole
        // fragment lifetime, not only while the view is shown.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_PARAM1);
            collegeGid = getArguments().getString(ARG_PARAM2);
        }
        mPostList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up only on first creation; later calls reuse the cached v, while the
        // adapter and listeners below are recreated every time.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_search_result_example, container, false);
            all = (FrameLayout) v.findViewById(R.id.all);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            loading_ly = (LinearLayout) v.findViewById(R.id.loading_ly);
            empty = (LinearLayout) v.findViewById(R.id.empty);
            refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        }
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        MaterialHeader materialHeader = new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);
        refreshLayout.setRefreshHeader(materialHeader);
        adapter = new HomePostFragmentAdapter(mContext);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so queryCollegePartList asks for the next page;
                // an empty answer leaves it at that value, and a failed one hands it to
                // finishBothAfterFailedLoad.
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response handler clear mPostList instead of appending.
                pageIndex = 1;
                queryCollegePartList();
            }
        });
        adapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(ChannelPost itemBean, int position) {
                // Favouriting needs a signed-in user; otherwise a login prompt is shown and no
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
                // Remembered for the DeleteCasesMsg and EditPostMsgEvent handlers, which act on
                // the post whose menu was opened last.
                itemPosition = position;
                dEGid = itemBean.getGid();
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String shareUrl = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                // Own posts, matched by user id, go through getColumnPostAuth to learn pstStatus
                // before sharing; anyone else's post, or any post while signed out, is shared
                // directly.
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), shareUrl, itemBean.getGid());
                } else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), shareUrl);

                }
            }
        });
        // The cached v may still be attached to the container from an earlier onCreateView;
        // detaching it lets the caller add it again, since a view that already has a parent cannot
        // be added.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    @Override
    protected void requestData() {
        // Shows the progress dialog that both callbacks of queryCollegePartList dismiss.
        showPleaseDialog();
        queryCollegePartList();
    }

    private void queryCollegePartList() {
        JsonObject jsonObject = new JsonObject();
        // Request body: type 3 (the course search sends 2), the page number, a fixed page size of
        // 10, the keyword as name, and the college gid.
        jsonObject.addProperty("type", 3);
        jsonObject.addProperty("pageNum", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("name", keyword);
        jsonObject.addProperty("collegeGid", collegeGid);
        AcademyServiceIml.getInstance().queryCollegePartList3(jsonObject, new Callback<ClassifyCaseContentBean>() {
            @Override
            public void success(ClassifyCaseContentBean bean, Response response) {
                dismissDialog();
                // Code 1 is handled as success; any other code is reported with the server's
                // message.
                if (bean.code == 1) {
                    // Page 1 replaces the list. Example: a refresh returns 4 posts, so mPostList
                    // holds exactly those 4 and the empty view is hidden; if it returns none,
                    // mPostList stays empty and the empty view is shown.
                    if (pageIndex == 1) {
                        mPostList.clear();
                        if (bean.result_data.contentList == null || bean.result_data.contentList.size() <= 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                            for (ClassifyCaseContentBean.ResultDataBean.CaseBean caseBean : bean.result_data.contentList) {
                                mPostList.add(changePostBean(caseBean));
                            }
                            adapter.update(mPostList, null);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // A later page with no items ends load-more. Example: after pages 1 and 2,
                        // a third request that comes back empty leaves pageIndex at 3 until the
                        // next refresh resets it.
                        if (bean.result_data.contentList == null || bean.result_data.contentList.size() <= 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            for (ClassifyCaseContentBean.ResultDataBean.CaseBean caseBean : bean.result_data.contentList) {
                                mPostList.add(changePostBean(caseBean));
                            }
                            adapter.update(mPostList, null);
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // Runs for every code-1 response, including the empty first page where update
                    // was skipped, so the cleared list is redrawn.
                    adapter.notifyDataSetChanged();
                } else {
                    // The helper's return value becomes the new page number, so the next load-more
                    // continues from whatever it returns.
                    pageIndex = finishBothAfterFailedLoad(refreshLayout, pageIndex);
                    Toast.makeText(mContext, bean.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                pageIndex = finishBothAfterFailedLoad(refreshLayout, pageIndex);
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the search result fields into the ChannelPost shape the home adapter renders. Reply
     * and read counts become strings through concatenation, e.g. a reply count of 5 becomes "5";
     * lstReplyCount feeds replyCount and userAvatars feeds chAvatar.
     */
    private ChannelPost changePostBean(ClassifyCaseContentBean.ResultDataBean.CaseBean post) {
        ChannelPost channelPost = new ChannelPost();
        channelPost.setCaseCategory(post.caseCategory);
        channelPost.setCreateTime(post.createTime);
        channelPost.setDetail(post.detail);
        channelPost.setFavCount(post.favCount);
        channelPost.setGid(post.gid);
        channelPost.setIsApprove(post.isApprove);
        channelPost.setIsFav(post.isFav);
        channelPost.setIsPraised(post.isPraised);
        channelPost.setLocation(post.location);
        channelPost.setLstPic(post.lstPic);
        channelPost.setReplyCount(post.lstReplyCount + "");//留言数
        channelPost.setLstVid(post.lstVid);
        channelPost.setMark(post.mark);
        channelPost.setReadNumber(post.readNumber + "");
        channelPost.setTitle(post.title);
        channelPost.setTop(post.top);
        channelPost.setType(post.type);
        channelPost.setChAvatar(post.userAvatars);
        channelPost.setUserId(post.userId);
        channelPost.setUserName(post.userName);
        channelPost.setHospital(post.hospital);
        return channelPost;
    }

    /**
     * Stores the new keyword and, only when it is non-empty, calls autoRefresh, which leads to
     * onRefresh and a page-1 query. refreshLayout is assigned in onCreateView, so a non-empty call
     * must come after the view exists. An empty keyword is still stored and is sent by the next
     * refresh or load-more.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * type and gid are shared by collectPost and giveALike. Each callback uses the values
     * captured when its request was sent.
     */
    String type = null;
    String gid = null;
    /**
     * Row position and gid recorded by itemMoreClick for the delete and edit message handlers.
     */
    private int itemPosition;
    private String dEGid;

    private void collectPost(ChannelPost channelPost, final int Position) {
        // With a null channelPost, the type and gid left in the fields by the previous call are
        // sent again.
        if (channelPost != null) {
            // Toggles the state: a post whose isFav is "1" sends "0", and any other value sends
            // "2"; the success toast picks its text from the same value.
            type = channelPost.getIsFav().equals("1") ? "0" : "2";
            gid = channelPost.getGid();
        }
        final String reqType = type;
        final String reqGid = gid;
        ChannelManger.getInstance().postPraiseFav(reqGid, reqType, new HttpCallBack() {
            @Override
            public void success() {
                // The response can arrive after the fragment is detached; with no activity,
                // neither the toast nor the row refresh runs.
                if (getActivity() == null) return;
                if (reqType.equals("2")) {
                    Toast.makeText(getActivity(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                // Updates only the tapped row, using the position captured at tap time.
                adapter.refreshFacStatus(Position, reqGid);
            }

            @Override
            public void failure(ServiceError serviceError) {

            }
        });
    }

    private void giveALike(ChannelPost channelPost, final int Position) {
        if (channelPost != null) {
            // Liking only goes one way here: an already liked post just gets a toast, and the
            // request this method sends carries "1".
            if (channelPost.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(mContext, "您已赞过了");
                return;
            }
            gid = channelPost.getGid();
        }
        final String likeGid = gid;
        ChannelManger.getInstance().postPraiseFav(likeGid, "1", new HttpCallBack() {
            @Override
            public void success() {
                adapter.refreshPraisedStatus(Position, likeGid);
            }

            @Override
            public void failure(ServiceError serviceError) {

            }
        });
    }

    /**
     * Shows a login prompt with the given text; only the yes button has an action, starting
     * VerifyCodeLoginActivity for a result under request code 0x1111.
     */
    protected void showDialog(String tips) {
        DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.yes:
                        if (getActivity() != null) {
                            Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                            startActivityForResult(intent, 0x1111);
                        }
                        break;
                }
            }
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));

    }

    /**
     * Asks the server for the column-post permission and ends in casePerformShare on every path;
     * pstStatus comes from the response only when the code is 1 and result_data is present, and is
     * false for any other code, missing data or a network failure.
     */
    private void getColumnPostAuth(String title, String detail, String shareUrl, String gid) {
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                if (columnPostAuthBean.getCode() == 1) {
                    if (columnPostAuthBean.getResult_data() != null) {
                        boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, detail, shareUrl, gid, pstStatus);
                    } else {
                        casePerformShare(title, detail, shareUrl, gid, false);
                    }
                } else {
                    casePerformShare(title, detail, shareUrl, gid, false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                casePerformShare(title, detail, shareUrl, gid, false);
            }
        });
    }


    /**
     * 分享他人的病例
     */
    private void performShare(String title, String detail, String shareUrl) {
        ShareUtils.performShare(mContext, title, detail, shareUrl, all);
    }


    /**
     * 分享自己的病例
     */
    private void casePerformShare(String title, String detail, String shareUrl, String gid, boolean pstStatus) {
        ShareUtils.casePerformShare(mContext, title, detail, shareUrl, all, gid, pstStatus);
    }

    /**
     * 发布病例成功
     *
     * @param postCasesEvent 事件类型
     */
    public void onEvent(PostCasesEvent postCasesEvent) {
        // A newly posted case triggers a page-1 reload through autoRefresh, so it can appear in
        // these results.
        refreshLayout.autoRefresh();
    }

    public void onEventMainThread(EditPostEvent event) {
        // Only successful edits reload the list.
        if (event.isSuccess()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 删除病例成功
     *
     * @param deleteCasesEvent 事件类型
     */
    public void onEvent(DeleteCasesEvent deleteCasesEvent) {
        // A position of -1 is ignored; any other position is removed from the adapter directly,
        // without a reload.
        if (deleteCasesEvent.getPosition() != -1) {
            adapter.removeData(deleteCasesEvent.getPosition());
        }
    }

    /**
     * 收藏/取消收藏文章
     */
    public void onEventMainThread(FavCaseEvent event) {
        // Mirrors a favourite change made on another screen onto the row at the given position; -1
        // is ignored.
        if (event.getItemPosition() != -1) {
            adapter.refreshFacStatus(event.getItemPosition(), event.getGid());
        }
    }

    /**
     * 点赞/取消点赞文章
     */
    public void onEventMainThread(LikeCaseEvent event) {
        // Same pattern for likes made on another screen.
        if (event.getItemPosition() != -1) {
            adapter.refreshPraisedStatus(event.getItemPosition(), event.getGid());
        }
    }

    /**
     * 添加评论
     */
    public void onEventMainThread(AddCommentEvent event) {
        // Raises the comment count shown on the matching row; -1 is ignored.
        if (event.getPosition() != -1) {
            adapter.addCommnetNum(event.getPosition(), event.getGid());
        }
    }

    /**
     * 删除病例
     */
    public void onEventMainThread(DeleteCasesMsg event) {
        // Acts only when AppUtils.isTopActivity reports the host activity, and deletes the post
        // recorded by the last itemMoreClick, passing its stored position.
        if (AppUtils.isTopActivity(getActivity())) {
            new DeletePostCommon(getActivity(), dEGid, itemPosition, "").deletePost();
        }

    }

    /**
     * 编辑病例
     */
    public void onEventMainThread(EditPostMsgEvent event) {
        if (AppUtils.isTopActivity(getActivity())) {
            // Opens the editor for the post recorded by the last itemMoreClick, only when the host
            // activity is on top.
            CommonUtil.editPost(getActivity(), dEGid);
        }
    }

    /**
     * 显示订阅Dialog
     */
    public void onEventMainThread(SyncCaseEvent event) {
        // Opens SubscribeDialog for the event's gid when the host activity is on top.
        if (AppUtils.isTopActivity(getActivity())) {
            showSubcribeDialog(event.getGid());
        }
    }

    /**
     * 显示订阅Dialog
     */
    private void showSubcribeDialog(String gid) {
        // Kept in a field so onDestroy can dismiss it if it is still showing.
        subscribeDialog = new SubscribeDialog(getActivity(), gid);
        subscribeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-visible subscribe dialog before unregistering from EventBus, which ends
        // all event delivery to this fragment.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

}
