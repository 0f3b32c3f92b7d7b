/*
 * Shows a four-tab membership purchase screen and turns the selected tab into an order. onCreate
 * reads the launch extras, builds the tabs, attaches listeners and then fetches membership data,
 * which getData hands to every tab fragment before refreshing the visible one. Each tab change
 * goes through one of the setFargmentAboutData methods. These record selectType and shareVipType
 * in shared fields and call the matching fragment's price and share setters. The buy button maps
 * selectType to an order type, and EventBus events reload data after login or close the screen
 * after payment.
 */
package com.sytenia.bonedict.ui.yearvip;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.PublicWebViewActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.result.YearVipCreateOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.home.adapter.SlidingTabAdapter;
import com.sytenia.bonedict.ui.order.activity.YearVipPayOrderActivity;
import com.sytenia.bonedict.ui.order.event.YearVipPaySuccessEvent;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment1;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment2;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment3;
import com.sytenia.bonedict.ui.yearvip.fragment.BuyVipFragment4;
import com.sytenia.bonedict.ui.yearvip.module.VipCentreModule;
import com.sytenia.bonedict.ui.yearvip.service.BuyVipServiceIml;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VipCentreActivity extends NewBaseActivity {

    private RelativeLayout root_view;
    private ImageView black_back_iv,share_btn;
    private TextView vipPrice;
    private SlidingTabLayout tabLayout;
    /**
     * Titles by tab position. mFragments is filled in a different order, so position 1 holds
     * buyVipFragment4, not buyVipFragment2.
     */
    private String[] mTitlesArrays = {"直播会员", "专业会员", "菁英会员","尊享会员"};
    private ArrayList<Fragment> mFragments;
    private ViewPager viewPager;
    private BuyVipFragment1 buyVipFragment1;
    private BuyVipFragment2 buyVipFragment2;
    private BuyVipFragment3 buyVipFragment3;
    private BuyVipFragment4 buyVipFragment4;
    /**
     * Compared with "1", "2" and "3" in initTabViewPagers; a null or empty value leaves the first
     * tab selected.
     */
    private String vipType;//跳转过来时直接选中的菜单
    private CheckBox agreementCk;
    private TextView tv_agreement;
    private RelativeLayout btnLy;
    private boolean fromVideo;//是否从app内部视频跳转的
    /**
     * Read from the "vipStr" extra and passed only to buyVipFragment4.newInstance.
     */
    private String typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSetStatusBar(false);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_vip_centre);
        // The immersive bar setup looks up title_ly, so it runs after setContentView; below API 23
        // it is skipped.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersionBar.with(this).titleBar(R.id.title_ly).statusBarDarkFont(true).navigationBarEnable(false).init();
        }
        Intent getIntent = getIntent();
        fromVideo = getIntent.getBooleanExtra("fromVideo",false);
        vipType = getIntent.getStringExtra("vipType");
        typeStr = getIntent.getStringExtra("vipStr");
        // Must exist before initTabViewPagers adds the fragments to it.
        mFragments = new ArrayList<>();
        initView();
        // The tabs are built and preselected before any listener is attached, so the preselection
        // fires no onPageSelected. selectType and shareVipType only catch up when getData succeeds
        // and reads the current item.
        initTabViewPagers();
        initListener();
        getData();
    }

    private void initView() {
        root_view = findViewById(R.id.root_view);
        black_back_iv = findViewById(R.id.black_back_iv);
        share_btn = findViewById(R.id.share_btn);
        vipPrice = findViewById(R.id.vipPrice);
        agreementCk = findViewById(R.id.agreementCk);
        tv_agreement = findViewById(R.id.tv_agreement);
        btnLy = findViewById(R.id.btnLy);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        vipPrice.setText("立即开通");
    }

    /**
     * Index of the chosen tab, 0 to 3, set only by the setFargmentAboutData methods; submitOrder
     * maps it to an order type.
     */
    private int selectType;
    private void initListener() {
        black_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab clicks and page swipes run the same branch, so the bold title, selectType and
        // shareVipType follow either input. Any position above 2 falls to setFargmentAboutData4.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTabView(position);
                if(position == 0){
                    setFargmentAboutData1();
                }else if(position == 1){
                    setFargmentAboutData2();
                }else if(position == 2){
                    setFargmentAboutData3();
                }else{
                    setFargmentAboutData4();
                }
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
                if(position == 0){
                    setFargmentAboutData1();
                }else if(position == 1){
                    setFargmentAboutData2();
                }else if(position == 2){
                    setFargmentAboutData3();
                }else{
                    setFargmentAboutData4();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a logged-in user because the user id goes into the shared page URL
                // together with shareVipType. Otherwise the login screen opens and nothing is
                // shared.
                if (AuthManager.getInstance().isAuthenticated()) {
                    String userId = AuthManager.getInstance().getAccessToken().getUserId();
                    String shareWxUrl = NTAPP.getSytenia_Share_Url3() + "/vipPro.html?reurl=weixin&userId=" + userId + "&vipType=" + shareVipType;
                    performShare(shareTitle, shareContent, shareImage, shareWxUrl);
                } else {
                    startActivity(new Intent(VipCentreActivity.this, VerifyCodeLoginActivity.class));
                }
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newI = new Intent(VipCentreActivity.this, PublicWebViewActivity.class);
                // Opens the membership service agreement in the in-app web view.
                newI.putExtra("web_link", "http://app.vipservice.example/VIPServiceAgreement.htm");
                startActivity(newI);
            }
        });
        btnLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order creation needs login first and then the agreement checkbox; if either is
                // missing, submitOrder is not reached.
                if (AuthManager.getInstance().isAuthenticated()) {
                    if(agreementCk.isChecked()){
                        submitOrder();
                    }else{
                        Toast.makeText(getApplicationContext(),"请先阅读并同意《会员服务协议》",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(VipCentreActivity.this, VerifyCodeLoginActivity.class));
                }
            }
        });
    }
    /**
     * Creates each fragment once and adds them in the order 1, 4, 2, 3, so tab position 1 shows
     * buyVipFragment4. It then picks the starting tab from vipType.
     */
    private void initTabViewPagers() {
        if (buyVipFragment1 == null) {
            buyVipFragment1 = BuyVipFragment1.newInstance("", "");
        }
        if (buyVipFragment2 == null) {
            buyVipFragment2 = BuyVipFragment2.newInstance("", "");
        }
        if (buyVipFragment3 == null) {
            buyVipFragment3 = BuyVipFragment3.newInstance("", "");
        }
        if (buyVipFragment4 == null) {
            buyVipFragment4 = BuyVipFragment4.newInstance(typeStr, "");
        }
        mFragments.add(buyVipFragment1);
        mFragments.add(buyVipFragment4);
        mFragments.add(buyVipFragment2);
        mFragments.add(buyVipFragment3);
        SlidingTabAdapter mAdapter = new SlidingTabAdapter(getSupportFragmentManager(), mFragments, mTitlesArrays);
        // A limit equal to the page count keeps all four pages retained instead of destroyed when
        // swiped away.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitlesArrays);
        // Only the first title is bolded here; every later bolding goes through updateTabView.
        tabLayout.getTitleView(0).setTypeface(null, Typeface.BOLD);
        // map the incoming vip type to its tab position
        if(!TextUtils.isEmpty(vipType)){
            // Example: vipType "1" selects position 2, whose shareVipType is also 1. "2" goes to
            // position 3, "3" to position 0 and any other text to position 1. In each case the
            // tab's shareVipType equals vipType, with 0 for the fallback.
            if(vipType.equals("1")){
                tabLayout.setCurrentTab(2, false);
                viewPager.setCurrentItem(2, false);
            }else if(vipType.equals("2")){
                tabLayout.setCurrentTab(3, false);
                viewPager.setCurrentItem(3, false);
            }else if(vipType.equals("3")){
                tabLayout.setCurrentTab(0, false);
                viewPager.setCurrentItem(0, false);
            }else{
                tabLayout.setCurrentTab(1, false);
                viewPager.setCurrentItem(1, false);
            }
        }
    }
    /**
     * Bolds the title at tempPosition and sets every other title to normal, so at most one title
     * is bold after each call.
     */
    private void updateTabView(int tempPosition) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TextView titleView = tabLayout.getTitleView(i);
            if (i == tempPosition) {
                titleView.setTypeface(null, Typeface.BOLD);
            } else {
                titleView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }
    /**
     * EventBus calls this on the main thread when a LoginInfo is posted; it refetches the
     * membership data.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        getData();
    }
    /**
     * Share type placed in the share URL. It starts at 3, the value for position 0.
     */
    private int shareVipType = 3;
    private String shareTitle, shareContent, shareImage;
    private void performShare(String title, String shareContent, String imgUrl, String webpageUrl) {
        // Checks the stored field; the share click passes that same field as imgUrl. Until
        // setShareTx stores a non-empty image, sharing silently does nothing.
        if (TextUtils.isEmpty(shareImage)) return;
        ShareUtils.performShare(this, title, shareContent, imgUrl, webpageUrl, root_view);
    }
    private void getData() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showPublicPleaseDialog();
        BuyVipServiceIml.getInstance().getQueryShareVip(new Callback<VipCentreModule>() {
            @Override
            public void success(VipCentreModule vipCentreModule, Response response) {
                dismissPublicDialog();
                // On code 1 every fragment gets the same module. Then the current page's handler
                // runs so the price text, share text and selectType match the visible tab. Any
                // other code only shows the server message.
                if (vipCentreModule.getCode() == 1) {
                    if (buyVipFragment1 != null) {
                        buyVipFragment1.setVipCentreModule(vipCentreModule);
                    }
                    if (buyVipFragment2 != null) {
                        buyVipFragment2.setVipCentreModule(vipCentreModule);
                    }
                    if (buyVipFragment3 != null) {
                        buyVipFragment3.setVipCentreModule(vipCentreModule);
                    }
                    if (buyVipFragment4 != null) {
                        buyVipFragment4.setVipCentreModule(vipCentreModule);
                    }
                    if (viewPager.getCurrentItem() == 0) {
                        setFargmentAboutData1();
                    } else if (viewPager.getCurrentItem() == 1) {
                        setFargmentAboutData2();
                    } else if(viewPager.getCurrentItem() == 2){
                        setFargmentAboutData3();
                    }else{
                        setFargmentAboutData4();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), vipCentreModule.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissPublicDialog();
                Toast.makeText(getApplicationContext(), "请求失败" + error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Public so the price text can be set from outside. It appends the fixed button label, e.g.
     * "99" becomes "99 立即开通".
     */
    public void setVipPriceTx(String priceTx){
        vipPrice.setText(priceTx +" 立即开通");
    }
    /**
     * Position 0: buyVipFragment1, share type 3 and, in submitOrder, order type "8".
     */
    private void setFargmentAboutData1(){
        selectType = 0;
        shareVipType = 3;
        if (buyVipFragment1 != null) {
            buyVipFragment1.setPriceData();
            buyVipFragment1.setShareData();
        }
    }
    /**
     * Position 1 uses buyVipFragment4, whose current vip id picks one of three setter pairs. An id
     * of 0 or 4 uses the first pair, 5 the second and 6 the third. Any other id leaves the price
     * and share text unchanged.
     */
    private void setFargmentAboutData2(){
        selectType = 1;
        shareVipType = 0;
        if (buyVipFragment4 != null) {
            if(buyVipFragment4.getCurrentVipId() == 0 || buyVipFragment4.getCurrentVipId() == 4){
                buyVipFragment4.setPriceData1();
                buyVipFragment4.setShareData1();
            }else if(buyVipFragment4.getCurrentVipId() == 5){
                buyVipFragment4.setPriceData2();
                buyVipFragment4.setShareData2();
            }else if(buyVipFragment4.getCurrentVipId() == 6){
                buyVipFragment4.setPriceData3();
                buyVipFragment4.setShareData3();
            }
        }
    }
    /**
     * Position 2 uses buyVipFragment2 with share type 1.
     */
    private void setFargmentAboutData3(){
        selectType = 2;
        shareVipType = 1;
        if (buyVipFragment2 != null) {
            buyVipFragment2.setPriceData();
            buyVipFragment2.setShareData();
        }
    }
    /**
     * Position 3 uses buyVipFragment3 with share type 2.
     */
    private void setFargmentAboutData4(){
        selectType = 3;
        shareVipType = 2;
        if (buyVipFragment3 != null) {
            buyVipFragment3.setPriceData();
            buyVipFragment3.setShareData();
        }
    }
    /**
     * Stores the text used by the share button; shareImage also gates performShare.
     */
    public void setShareTx(String shareTitle,String shareContent,String shareImage){
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImage = shareImage;
    }
    /**
     * Maps selectType to the order type sent to the server: 0 to "8", 2 to "9" and 3 to "2". Type
     * 1 maps by buyVipFragment4's vip id: 0 or 4 to "4", 5 to "6" and 6 to "5". For any other id
     * the type stays an empty string and is still sent.
     */
    private void submitOrder() {
        showPublicPleaseDialog();
        String finalOrderType = "";
        if(selectType == 0){
            finalOrderType = "8";
        }else if(selectType == 1){
            if(buyVipFragment4 != null){
                if(buyVipFragment4.getCurrentVipId() == 0 || buyVipFragment4.getCurrentVipId() == 4){
                    finalOrderType = "4";
                }else if(buyVipFragment4.getCurrentVipId() == 5){
                    finalOrderType = "6";
                }else if(buyVipFragment4.getCurrentVipId() == 6){
                    finalOrderType = "5";
                }
            }
        }else if(selectType == 2){
            finalOrderType = "9";
        }else if(selectType == 3){
            finalOrderType = "2";
        }
        // A final copy so the callback can pass the same type on to the payment screen.
        final String orderType = finalOrderType;
        AcademyServiceIml.getInstance().createYearVipOrder(finalOrderType, 5,"", "", "", "","",1, new Callback<YearVipCreateOrderResult>() {
            @Override
            public void success(YearVipCreateOrderResult createResult, Response response) {
                dismissPublicDialog();
                // Success needs a non-null result whose code is the string "1". The order data,
                // order type, time type 1 and the fromVideo flag then go to the payment screen. A
                // null result falls back to the generic failure toast.
                if(createResult != null && "1".equals(createResult.getCode()) ){
                    Intent intent = new Intent(VipCentreActivity.this, YearVipPayOrderActivity.class);
                    intent.putExtra("data", createResult.getResult_data());
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("timeType", 1);
                    intent.putExtra("fromVideo", fromVideo);
                    startActivity(intent);
                }else if(createResult != null){
                    ToastUtil.showToastInScreenMiddle(mContext, createResult.getMessage());
                }else{
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissPublicDialog();
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        });
    }
    /**
     * Closes this screen once a payment success event is posted.
     */
    public void onEventMainThread(YearVipPaySuccessEvent yearVipPaySuccessEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
