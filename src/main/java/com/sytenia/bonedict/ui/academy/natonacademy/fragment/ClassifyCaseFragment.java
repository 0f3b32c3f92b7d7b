/*
 * Shows a paged, pull-to-refresh list of case posts for one academy, chosen by the gid and title
 * passed to newInstance. requestData, a refresh or a load-more gesture calls queryCollegePartList,
 * which builds a JSON query from pageIndex, the title and the gid, converts each returned case
 * into a ChannelPost and passes the growing mPostList to HomePostFragmentAdapter. Item clicks send
 * favourite, like and share requests, and favourite and like need a login first. EventBus events
 * refresh the list or patch single rows, while the More click records dEGid and itemPosition so
 * later delete, edit and subscribe events know which post to act on.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Use the {@link ClassifyCaseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClassifyCaseFragment extends BaseNewFragment {
    /**
     * Bundle keys shared by newInstance and onCreate: the first carries the academy gid and the
     * second the academy title.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FrameLayout topLy;
    private LinearLayout empty;

    /**
     * collegeGid is sent unchanged in every query, and title only selects the collegeType value.
     */
    private String collegeGid;
    private String title;
    /**
     * One-based page number sent as pageNum: a refresh resets it to 1 and each load-more raises it
     * by one before the request.
     */
    private int pageIndex = 1;
    private HomePostFragmentAdapter adapter;
    /**
     * Holds every post loaded since the last page-1 response; later pages are appended, so the
     * adapter always gets the full list.
     */
    private ArrayList<ChannelPost> mPostList;
    private View rootView;
    /**
     * type and gid are shared by collectPost and giveALike; when either method gets a null post,
     * it reuses the values the last call left here.
     */
    String type =null;
    String gid =null;
    private SubscribeDialog subscribeDialog;
    /**
     * dEGid and itemPosition are set only by the More click and read later by the delete and edit
     * event handlers.
     */
    private String dEGid;
    private int itemPosition;

    public ClassifyCaseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ClassifyCaseFragment.
     */
    public static ClassifyCaseFragment newInstance(String param1, String param2) {
        ClassifyCaseFragment fragment = new ClassifyCaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the handlers below get events for the
        // whole fragment lifetime, even while no view exists.
        EventBus.getDefault().register(this);
        // With no arguments, collegeGid and title stay null.
        if (getArguments() != null) {
            collegeGid = getArguments().getString(ARG_PARAM1);
            title = getArguments().getString(ARG_PARAM2);
        }
        mPostList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is inflated once and cached in rootView, so later onCreateView calls reuse
            // the same widgets instead of inflating again.
            rootView = inflater.inflate(R.layout.fragment_classify_example, container, false);
            topLy =  rootView.findViewById(R.id.topLy);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
            empty = (LinearLayout) rootView.findViewById(R.id.empty);
        }
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        // A new adapter is created and bound on every onCreateView call, while mPostList survives
        // across calls.
        adapter = new HomePostFragmentAdapter(mContext);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After two load-more gestures from a fresh refresh, pageIndex goes 1 → 2 → 3, and
                // the third request sends pageNum 3.
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                queryCollegePartList();
            }
        });

        adapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(ChannelPost itemBean, int position) {
                // Users who are not logged in get the login dialog instead of a request; the same
                // check guards likes below.
                if (!AuthManager.getInstance().isAuthenticated()){
                    String tips = getString(R.string.dialog_collect_tips_login);
                    showDialog(tips);
                    return;
                }
                collectPost(itemBean,position);
            }

            @Override
            public void itemPraiseClick(ChannelPost itemBean, int position) {
                if (!AuthManager.getInstance().isAuthenticated()){
                    String tips = getString(R.string.dialog_star_tips_login);
                    showDialog(tips);
                    return;
                }
                giveALike(itemBean,position);
            }

            @Override
            public void itemMoreClick(ChannelPost itemBean, int position) {
                // Remembers which post the menu was opened for, so a later DeleteCasesMsg or
                // EditPostMsgEvent acts on this post.
                itemPosition = position;
                dEGid = itemBean.getGid();
                AccessToken token = AuthManager.getInstance().getAccessToken();
                String url = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                // Only the post's own author, with a current token, goes through the column-auth
                // lookup and the case share; everyone else gets the plain share.
                if (token != null && itemBean.getUserId().equals(token.getUserId())){
                    getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), url, itemBean.getGid());
                }else{
                    performShare(itemBean.getTitle(), itemBean.getDetail(), url);
                }
            }
        });
        // The cached view may still be attached to the container from an earlier onCreateView, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void queryCollegePartList() {
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("type",3);
        // Each of six known title strings maps to a collegeType of 1, 2, 3, 4, 5 or 7; any other
        // title sends the query with no collegeType at all.
        if (title.equals("关节学苑")){
            jsonObject.addProperty("collegeType",1);
        }else if (title.equals("创伤学苑")){
            jsonObject.addProperty("collegeType",2);
        }else if (title.equals("脊柱学苑")){
            jsonObject.addProperty("collegeType",3);
        }else if (title.equals("运医学苑")){
            jsonObject.addProperty("collegeType",4);
        }else if (title.equals("颅颌面学苑")){
            jsonObject.addProperty("collegeType",5);
        }else if (title.equals("智能外科学院")){
            jsonObject.addProperty("collegeType",7);
        }
        // pageNum is the current pageIndex, and pageSize is fixed at 10 per request.
        jsonObject.addProperty("pageNum",pageIndex);
        jsonObject.addProperty("pageSize",10);
        jsonObject.addProperty("status",1);
        jsonObject.addProperty("productId","");
        jsonObject.addProperty("collegeGid",collegeGid);
        AcademyServiceIml.getInstance().queryCollegePartList3(jsonObject, new Callback<ClassifyCaseContentBean>() {
            @Override
            public void success(ClassifyCaseContentBean classifyCaseContentBean, Response response) {
                // The dialog is dismissed in both the success and failure paths, because
                // requestData shows it before the first query.
                dismissDialog();
                if (classifyCaseContentBean.code ==1){
                    // A page-1 response replaces the list. When that page is empty, only the empty
                    // view is shown and adapter.update is skipped.
                    if (pageIndex == 1){
                        mPostList.clear();
                        if (classifyCaseContentBean.result_data.contentList ==null || classifyCaseContentBean.result_data.contentList.size() <=0){
                            empty.setVisibility(View.VISIBLE);
                        }else{
                            for (ClassifyCaseContentBean.ResultDataBean.CaseBean caseBean : classifyCaseContentBean.result_data.contentList){
                                mPostList.add(changePostBean(caseBean));
                            }
                            adapter.update(mPostList, null);
                            empty.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                    }else{
                        // An empty later page ends paging with the no-more-data footer; a
                        // non-empty one is appended and the adapter is handed the whole list
                        // again.
                        if (classifyCaseContentBean.result_data.contentList ==null || classifyCaseContentBean.result_data.contentList.size() <=0){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            for (ClassifyCaseContentBean.ResultDataBean.CaseBean caseBean : classifyCaseContentBean.result_data.contentList){
                                mPostList.add(changePostBean(caseBean));
                            }
                            adapter.update(mPostList, null);
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // Runs after every code-1 response, page 1 or later.
                    adapter.notifyDataSetChanged();
                }else{
                    // A code other than 1 counts as a server-side error and its message is
                    // shown.
                    Toast.makeText(mContext, classifyCaseContentBean.message, Toast.LENGTH_LONG).show();
                    // pageIndex becomes whatever finishBothAfterFailedLoad returns for the current
                    // page; the failure callback below does the same.
                    pageIndex = finishBothAfterFailedLoad(refreshLayout, pageIndex);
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
     * As a plain onEvent method, this runs on the posting thread under EventBus 2 conventions.
     * autoRefresh leads to onRefresh, which resets pageIndex to 1 and reloads.
     */
    public void onEvent(PostCasesEvent postCasesEvent) {
        refreshLayout.autoRefresh();
    }

    /**
     * Reloads only when the edit reports success.
     */
    public void onEventMainThread(EditPostEvent editPostEvent) {
        if (editPostEvent.isSuccess()) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * A position of -1 means the event has no row to remove.
     */
    public void onEvent(DeleteCasesEvent event) {
        if (event.getPosition() != -1) {
            adapter.removeData(event.getPosition());
        }
    }

    /**
     * The favourite, like and comment handlers patch one row by position and gid, and skip
     * position -1 the same way.
     */
    public void onEventMainThread(FavCaseEvent event) {
        if (event.getItemPosition() != -1) {
            adapter.refreshFacStatus(event.getItemPosition(), event.getGid());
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

    //删除痕迹
    public void onEventMainThread(DeleteCasesMsg event) {
        // Acts only while this fragment's activity is on top, so hidden instances ignore the
        // message; the post comes from the last More click.
        if (AppUtils.isTopActivity(getActivity())) {
            new DeletePostCommon(getActivity(), dEGid, itemPosition, "").deletePost();
        }
    }

    //编辑痕迹
    public void onEventMainThread(EditPostMsgEvent event) {
        if (AppUtils.isTopActivity(getActivity())) {
            CommonUtil.editPost(getActivity(), dEGid);
        }
    }

    //更新痕迹
    public void onEventMainThread(SyncCaseEvent event) {
        // Opens the subscribe dialog for the event's gid; onDestroy dismisses it if it is still
        // showing.
        if (AppUtils.isTopActivity(getActivity())) {
            showSubcribeDialog(event.getGid());
        }
    }

    /**
     * Copies a server case into the ChannelPost shape the adapter expects. lstReplyCount becomes
     * replyCount and userAvatars becomes chAvatar.
     */
    private ChannelPost changePostBean(ClassifyCaseContentBean.ResultDataBean.CaseBean post){
        ChannelPost channelPost =new ChannelPost();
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
        // Reply and read counts are turned into strings by concatenation, e.g. 5 becomes "5".
        channelPost.setReplyCount(post.lstReplyCount+"");
        channelPost.setLstVid(post.lstVid);
        channelPost.setMark(post.mark);
        channelPost.setReadNumber(post.readNumber+"");
        channelPost.setTitle(post.title);
        channelPost.setTop(post.top);
        channelPost.setType(post.type);
        channelPost.setChAvatar(post.userAvatars);
        channelPost.setUserId(post.userId);
        channelPost.setUserName(post.userName);
        channelPost.setHospital(post.hospital);
        return channelPost;
    }

    @Override
    protected void requestData() {
        // Shows the please-wait dialog that the query callbacks dismiss.
        showPleaseDialog();
        queryCollegePartList();
    }

    private void collectPost(ChannelPost channelPost, final int position){
        if (channelPost != null) {
            // Toggles the favourite: isFav "1" sends type "0", anything else sends "2", and the
            // success toast is chosen by which of the two was sent.
            type = channelPost.getIsFav().equals("1") ? "0" : "2";
            gid = channelPost.getGid();
        }
        // Final copies hold the values of this request, so the callback uses them even if another
        // click changes the shared fields first.
        final String favGid = gid;
        final String favType = type;
        ChannelManger.getInstance().postPraiseFav(favGid, favType, new HttpCallBack() {
            @Override
            public void success() {
                adapter.refreshFacStatus(position, favGid);
                // The row is updated before the activity check, so the adapter changes even when
                // no toast can be shown.
                if (getActivity() == null) return;
                if (favType.equals("2")){
                    Toast.makeText(getActivity(),"收藏成功，您可以到我的收藏中查看",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(),"已取消收藏",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void failure(ServiceError error) {
                ToastUtil.showShortToast(mContext, "收藏失败，请稍后重试");
            }
        });
    }

    private void giveALike(ChannelPost channelPost, final int position){
        if (channelPost != null) {
            // An already-praised post sends no request; a like can't be removed from here.
            if (channelPost.getIsPraised().equals("1")) {
                ToastUtil.showShortToast(mContext, "您已赞过了");
                return;
            }
            gid = channelPost.getGid();
        }
        final String likeGid = gid;
        // Likes go through the same postPraiseFav call as favourites, with type "1".
        ChannelManger.getInstance().postPraiseFav(likeGid, "1", new HttpCallBack() {
            @Override
            public void success() {
                adapter.refreshPraisedStatus(position, likeGid);
            }
            @Override
            public void failure(ServiceError error) {
                ToastUtil.showShortToast(mContext, "点赞失败，请稍后重试");
            }
        });
    }

    protected void showDialog(String tips) {
        DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the yes button starts the login screen, and only while the fragment is
                // attached; 0x1111 is the request code.
                if (view.getId() == R.id.yes && getActivity() != null) {
                    Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                    startActivityForResult(intent, 0x1111);
                }

            }
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * Looks up the current user's column-post permission and always ends in casePerformShare, with
     * the same title, content, url and gid as the click.
     */
    private void getColumnPostAuth(final String title, final String content, final String url, final String gid){
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
                // pstStatus from the server is used only for code 1 with non-null result data; any
                // other code, null data or a network failure shares with false.
                if (columnPostAuthBean.getCode() == 1){
                    if (columnPostAuthBean.getResult_data() != null){
                        boolean pstStatus = columnPostAuthBean.getResult_data().getPstStatus();
                        casePerformShare(title, content, url, gid, pstStatus);
                    }else {
                        casePerformShare(title, content, url, gid, false);
                    }
                }else {
                    casePerformShare(title, content, url, gid, false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                casePerformShare(title, content, url, gid, false);
            }
        });
    }

    /**
     * Both share helpers pass topLy from the layout along with the post's title, detail and url.
     */
    private void performShare(String title, String content, String url){
        ShareUtils.performShare(mContext,title,content,url,topLy);
    }

    private void casePerformShare(String title, String content, String url, String gid, boolean pstStatus) {
        ShareUtils.casePerformShare(mContext, title, content, url, topLy, gid, pstStatus);
    }

    //显示订阅
    private void showSubcribeDialog(String gid) {
        subscribeDialog = new SubscribeDialog(getActivity(), gid);
        subscribeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a subscribe dialog still on screen, then removes the EventBus registration
        // made in onCreate.
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }
}
