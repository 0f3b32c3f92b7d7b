/*
 * Builds the academy home screen: a horizontal category row, a grid of brand logos, a horizontal
 * activity list and a paged course list, all inside a scroll view under a title bar that fades in
 * as the page scrolls. onCreate reads the getGid extra, binds views, loads the string arrays and
 * starts the first page request, then creates adapters and wires listeners. This order matters
 * because the adapters take the arrays and lists built in loadData, and setListener registers
 * callbacks on adapters that must already exist. Each load-more raises pageIndex and requests the
 * next page of 10. The response callback appends courses, or rolls pageIndex back on error.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpaceItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.BelowBrandAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.HomeBrandAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaClassifyAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaNewCourseAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.share.SharePopupWindow;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * des:纳通学苑首页
 */
public class SyteniaAcadeActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Back, search and share each come as two overlaid icons, a plain one and a black_ one;
     * setTitleViewAlpha cross-fades between the two sets as the title bar becomes opaque.
     */
    private ImageView back_iv, black_back_iv, black_search_iv, search_iv, black_share_iv, share_iv, bannerIv;
    private TextView centerTitle;
    private LinearLayout title_ly;
    private RecyclerView classifyRecyClerView, brandRecyclerView, belowBrandRecyclerView, courseRecyclerView;
    private RelativeLayout BrandPersonneBt, all_brand_ly, parently;

    private SmartRefreshLayout smartRefreshLayout;

    private SyteniaClassifyAdapter syteniaClassifyAdapter;
    private BelowBrandAdapter belowBrandAdapter;
    private HomeBrandAdapter homeBrandAdapter;
    private SyteniaNewCourseAdapter courseAdapter;

    private NestedScrollView scrollView;
    /**
     * classifyStrs and collegeGids are parallel arrays indexed by category position, and brandids
     * is indexed by brand grid position alongside imgRes; all three are read from string resources
     * in loadData.
     */
    private String[] classifyStrs, brandids, collegeGids;
    /**
     * Read from the incoming intent and forwarded to the category, search and all-brands screens
     * and to HomeBrandAdapter.
     */
    String getGid;

    /**
     * Category icons matched by index with classifyStrs; the seventh entry (index 6) is the one
     * routed to PatientsScienceActivity.
     */
    private int[] classifys = {R.drawable.classify_zhineng, R.drawable.classify_guanjie
            , R.drawable.classify_chuangshang, R.drawable.classify_jizhu
            , R.drawable.classify_yundong, R.drawable.classify_mian
            , R.drawable.classify_kepu};

    private int[] imgRes = {R.drawable.brand_zhineng, R.drawable.brand_zhengtian, R.drawable.brand_br
            , R.drawable.brand_natong, R.drawable.brand_link, R.drawable.brand_jin
            , R.drawable.brand_in};

    /**
     * Backing list handed to homeBrandAdapter; filled only from the first page's response and then
     * notified.
     */
    private List<SyteniaAcadeHomeBean.ActivityListBean> activityList;

    /**
     * 1-based page for queryCollegeHome; raised before each load-more and lowered again if that
     * request fails, so a failed page 3 leaves it at 2 and the next pull asks for 3 again.
     */
    private int pageIndex = 1;
    /**
     * Handed to courseAdapter at creation; later pages are added through
     * courseAdapter.addDataList.
     */
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sytenia_acade);
        // The translucent title bar is only set up from API 23; below that setTitleViewAlpha also
        // returns early, so no fading happens there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ImmersionBar.with(this).titleBar(R.id.title_ly).navigationBarEnable(false).init();
        }
        getIntent().getStringExtra("title");
        getGid = getIntent().getStringExtra("getGid");
        initView();
        // Starts fully transparent with the plain icons, matching a page at the top; initView must
        // already have bound the views this touches.
        setTitleViewAlpha(0f);
        loadData();
        setAdapters();
        setListener();
    }


    private void initView() {

        bannerIv = findViewById(R.id.bannerIv);
        parently = findViewById(R.id.parently);
        title_ly = findViewById(R.id.title_ly);
        centerTitle = findViewById(R.id.centerTitle);
        back_iv = findViewById(R.id.back_iv);
        black_back_iv = findViewById(R.id.black_back_iv);
        search_iv = findViewById(R.id.search_iv);
        black_search_iv = findViewById(R.id.black_search_iv);
        share_iv = findViewById(R.id.share_iv);
        black_share_iv = findViewById(R.id.black_share_iv);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off; only load-more at the bottom is used to page through courses.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).
                setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        scrollView = findViewById(R.id.nest_scroll_view);

        BrandPersonneBt = findViewById(R.id.BrandPersonneBt);

        classifyRecyClerView = findViewById(R.id.classifyRecyClerView);
        all_brand_ly = findViewById(R.id.all_brand_ly);
        brandRecyclerView = findViewById(R.id.brandRecyclerView);
        belowBrandRecyclerView = findViewById(R.id.belowBrandRecyclerView);

        courseRecyclerView = findViewById(R.id.courseRecyclerView);

    }

    private void setListener() {
        back_iv.setOnClickListener(this);
        black_back_iv.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        black_search_iv.setOnClickListener(this);
        share_iv.setOnClickListener(this);
        BrandPersonneBt.setOnClickListener(this);
        all_brand_ly.setOnClickListener(this);
        black_share_iv.setOnClickListener(this);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // Completion and the no-more-data state for this pull are set later in the
        // queryCollegeHome callback.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            queryCollegeHome();
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps scroll offset to title opacity over the first 100 pixels: scrollY 50 gives
                // 0.5, so the bar background gets alpha 127 and both icon sets show at half
                // strength; 100 and beyond give exactly 1 and the opaque branch.
                if (scrollY <= 0) {   //设置标题的背景颜色
                    setTitleViewAlpha(0f);
                } else if (scrollY > 0 && scrollY <= 100) { //滑动距离在100以内时，背景和图标透明度渐变
                    float scale = (float) scrollY / 100;
                    setTitleViewAlpha(scale);

                } else {
                    setTitleViewAlpha(1f);
                }
            }
        });

        syteniaClassifyAdapter.setCallClickBack(new SyteniaClassifyAdapter.CallClickBack() {
            @Override
            public void clickItem(int position) {
                // A position of -1 names no item, so nothing opens.
                if (position == -1) {
                    return;
                }

                // Index 6 opens PatientsScienceActivity and every other index opens
                // ClassifyDetailActivity; both get the same title, collegeGid and getGid extras
                // taken from the parallel arrays at that index.
                if (position == 6) {
                    Intent intent = new Intent(SyteniaAcadeActivity.this, PatientsScienceActivity.class);
                    intent.putExtra("title", classifyStrs[position]);
                    intent.putExtra("collegeGid", collegeGids[position]);
                    intent.putExtra("getGid", getGid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SyteniaAcadeActivity.this, ClassifyDetailActivity.class);
                    intent.putExtra("title", classifyStrs[position]);
                    intent.putExtra("collegeGid", collegeGids[position]);
                    intent.putExtra("getGid", getGid);
                    startActivity(intent);
                }

            }
        });

        belowBrandAdapter.setCallClickBack(new BelowBrandAdapter.CallClickBack() {
            @Override
            public void clickItem(int position) {
                if (position == -1) {
                    return;
                }

                Intent intent = new Intent(SyteniaAcadeActivity.this, WebActivity.class);
                // The page address is the H5 base, then /firmDetail/, then the brand id; position
                // 2 uses the third entry of the brand_gid array.
                intent.putExtra("url", NTAPP.getH5_base() + "/firmDetail/" + brandids[position]);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        activityList = new ArrayList<>();
        collegeContentList = new ArrayList<>();
        // These arrays must be loaded before setAdapters, which passes them straight into the
        // category and brand adapters.
        brandids = getResources().getStringArray(R.array.brand_gid);
        classifyStrs = getResources().getStringArray(R.array.sytenia_classify_str);
        collegeGids = getResources().getStringArray(R.array.sytenia_classify_collegegid);
        // The response callback updates homeBrandAdapter and courseAdapter, which setAdapters
        // creates right after this in onCreate.
        queryCollegeHome();
    }

    private void setAdapters() {
        syteniaClassifyAdapter = new SyteniaClassifyAdapter(this, classifyStrs, classifys);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classifyRecyClerView.setLayoutManager(manager);
        classifyRecyClerView.setAdapter(syteniaClassifyAdapter);

        belowBrandAdapter = new BelowBrandAdapter(this, brandids, imgRes);
        belowBrandRecyclerView.setAdapter(belowBrandAdapter);
        // Grid items are spaced 16dp apart, converted to pixels for the decoration.
        belowBrandRecyclerView.addItemDecoration(new GridSpaceItemDecoration(ScreenUtils.dip2px(this, 16)));


        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecyclerView.setLayoutManager(manager1);
        brandRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so this horizontal list doesn't take scroll events from
        // the outer NestedScrollView.
        brandRecyclerView.setNestedScrollingEnabled(false);
        homeBrandAdapter = new HomeBrandAdapter(this, activityList,getGid);
        brandRecyclerView.setAdapter(homeBrandAdapter);

        courseAdapter = new SyteniaNewCourseAdapter(this, collegeContentList);
        courseRecyclerView.setAdapter(courseAdapter);
    }

    private void queryCollegeHome(){
        // Asks for page pageIndex with 10 items per page.
        AcademyServiceIml.getInstance().queryCollegeHome(pageIndex, 10, new Callback<BaseT<SyteniaAcadeHomeBean>>() {
            @Override
            public void success(BaseT<SyteniaAcadeHomeBean> baseT, Response response) {
                if (baseT.code == 1) {
                    if (baseT.result_data.activityList != null) {
                        // Activities are only taken from page 1, so load-more pages never change
                        // the horizontal list.
                        if (pageIndex == 1) {
                            activityList.addAll(baseT.result_data.activityList);
                            homeBrandAdapter.notifyDataSetChanged();
                        }
                    }

                    // Page 1 ends a refresh and later pages end a load-more.
                    if(pageIndex == 1){
                        smartRefreshLayout.finishRefresh();
                    }else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // An empty course list marks the end of paging so load-more stops; a null list
                    // leaves the footer state as it is.
                    if(baseT.result_data.collegeContentList!=null){
                        if(baseT.result_data.collegeContentList.size()>0){
                            courseAdapter.addDataList(baseT.result_data.collegeContentList);
                        }else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // On a non-1 code the page number is undone (never below 1), both spinners are
                    // stopped and the server message is shown.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    Toast.makeText(mContext, baseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Same rollback as a server error: keep pageIndex at the last loaded page, stop
                // both spinners and show the error text.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Cross-fades the title bar for alpha in 0 to 1. At exactly 0 or 1 the hidden icon set is made
     * GONE and the status bar font switches; in between both sets stay visible with opposite
     * alphas.
     */
    private void setTitleViewAlpha(float alpha) {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }

        if (alpha == 0) {
            centerTitle.setVisibility(View.GONE);
            // mutate keeps this alpha change on this view's background instead of on drawable
            // state shared with other views.
            title_ly.getBackground().mutate().setAlpha(0);
            back_iv.setAlpha(1f);
            search_iv.setAlpha(1f);
            share_iv.setAlpha(1f);
            black_back_iv.setAlpha(0f);
            black_search_iv.setAlpha(0f);
            black_share_iv.setAlpha(0f);
            back_iv.setVisibility(View.VISIBLE);
            search_iv.setVisibility(View.VISIBLE);
            share_iv.setVisibility(View.VISIBLE);
            black_back_iv.setVisibility(View.GONE);
            black_search_iv.setVisibility(View.GONE);
            black_share_iv.setVisibility(View.GONE);
            // Light status bar text over the banner, with content laid out under the status bar.
            ImmersionBar.with(this).titleBar(R.id.title_ly).statusBarDarkFont(false).navigationBarEnable(false).init();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (alpha == 1) {
            centerTitle.setVisibility(View.VISIBLE);
            title_ly.getBackground().mutate().setAlpha(255);
            back_iv.setAlpha(0f);
            search_iv.setAlpha(0f);
            share_iv.setAlpha(0f);
            black_back_iv.setAlpha(1f);
            black_search_iv.setAlpha(1f);
            black_share_iv.setAlpha(1f);
            back_iv.setVisibility(View.GONE);
            search_iv.setVisibility(View.GONE);
            share_iv.setVisibility(View.GONE);
            black_back_iv.setVisibility(View.VISIBLE);
            black_search_iv.setVisibility(View.VISIBLE);
            black_share_iv.setVisibility(View.VISIBLE);
            // Dark status bar text once the title bar is fully opaque.
            ImmersionBar.with(this).titleBar(R.id.title_ly).statusBarDarkFont(true).navigationBarEnable(false).init();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // For example, alpha 0.3 gives a background alpha of 76, plain icons at 0.7 and black
            // icons at 0.3.
            title_ly.getBackground().mutate().setAlpha((int) (255 * alpha));
            back_iv.setAlpha(1f-alpha);
            search_iv.setAlpha(1f-alpha);
            share_iv.setAlpha(1f-alpha);
            black_back_iv.setAlpha(alpha);
            black_search_iv.setAlpha(alpha);
            black_share_iv.setAlpha(alpha);
            back_iv.setVisibility(View.VISIBLE);
            search_iv.setVisibility(View.VISIBLE);
            share_iv.setVisibility(View.VISIBLE);
            black_back_iv.setVisibility(View.VISIBLE);
            black_search_iv.setVisibility(View.VISIBLE);
            black_share_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each plain icon and its black_ twin share one case, so a tap works whichever set is
        // showing.
        switch (v.getId()) {
            case R.id.BrandPersonneBt:
                startActivity(new Intent(this,BrandPersonnelActivity.class));
                break;
            case R.id.back_iv:
            case R.id.black_back_iv:
                finish();
                break;
            case R.id.search_iv:
            case R.id.black_search_iv:
                Intent intent = new Intent();
                intent.putExtra("getGid", getGid);

                intent.setClass(this, CollegeSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.share_iv:
            case R.id.black_share_iv:
                share();
                break;
            case R.id.all_brand_ly:
                Intent intent2 = new Intent(this,AllBrandActivity.class);
                intent2.putExtra("getGid",getGid);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Builds a web share card from the app's share address with a fixed title, description and
     * logo thumbnail, then opens the share popup at the bottom centre of the root layout parently.
     */
    private void share(){
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        UMWeb web = new UMWeb(NTAPP.getSytenia_Share_Url());
        web.setTitle("纳通学苑");
        web.setDescription("如影随形的学术管家");
        //资源文件
        UMImage image = new UMImage(this, R.drawable.natonlogo);
        web.setThumb(image);  //缩略图
        sharePopupWindow.setShareContent(web);
        sharePopupWindow.showShareWindow();
        sharePopupWindow.showAtLocation(parently, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
