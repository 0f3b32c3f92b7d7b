/*
 * Hosts five order lists in a swipeable pager with a matching row of tabs, one page per order
 * category. Tapping a tab layout only moves the pager to its page; the pager's page-change
 * callback then calls the matching select method, which highlights that tab's text and indicator
 * and clears the other four. The page index ties the three together: 0 ticket, 1 video, 2
 * subscribe, 3 vip, 4 goods, and onClick, onPageSelected and createFragment must all keep this
 * same order.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.fragment.BoneAcademyOrderFragment;
import com.sytenia.bonedict.ui.user.fragment.GoodsOrderListFragment;
import com.sytenia.bonedict.ui.user.fragment.SubscribeOrderListFragment;
import com.sytenia.bonedict.ui.user.fragment.VideoOrderListFragment;
import com.sytenia.bonedict.ui.user.fragment.YearVipOrderListFragment;

public class OrderListActivity extends NewBaseActivity implements View.OnClickListener {
    public static int orderType1 = 2;
    public static int orderType2 = 4;
    public static int orderType3 = 6;
    public static int orderType4 = 5;
    public static int orderType5 = 10;
    /**
     * Each tab has a text, an indicator view and a clickable layout. Only their selected state
     * changes at runtime, and the selected-state styling is expected to come from the layout
     * resources.
     */
    TextView tvBack;
    TextView tvTitle;
    TextView ticketText;
    View ticketIndicator;
    RelativeLayout ticketLayout;
    TextView videoText;
    View videoIndicator;
    RelativeLayout videoLayout;
    RelativeLayout vipLayout;
    TextView vipText;
    View vipIndicator;
    LinearLayout indicator;
    ViewPager2 viewPager;
    OrderPageAdapter orderPageAdapter;
    /**
     * Each of these fields is overwritten whenever the adapter creates a page for its position, so
     * it refers to the most recently created fragment, or null before that page is first built.
     */
    private BoneAcademyOrderFragment boneAcademyOrderFragment;
    private VideoOrderListFragment videoOrderListFragment;
    private YearVipOrderListFragment yearVipOrderListFragment;
    private GoodsOrderListFragment goodsOrderListFragment;
    TextView goodsText;
    RelativeLayout goodsLayout;
    View goodIndicator;
    TextView subscribeText;
    View subscribeIndicator;
    RelativeLayout subscribeLayout;
    private SubscribeOrderListFragment subscribeOrderListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup must come after setContentView, and initView must come after all
        // lookups, because the page callback it registers touches every tab view.
        setContentView(R.layout.activity_order_list);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ticketText = findViewById(R.id.ticket_text);
        ticketIndicator = findViewById(R.id.ticket_indicator);
        ticketLayout = findViewById(R.id.ticket_layout);
        // Five tab layouts and the back text share this activity as their click listener, and
        // onClick tells them apart by view id.
        ticketLayout.setOnClickListener(this);
        videoText = findViewById(R.id.video_text);
        videoIndicator = findViewById(R.id.video_indicator);
        videoLayout = findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(this);
        vipLayout = findViewById(R.id.vip_layout);
        vipLayout.setOnClickListener(this);
        vipText = findViewById(R.id.vip_text);
        vipIndicator = findViewById(R.id.vip_indicator);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        goodsText = findViewById(R.id.goods_text);
        goodsLayout = findViewById(R.id.goods_layout);
        goodsLayout.setOnClickListener(this);
        goodIndicator = findViewById(R.id.goods_indicator);
        subscribeText = findViewById(R.id.subscribe_text);
        subscribeIndicator = findViewById(R.id.subscribe_indicator);
        subscribeLayout = findViewById(R.id.subscribe_layout);
        subscribeLayout.setOnClickListener(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("我的订单");
        orderPageAdapter = new OrderPageAdapter(this);
        viewPager.setAdapter(orderPageAdapter);
        // Keeps one page on each side of the current page built and attached, so neighbouring
        // order lists survive a swipe without being recreated.
        viewPager.setOffscreenPageLimit(1);
        // Registered before the initial setCurrentItem so that tab highlighting is driven only by
        // pager selection, whether it came from a swipe or a tab click.
        viewPager.registerOnPageChangeCallback(new OrderOnPageChangeListener());
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks never set the highlight themselves; the pager's callback does it once the
        // page changes. For example, tapping subscribe calls setCurrentItem(2), which reaches
        // onPageSelected(2) and then selectThree.
        switch (v.getId()) {
            case R.id.goods_layout:
                viewPager.setCurrentItem(4);
                break;
            case R.id.subscribe_layout:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_back:
                // Closing the screen is the only action that does not go through the pager.
                finish();
                break;
            case R.id.ticket_layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.video_layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.vip_layout:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Translates the selected pager position into the matching select method; a position outside 0
     * to 4 leaves the tabs as they were.
     */
    class OrderOnPageChangeListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selectOne();
                    break;
                case 1:
                    selectTwo();
                    break;
                case 2:
                    selectThree();
                    break;
                case 3:
                    selectFour();
                    break;
                case 4:
                    selectFive();
                    break;
            }
        }
    }

    /**
     * Supplies the five pages through a FragmentStateAdapter, which may destroy pages that move
     * out of range and later ask for them again.
     */
    class OrderPageAdapter extends FragmentStateAdapter {

        public OrderPageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            // Starts as null and stays null for any position outside 0 to 4, which getItemCount
            // keeps the pager from requesting.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // A new fragment is built on every call, including when the adapter recreates
                    // a page it had released, and the field is replaced with that new instance.
                    boneAcademyOrderFragment = new BoneAcademyOrderFragment();
                    fragment = boneAcademyOrderFragment;
                    break;
                case 1:
                    videoOrderListFragment = new VideoOrderListFragment();
                    fragment = videoOrderListFragment;
                    break;
                case 2:
                    subscribeOrderListFragment = new SubscribeOrderListFragment();
                    fragment = subscribeOrderListFragment;
                    break;
                case 3:
                    yearVipOrderListFragment = new YearVipOrderListFragment();
                    fragment = yearVipOrderListFragment;
                    break;
                case 4:
                    goodsOrderListFragment = new GoodsOrderListFragment();
                    fragment = goodsOrderListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Must equal the number of cases in createFragment, onPageSelected and onClick;
            // raising it without adding cases would make createFragment return null.
            return 5;
        }
    }

    /**
     * Each select method sets every one of the ten tab views, so the result never depends on which
     * tab was highlighted before. This one marks position 0, the ticket tab.
     */
    public void selectOne() {
        ticketText.setSelected(true);
        ticketIndicator.setSelected(true);
        videoText.setSelected(false);
        videoIndicator.setSelected(false);
        subscribeText.setSelected(false);
        subscribeIndicator.setSelected(false);
        vipText.setSelected(false);
        vipIndicator.setSelected(false);
        goodsText.setSelected(false);
        goodIndicator.setSelected(false);
    }

    /**
     * Highlights the video tab, page 1.
     */
    public void selectTwo() {
        ticketText.setSelected(false);
        ticketIndicator.setSelected(false);
        videoText.setSelected(true);
        videoIndicator.setSelected(true);
        subscribeText.setSelected(false);
        subscribeIndicator.setSelected(false);
        vipText.setSelected(false);
        vipIndicator.setSelected(false);
        goodsText.setSelected(false);
        goodIndicator.setSelected(false);
    }

    /**
     * Highlights the subscribe tab, page 2, which sits between video and vip in the pager order.
     */
    public void selectThree() {
        ticketText.setSelected(false);
        ticketIndicator.setSelected(false);
        videoText.setSelected(false);
        videoIndicator.setSelected(false);
        subscribeText.setSelected(true);
        subscribeIndicator.setSelected(true);
        vipText.setSelected(false);
        vipIndicator.setSelected(false);
        goodsText.setSelected(false);
        goodIndicator.setSelected(false);
    }

    /**
     * Highlights the vip tab, page 3.
     */
    public void selectFour() {
        ticketText.setSelected(false);
        ticketIndicator.setSelected(false);
        videoText.setSelected(false);
        videoIndicator.setSelected(false);
        subscribeText.setSelected(false);
        subscribeIndicator.setSelected(false);
        vipText.setSelected(true);
        vipIndicator.setSelected(true);
        goodsText.setSelected(false);
        goodIndicator.setSelected(false);
    }

    /**
     * Highlights the goods tab, page 4, the last page.
     */
    public void selectFive() {
        ticketText.setSelected(false);
        ticketIndicator.setSelected(false);
        videoText.setSelected(false);
        videoIndicator.setSelected(false);
        subscribeText.setSelected(false);
        subscribeIndicator.setSelected(false);
        vipText.setSelected(false);
        vipIndicator.setSelected(false);
        goodsText.setSelected(true);
        goodIndicator.setSelected(true);
    }
}
