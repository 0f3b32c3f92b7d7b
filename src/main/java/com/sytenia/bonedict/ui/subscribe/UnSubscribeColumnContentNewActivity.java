/*
 * Shows the detail page of one subscription column, picked by the "gid" intent extra, in three
 * parts: a header, a free or paid subscribe bar, and a two-page ViewPager2 of content and cases.
 * initData asks SubscribeManager.queryColumn for the column. On success it stores the reply in
 * result_data, refills the shared data list, fills the header and bottom bar, and hands both to
 * the content fragment if that page already exists. Pull-to-refresh and the sort toggle do not
 * query again here; they reset pageNum and ask the fragment on the selected tab to reload.
 * Purchase, gift and free-order clicks require login. A successful free order posts a
 * SubscribePaySuccessEvent, which this activity receives through EventBus and answers by calling
 * initData again.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.ColumnContentsBean;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResultDataBean;
import com.sytenia.bonedict.ui.order.activity.SubscribeSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.event.SubscribePaySuccessEvent;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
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

/**
 * One onClick method serves every view this class registers, and it picks the action by the view
 * id.
 */
public class UnSubscribeColumnContentNewActivity extends NewBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RelativeLayout flRoot;
    private TextView title_tv;
    private ImageView rightIv;

    private ImageView imageView;
    private TextView number, learnNumber, introduction, update, readNumber;

    private LinearLayout pay_ly, free_ly, header_layout;
    private ProgressBar progressBar;
    private RelativeLayout rl_try_read;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> mFragments;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * pageNum is only ever set to 1 in this class. pageSize is sent only with initData's query.
     */
    private int pageNum = 1,pageSize = 20;
    /**
     * Holds 1 by default and 2 after the first toggle. It is sent with queryColumn and pushed into
     * whichever fragment is reloaded.
     */
    private int sort = 1;//排序

    private ContentFragment contentFragment;
    private CaseFragment caseFragment;

    private LinearLayout bottomLy, subscription_service_ly, ll_button;
    private Button button;
    private TextView tv_give_gift;
    private String gid;
    /**
     * Stays null until a reply with code 1 arrives. Sharing and both order paths check it before
     * use.
     */
    private QueryColumnResult result_data;
    /**
     * false goes with sort 1 and true goes with sort 2, so the two fields always change together
     * in the sort listener.
     */
    private boolean isSort;
    private TextView sortTv;

    /**
     * The content fragment is given this exact list instance, so initData clears and refills it in
     * place rather than assigning a new list.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_subscribe_column_content_new);
        // Registered before any request starts, so an event posted by a free order is received
        // here. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The id is reused for the column query, both fragments, the share URL and the free order.
        gid = getIntent().getStringExtra("gid");
        mFragments = new ArrayList<>();

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        flRoot = findViewById(R.id.fl_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title_tv = (TextView) findViewById(R.id.title_tv);
        // setSupportActionBar must run first, or getSupportActionBar on the next line has no
        // action bar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        rightIv = findViewById(R.id.rightIv);
        rightIv.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // The order matters here. TabLayoutMediator.attach throws if the ViewPager2 has no
        // adapter, so createFragment must run before setTab. initData at once changes bottomLy and
        // header_layout, and its callback uses free_ly, pay_ly and button, so the bottom views
        // must be looked up before it runs.
        initHeaderView();
        createFragment();
        if (savedInstanceState != null) {
            // After recreation ViewPager2 restores its pages under the tags "f" + position
            // without calling createFragment, so the fields are taken from the restored pages.
            contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag("f0");
            caseFragment = (CaseFragment) getSupportFragmentManager().findFragmentByTag("f1");
        }
        setTab();
        initBotomView();
        initData();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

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

        // Load-more is disabled, so only the refresh branch of the listener below is reached. Its
        // onLoadMore is left with no body.
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        smartRefreshLayout.setEnableLoadMore(false);
        //监听刷新事件
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and delegates to the fragment on the selected tab, passing it this
                // activity's refresh layout. If that fragment has not been created, the method
                // returns without loading anything.
                pageNum = 1;
                if (tabLayout.getSelectedTabPosition() == 0) {
                    if (contentFragment == null)
                        return;
                    contentFragment.setPageNum(pageNum);
                    contentFragment.setActivityRefreshLayout(smartRefreshLayout);
                    contentFragment.loadData();
                } else {
                    if (caseFragment == null)
                        return;
                    // The case fragment takes the page through setPageIndex, where the content
                    // fragment uses setPageNum.
                    caseFragment.setPageIndex(pageNum);
                    caseFragment.setActivityRefreshLayout(smartRefreshLayout);
                    caseFragment.loadData();
                }
            }
        });
    }

    private void createFragment() {
        // FragmentStateAdapter creates fragments lazily, so contentFragment and caseFragment stay
        // null until ViewPager2 first asks for that position. When the adapter restores fragments
        // from saved state, createFragment is not called, and onCreate takes them from the restored
        // pages. That is why every use below checks for null.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Covers the case where the query reply arrived before page 0 was built: the
                // stored result and list are passed in at creation. If the page is built first,
                // initData passes them later instead.
                if (position == 0) {
                    contentFragment = ContentFragment.newInstance(gid, "0");
                    if (result_data != null) {
                        contentFragment.setResult_data(result_data);
                        contentFragment.setData(result_data.getResult_data(), data);
                    }
                    return contentFragment;
                } else if (position == 1) {
                    caseFragment = CaseFragment.newInstance(gid, "");
                    return caseFragment;
                }
                // getItemCount returns 2, so ViewPager2 only asks for positions 0 and 1.
                return null;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
    }

    private void setTab() {
        // Titles are set by position, so tab 0 is the content page and tab 1 is the case page.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (position == 0) {
                tab.setText("专栏内容");
            } else if (position == 1) {
                tab.setText("专栏病例");
            }
        }).attach();
    }

    private void initHeaderView() {
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        rl_try_read = (RelativeLayout) findViewById(R.id.rl_try_read);
        imageView = (ImageView) findViewById(R.id.imageView);

        number = (TextView) findViewById(R.id.number);
        learnNumber = (TextView) findViewById(R.id.learn_number);
        introduction = (TextView) findViewById(R.id.introduction);
        update = (TextView) findViewById(R.id.update);
        readNumber = (TextView) findViewById(R.id.tv_try_read_num);
        sortTv = findViewById(R.id.sortTv);

    }

    private void initBotomView() {
        bottomLy = (LinearLayout) findViewById(R.id.bottomLy);
        subscription_service_ly = (LinearLayout) findViewById(R.id.subscription_service_ly);
        free_ly = (LinearLayout) findViewById(R.id.free_ly);
        free_ly.setOnClickListener(this);
        pay_ly = (LinearLayout) findViewById(R.id.pay_ly);
        tv_give_gift = (TextView) findViewById(R.id.tv_give_gift);
        tv_give_gift.setOnClickListener(this);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
    }

    private void initData() {
        // While the request is in flight, only the progress bar shows. The header and bottom bar
        // stay hidden until a reply comes.
        progressBar.setVisibility(View.VISIBLE);
        bottomLy.setVisibility(View.GONE);
        header_layout.setVisibility(View.GONE);
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, sort, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult queryColumnResult, Response response) {
                // Stops the callback from touching views once the activity is finishing or
                // destroyed.
                if (isFinishing() || isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                bottomLy.setVisibility(View.VISIBLE);
                header_layout.setVisibility(View.VISIBLE);
                // Code 1 is treated as success. Any other code takes the else branch, which hides
                // the page parts.
                if (queryColumnResult.getCode() == 1) {
                    result_data = queryColumnResult;
                    // Decides which bar to show. Purchase "0" with priceIII "0" shows the free
                    // bar. Purchase "0" with priceIII "9.9" shows the pay bar. Any other purchase
                    // value leaves both bars as the layout has them.
                    if (!TextUtils.isEmpty(result_data.getResult_data().getPurchase())
                            && result_data.getResult_data().getPurchase().equals("0")) {
                        if (!TextUtils.isEmpty(result_data.getResult_data().getPriceIII()) && result_data.getResult_data().getPriceIII().equals("0")) {
                            free_ly.setVisibility(View.VISIBLE);
                            pay_ly.setVisibility(View.GONE);
                        } else {
                            free_ly.setVisibility(View.GONE);
                            pay_ly.setVisibility(View.VISIBLE);
                        }
                    }
                    setHeaderInfo(queryColumnResult.getResult_data());
                    // Copies each entry into the existing list, so the fragment that holds the
                    // list sees the new contents.
                    data.clear();
                    for (int i = 0; i < queryColumnResult.getResult_data().getColumnContents().size(); i++) {
                        data.add(queryColumnResult.getResult_data().getColumnContents().get(i));
                    }
                    // Data is pushed to the content fragment if ViewPager2 has already created
                    // it, else when the page is made. The fragment receives the same list instance
                    // that is cleared and refilled above.
                    if (contentFragment != null) {
                        contentFragment.setResult_data(result_data);
                        contentFragment.setData(queryColumnResult.getResult_data(), data);
                    }
                    // Builds the label from priceIII. For example, priceIII "9.9" gives "订阅¥9.9起".
                    button.setText("订阅¥" + queryColumnResult.getResult_data().getPriceIII() + "起");
                    // Even after a successful reply, an empty content list hides the header and
                    // the bottom bar again.
                    if (data.size() <=0 ){
                        bottomLy.setVisibility(View.GONE);
                        header_layout.setVisibility(View.GONE);
                    }
                    //已经订阅过的隐藏购买按钮
                    if ("1".equals(queryColumnResult.getResult_data().getPurchase())) {
                        ll_button.setVisibility(View.GONE);
                    }
                    // pstStatus controls the whole tab strip. Child 1 inside the strip's first
                    // child is the view of the second, case, tab, and it is shown or hidden
                    // together with the strip.
                    if (result_data.getResult_data().isPstStatus()) {
                        tabLayout.setVisibility(View.VISIBLE);
                        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                    }
                } else {
                    // A failed code hides the page parts. Only the exact "登录无效" message sends the
                    // user to login and closes this screen.
                    bottomLy.setVisibility(View.GONE);
                    header_layout.setVisibility(View.GONE);
                    if ("登录无效".equals(queryColumnResult.getMessage())) {
                        Intent intent = new Intent(UnSubscribeColumnContentNewActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure the header and bottom bar stay hidden, and no message is
                // shown.
                progressBar.setVisibility(View.GONE);
                bottomLy.setVisibility(View.GONE);
                header_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null bean leaves the header untouched, and no sort listener is attached.
     */
    private void setHeaderInfo(QueryColumnResultDataBean bean) {
        if (bean != null) {
            Glide
                    .with(this)
                    .load(StringUtils.getImageUrl(bean.getPic()))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(imageView);
            // Concatenating with an empty string passes text to setText, so a numeric count is
            // shown as written rather than looked up as a string resource.
            number.setText("" + bean.getUpdateCount());
            learnNumber.setText("" + bean.getStudyCount());
            readNumber.setText(bean.getReadCount() + "/2");
            introduction.setText(bean.getIntroduction());
            // The try-read row is hidden only when priceIII is exactly "0". Any other value,
            // including null, shows it.
            if ("0".equals(bean.getPriceIII())) {
                rl_try_read.setVisibility(View.GONE);
            } else {
                rl_try_read.setVisibility(View.VISIBLE);

            }
            if (bean.getColumnContents().size() == 0) {
                update.setVisibility(View.GONE);
            } else {
                update.setVisibility(View.VISIBLE);
            }

            // This method runs after every successful load. setOnClickListener replaces the
            // earlier listener, so only one sort handler is ever active.
            sortTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageNum = 1;
                    // Trace of two taps from the start. The first tap sets isSort to true, the
                    // label to "正序" and sort to 2. The second tap sets isSort to false, the label
                    // to "倒序" and sort to 1.
                    if (isSort) {
                        isSort = false;
                        sortTv.setText("倒序");
                        sort = 1;
                    } else {
                        isSort = true;
                        sortTv.setText("正序");
                        sort = 2;
                    }

                    // Only the fragment on the selected tab gets the new sort and reloads. If that
                    // fragment is not yet created, the tap changes only the label and the fields.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        if (contentFragment == null)
                            return;
                        contentFragment.setSort(sort);
                        contentFragment.setPageNum(pageNum);
                        contentFragment.loadData();
                    } else {
                        if (caseFragment == null)
                            return;
                        caseFragment.setSort(sort);
                        caseFragment.setPageIndex(pageNum);
                        caseFragment.loadData();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity, but the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rightIv:
                if (result_data != null) {
                    // The share needs title, introduction and picture from loaded data, so it is
                    // only built when result_data exists. Otherwise a toast explains that sharing
                    // is not possible yet.
                    String url = NTAPP.getSytenia_Share_Url3() + "/share/column.html?gid=" +gid+"&reurl=weixin";
                    ShareUtils.performShare(this, result_data.getResult_data().getTitle(), result_data.getResult_data().getIntroduction(),
                            StringUtils.getImageUrl(result_data.getResult_data().getSharePic()), url, flRoot);
                }else {
                    ToastUtil.showToastInScreenMiddle(this,"数据加载失败，暂时不能分享");
                }
                break;
            case R.id.button:
                // Buying requires login. The login screen is opened without finishing this one, so
                // the user comes back here afterwards.
                if (AuthManager.getInstance().isAuthenticated()) {
                    if (result_data != null) {
                        Intent intent = new Intent(UnSubscribeColumnContentNewActivity.this, SubscribeSubmitOrderActivity.class);
                        intent.putExtra("resultBean", result_data);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(UnSubscribeColumnContentNewActivity.this,
                            VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_give_gift:
                if (AuthManager.getInstance().isAuthenticated()) {
                    if (result_data != null) {
                        Intent intent = new Intent(UnSubscribeColumnContentNewActivity.this, SubscribeSubmitOrderActivity.class);
                        intent.putExtra("resultBean", result_data);
                        // Same order screen and extra as the subscribe button, with the added
                        // giveGift flag set to true.
                        intent.putExtra("giveGift", true);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(UnSubscribeColumnContentNewActivity.this,
                            VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.free_ly:
                // A free order is saved on the server. On code 1 the free bar is replaced by the
                // subscription-service bar, and the posted event comes back to onEventMainThread,
                // which reloads the page. Other codes show the server's message as a toast.
                if (AuthManager.getInstance().isAuthenticated()) {
                    progressBar.setVisibility(View.VISIBLE);
                    SubscribeManager.getInstance().saveFreeColumnOrder(gid, new Callback<BaseBean>() {
                        @Override
                        public void success(BaseBean baseBean, Response response) {
                            progressBar.setVisibility(View.GONE);
                            if (baseBean.getCode() == 1) {
                                subscription_service_ly.setVisibility(View.VISIBLE);
                                free_ly.setVisibility(View.GONE);
                                EventBus.getDefault().post(new SubscribePaySuccessEvent(true));
                            } else {
                                Toast.makeText(getApplicationContext(), baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Intent intent = new Intent(UnSubscribeColumnContentNewActivity.this,
                            VerifyCodeLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the views
     * can be changed here directly.
     */
    public void onEventMainThread(SubscribePaySuccessEvent event) {
        if (event.isSuccess()) {
            ll_button.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns to this screen. If the content fragment does not report a
        // purchase, pageNum is stepped back but kept at least 1, so 1 becomes 0 and is clamped
        // back to 1, and the column is queried again. If it does report a purchase, the fragment
        // is asked to refresh its items instead.
        if (contentFragment != null) {
            if (!contentFragment.isPurchase()) {
                pageNum--;
                if (pageNum < 1) {
                    pageNum = 1;
                }
                initData();
            }
            if (contentFragment.isPurchase()) {
                contentFragment.notifyItem();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called for a subscriber that is
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
