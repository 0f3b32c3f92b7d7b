/*
 * Shows one VIP purchase page: a login prompt or the user's panel, the member's current status,
 * the price and term of one offer, and that offer's benefits in a WebView. onCreateView inflates
 * the layout once and binds the views, and EventBus login events switch between the two panels.
 * setVipCentreModule must come after the views are bound, because setData writes to them directly.
 * setData takes the status from vipData and the offer with id 1 from shareVipData, fills the views
 * and the share fields, then hands price and share values to a VipCentreActivity host through
 * setPriceData and setShareData.
 */
package com.sytenia.bonedict.ui.yearvip.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.ui.yearvip.module.VipCentreModule;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.widget.GlideUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BuyVipFragment1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BuyVipFragment1 extends BaseNewFragment{

    /**
     * Shown instead of login_ly while no user is authenticated; tapping it opens
     * VerifyCodeLoginActivity.
     */
    private LinearLayout not_login_ly;
    private RelativeLayout login_ly;

    private ImageView user_header;
    private TextView nick_name;
    private TextView vip_explain;
    private TextView vip_type;
    private RelativeLayout vip_type_ly;
    private TextView price_tv;
    private TextView specification_Tv;

    private WebView mWebview;

    /**
     * Filled by setData from the matched offer and handed to the host by setShareData; they stay
     * null until an offer with id 1 has been seen.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImage;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Inflated once and kept when the view is recreated, so the view fields below are bound only
     * once and keep whatever setData last wrote.
     */
    private View rootView;

    /**
     * Last module passed to setVipCentreModule; setShareData sends nothing while it is null.
     */
    private VipCentreModule vipCentreModule;

    public BuyVipFragment1() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BuyVipFragment1.
     */
    // TODO: Rename and change types and number of parameters
    public static BuyVipFragment1 newInstance(String param1, String param2) {
        BuyVipFragment1 fragment = new BuyVipFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers with the default EventBus here and unregisters in onDestroy, so login events reach
     * onEventMainThread for the fragment's whole life, not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check makes later calls reuse the earlier view tree instead of inflating a new
        // one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_buy_vip1, container, false);
            not_login_ly = (LinearLayout) rootView.findViewById(R.id.not_login_ly);
            login_ly = (RelativeLayout) rootView.findViewById(R.id.login_ly);
            user_header = (ImageView) rootView.findViewById(R.id.user_header);
            nick_name = (TextView) rootView.findViewById(R.id.nick_name);
            vip_explain = (TextView) rootView.findViewById(R.id.vip_explain);
            vip_type = (TextView) rootView.findViewById(R.id.vip_type);
            vip_type_ly = (RelativeLayout) rootView.findViewById(R.id.vip_type_ly);
            price_tv = (TextView) rootView.findViewById(R.id.price_tv);
            specification_Tv = (TextView) rootView.findViewById(R.id.specification_Tv);
            mWebview = (WebView) rootView.findViewById(R.id.webView);
        }
        // Runs on every call, applying the same settings and listeners again to the reused views.
        initWebViewSettings();
        not_login_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VerifyCodeLoginActivity.class));
            }
        });
        // Sets panel visibility from the current auth state each time the view is created, since
        // login may have changed while the view was gone.
        loginStausUi();
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Switches the WebView to wrap its content once a page finishes, so its height
                // follows the loaded benefits page.
                mWebview.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }
        });
        // The reused rootView may still be attached to the container from an earlier onCreateView,
        // and Android throws when a view that has a parent is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * greenrobot EventBus calls a method with this name on the main thread for each posted
     * LoginInfo, so the view updates run on the UI thread.
     */
    public void onEventMainThread(LoginInfo loginInfo){
        loginStausUi();
    }

    private void loginStausUi() {
        // Exactly one of the two panels is visible: not_login_ly when unauthenticated, login_ly
        // otherwise.
        if(!AuthManager.getInstance().isAuthenticated()){
            not_login_ly.setVisibility(View.VISIBLE);
            login_ly.setVisibility(View.GONE);
        }else{
            not_login_ly.setVisibility(View.GONE);
            login_ly.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void requestData() {

    }
    private void initWebViewSettings() {

        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes; with LOAD_NO_CACHE below, pages load from the network
        // rather than from the cache.
        mWebview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets an
        // HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null module is stored but skips setData, so the views keep their earlier contents.
     */
    public void setVipCentreModule(VipCentreModule vipCentreModule) {
        this.vipCentreModule = vipCentreModule;
        if (vipCentreModule != null) {
            setData();
        }
    }

    private void setData() {
        // Expects result_data and its user data to be present; the avatar path goes through
        // StringUtils.getImageUrl before Glide loads it as a circular image.
        String nickName = vipCentreModule.getResult_data().getUserData().getUserName();
        String user_header_str = vipCentreModule.getResult_data().getUserData().getAvatars();
        nick_name.setText(nickName);
        GlideUtils.loadCircleHeader2(mContext, StringUtils.getImageUrl(user_header_str), user_header);
        List<VipCentreModule.ResultDataBean.VipDataBean> vipData = vipCentreModule.getResult_data().getVipData();
        // Defaults come first, so with an empty vipData or no matching entry the status row stays
        // hidden and the not-activated message shows.
        vip_type_ly.setVisibility(View.GONE);
        vip_explain.setText("您还没有开通此会员");
        // Only the first entry of type 8 is used, because of the break; it sets the expiry text
        // and the label.
        for (int i = 0; i < vipData.size(); i++) {
            int vipType = vipData.get(i).getVipType();
            if (vipType == 8) {
                vip_explain.setText(vipData.get(i).getOverTime() + " 到期");
                vip_type_ly.setVisibility(View.VISIBLE);
                vip_type.setText("直播年会员");
                break;
            }
        }
        // This loop runs after the type-8 loop and writes the same views, so type 2 wins when both
        // exist: entries {type 8, overTime A} and {type 2, overTime B} end with "B 到期" and the
        // type-2 label.
        for (int i = 0; i < vipData.size(); i++) {
            int vipType = vipData.get(i).getVipType();
            if (vipType == 2) {
                vip_explain.setText(vipData.get(i).getOverTime() + " 到期");
                vip_type_ly.setVisibility(View.VISIBLE);
                vip_type.setText("尊享年会员");
                break;
            }
        }
        List<VipCentreModule.ResultDataBean.ShareVipDataBean> shareVipData = vipCentreModule.getResult_data().getShareVipData();
        // Only the first offer with id 1 is used; its price and term fill the views, e.g.
        // specification 12 gives "12个月".
        for (int i = 0; i < shareVipData.size(); i++) {
            int item_id = shareVipData.get(i).getId();
            if (item_id == 1) {
                price_tv.setText(shareVipData.get(i).getPrice() + "");
                specification_Tv.setText(shareVipData.get(i).getSpecification() + "个月");
                shareTitle = shareVipData.get(i).getShareName();
                shareContent = shareVipData.get(i).getShareDesc();
                shareImage = shareVipData.get(i).getSharePic();
                String equity = shareVipData.get(i).getEquity();
                if (!TextUtils.isEmpty(equity)) {
                    if (equity.startsWith("http://") || equity.startsWith("https://")) {
                        mWebview.loadUrl(equity);
                    } else {
                        mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        mWebview.loadDataWithBaseURL(null, StringUtils.getNewContent(equity), "text/html", "utf-8", null);
                    }
                }
                break;
            }
        }
        // Called after the loops so the host receives the price text and share fields that were
        // just written.
        setPriceData();
        setShareData();
    }
    /**
     * Injects a script that, for every img whose clientWidth exceeds window.screen.width, sets the
     * width to 100% and the height to auto, so wide images fit the page.
     */
    private void resetImagSize(WebView wbView){//调整webview
        wbView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var imageWidth=objs[i].clientWidth;" +
                "var imageHeight=objs[i].clientHeight;" +
                "if (imageWidth>window.screen.width){ " +
                "objs[i].style.width = '100%';" +
                "objs[i].style.height = 'auto';" +
                "}" +
                "}" +
                "})()");
    }

    /**
     * Sends the trimmed price text to the host only when mContext is a VipCentreActivity; before
     * any offer matches, this is whatever text the layout holds.
     */
    public void setPriceData() {
        if (mContext instanceof VipCentreActivity) {
            ((VipCentreActivity) mContext).setVipPriceTx(price_tv.getText().toString().trim());
        }
    }

    /**
     * Sends the share fields only once a module has been set; they can still be null if no offer
     * with id 1 existed.
     */
    public void setShareData() {
        if (mContext instanceof VipCentreActivity) {
            if (vipCentreModule != null) {
                ((VipCentreActivity) mContext).setShareTx(shareTitle, shareContent, shareImage);
            }
        }
    }

}
