/*
 * Shows the contents of one subscribed column, chosen by the "gid" intent extra, as a paged list
 * with pull-to-refresh and load-more, and opens a video or article screen for a tapped item.
 * onCreate binds the views, and initView wires the adapter, scroll fading and refresh listeners
 * before initData loads the first page with a full-screen progress and empty state. Refreshes and
 * later pages go through loadData, which shares pageNum and the data list with initData. A
 * successful result is kept in result_data and supplies the share, gift and legal extras.
 * onViewClicked handles the four views the injector gives listeners.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.sytenia.bonedict.ui.subscribe.adapter.SubscribedColumnContentAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscribedColumnContentActivity extends AppCompatActivity {
    /**
     * The view fields through tvNoData are assigned by the injector during ButterKnife.inject and
     * are null before that call.
     */
    FrameLayout flRoot;
    ConstraintLayout titleLayout;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    ImageView ivBack;
    ImageView ivShare;
    LinearLayout llGiveGift;
    ProgressBar progressBar;
    FrameLayout frameLayout;
    RelativeLayout rlNoData;
    TextView tvNoData;
    private SubscribedColumnContentAdapter adapter;
    /**
     * Holds every loaded page in order; the same list instance is passed to the adapter on each
     * update, and a refresh clears it first.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();
    private String gid;
    /**
     * Running sum of vertical scroll deltas in pixels, used to drive the title bar fade instead of
     * reading the list's offset.
     */
    private int scrollY;
    /**
     * Page index of the latest request, starting at 1; loadData's callbacks read it when the
     * response arrives to tell a refresh (1) from a load-more (above 1).
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Set by initData, or by a refresh if initData failed, so the share, gift and law extras
     * always use the first successful page.
     */
    private QueryColumnResult result_data;
    /**
     * Adapter position of the item last tapped while logged in, starting at 1; onStart redraws
     * that row so the read mark set on tap shows.
     */
    private int hadStudyPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribed_column_content);
        // Must run before initView, which uses recyclerView, smartRefreshLayout and the title
        // views.
        ButterKnife.inject(this);
        initView();
        // Comes after initView because its success callback calls adapter.updateData.
        initData();
    }

    private void initView() {
        // Read once here and reused for every page query and for the share link.
        gid = getIntent().getStringExtra("gid");
        adapter = new SubscribedColumnContentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SubscribedColumnContentAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, ColumnContentsBean bean, int position) {
                // Taps while logged out only open login: the position is not recorded and the item
                // is not marked read.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    //未登录，则快捷登录
                    Intent loginIntent = new Intent(SubscribedColumnContentActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Recorded before the status check, so even an item that is not yet online
                    // gets redrawn in onStart.
                    hadStudyPosition = position;
                    //判断是否上线
                    if ("2".equals(bean.getStatus())) {
                        ToastUtil.showToastInScreenMiddle(SubscribedColumnContentActivity.this, "即将上线，敬请期待");
                    } else {
                        //类型 2 为视频，其余按文章打开
                        bean.setIsRead(1);
                        if (bean.getType() == 2) {
                            // For videos the audioUrl value is passed as the player's "gid" extra;
                            // an empty string stops here with a toast.
                            if ("".equals(bean.getAudioUrl())) {
                                Toast.makeText(SubscribedColumnContentActivity.this, "视频id空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The comment gid is the item's own gid, while the law extras come
                            // from the column-level result kept in result_data.
                            startActivity(new Intent(SubscribedColumnContentActivity.this, MukerVideoActivity.class)
                                    .putExtra("gid", bean.getAudioUrl())
                                    .putExtra("type", 2)
                                    .putExtra("iscolumn", true)
                                    .putExtra("parentGid", bean.getParentGid())
                                    .putExtra("commentGid", bean.getGid())
                                    .putExtra("law", result_data.getResult_data().getLaw())
                                    .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                    .putExtra("title", bean.getTitle()));
                        } else {
                            // The article screen gets the item's gid twice, as its article key and
                            // as the comment gid.
                            Intent intent = new Intent(SubscribedColumnContentActivity.this, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                            intent.putExtra("viewUrl", bean.getUrl());
                            intent.putExtra("commentGid", bean.getGid());
                            intent.putExtra("viewTitle", bean.getTitle());
                            intent.putExtra("law", result_data.getResult_data().getLaw());
                            intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                            intent.putExtra("isFromSubscribe", true);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Header height converted to pixels; the title bar fades across this distance.
        final int header_hight = Utils.dipToPx(170);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // At the top of the list the bar is set transparent, but this stands only while
                // scrollY is 0 or less, since a positive scrollY is repainted just below.
                if (!recyclerView.canScrollVertically(-1)) {
                    titleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                if (scrollY > 0 && scrollY < header_hight) {
                    // Example: if dipToPx gives 340, scrollY 85 yields alpha 0.25 (85/340), and
                    // 340 or more paints solid white.
                    float alpha = scrollY * 1.0f / header_hight;
                    titleLayout.setBackgroundColor(Utils.changeAlpha(Color.WHITE, alpha));
                } else if (scrollY >= header_hight) {
                    titleLayout.setBackgroundColor(Color.WHITE);
                }
                // Icons switch from white to black at half the header height by integer division,
                // e.g. 170 px when the header is 340 px.
                if (scrollY >= header_hight / 2) {
                    ivBack.setImageResource(R.drawable.ic_left_arrow_black);
                    ivShare.setImageResource(R.drawable.ic_share_black);
                } else {
                    ivBack.setImageResource(R.drawable.ic_left_arrow_white);
                    ivShare.setImageResource(R.drawable.ic_share_white);
                }
            }
        });
        MaterialHeader header = new MaterialHeader(this);
        smartRefreshLayout.setRefreshHeader(header);
        // One listener serves both gestures; both call loadData, which tells them apart only by
        // pageNum.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request and rolled back on failure, so the next
                // load-more asks for the same page again.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, and loadData's success path then replaces the list
                // contents.
                pageNum = 1;
                loadData();
            }
        });
    }

    private void initData() {
        // Shows the full-screen spinner and hides both the list and the empty view until the
        // response arrives.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        rlNoData.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult result, Response response) {
                progressBar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // Code 1 means success; any other code shows the empty view.
                if (result.getCode() == 1) {
                    result_data = result;
                    for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                        data.add(result.getResult_data().getColumnContents().get(i));
                    }
                    adapter.updateData(result.getResult_data(), data);
                    // An empty first page hides the list and shows the empty view, which the user
                    // can tap to retry through onViewClicked.
                    if (data.size() > 0) {
                        rlNoData.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.INVISIBLE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                    rlNoData.setVisibility(View.VISIBLE);
                    // Only this exact message sends the user to login and closes this screen;
                    // other error codes just leave the empty view.
                    if ("登录无效".equals(result.getMessage())) {
                        Intent loginIntent = new Intent(SubscribedColumnContentActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure shows the same empty view as an error code, so a tap retries
                // initData.
                progressBar.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadData() {
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult result, Response response) {
                // Stops whichever indicator matches the request, judged by pageNum when the
                // response arrives, with no delay.
                if (pageNum == 1) {
                    smartRefreshLayout.finishRefresh(0);
                } else {
                    smartRefreshLayout.finishLoadMore(0);
                }
                if (result.getCode() == 1) {
                    if (pageNum == 1) {
                        if (result_data == null) {
                            result_data = result;
                        }
                        // The refreshed page replaces everything loaded before, so the list
                        // shrinks back to one page.
                        data.clear();
                        for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                            data.add(result.getResult_data().getColumnContents().get(i));
                        }
                        adapter.updateData(result.getResult_data(), data);
                    } else {
                        // An empty later page means there is no more data: finishLoadMore with
                        // noMoreData true disables further load-more, and pageNum keeps the empty
                        // page's number.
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
                    // An error code on a later page steps pageNum back so the next load-more asks
                    // for the same page; on refresh it stays at 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    if ("登录无效".equals(result.getMessage())) {
                        Intent loginIntent = new Intent(SubscribedColumnContentActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pageNum == 1) {
                    // A failure finishes the indicator as unsuccessful; for a refresh pageNum
                    // stays 1, and for a load-more it is stepped back.
                    smartRefreshLayout.finishRefresh(0, false, false);
                } else {
                    pageNum--;
                    smartRefreshLayout.finishLoadMore(0, false, false);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on the first start and again on return from the player or article, so the
        // last tapped row (default 1) is redrawn with its read state.
        adapter.notifyItemChanged(hadStudyPosition);
    }

    public void onViewClicked(View view) {
        // The cases match the four views the injector wires to this method.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Sharing needs result_data for the title, introduction and picture; without a
                // successful load it shows a toast instead.
                if (result_data != null) {
                    String url = "https://share.sample-app.example/share/column.html?gid=" + gid + "&reurl=weixin";
                    ShareUtils.performShare(this, result_data.getResult_data().getTitle(), result_data.getResult_data().getIntroduction(), StringUtils.getImageUrl(result_data.getResult_data().getSharePic()), url, flRoot);
                } else {
                    ToastUtil.showToastInScreenMiddle(this, "数据加载失败，暂时不能分享");
                }
                break;
            case R.id.ll_give_gift:
                // Logged-out users are sent to login; logged-in users get no response at all until
                // a page has loaded into result_data.
                if (AuthManager.getInstance().isAuthenticated()) {
                    if (result_data != null) {
                        Intent intent = new Intent(SubscribedColumnContentActivity.this, SubscribeSubmitOrderActivity.class);
                        // The whole query result goes to the order screen as an extra, along with
                        // the flag marking this order as a gift.
                        intent.putExtra("resultBean", result_data);
                        intent.putExtra("giveGift", true);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_no_data:
                // Tapping the empty view retries initData with the current pageNum and the same
                // spinner and empty-state handling.
                initData();
                break;
        }
    }
}
