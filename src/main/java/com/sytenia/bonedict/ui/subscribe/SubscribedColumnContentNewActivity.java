/*
 * Shows one subscribed column as a header, a bottom bar and two tabbed pages (column content and
 * column cases) held in a ViewPager2. onCreate binds the views, installs the page adapter and tab
 * titles, then sends one queryColumn request. Its response fills the header and bottom bar, pushes
 * the item list into the content page and decides whether the case tab is shown. Pull-to-refresh
 * and the sort toggle only reset the paging and tell the fragment of the selected tab to reload
 * itself. The share and gift buttons reuse the last successful response kept in result_data.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.ColumnContentsBean;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResultDataBean;
import com.sytenia.bonedict.ui.order.activity.SubscribeSubmitOrderActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscribedColumnContentNewActivity extends NewBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private CaseFragment caseFragment;
    private ContentFragment contentFragment;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Column id read from the launching intent's "gid" extra; it goes into the queryColumn
     * request, into both fragments' newInstance calls and into the share link.
     */
    private String gid;
    /**
     * Holds the column items from the latest successful response; it is cleared before each
     * refill, so a repeated response does not add the same items twice.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();
    private LinearLayout header_layout;
    private ImageView imageView;
    private TextView number;
    private TextView learnNumber;
    private TextView introduction;
    private TextView update;
    private boolean isSort;//是否正序
    private TextView sortTv;
    private LinearLayout bottomLy,subscription_service_ly;
    private RelativeLayout flRoot;
    private LinearLayout llGiveGift;
    private ImageView rightIv;

    /**
     * Reset to 1 on every refresh and sort change and never advanced here; the fragments do their
     * own paging once they are given this value.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Sort code sent to the server and to the fragments: 1 while isSort is false, 2 while it is
     * true, flipped together with isSort by the sort label.
     */
    private int sort = 1;
    /**
     * Last response whose code was 1; it stays null until then, and the share, gift and
     * page-creation paths each check it before use.
     */
    private QueryColumnResult result_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribed_column_content_new);
        gid = getIntent().getStringExtra("gid");
        flRoot = (RelativeLayout) findViewById(R.id.fl_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bottomLy = (LinearLayout) findViewById(R.id.bottomLy);
        subscription_service_ly = (LinearLayout) findViewById(R.id.subscription_service_ly);
        llGiveGift = (LinearLayout) findViewById(R.id.ll_give_gift);
        llGiveGift.setOnClickListener(this);
        rightIv=(ImageView) findViewById(R.id.rightIv);
        rightIv.setOnClickListener(this);
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        // Load-more is switched off, so onLoadMore below is never driven by this layout and only
        // pull-to-refresh reaches the listener.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum=1;
                // Only the fragment of the selected tab reloads; position 0 is the content page
                // and any other position is the case page. The refresh layout is handed over on
                // each refresh, so the fragment gets it before its loadData runs.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    if (contentFragment != null) {
                        contentFragment.setPageNum(pageNum);
                        contentFragment.setActivityRefreshLayout(smartRefreshLayout);
                        contentFragment.loadData();
                    }
                } else {
                    if (caseFragment != null) {
                        caseFragment.setPageIndex(pageNum);
                        caseFragment.setActivityRefreshLayout(smartRefreshLayout);
                        caseFragment.loadData();
                    }
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // All three callbacks are empty, so switching tabs starts no request; a page loads only
        // when ViewPager2 creates it or when refresh or sort calls loadData.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        initHeaderView();

        createFragment();
        if (savedInstanceState != null) {
            // After recreation ViewPager2 restores its pages under the tags "f" + position
            // without calling createFragment, so the fields are taken from the restored pages.
            contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("f0");
            caseFragment = (CaseFragment) getSupportFragmentManager().findFragmentByTag("f1");
        }
        // setTab must run after createFragment, because TabLayoutMediator.attach needs the
        // ViewPager2 adapter to be set already and throws otherwise.
        setTab();
        // Runs once per onCreate with pageNum 1, pageSize 20 and sort 1, since isSort starts
        // false.
        initData();
    }

    private void initHeaderView(){
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        imageView = (ImageView) findViewById(R.id.imageView);
        number = (TextView) findViewById(R.id.number);
        learnNumber = (TextView) findViewById(R.id.learn_number);
        introduction = (TextView) findViewById(R.id.introduction);
        update = (TextView) findViewById(R.id.update);
        sortTv=(TextView)findViewById(R.id.sortTv);

    }

    private void createFragment() {
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // getItemCount returns 2, so only positions 0 and 1 are asked for and the null
                // branch is not reached.
                if (position == 0) {
                    // The fragment fields are filled when ViewPager2 asks for a page, or from the
                    // restored pages after recreation, so they may stay null until then. Every
                    // caller checks them for null first.
                    contentFragment = ContentFragment.newInstance(gid, "1");
                    // Covers the case where the response arrived before ViewPager2 built the
                    // content page; the case page is given nothing here and loads by itself.
                    if (result_data != null) {
                        contentFragment.setResult_data(result_data);
                        contentFragment.setData(result_data.getResult_data(), data);
                    }
                    return contentFragment;
                } else if (position == 1) {
                    caseFragment = CaseFragment.newInstance(gid, "");
                    return caseFragment;
                } else {
                    return null;
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
    }

    private void setTab() {
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText("专栏内容");
                } else if (position == 1) {
                    tab.setText("专栏病例");
                }
            }
        }).attach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the activity; the item is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // Header and bottom bar stay hidden behind the progress bar until the request returns, so
        // no empty header is seen while loading.
        progressBar.setVisibility(View.VISIBLE);
        bottomLy.setVisibility(View.GONE);
        header_layout.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, sort, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult queryColumnResult, Response response) {
                progressBar.setVisibility(View.INVISIBLE);
                bottomLy.setVisibility(View.VISIBLE);
                header_layout.setVisibility(View.VISIBLE);
                // Any code other than 1 leaves the header and bottom bar visible but unfilled and
                // leaves result_data unchanged.
                if (queryColumnResult.getCode() == 1) {
                    result_data = queryColumnResult;
                    String priceIII=result_data.getResult_data().getPriceIII();
                    if (!TextUtils.isEmpty(priceIII)){
                        // A priceIII of "0" shows the subscription service bar and hides the gift
                        // button, any other non-empty value does the reverse, and an empty or null
                        // value leaves both as the layout set them.
                        if (priceIII.equals("0")){
                            subscription_service_ly.setVisibility(View.VISIBLE);
                            llGiveGift.setVisibility(View.GONE);
                        }else {
                            subscription_service_ly.setVisibility(View.GONE);
                            llGiveGift.setVisibility(View.VISIBLE);
                        }
                    }

                    // Called before the item list is copied; setHeaderInfo reads the list size
                    // from the response itself, so it does not depend on the data field.
                    setHeaderInfo(queryColumnResult.getResult_data());
                    data.clear();
                    for (int i = 0; i < queryColumnResult.getResult_data().getColumnContents().size(); i++) {
                        data.add(queryColumnResult.getResult_data().getColumnContents().get(i));
                    }

                    // The list is pushed into the content page if that fragment already exists
                    // when the response arrives, else when the page is made.
                    if (contentFragment != null) {
                        contentFragment.setResult_data(result_data);
                        contentFragment.setData(queryColumnResult.getResult_data(), data);
                    }
                    // An empty column hides the header and bottom bar again, overriding the
                    // VISIBLE set at the top of this callback.
                    if (data.size() > 0) {
                        bottomLy.setVisibility(View.VISIBLE);
                        header_layout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLy.setVisibility(View.GONE);
                        header_layout.setVisibility(View.GONE);
                    }
                    boolean pstStatus = result_data.getResult_data().isPstStatus();
                    // pstStatus controls the whole tab strip and also the view at index 1 of the
                    // strip's first child, the tab view of the case page, so without it only the
                    // content page is reachable through tabs.
                    if (pstStatus) {
                        tabLayout.setVisibility(View.VISIBLE);
                        ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                        ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                    }
                } else {
                    // On this specific message text the user is sent to the verify-code login
                    // screen and this activity closes; other failure messages are ignored
                    // silently.
                    if ("登录无效".equals(queryColumnResult.getMessage())) {
                        Intent intent = new Intent(SubscribedColumnContentNewActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure hides the header and bottom bar and starts no retry;
                // result_data keeps whatever it held before, so sharing then shows the failure
                // toast.
                progressBar.setVisibility(View.INVISIBLE);
                bottomLy.setVisibility(View.GONE);
                header_layout.setVisibility(View.GONE);
            }
        });
    }

    private void setHeaderInfo(QueryColumnResultDataBean result_data){
        // A null data bean leaves the header as it was and installs no sort listener, so the sort
        // label does nothing until a response with data arrives.
        if (result_data!=null){
            Glide.with(imageView.getContext())
                    .load(StringUtils.getImageUrl(result_data.getPic()))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(imageView);
            number.setText(result_data.getUpdateCount() + "");
            learnNumber.setText(result_data.getStudyCount() + "");
            introduction.setText(result_data.getIntroduction());
            // The update label is shown only when the column has at least one item.
            if (result_data.getColumnContents().size()==0){
                update.setVisibility(View.GONE);
            }else {
                update.setVisibility(View.VISIBLE);
            }
            // Set again on each successful load, replacing the previous listener, so only one
            // handler ever runs per tap.
            sortTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageNum=1;
                    // Example: with isSort false and sort 1, a tap sets isSort true, the label to
                    // the second text and sort to 2; the next tap goes back to sort 1.
                    if (isSort){
                        isSort=false;
                        sortTv.setText("倒序");
                        sort=1;
                    }else {
                        isSort=true;
                        sortTv.setText("正序");
                        sort=2;
                    }
                    // The new sort goes only to the fragment of the selected tab, so the other
                    // page keeps its old order until it is sorted on its own page.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        if (contentFragment != null) {
                            contentFragment.setSort(sort);
                            contentFragment.setPageNum(pageNum);
                            contentFragment.loadData();
                        }
                    } else {
                        if (caseFragment != null) {
                            caseFragment.setSort(sort);
                            caseFragment.setPageIndex(pageNum);
                            caseFragment.loadData();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rightIv) {
            // Title, introduction and share image all come from the last successful response;
            // before one exists a toast is shown instead.
            if (result_data!=null){
                // The share link is the base share host from NTAPP, the column path, this gid and
                // the fixed reurl parameter.
                String paramURL = NTAPP.getSytenia_Share_Url3()+"/share/column.html?gid="+gid+"&reurl=weixin";
                ShareUtils.performShare(this,
                        result_data.getResult_data().getTitle(),
                        result_data.getResult_data().getIntroduction(),
                        StringUtils.getImageUrl(result_data.getResult_data().getSharePic()),
                        paramURL, flRoot);

            }else {
                ToastUtil.showToastInScreenMiddle(this,"数据加载失败，暂时不能分享");
            }
        } else if (i == R.id.ll_give_gift) {
            // A signed-out user is sent to login; a signed-in user with no loaded result gets no
            // feedback at all.
            if (AuthManager.getInstance().isAuthenticated()) {
                if (result_data!=null){
                    Intent submitOrderIntent = new Intent(this, SubscribeSubmitOrderActivity.class);
                    // The whole response object goes in the intent under "resultBean", with
                    // giveGift set to true.
                    submitOrderIntent.putExtra("resultBean",result_data);
                    submitOrderIntent.putExtra("giveGift", true);
                    startActivity(submitOrderIntent);
                }
            } else {
                startActivity(new Intent(this, VerifyCodeLoginActivity.class));
            }
        }
    }
}
