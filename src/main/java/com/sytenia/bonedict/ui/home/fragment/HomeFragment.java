/*
 * Builds the home screen: a pull-to-refresh page whose banner, scrolling headlines, module row,
 * college row and home post list all come from one home-content request, followed by a "latest
 * updates" list loaded ten items per page. initView wires the views, adapters and listeners,
 * registers with EventBus and a local COUNTDOWN broadcast, then makes the first queryHomeContent
 * call. A successful reply fills every section, reloads page 1 of the latest list and then checks
 * for an app update. Favorite, like and share actions from both lists go through shared helpers,
 * and a pair of nullable item arguments tells which list the action came from. Events posted from
 * other screens keep both lists in step by item position, and the post whose "more" menu was
 * opened last is held in fields for later edit and delete events.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.UserGetCountResult;
import com.sytenia.bonedict.http.result.subscribe.ColumnPostAuthBean;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.NotificationMsg;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.AcademActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcadeActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcademyActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.AppUpdateInfoResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeArticleActivity;
import com.sytenia.bonedict.ui.home.HomeListActivity;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.LiveListActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.home.adapter.HomeFragmentAdapter;
import com.sytenia.bonedict.ui.home.adapter.HomeTabAdapper;
import com.sytenia.bonedict.ui.home.adapter.HomeTabOneAdapper;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter;
import com.sytenia.bonedict.ui.home.common.DeletePostCommon;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.home.data.LatestItemBean;
import com.sytenia.bonedict.ui.home.data.PostCasesEvent;
import com.sytenia.bonedict.ui.home.event.AddCommentEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesEvent;
import com.sytenia.bonedict.ui.home.event.DeleteCasesMsg;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.sytenia.bonedict.ui.home.event.EditPostMsgEvent;
import com.sytenia.bonedict.ui.home.event.FavCaseEvent;
import com.sytenia.bonedict.ui.home.event.LikeCaseEvent;
import com.sytenia.bonedict.ui.home.event.SyncCaseEvent;
import com.sytenia.bonedict.ui.home.view.UPMarqueeView;
import com.sytenia.bonedict.ui.manufacturer.ManufacturerActivity;
import com.sytenia.bonedict.ui.subscribe.SubscribeDialog;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.notification.MyNotificationActivity;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.Constant;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.DownLoadService;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.SPUtils;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root layout of the screen; it also gets the status-bar spacer and is passed to the share
     * helpers as their anchor view.
     */
    LinearLayout all;

    /**
     * Pull-to-refresh container. A refresh re-runs the home query and the notification count;
     * load-more fetches the next page of the latest-updates list.
     */
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout llLayout;
    LinearLayout llTwoLayout;
    /**
     * Shows the headline views inflated from the textbook entries of each home reply.
     */
    UPMarqueeView viewFlipper;
    Banner banner;
    /**
     * Created and registered in initView, unregistered in onDestroyView; it reacts only to the
     * COUNTDOWN action.
     */
    private BroadcastReceiver receiver;
    /**
     * Action string for local broadcasts that ask this screen to refresh itself; public so senders
     * can build a matching Intent.
     */
    public static final String COUNTDOWN = "COUNTDOWN";
    /**
     * Horizontal list used only when there are more than four modules; for four or fewer, llLayout
     * holds fixed tiles instead.
     */
    RecyclerView moduleArr;
    /**
     * Horizontal list used only when there are more than four colleges; for four or fewer,
     * llTwoLayout holds fixed tiles instead.
     */
    RecyclerView collegeArr;
    LinearLayout llGoTo;
    ImageView iv_notification;
    TextView ivNotificationRedDot;
    private SubscribeDialog subscribeDialog;
    /**
     * Request code that onRequestPermissionsResult matches before it checks the storage grants.
     */
    public static final int REQUEST_STORAGE_PERMISSIONS = 32;
    /**
     * Download address that downloadApk hands to DownLoadService.
     */
    private final String apkUrl = "https://downloads.example/apk/app_android.apk";

    private HomeFragmentAdapter homeFragmentAdapter;//首页
    /**
     * 1-based page of the latest-updates list. queryHomeContent resets it to 1, load-more raises
     * it before each request, and loadNewUpdate lowers it again when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Written by the broadcast receiver and by queryHomeContent. Once the receiver sets it,
     * further COUNTDOWN broadcasts are ignored until queryHomeContent clears it again.
     */
    private volatile boolean isSend;
    private LatestUpdateAdapter latestUpdateAdapter;
    RecyclerView latestRecyclerView;
    TextView cardViewSearch;
    /**
     * Gid of the post whose "more" menu was opened last, set by either list's itemMoreClick and
     * read by the edit and delete event handlers.
     */
    private String dEGid;
    /**
     * Adapter position of that same post, handed to DeletePostCommon so the right row can be
     * removed.
     */
    private int _itemPosition;
    /**
     * "home" when the post came from the home list and empty when it came from the latest list;
     * the delete helper uses it to pick the adapter.
     */
    private String _from;

    @Override
    protected void loadData() {

    }

    /**
     * The adapters are created before their listeners are attached, and the first queryHomeContent
     * call comes last, so every view and callback is ready when a reply arrives.
     */
    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recycler_view);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        cardViewSearch = view.findViewById(R.id.search_text);
        cardViewSearch.setOnClickListener(this);
        ivNotificationRedDot = view.findViewById(R.id.iv_notification_red_dot);
        banner = view.findViewById(R.id.banner);
        viewFlipper = view.findViewById(R.id.view_flipper);
        moduleArr = view.findViewById(R.id.module_arr);
        collegeArr = view.findViewById(R.id.college_arr);
        llGoTo = view.findViewById(R.id.ll_go_to);
        llGoTo.setOnClickListener(this);
        llLayout = view.findViewById(R.id.ll_layout);
        llTwoLayout = view.findViewById(R.id.ll_two_layout);
        all = view.findViewById(R.id.all);
        latestRecyclerView=view.findViewById(R.id.latest_recycler_view);
        iv_notification = view.findViewById(R.id.iv_notification);
        iv_notification.setOnClickListener(this);
        // From here on the onEvent and onEventMainThread methods below receive posts. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        StatusBarUtil.addTransParentStatusView(getActivity(), all);
        // Created early because its listeners are set further down and the load callbacks add rows
        // to it.
        latestUpdateAdapter=new LatestUpdateAdapter(mContext);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        // Material-style spinner header that cycles through three colour resources while a refresh
        // runs.
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        // A pull reloads only the home content and the unread count here; page 1 of the latest
        // list is reloaded from the home query's success path.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryHomeContent();

                queryUserGetCount();


            }
        });

        // The page is raised before the request, so loadNewUpdate asks for the next page. For
        // example, with page 1 shown, a pull-up requests page 2, and a failed reply steps back to
        // 1.
        smartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            loadNewUpdate();
        });
        // Main list of home posts, filled from the dataArr part of each home reply.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 创建适配器
        homeFragmentAdapter = new HomeFragmentAdapter(getActivity());
        // 设置适配器
        recyclerView.setAdapter(homeFragmentAdapter);
        // Fixed size and disabled nested scrolling let the list size itself inside the page, which
        // scrolls as a whole, rather than scroll on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Two separate horizontal managers are needed because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        moduleArr.setLayoutManager(linearLayoutManager);
        moduleArr.setHasFixedSize(true);
        moduleArr.setNestedScrollingEnabled(false);

        collegeArr.setLayoutManager(linearLayoutManager1);
        collegeArr.setHasFixedSize(true);
        collegeArr.setNestedScrollingEnabled(false);

        // Refreshes the page when a COUNTDOWN broadcast arrives. The isSend flag keeps repeated
        // broadcasts from starting more refreshes before queryHomeContent runs again.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (COUNTDOWN.equals(intent.getAction())) {
                    //收到广播刷新首页数据
                    if (!isSend) {
                        // autoRefresh plays the header animation and fires the refresh listener
                        // above, which calls queryHomeContent and so clears isSend.
                        smartRefreshLayout.autoRefresh();
                        isSend = true;
                        Logger.d( "收到   广播   ");
                    }
                }
            }
        };
        //        注册广播接收器
        IntentFilter filter = new IntentFilter(COUNTDOWN);
        // Registered with LocalBroadcastManager, so it receives only broadcasts sent through that
        // manager inside this app.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, filter);


        latestRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        Drawable drawable= ContextCompat.getDrawable(mContext, R.drawable.divider_recyclerview);
        // Throws at once if the divider drawable cannot be loaded, before the decoration would use
        // it.
        Objects.requireNonNull(drawable);
        dividerItemDecoration.setDrawable(drawable);

        latestRecyclerView.addItemDecoration(dividerItemDecoration);
        latestRecyclerView.setAdapter(latestUpdateAdapter);
        //关闭item变更动画
        ((SimpleItemAnimator) latestRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        latestRecyclerView.setHasFixedSize(true);
        latestRecyclerView.setNestedScrollingEnabled(false);

        if (homeFragmentAdapter != null) {
            // Home-list callbacks: favorite and like require a signed-in user and otherwise open
            // the login prompt with a matching message.
            homeFragmentAdapter.setLectureItemStatusListener(new HomeFragmentAdapter.LectureItemStatusListener() {
                @Override
                public void itemFacClick(ChannelPost itemBean, int itemPosition) {
                    if (AuthManager.getInstance().isAuthenticated()) {
                        // Passing null for the latest-list item tells collectPost that the action
                        // came from the home list.
                        collectPost(itemBean, null, itemPosition);
                    } else {
                        showDialog(getString(R.string.dialog_collect_tips_login));
                    }
                }

                @Override
                public void itemPraiseClick(ChannelPost itemBean, int itemPosition) {
                    if (AuthManager.getInstance().isAuthenticated()) {
                        giveALike(itemBean, null, itemPosition);
                    } else {
                        showDialog(getString(R.string.dialog_star_tips_login));
                    }
                }

                @Override
                public void itemMoreClick(ChannelPost itemBean, int itemPosition) {
                    // The "home" tag sends later delete, favorite, like and comment updates for
                    // this post to homeFragmentAdapter.
                    _from = "home";
                    _itemPosition = itemPosition;
                    dEGid = itemBean.getGid();
                    AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                    // Share link made from the share base URL, the fixed "/bone/detail/" path and
                    // the post gid.
                    String shareUrl = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getGid();
                    // When the signed-in user wrote the post, the column-permission lookup runs
                    // first and the share panel gets the post's gid and status; everyone else gets
                    // the plain share.
                    if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                        getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), shareUrl, itemBean.getGid());
                    } else {
                        performShare(itemBean.getTitle(), itemBean.getDetail(), shareUrl);
                    }
                }
            });
        }

        // Each tap is logged first; the item type then chooses the screen to open.
        latestUpdateAdapter.setItemClickListener((itemBean, itemPosition) -> {
            // The position is logged 1-based, so the first row is sent as 1.
            addDataBuried("1", "17", itemPosition+1, itemBean.title);
            switch (itemBean.type){
                case 1:
                    //文章详情
                    Intent articleIntent = new Intent(mContext, OrthopedicsGuideArticleDetailActivity.class);
                    articleIntent.putExtra("viewTitle", itemBean.title);
                    articleIntent.putExtra("viewUrl", itemBean.contentGid);

                    mContext.startActivity(articleIntent);

                    break;
                // Type 2 falls through into type 3, so both open the video player, which tells
                // them apart by its own "type" extra.
                case 2:
                    //直播
                case 3:
                    //aliyunPlayer
                    Intent intent = new Intent(mContext, MukerVideoActivity.class);
                    intent.putExtra("gid", itemBean.contentGid);
                    intent.putExtra("title", itemBean.title);
                    // Maps item type 2 to player type 1 and item type 3 to player type 2.
                    if (itemBean.type == 2) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    mContext.startActivity(intent);
                    break;
                // Posts open their detail screen with the content gid and the row position, so
                // later events can refer back to this row.
                case 8:
                    //帖子
                    Intent intent1 = new Intent(mContext, PostDetailActivity.class);
                    intent1.putExtra("extra_notification_gid", itemBean.contentGid);
                    intent1.putExtra("position", itemPosition);
                    mContext.startActivity(intent1);
                    break;
                // Any other item type only records the tap and opens nothing.
                default:
            }
        });
        latestUpdateAdapter.setItemStatusListener(new LatestUpdateAdapter.ItemStatusListener() {
            @Override
            public void itemFacClick(LatestItemBean itemBean, int itemPosition) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    // Passing null for the home item tells collectPost that the action came from
                    // the latest list.
                    collectPost(null,itemBean, itemPosition);
                } else {
                    showDialog(getString(R.string.dialog_collect_tips_login));
                }
            }

            @Override
            public void itemPraiseClick(LatestItemBean itemBean, int itemPosition) {
                if (AuthManager.getInstance().isAuthenticated()) {
                    giveALike(null,itemBean, itemPosition);
                } else {
                    showDialog(getString(R.string.dialog_star_tips_login));
                }
            }

            @Override
            public void itemMoreClick(LatestItemBean itemBean, int itemPosition) {
                // An empty tag sends later updates for this post to latestUpdateAdapter rather
                // than the home list.
                _from = "";
                _itemPosition = itemPosition;
                dEGid = itemBean.getContentGid();
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                String shareUrl = NTAPP.getSytenia_Share_Url2() + "/bone/detail/" + itemBean.getContentGid();
                if (accessToken != null && itemBean.getUserId().equals(accessToken.getUserId())) {
                    getColumnPostAuth(itemBean.getTitle(), itemBean.getDetail(), shareUrl, itemBean.getContentGid());
                } else {
                    performShare(itemBean.getTitle(), itemBean.getDetail(), shareUrl);
                }
            }
        });

        // Retry button on the error panel: it shows the progress spinner, hides the message and
        // repeats the home query.
        view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                view.findViewById(R.id.no_data).setVisibility(View.GONE);

                queryHomeContent();
            }
        });
        // The loading overlay stays visible until the first successful home reply hides it.
        view.findViewById(R.id.root).setVisibility(View.VISIBLE);
        queryHomeContent();



    }


    /**
     * Loads the whole top of the page in one request, keyed by the app's version text. On success
     * it rebuilds every section and then chains the latest-list reload and the update check.
     */
    private void queryHomeContent() {
        // Re-arms the COUNTDOWN receiver so the next broadcast can trigger a refresh again.
        isSend = false;
        // Resetting to page 1 makes the loadNewUpdate call in the success path clear the latest
        // list and load its first page.
        pageIndex = 1;

        AcademyServiceIml.getInstance().queryHomeContent(NTConfig.getInstance().getVersionText(), new Callback<HomeFragmentResult>() {
            @Override
            public void success(HomeFragmentResult homeFragmentResult, Response response) {
                // The reply can arrive after the host activity is gone; touching views then is
                // skipped.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                // The refresh spinner is stopped before the reply is checked, so it also stops
                // when the code is not a success.
                smartRefreshLayout.finishRefresh();
                // Only the string code "1" counts as success; any other code shows the server's
                // message on the no-data panel.
                if (homeFragmentResult.getCode().equals("1")) {
                    final HomeFragmentResult.ResultDataBean myresponse = homeFragmentResult.getResult_data();

                    //设置Banner
                    List<String> imageUrls = new ArrayList<>();
                    List<View> textViews = new ArrayList<>();

                    // Builds full image URLs by prefixing PIC_PRE_URL to each banner's picture
                    // path, in the same order as the banner list.
                    for (int j = 0; j < myresponse.getBanner().size(); j++) {
                        imageUrls.add(Constants.PIC_PRE_URL + myresponse.getBanner().get(j).getPic());
                    }

                    //banner
                    banner.setAdapter(new ImageNetAdapter(imageUrls, mContext))
                            .setBannerRound(BannerUtils.dp2px(5))
                            .setIndicator(new CircleIndicator(mContext))
                            .setIndicatorNormalWidth(12).setIndicatorSelectedWidth(13)
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    // The click position indexes the reply's banner list directly,
                                    // which works because the image URLs were built in that same
                                    // order.
                                    HomeFragmentResult.ResultDataBean.BannerBean bannerBean = myresponse.getBanner().get(position);
                                    BannerBean bean = new BannerBean();
                                    bean.setTypestr(bannerBean.getType());
                                    bean.setLogintype(bannerBean.getLogintype());
                                    bean.setUrl(bannerBean.getUrl());
                                    bean.setTitle(bannerBean.getTitle());
                                    bean.setContent(bannerBean.getContent());
                                    bean.setPic(bannerBean.getPic());
                                    bean.setSubType(bannerBean.getSubType());
                                    // Records the banner tap with a 1-based slot, so the first
                                    // banner is sent as 1.
                                    addDataBuried("1", "1", position+1, "首页banner");
                                    JumpIntoBannerDetail.getInstance().into(mContext,bean);
                                }
                            });//添加监听

                    //设置文章
                    for (int j = 0; j < myresponse.getTextbook().size(); j++) {
                        // One headline view is inflated per textbook entry; the marquee then
                        // cycles through these views.
                        LinearLayout popular_articles_view = (LinearLayout) LayoutInflater.from(mContext).inflate
                                (R.layout.popular_articles_view, null);
                        TextView popular_article_title_one = popular_articles_view.findViewById(R.id.popular_article_title_one);
                        popular_article_title_one.setText(myresponse.getTextbook().get(j).getTitle().toString());
                        textViews.add(popular_articles_view);

                    }
                    // Hands the complete list of headline views to the marquee in one call.
                    viewFlipper.setViews(textViews);


                    // Up to four modules are laid out as fixed tiles of equal weight; more go into
                    // the scrolling adapter. For example, 3 modules give three tiles in one row,
                    // and 5 give a horizontal list.
                    int size = myresponse.getModuleArr().size();
                    if (4 >= size) {
                        moduleArr.setVisibility(View.GONE);
                        llLayout.setVisibility(View.VISIBLE);
                        // Every refresh runs this path again, so the old tiles are removed first;
                        // otherwise each reload would add another set.
                        llLayout.removeAllViews();
                        for (int i = 0; i < size; i++) {
                            LinearLayout popular_articles_view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_one, null);
                            // Width MATCH_PARENT with weight 1.0 makes the tiles share the row
                            // width equally.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            popular_articles_view.setLayoutParams(layoutParams);
                            ImageView iv_avatar = popular_articles_view.findViewById(R.id.iv_avatar);
                            TextView title_tv = popular_articles_view.findViewById(R.id.titlt_tv);
                            // The tile image is loaded through PictureUtil with a loading
                            // placeholder and rounded corners.
                            PictureUtil.roundedAndScale(mContext, iv_avatar, StringUtils.getImageUrl(myresponse.getModuleArr().get(i).getPic()), ContextCompat.getDrawable(mContext, R.drawable.ic_loading_bg), 5);
                            Logger.d("第一栏图片" + Constants.PIC_PRE_URL + myresponse.getModuleArr().get(i).getPic());
                            title_tv.setText(myresponse.getModuleArr().get(i).getName());
                            // Copied into an effectively final local so the click listener below
                            // can read the index.
                            int finalI = i;
                            popular_articles_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A layoutType of "2" opens the public-class screen. Otherwise
                                    // a type of "1" opens the list screen and any other type opens
                                    // the live list, each given the module's type and name.
                                    if ("2".equals(myresponse.getModuleArr().get(finalI).getLayoutType())) {//进入科普栏目
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, PublicClassActivity.class);
                                        mContext.startActivity(intent);
                                    } else {
                                        Log.v("devuser", "跳转菁英课");
                                        Intent intent = new Intent();
                                        if (myresponse.getModuleArr().get(finalI).getType().equals("1")) {//会员list
                                            intent.setClass(mContext, HomeListActivity.class);
                                        } else {//会员直播
                                            intent.setClass(mContext, LiveListActivity.class);
                                        }
                                        intent.putExtra("type", myresponse.getModuleArr().get(finalI).getType());
                                        intent.putExtra("name", myresponse.getModuleArr().get(finalI).getName());
                                        mContext.startActivity(intent);
                                    }

                                    // The tap is recorded after whichever screen was opened, with
                                    // a 1-based tile index.
                                    addDataBuried("1",  "3", finalI+1, "会员");
                                }
                            });
                            llLayout.addView(popular_articles_view);
                        }

                    } else {
                        llLayout.setVisibility(View.GONE);
                        moduleArr.setVisibility(View.VISIBLE);
                        moduleArr.setAdapter(new HomeTabOneAdapper(mContext, myresponse.getModuleArr()));

                    }

                    // Colleges follow the same four-or-fewer rule as the modules, using
                    // llTwoLayout and HomeTabAdapper.
                    int size1 = myresponse.getCollege().size();//学院

                    if (4 >= size1) {
                        llTwoLayout.setVisibility(View.VISIBLE);
                        collegeArr.setVisibility(View.GONE);
                        llTwoLayout.removeAllViews();
                        for (int i = 0; i < size1; i++) {
                            LinearLayout popular_articles_view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item, null);
                            // College tiles also take equal weights, but they fill the parent's
                            // height rather than wrap their content.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                            popular_articles_view.setLayoutParams(layoutParams);
                            ImageView iv_avatar = popular_articles_view.findViewById(R.id.iv_avatar);
                            TextView title_tv = popular_articles_view.findViewById(R.id.titlt_tv);
                            // Glide skips both the memory and the disk cache, so each bind loads
                            // the picture again, showing the default background while it loads and
                            // on error.
                            Glide.with(mContext).load(Constants.PIC_PRE_URL + myresponse.getCollege().get(i).getPic()).error(R.drawable.ic_default_bg).placeholder(R.drawable.ic_default_bg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_avatar);
                            title_tv.setText(myresponse.getCollege().get(i).getTitle());
                            int finalI = i;
                            popular_articles_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // Status 0 only shows a toast, 1 opens the academy screen and
                                    // 3 the manufacturer screen; any other value, such as 2, goes
                                    // to the gid check below.
                                    if (myresponse.getCollege().get(finalI).getStatus() == 0) {
                                        ToastUtil.showToastInScreenMiddle(mContext, "上新中...");
                                    } else if (myresponse.getCollege().get(finalI).getStatus() == 1) {
                                        intent.setClass(mContext, AcademActivity.class);
                                        mContext.startActivity(intent);
                                    } else if (myresponse.getCollege().get(finalI).getStatus() == 3) {
                                        mContext.startActivity(new Intent(mContext, ManufacturerActivity.class));
                                    } else {
                                        // Only this one gid opens SyteniaAcadeActivity; all other
                                        // gids use SyteniaAcademyActivity.
                                        if (myresponse.getCollege().get(finalI).getGid().equals("5fd856b8-5647-4f9e-a523-e27f747cd8df")) {
                                            intent.setClass(mContext, SyteniaAcadeActivity.class);
                                        } else {
                                            intent.setClass(mContext, SyteniaAcademyActivity.class);
                                        }
                                        // Both academy screens receive the college's gid and
                                        // title.
                                        intent.putExtra("getGid", myresponse.getCollege().get(finalI).getGid());
                                        intent.putExtra("title", myresponse.getCollege().get(finalI).getTitle());
                                        mContext.startActivity(intent);
                                    }

                                    // Records the tap with a 1-based college index, including the
                                    // status-0 case where nothing opens.
                                    addDataBuried("1", "4", finalI+1, "学院");
                                }
                            });
                            llTwoLayout.addView(popular_articles_view);
                        }
                    } else {
                        llTwoLayout.setVisibility(View.GONE);
                        collegeArr.setVisibility(View.VISIBLE);
                        collegeArr.setAdapter(new HomeTabAdapper(mContext, myresponse.getCollege()));

                    }


                    // Replaces the home list data, then redraws the whole list.
                    homeFragmentAdapter.updateData(myresponse.getDataArr());
                    homeFragmentAdapter.notifyDataSetChanged();

                    // pageIndex is 1 at this point, so this reloads the first page of the latest
                    // list and clears the old rows.
                    loadNewUpdate();

                    // The update check runs only after a successful home reply, so a failed load
                    // shows no update dialog.
                    requestAppUpdateDialogIfo();
                    // Hides the loading overlay that initView showed.
                    view.findViewById(R.id.root).setVisibility(View.GONE);


                } else {
                    // Shows the no-data panel with the server's message in place of the content.
                    view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.progress).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.message)).setText(homeFragmentResult.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Same guard as in success; on network failure the panel shows a fixed connection
                // message.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                smartRefreshLayout.finishRefresh();
                view.findViewById(R.id.progress).setVisibility(View.GONE);
                view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.message)).setText("服务器请求异常,请检查网络状态");
            }
        });
    }

    /**
     * Asks for the latest published version and, when it is newer, shows the update dialog at most
     * once per distinct date string.
     */
    private void requestAppUpdateDialogIfo() {
        DiscoverServiceImpl.getInstance().queryAppUpdateInfo(new Callback<AppUpdateInfoResult>() {
            @Override
            public void success(AppUpdateInfoResult appUpdateInfoResult, Response response) {
                if (appUpdateInfoResult != null && appUpdateInfoResult.getCode().equals("1")) {
                    if (appUpdateInfoResult.getResult_data() != null) {
                        Logger.i("appUpdateInfoResult : " + new Gson().toJson(appUpdateInfoResult));
                        // Versions are compared by removing the dots and parsing the digits. For
                        // example, server "3.2.1" becomes 321 and installed "3.1.0" becomes 310;
                        // 321 > 310, so the dialog is considered.
                        String ver = AndTools.getVerName(mContext).replace(".", "");
                        if (Integer.parseInt(appUpdateInfoResult.getResult_data().getAndroidVersion().replace(".", "")) > Integer.parseInt(ver)) {
                            // Reads the date string saved when the dialog last showed; the dialog
                            // shows only if today's string from DateUtil differs.
                            String time = (String) SPUtils.get(mContext, SPUtils.SIGN_IN_TIME, "");
                            String newTime = DateUtil.getStringDate();
                            if (!newTime.equals(time)) {
                                // The date is saved before the dialog opens, so it counts as shown
                                // for the day even if the user never taps update.
                                SPUtils.put(mContext, SPUtils.SIGN_IN_TIME, newTime);
                                View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout, null);
                                // Uses a transparent dialog style with an inflated custom layout;
                                // only its update button has a listener here.
                                AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
                                alertDialog.setView(inflate);
                                inflate.findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The download starts only after the storage permissions
                                        // are granted; the dialog closes straight away either way.
                                        requestPermission();

                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }

                        }

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed update check shows the error's message as a short toast.
                ToastUtil.showToastShort(mContext,error.getMessage());
            }
        });
    }


    /**
     * The unread count is fetched each time the screen resumes, for example after returning from
     * the notification list.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryUserGetCount();
    }

    /**
     * Fetches the unread notification count, updates the red badge and posts the count on EventBus
     * so other subscribers can show it.
     */
    private void queryUserGetCount() {

        UserManager.getInstance().getCount(new Callback<UserGetCountResult>() {
            @Override
            public void success(UserGetCountResult userGetCountResult, Response response) {
                // Any exception while reading the reply or updating views is caught and printed
                // rather than crashing the callback.
                try {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    // This reply's code is an int; anything other than 1 leaves the badge
                    // unchanged.
                    if (1 != userGetCountResult.getCode())
                        return;
                    if (userGetCountResult.getResult_data() != null) {
                        // A positive count shows the badge with the number; zero or a negative
                        // count hides it.
                        if (userGetCountResult.getResult_data().getNotificationCount() > 0) {
                            //有消息
                            ivNotificationRedDot.setVisibility(View.VISIBLE);
                            ivNotificationRedDot.setText(String.valueOf(userGetCountResult.getResult_data().getNotificationCount()));

                        } else {
                            //没消息
                            ivNotificationRedDot.setVisibility(View.GONE);
                        }

                        //广播出去
                        EventBus.getDefault().post(new NotificationMsg(userGetCountResult.getResult_data().getNotificationCount()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }


    /**
     * Starts DownLoadService with the download URL and the target file name, then tells the user
     * where the file goes.
     */
    public void downloadApk() {
        Intent updateIntent = new Intent(mContext, DownLoadService.class);
        updateIntent.putExtra("download_url", apkUrl);
        updateIntent.putExtra("file_name", Constants.UPDATE_FILE_NAME);
        mContext.startService(updateIntent);
        Toast.makeText(mContext, "正在下载到Download文件夹下", Toast.LENGTH_LONG).show();
    }

    /**
     * Requests both storage permissions through RxPermissions; onNext receives the grant outcome
     * and starts the download only when it is true.
     */
    @SuppressLint("CheckResult")
    private void requestPermission(){
        new RxPermissions(requireActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //是否同意权限
                        if (!aBoolean) {
                            // Without the grant, the user is told that some features cannot be
                            // used, and nothing is downloaded.
                            Toast.makeText(requireActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                        } else {
                            downloadApk();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Handles the storage request code; any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSIONS:
                // Downloads only when the number of results equals the number of requested storage
                // permissions and each of them is actually granted now.
                if (grantResults.length == Constant.STORAGE_PERMISSIONS.length && hasPermissionsGranted(mContext)) {
                    downloadApk();
                } else {
                    Toast.makeText(mContext, "下载文件需要获取相关权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns false at the first storage permission that is not granted, and true only when all of
     * them are.
     */
    private boolean hasPermissionsGranted(Context context) {
        for (String permission : Constant.STORAGE_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }


    /**
     * Loads one page of ten latest items for the current pageIndex. Page 1 replaces the list;
     * later pages are appended.
     */
    private void loadNewUpdate() {
        AcademyServiceIml.getInstance().queryLatestContent(pageIndex, 10, new Callback<BaseT<List<LatestItemBean>>>() {
            @Override
            public void success(BaseT<List<LatestItemBean>> listBaseT, Response response) {
                // Acts only on code 1 while the context is not finishing. A non-success code on
                // page 1 leaves the list as it is.
                if (listBaseT.code == 1 && !mContext.isFinishing()) {
                    // Page 1 clears the old rows and closes the refresh; later pages close only
                    // the load-more footer.
                    if (pageIndex == 1) {
                        latestUpdateAdapter.getDataList().clear();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // An empty page marks the end of the list. For example, if page 3 returns no
                    // items, load-more shows no-more-data and the rows from pages 1 and 2 stay.
                    if(listBaseT.result_data.size()>0){
                        latestUpdateAdapter.addDataList(listBaseT.result_data);
                    }else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (listBaseT.code != 1 && pageIndex > 1) {
                    // A later page answered with an error code ends the load-more as failed and
                    // steps back, so the next load-more asks for the same page again.
                    pageIndex--;
                    smartRefreshLayout.finishLoadMore(false);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Every network failure shows the error message, whichever page was being loaded.
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed later page is ended and stepped back the same way; page 1's refresh
                // was already ended by queryHomeContent().
                if (pageIndex > 1) {
                    pageIndex--;
                    smartRefreshLayout.finishLoadMore(false);
                }
            }
        });

    }


    /**
     * Undoes the broadcast registration made in initView, so the receiver no longer touches views
     * after they are torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver);

    }


    /**
     * 数据埋点
     */
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        // Logs the raw arguments joined together before they are turned into a tracking record.
        Logger.d(moduleType + subModuleType + locationType + detail);
        // The record comes back as one comma-separated string; the call below needs at least nine
        // fields, and the third must parse as an int.
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail);
        String[] dataBuriedInfos = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(dataBuriedInfos[0], dataBuriedInfos[1], Integer.parseInt(dataBuriedInfos[2]), dataBuriedInfos[3], dataBuriedInfos[4], dataBuriedInfos[5],dataBuriedInfos[6],dataBuriedInfos[7], dataBuriedInfos[8], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                // Success only logs the record; failures are ignored, so tracking never affects
                // the screen.
                Logger.d("" + dataBuriedInfo.toString());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Shows the login prompt with the given message; only the confirm button acts, opening code
     * login for a result.
     */
    protected void showDialog(String tips) {
        DialogUtils.showLoginDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any button other than the one with id yes just closes the prompt and does
                // nothing here.
                if (v.getId() == R.id.yes) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
                    startActivityForResult(intent, 4369);
                }
            }
        }, tips, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * Toggles the favorite state of a post from either list. Callers pass exactly one non-null
     * item, which picks both the gid source and the adapter to update.
     */
    private void collectPost(ChannelPost channelPost,LatestItemBean latestItemBean, final int position) {
        String isFab;
        String gid;
          if(channelPost!=null){
              // Maps the current state to an action code: "1" (favorited) sends "0" to remove it,
              // and any other value sends "2" to add it. For example, isFav "0" gives "2" and the
              // "saved" toast.
              if (channelPost.getIsFav().equals("1")) {
                  isFab = "0";
              } else {
                  isFab = "2";
              }
              gid=channelPost.getGid();
          }else {
              if (latestItemBean.getIsFav().equals("1")) {
                  isFab = "0";
              } else {
                  isFab = "2";
              }
              gid=latestItemBean.getContentGid();

          }
        // Final copies let the callback know which toast to show and which gid to refresh.
        final String type = isFab;
        final String Gid = gid;

        // The same endpoint handles favorites and likes; the second argument is the action code.
        ChannelManger.getInstance().postPraiseFav(gid, isFab, new HttpCallBack() {
            @Override
            public void success() {
                // The reply can arrive after the fragment is detached; no toast or refresh runs
                // then.
                if (getActivity() == null) return;
                if (type.equals("2")) {
                    Toast.makeText(getActivity(), "收藏成功，您可以到我的收藏中查看", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                }

                // Refreshes the row in whichever adapter the action came from, matched by position
                // and gid.
                if(channelPost!=null){
                    homeFragmentAdapter.refreshFacStatus(position, Gid);
                }else {
                    latestUpdateAdapter.refreshFacStatus(position,Gid);
                }

            }

            @Override
            public void failure(ServiceError error) {
                if (type.equals("2")) {

                } else {

                }
            }
        });
    }

    /**
     * Sends a like for a post from either list. There is no unlike path: an item already liked
     * stops here with a toast.
     */
    private void giveALike(ChannelPost channelPost,LatestItemBean latestItemBean, final int position) {
        String gid;
            if(channelPost!=null){
                if (channelPost.getIsPraised().equals("1")) {
                    ToastUtil.showShortToast(mContext, "您已赞过了");
                    return;
                }
                gid=channelPost.getGid();
            }else {
                if (latestItemBean.getIsPraised().equals("1")) {
                    ToastUtil.showShortToast(mContext, "您已赞过了");
                    return;
                }
                gid=latestItemBean.getContentGid();

            }
            final String Gid = gid;
        // Action code "1" marks a like on the shared favorite-and-like endpoint.
        ChannelManger.getInstance().postPraiseFav(gid, "1", new HttpCallBack() {
            @Override
            public void success() {

                // Only a successful like updates the row; a failure leaves it as it was.
                if(channelPost!=null){
                    homeFragmentAdapter.refreshPraisedStatus(position, Gid);
                }else {
                    latestUpdateAdapter.refreshPraisedStatus(position, Gid);
                }
            }

            @Override
            public void failure(ServiceError error) {
            }
        });
    }

    //获取专栏文章的权限
    private void getColumnPostAuth(final String title, final String content, final String url, final String gid) {
        // Looks up the user's column-post permission before opening the author's share panel. A
        // non-1 code, a missing result or a network failure all fall back to false.
        SubscribeManager.getInstance().getColumnPostAuth(new Callback<ColumnPostAuthBean>() {
            @Override
            public void success(ColumnPostAuthBean columnPostAuthBean, Response response) {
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

    /**
     * Plain share panel for posts the user did not write.
     */
    private void performShare(String title, String content, String url) {
        ShareUtils.performShare(mContext, title, content, url, all);
    }

    /**
     * Share panel for the user's own posts; it also receives the gid and the permission status.
     */
    private void casePerformShare(String title, String content, String url, String gid, boolean pstStatus) {
        ShareUtils.casePerformShare(mContext, title, content, url, all, gid, pstStatus);
    }

    //删除我的案例帖子
    public void onEventMainThread(DeleteCasesEvent event) {
        // A position of -1 means the sender had no row to remove, so both lists stay as they are.
        int itemPosition = event.getPosition();
        if (itemPosition != -1) {
            // Only the tag "home" targets the home list; a null, empty or other tag removes the
            // row from the latest list.
            if (!TextUtils.isEmpty(event.getFrom()) && event.getFrom().equals("home")) {
                homeFragmentAdapter.removeData(itemPosition);
            } else {
                latestUpdateAdapter.removeData(itemPosition);
            }
        }
    }

    //编辑病例帖子
    public void onEventMainThread(EditPostEvent event) {
        // Only a successful edit triggers a refresh, which reloads both lists from the server.
        if (event.isSuccess()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    //我的发帖框编辑病例帖子
    public void onEventMainThread(EditPostMsgEvent event) {
        // Acts only when AppUtils.isTopActivity reports the host activity, then edits the post
        // remembered by the last "more" click.
        if (AppUtils.isTopActivity(getActivity())) {
            CommonUtil.editPost(getActivity(), dEGid);
        }
    }

    //发表关于病例帖的同步社区
    public void onEventMainThread(SyncCaseEvent event) {
        // Same top-activity gate; opens the subscribe dialog for the gid carried by the event.
        if (AppUtils.isTopActivity(getActivity())) {
            showSubcribeDialog(event.getGid());
        }
    }

    /**
     * A new dialog is built on each call, and the field holds the most recent one.
     */
    private void showSubcribeDialog(String gid) {
        subscribeDialog = new SubscribeDialog(getActivity(), gid);
        subscribeDialog.show();
    }

    /**
     * Unlike the onEventMainThread handlers, EventBus calls onEvent on the thread that posted the
     * event.
     */
    public void onEvent(PostCasesEvent postCasesEvent) {

        smartRefreshLayout.autoRefresh();


    }

    //首页收藏状态更改
    public void onEventMainThread(FavCaseEvent event) {
        // Applies a favorite change made on another screen to the row it names, routed by the same
        // "home" tag rule.
        int itemPosition = event.getItemPosition();
        if (itemPosition != -1) {
            if (!TextUtils.isEmpty(event.getFrom()) && event.getFrom().equals("home")) {
                homeFragmentAdapter.refreshFacStatus(itemPosition, event.getGid());
            } else {
                latestUpdateAdapter.refreshFacStatus(itemPosition, event.getGid());
            }
        }
    }

    //首页点赞状态更改
    public void onEventMainThread(LikeCaseEvent event) {
        // Applies a like made on another screen, using the same -1 check and routing as the
        // favorite event.
        int itemPosition = event.getItemPosition();
        if (itemPosition != -1) {
            if (!TextUtils.isEmpty(event.getFrom()) && event.getFrom().equals("home")) {
                homeFragmentAdapter.refreshPraisedStatus(itemPosition, event.getGid());
            } else {
                latestUpdateAdapter.refreshPraisedStatus(itemPosition,event.getGid());
            }
        }
    }

    //首页评论数更改
    public void onEventMainThread(AddCommentEvent event) {
        // Adds to the comment count of the named row in the list chosen by the event's tag.
        int itemPosition = event.getPosition();
        if (itemPosition != -1) {
            if (!TextUtils.isEmpty(event.getFrom()) && event.getFrom().equals("home")) {
                homeFragmentAdapter.addCommnetNum(event.getPosition(), event.getGid());
            } else {
                latestUpdateAdapter.addCommnetNum(event.getPosition(), event.getGid());
            }
        }
    }

    //帖子删除
    public void onEventMainThread(DeleteCasesMsg msg) {
        // Deletes the post remembered by the last "more" click, passing its gid, position and
        // source tag to the shared delete helper.
        if (AppUtils.isTopActivity(getActivity())) {
            new DeletePostCommon(getActivity(), dEGid, _itemPosition, _from).deletePost();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps the unregister from running when this object is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Layout resource reported to the base fragment for this screen's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Handles the three header controls that initView set to this listener: the notification bell,
     * the articles entry and the search box.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notification:
                // Guests get the login prompt; signed-in users open the notification list.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    if (getActivity() == null) {
                        return;
                    }
                    showDialog(mContext.getString(R.string.dialog_view_tips_login));
                } else {
                    // The badge is hidden before the list opens; the count is fetched again in
                    // onResume when the user comes back.
                    ivNotificationRedDot.setVisibility(View.INVISIBLE);

                    Intent intentContact = new Intent(getActivity(), MyNotificationActivity.class);
                    startActivity(intentContact);
                }

                break;
            case R.id.ll_go_to:
                Intent intent = new Intent();
                intent.setClass(mContext, HomeArticleActivity.class);
                mContext.startActivity(intent);

                // Records the articles entry tap in slot 1, after the articles screen has been
                // started.
                addDataBuried("1",  "2", 1, "文章");
                break;

            // Opens the search screen with no extras.
            case R.id.search_text:
                Intent intentSearch = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intentSearch);
                break;


        }
    }


}
