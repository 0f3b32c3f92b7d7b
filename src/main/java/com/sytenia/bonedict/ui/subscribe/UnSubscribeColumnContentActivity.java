/*
 * Shows the paged contents of a subscription column to a user who may not have bought it, with a
 * fading title bar, pull-to-refresh, load-more and buttons to subscribe, gift or share. onCreate
 * binds the views and registers for EventBus events, then initView wires the item click rules,
 * scroll styling and refresh listeners before initData fetches a page through
 * SubscribeManager.queryColumn. initData and loadData share the data list, pageNum and the
 * adapter, and only initData keeps the whole response in result_data, which later clicks, sharing
 * and ordering read. onRestart and the purchase-success event decide whether to reload everything
 * or just redraw the last opened row.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.ColumnContentsBean;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.order.activity.SubscribeSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.subscribe.adapter.UnsubscribeColumnContentAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UnSubscribeColumnContentActivity extends AppCompatActivity {

    private static final String TAG = "UnSubscribeColumnConten";

    /**
     * These views are assigned by the generated injector during ButterKnife.inject and stay null
     * until then, so nothing may touch them before that call in onCreate.
     */
    FrameLayout flRoot;
    ConstraintLayout titleLayout;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    ImageView ivBack;
    ImageView ivShare;
    TextView tvGiveGift;
    Button button;
    ProgressBar progressBar;
    FrameLayout frameLayout;
    RelativeLayout rlNoData;
    TextView tvNoData;
    private UnsubscribeColumnContentAdapter adapter;
    /**
     * This is the one list that both load paths fill and hand to the adapter on every update. A
     * page-1 load clears it first, while load-more appends to it.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();
    private String gid;
    /**
     * Holds the last successful initData response and stays null until one succeeds. The share,
     * gift and subscribe handlers check it for null.
     */
    private QueryColumnResult result_data;
    /**
     * Becomes true only after the user opens an item of a bought column, and it is never cleared.
     * onRestart then redraws a single row instead of reloading.
     */
    private boolean isPurchase = false;

    /**
     * This is a 1-based page index, and pageNum == 1 is how loadData tells a refresh from a
     * load-more.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    LinearLayout llButton;
    /**
     * Running sum of the list's vertical scroll deltas in pixels, which drives the title bar fade.
     */
    private int scrollY;
    /**
     * Adapter position of the last bought item opened; onRestart redraws this row so its read
     * state shows.
     */
    private int hadStudyPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject can find views, and both must run before initView,
        // which uses the bound fields. Registering with EventBus lets onEventMainThread receive
        // purchase events.
        setContentView(R.layout.activity_un_subscribe_column_content);
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(UnSubscribeColumnContentActivity.this, Color.WHITE,0);
        initView();
        initData();
    }

    private void initView() {
        // Column id from the launching Intent; it is null if the extra is absent. Every
        // queryColumn call and the share link use it.
        gid = getIntent().getStringExtra("gid");
        adapter = new UnsubscribeColumnContentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UnsubscribeColumnContentAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ColumnContentsBean bean, int position, int trialCount, String isPurchase) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent(UnSubscribeColumnContentActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if ("2".equals(bean.getStatus())) {
                    ToastUtil.showToastInScreenMiddle(UnSubscribeColumnContentActivity.this, "即将上线，敬请期待");
                } else {
                    if ("1".equals(isPurchase)) {
                        // Marks the bean read in place and remembers its position so onRestart can
                        // refresh just that row. The activity flag set next stops onRestart from
                        // doing a full reload.
                        bean.setIsRead(1);
                        hadStudyPosition = position;
                        UnSubscribeColumnContentActivity.this.isPurchase = true;
                        // Type 2 items open the video player, with the audio URL field passed as
                        // the video gid; any other type opens the article detail screen. Both
                        // targets read the law texts from result_data, so they expect initData to
                        // have succeeded.
                        if (bean.getType() == 2) {
                            // An empty audio URL shows a toast and returns before any screen
                            // opens.
                            if ("".equals(bean.getAudioUrl())) {
                                Toast.makeText(UnSubscribeColumnContentActivity.this, "视频id空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startActivity(new Intent(UnSubscribeColumnContentActivity.this, MukerVideoActivity.class)
                                    .putExtra("gid", bean.getAudioUrl())
                                    .putExtra("type", 2)
                                    .putExtra("iscolumn", true)
                                    .putExtra("parentGid", bean.getParentGid())
                                    .putExtra("commentGid", bean.getGid())
                                    .putExtra("law", result_data.getResult_data().getLaw())
                                    .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                    .putExtra("title", bean.getTitle()));
                        } else {
                            Intent intent = new Intent(UnSubscribeColumnContentActivity.this, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                            intent.putExtra("viewUrl", bean.getUrl());
                            intent.putExtra("commentGid", bean.getGid());
                            intent.putExtra("viewTitle", bean.getTitle());
                            intent.putExtra("law", result_data.getResult_data().getLaw());
                            intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                            intent.putExtra("isFromSubscribe", true);
                            startActivity(intent);
                        }
                    } else {
                        // Opens the same two targets as the bought case, but the bean is not
                        // marked read and no position is remembered.
                        if (trialCount < 2) {
                            Intent intent;
                            if (bean.getType() == 2) {
                                if ("".equals(bean.getAudioUrl())) {
                                    Toast.makeText(UnSubscribeColumnContentActivity.this, "视频id空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                startActivity(new Intent(UnSubscribeColumnContentActivity.this, MukerVideoActivity.class)
                                        .putExtra("gid", bean.getAudioUrl())
                                        .putExtra("type", 2)
                                        .putExtra("iscolumn", true)
                                        .putExtra("parentGid", bean.getParentGid())
                                        .putExtra("commentGid", bean.getGid())
                                        .putExtra("law", result_data.getResult_data().getLaw())
                                        .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                        .putExtra("title", bean.getTitle()));
                            } else {
                                intent = new Intent(UnSubscribeColumnContentActivity.this, OrthopedicsGuideArticleDetailActivity.class);
                                intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                                intent.putExtra("viewUrl", bean.getUrl());
                                intent.putExtra("commentGid", bean.getGid());
                                intent.putExtra("viewTitle", bean.getTitle());
                                intent.putExtra("law", result_data.getResult_data().getLaw());
                                intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                                intent.putExtra("isFromSubscribe", true);
                                startActivity(intent);
                            }
                        } else {
                            // Past the trial limit, only items already marked with isRead 1 still
                            // open. Any other item shows a toast instead.
                            if (1 == bean.getIsRead()) {
                                Intent intent;
                                if (bean.getType() == 2) {
                                    if ("".equals(bean.getAudioUrl())) {
                                        Toast.makeText(UnSubscribeColumnContentActivity.this, "视频id空", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    startActivity(new Intent(UnSubscribeColumnContentActivity.this, MukerVideoActivity.class)
                                            .putExtra("gid", bean.getAudioUrl())
                                            .putExtra("type", 2)
                                            .putExtra("iscolumn", true)
                                            .putExtra("parentGid", bean.getParentGid())
                                            .putExtra("commentGid", bean.getGid())
                                            .putExtra("law", result_data.getResult_data().getLaw())
                                            .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                            .putExtra("title", bean.getTitle()));
                                } else {

                                    intent = new Intent(UnSubscribeColumnContentActivity.this, OrthopedicsGuideArticleDetailActivity.class);
                                    intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                                    intent.putExtra("viewUrl", bean.getUrl());
                                    intent.putExtra("commentGid", bean.getGid());
                                    intent.putExtra("viewTitle", bean.getTitle());
                                    intent.putExtra("law", result_data.getResult_data().getLaw());
                                    intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                                    intent.putExtra("isFromSubscribe", true);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showToastInScreenMiddle(UnSubscribeColumnContentActivity.this, "试读已完成，继续阅读请订阅");
                            }
                        }
                    }
                }
            }
        });

        // Header height in pixels, the scroll distance over which the title bar fades in.
        int header_hight = Utils.dipToPx(170);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                boolean b = recyclerView.canScrollVertically(-1);
                // At the very top of the list the bar becomes fully transparent (color 0). The
                // checks below can still repaint it if scrollY has drifted above 0.
                if (!b) {
                    titleLayout.setBackgroundColor(0);
                }
                // Between 0 and the header height, the white background fades in proportionally.
                // If dipToPx(170) gave 340 px, a scrollY of 85 yields scale 0.25, and a scrollY of
                // 340 or more gives solid white.
                if (scrollY > 0 && scrollY < header_hight) {
                    float scale = (float) scrollY * 1.0f / (float) header_hight;
                    titleLayout.setBackgroundColor(Utils.changeAlpha(Color.WHITE, scale));
                } else if (scrollY >= header_hight) {
                    titleLayout.setBackgroundColor(Color.WHITE);
                }
                // The icons switch from their white to their black drawables at half the header
                // height, which is 170 px in that example.
                if (scrollY >= header_hight / 2) {
                    ivBack.setImageResource(R.drawable.ic_left_arrow_black);
                    ivShare.setImageResource(R.drawable.ic_share_black);
                } else {
                    ivBack.setImageResource(R.drawable.ic_left_arrow_white);
                    ivShare.setImageResource(R.drawable.ic_share_white);
                }
            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more advances the page before fetching, and loadData steps it back if the
                // request fails.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1, which loadData treats as a replace rather
                // than an append.
                pageNum = 1;
                loadData();
            }
        });
    }

    /**
     * Full (re)load with the progress bar. It replaces the list with the page at the current
     * pageNum, which onRestart may have reset to 1. On success it also stores result_data, which item
     * clicks, sharing and ordering depend on.
     */
    private void initData() {

        // Shows only the progress bar while the request runs. INVISIBLE keeps the list container's
        // space in the layout.
        progressBar.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.INVISIBLE);
        rlNoData.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult result, Response response) {
                progressBar.setVisibility(View.INVISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                if (result.getCode() == 1) {
                    result_data = result;
                    // Replaces rather than appends: the list is cleared and refilled with this
                    // page, then handed to the adapter together with the column result.
                    data.clear();
                    for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                        data.add(result.getResult_data().getColumnContents().get(i));
                    }
                    adapter.updateData(result.getResult_data(), data);
                    button.setText("订阅¥" + result.getResult_data().getPriceIII() + "起");
                    if (data.size() > 0) {
                        rlNoData.setVisibility(View.GONE);
                    } else {
                        frameLayout.setVisibility(View.INVISIBLE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                    // A purchase value of "1" hides the subscribe and gift bar, and this class
                    // never shows it again.
                    if ("1".equals(result.getResult_data().getPurchase())) {
                        llButton.setVisibility(View.GONE);
                    }
                } else {
                    frameLayout.setVisibility(View.INVISIBLE);
                    rlNoData.setVisibility(View.VISIBLE);

                    // Only a message equal to this exact string sends the user to login and closes
                    // this screen. Any other error code just leaves the empty state showing.
                    if ("登录无效".equals(result.getMessage())) {
                        Intent intent = new Intent(UnSubscribeColumnContentActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Request failures show the empty state, and clicking it calls initData again.
                progressBar.setVisibility(View.INVISIBLE);
                frameLayout.setVisibility(View.INVISIBLE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Paging fetch for pull-to-refresh and load-more, using pageNum as the listener already set
     * it. Unlike initData, it touches no progress or empty views and does not update result_data.
     */
    private void loadData() {
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult result, Response response) {
                // Stops whichever indicator started this call right away, before the result code
                // is checked.
                if (pageNum == 1) {
                    smartRefreshLayout.finishRefresh(0);
                } else {
                    smartRefreshLayout.finishLoadMore(0);
                }
                if (result.getCode() == 1) {
                    if (pageNum == 1) {
                        data.clear();
                        for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                            data.add(result.getResult_data().getColumnContents().get(i));
                        }
                        adapter.updateData(result.getResult_data(), data);
                    } else {
                        // An empty later page appends nothing and calls finishLoadMore with
                        // noMoreData set to true, which stops further load-more. pageNum stays at
                        // that empty page's number.
                        if (result.getResult_data().getColumnContents().size() > 0) {
                            for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                                data.add(result.getResult_data().getColumnContents().get(i));
                            }
                            adapter.updateData(result.getResult_data(), data);
                        } else {
                            smartRefreshLayout.finishLoadMore(0, true, true);
                        }
                    }
                } else {
                    // Handles an invalid login the same way as initData, and other error codes
                    // leave the list as it was.
                    if ("登录无效".equals(result.getMessage())) {
                        Intent intent = new Intent(UnSubscribeColumnContentActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Reports the failure to the matching refresh or load-more indicator. A failed
                // load-more steps pageNum back so the same page is requested again.
                if (pageNum == 1) {
                    smartRefreshLayout.finishRefresh(0, false, false);
                } else {
                    pageNum--;
                    smartRefreshLayout.finishLoadMore(0, false, false);
                }
            }
        });
    }

    /**
     * Single click handler for the five views the injector wires, chosen by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing needs result_data for the title, introduction and picture, so it is
                // refused with a toast until initData has succeeded. The share link is built from
                // gid, and flRoot is handed to ShareUtils.
                if (null != result_data) {
                    String shareUrl = "https://share.example/share/column.html?gid="
                            + gid + "&reurl=weixin";
                    ShareUtils.performShare(UnSubscribeColumnContentActivity.this, result_data.getResult_data().getTitle(),
                            result_data.getResult_data().getIntroduction(), StringUtils.getImageUrl(result_data.getResult_data().getSharePic()),
                            shareUrl, flRoot);
                } else {
                    ToastUtil.showToastInScreenMiddle(UnSubscribeColumnContentActivity.this, "数据加载失败，暂时不能分享");
                }
                break;
            case R.id.tv_give_gift:
                // Gift and subscribe both open the order screen with the whole result, and
                // giveGift true marks the gift case. If the user is logged in but result_data is
                // still null, the click does nothing.
                if (AuthManager.getInstance().isAuthenticated()) {
                    if (result_data != null) {
                        Intent intent = new Intent(this, SubscribeSubmitOrderActivity.class);
                        intent.putExtra("resultBean", result_data);
                        intent.putExtra("giveGift", true);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(UnSubscribeColumnContentActivity.this, VerifyCodeLoginActivity.class));
                }
                break;
            case R.id.button:
                if (AuthManager.getInstance().isAuthenticated()) {
                    if (result_data != null) {
                        Intent intent = new Intent(this, SubscribeSubmitOrderActivity.class);
                        intent.putExtra("resultBean", result_data);
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(UnSubscribeColumnContentActivity.this, VerifyCodeLoginActivity.class));
                }
                break;
            // Tapping the empty state retries the full load with the current pageNum.
            case R.id.rl_no_data:
                initData();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Until a bought item is opened, every restart reloads from page 1 with the progress bar.
        // Once isPurchase is set, it stays true, so later restarts never reload and only the
        // remembered row is redrawn, which keeps the scroll position and the loaded pages.
        if (!isPurchase) {
            pageNum = 1;
            initData();
        }
        if (isPurchase) {
            adapter.notifyItemChanged(hadStudyPosition);
        }
    }

    /**
     * 购买专栏成功
     */
    public void onEventMainThread(SubscribePaySuccessEvent event) {
        // EventBus 2 calls methods named onEventMainThread on the main thread. A successful
        // payment hides the buy bar at once and then reloads with the current pageNum.
        if (event.isSuccess()) {
            llButton.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in onCreate, and the isRegistered check skips the
        // call when there is none.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
