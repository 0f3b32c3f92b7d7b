/*
 * Shows one VIP purchase option. The header shows the login state and, once data arrives, the
 * user's name, avatar and annual-membership expiry. The lower part shows the price, duration and
 * benefits page of the share-VIP entry whose id is 3. The host pushes data in through
 * setVipCentreModule, which needs onCreateView to have run first because setData writes to the
 * views found there. LoginInfo events only switch which header layout is visible, and setPriceData
 * and setShareData hand the shown price and share texts back to a VipCentreActivity host.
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

public class BuyVipFragment3 extends BaseNewFragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private WebView mWebview;
    private View rootView;
    private TextView price_tv, specification_Tv;
    private TextView vip_type;
    private RelativeLayout vip_type_ly;
    private TextView vip_explain;
    private RelativeLayout login_ly;
    private LinearLayout not_login_ly;
    private ImageView user_header;
    private TextView nick_name;
    private VipCentreModule vipCentreModule;

    /**
     * Share title, description and image URL are filled by setData from the id-3 entry and read by
     * setShareData; they stay null until setData finds that entry.
     */
    private String shareTitle, shareContent, shareImage;


    public BuyVipFragment3() {
        // Required empty public constructor
    }
    /**
     * Putting the values in the arguments Bundle lets them survive when the system re-creates the
     * fragment, which constructor arguments would not.
     */
    public static BuyVipFragment3 newInstance(String param1, String param2) {
         BuyVipFragment3 fragment = new  BuyVipFragment3();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registration makes onEventMainThread receive posted LoginInfo objects until the matching
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree and child references are cached in fields, so a later onCreateView
        // reuses the same views with their loaded web content and texts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_buy_vip3, container, false);
            not_login_ly = (LinearLayout) rootView.findViewById(R.id.not_login_ly);
            login_ly = (RelativeLayout) rootView.findViewById(R.id.login_ly);
            user_header = (ImageView) rootView.findViewById(R.id.user_header);
            nick_name = (TextView) rootView.findViewById(R.id.nick_name);
            vip_explain = (TextView) rootView.findViewById(R.id.vip_explain);
            vip_type = (TextView) rootView.findViewById(R.id.vip_type);
            vip_type_ly = (RelativeLayout) rootView.findViewById(R.id.vip_type_ly);
            price_tv = (TextView) rootView.findViewById(R.id.price_tv);
            specification_Tv = (TextView) rootView.findViewById(R.id.specification_Tv);
            mWebview= (WebView) rootView.findViewById(R.id.webView);
        }
        // The click listener, WebView settings, header state and WebViewClient are applied on
        // every onCreateView call, including calls that reuse the cached tree.
        not_login_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VerifyCodeLoginActivity.class));
            }
        });
        initWebViewSettings();
        loginStausUi();
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ViewGroup.LayoutParams params = mWebview.getLayoutParams();
                params.height = WebView.LayoutParams.WRAP_CONTENT;
            }
        });

        //防止多次已经存在
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void requestData() {

    }


    /**
     * EventBus calls this on the main thread, so views may be changed here; the event contents are
     * ignored and the state is re-read from AuthManager.
     */
    public void onEventMainThread(LoginInfo info) {
        loginStausUi();
    }

    /**
     * Exactly one header layout is visible: not_login_ly, whose tap opens VerifyCodeLoginActivity,
     * when AuthManager reports no session, and login_ly otherwise.
     */
    private void loginStausUi() {
        boolean isLogin = AuthManager.getInstance().isAuthenticated();
        if (!isLogin) {
            not_login_ly.setVisibility(View.VISIBLE);
            login_ly.setVisibility(View.GONE);
        } else {
            not_login_ly.setVisibility(View.GONE);
            login_ly.setVisibility(View.VISIBLE);
        }
    }

    private void initWebViewSettings() {
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // JavaScript, DOM storage and database storage let pages loaded from the equity field run
        // scripts and keep local storage.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        // LOAD_NO_CACHE fetches each page from the network instead of a cached copy.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        // Together with overview mode, a page that declares a viewport width is laid out at that
        // width and then scaled to fit the view.
        mWebview.getSettings().setUseWideViewPort(true); //关键点
        mWebview.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP subresources such as images.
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
     * A null module is stored but leaves the views as they are.
     */
    public void setVipCentreModule(VipCentreModule vipCentreModule) {
        this.vipCentreModule = vipCentreModule;
        if (vipCentreModule != null) {
            setData();
        }
    }

    /**
     * If getResult_data, getUserData, getVipData or getShareVipData returns null, a
     * NullPointerException is thrown.
     */
    private void setData() {
        String userName = vipCentreModule.getResult_data().getUserData().getUserName();
        String avatars = vipCentreModule.getResult_data().getUserData().getAvatars();
        nick_name.setText(userName);
        GlideUtils.loadCircleHeader2(mContext, StringUtils.getImageUrl(avatars), user_header);

        //顶部vip 显示
        List<VipCentreModule.ResultDataBean.VipDataBean> vipData = vipCentreModule.getResult_data().getVipData();
        // The header is reset first, so a refresh without an annual plan clears an expiry shown
        // earlier. For entries of types [1, 2], the type-2 overTime is shown followed by " 到期".
        vip_type_ly.setVisibility(View.GONE);
        vip_explain.setText("您还没有开通此会员");
        for (int i = 0; i < vipData.size(); i++) {
            if (vipData.get(i).getVipType() == 2) {//有年会员时显示其到期时间
                vip_explain.setText(vipData.get(i).getOverTime() + " 到期");
                vip_type_ly.setVisibility(View.VISIBLE);
                vip_type.setText("尊享年会员");
                break;
            }
        }


        //大的底部数据
        List<VipCentreModule.ResultDataBean.ShareVipDataBean> shareVipData = vipCentreModule.getResult_data().getShareVipData();
        // Only the first entry with id 3 is used; if none exists, the price, specification, share
        // fields and WebView keep their previous values.
        for (int i = 0; i < shareVipData.size(); i++) {
            if (shareVipData.get(i).getId() == 3) {
                // Appending "" turns the price into text whatever its type, and a specification of
                // 12 is shown as "12个月".
                price_tv.setText(shareVipData.get(i).getPrice() + "");
                specification_Tv.setText(shareVipData.get(i).getSpecification() + "个月");
                //分享的数据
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
    }

    //刷新支付传入的数据
    public void setPriceData() {
        // The price is read back from price_tv, so the host gets whatever setData last displayed,
        // or the layout's initial text before any data.
        if (mContext instanceof VipCentreActivity) {
            ((VipCentreActivity) mContext).setVipPriceTx(price_tv.getText().toString().trim());
        }
    }

    public void setShareData() {
        if (mContext instanceof VipCentreActivity) {
            // Without a module nothing is passed; with a module but no id-3 entry, the three share
            // values may still be null.
            if (vipCentreModule != null) {
                ((VipCentreActivity) mContext).setShareTx(shareTitle, shareContent, shareImage);
            }
        }
    }

    private void resetImagSize(WebView webView) {
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++) "
                + "{"
                + "var imageWidth=objs[i].clientWidth;"
                + "var imageHeight=objs[i].clientHeight;"
                + "if (imageWidth>window.screen.width){"
                + " objs[i].style.width = '100%';"
                + "objs[i].style.height = 'auto';"
                + "}"
                + "}"
                + "})()");

    }

}
