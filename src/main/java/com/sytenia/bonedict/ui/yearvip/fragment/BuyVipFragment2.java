/*
 * Shows a second VIP purchase page: a login prompt or the user's panel, the member's status, the
 * price and term of one offer, and that offer's benefits in a WebView. onCreateView inflates and
 * binds the views once, and EventBus login events switch between the panels. setVipCentreModule
 * needs the views already bound, since setData writes to them. setData reads status entries of
 * type 9 and 2 and the offer with id 2, but it does not hand price or share values to the host;
 * that happens only when setPriceData or setShareData is called.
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
 * Use the {@link BuyVipFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BuyVipFragment2 extends BaseNewFragment {

    /**
     * Visible only while no user is authenticated; a tap opens VerifyCodeLoginActivity.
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
     * Set by setData from the offer with id 2 and read by setShareData; they stay null until such
     * an offer has been seen.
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
     * Cached view tree, so the bindings below happen once and the views keep data written by
     * setData across view recreation.
     */
    private View rootView;

    /**
     * setShareData sends nothing while this is null.
     */
    private VipCentreModule vipCentreModule;

    public BuyVipFragment2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BuyVipFragment2.
     */
    // TODO: Rename and change types and number of parameters
    public static BuyVipFragment2 newInstance(String param1, String param2) {
        BuyVipFragment2 fragment = new BuyVipFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * EventBus registration lasts from onCreate to onDestroy, so login events are delivered for
     * the fragment's whole life rather than only while its view exists.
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

        // On later calls the existing tree is reused and not inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_buy_vip2, container, false);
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
        // Runs on every call, applying settings and listeners again to the same views.
        initWebViewSettings();
        not_login_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VerifyCodeLoginActivity.class));
            }
        });
        // Refreshes panel visibility on every view creation, since the login state may have
        // changed meanwhile.
        loginStausUi();
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After each page load the WebView switches to wrap content, so its height tracks
                // the page.
                mWebview.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }
        });
        // Android rejects adding a view that already has a parent, and a reused rootView may still
        // sit in the old container, so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * greenrobot EventBus runs a method named onEventMainThread on the main thread for each posted
     * LoginInfo.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        loginStausUi();
    }

    private void loginStausUi() {
        // Exactly one panel is shown: not_login_ly if unauthenticated, login_ly otherwise.
        if (!AuthManager.getInstance().isAuthenticated()) {
            not_login_ly.setVisibility(View.VISIBLE);
            login_ly.setVisibility(View.GONE);
        } else {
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
        // 8,388,608 bytes (8 MiB); LOAD_NO_CACHE below makes pages load from the network instead
        // of the cache.
        mWebview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        // The mixed-content setting is only available from API 21, so older devices skip it.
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
     * Passing null only clears the stored module; the views keep what they showed.
     */
    public void setVipCentreModule(VipCentreModule vipCentreModule) {
        this.vipCentreModule = vipCentreModule;
        if (vipCentreModule != null) {
            setData();
        }
    }

    private void setData() {
        // Assumes result_data and its user data exist; the avatar path is turned into a URL by
        // StringUtils.getImageUrl before Glide loads it as a circle.
        String nickName = vipCentreModule.getResult_data().getUserData().getUserName();
        String user_header_str = vipCentreModule.getResult_data().getUserData().getAvatars();
        nick_name.setText(nickName);
        GlideUtils.loadCircleHeader2(mContext, StringUtils.getImageUrl(user_header_str), user_header);
        List<VipCentreModule.ResultDataBean.VipDataBean> vipData = vipCentreModule.getResult_data().getVipData();
        // Defaults are set first: with no matching entry, or an empty list, the row stays hidden
        // and the not-activated text remains.
        vip_type_ly.setVisibility(View.GONE);
        vip_explain.setText("您还没有开通此会员");
        // The first type-9 entry sets the expiry text and label; the break ignores any later ones.
        for (int i = 0; i < vipData.size(); i++) {
            int vipType = vipData.get(i).getVipType();
            if (vipType == 9) {
                vip_explain.setText(vipData.get(i).getOverTime() + " 到期");
                vip_type_ly.setVisibility(View.VISIBLE);
                vip_type.setText("菁英年会员");
                break;
            }
        }
        // Runs second and writes the same views, so a type-2 entry overrides type 9: entries {type
        // 9, overTime A} and {type 2, overTime B} end with "B 到期" and the type-2 label.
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
        // Only the first offer with id 2 is used; e.g. specification 6 shows "6个月", and the price
        // is turned to text by concatenation.
        for (int i = 0; i < shareVipData.size(); i++) {
            int item_id = shareVipData.get(i).getId();
            if (item_id == 2) {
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
    }
    /**
     * For each img whose clientWidth exceeds window.screen.width, the injected script sets the
     * width to 100% and the height to auto.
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
     * Sends the trimmed price text only when mContext is a VipCentreActivity; if no offer with id
     * 2 was matched, it is the layout's own text.
     */
    public void setPriceData() {
        if (mContext instanceof VipCentreActivity) {
            ((VipCentreActivity) mContext).setVipPriceTx(price_tv.getText().toString().trim());
        }
    }

    /**
     * Requires a module to have been set; the share fields may still be null when no offer with id
     * 2 existed.
     */
    public void setShareData() {
        if (mContext instanceof VipCentreActivity) {
            if(vipCentreModule != null){
                ((VipCentreActivity) mContext).setShareTx(shareTitle, shareContent, shareImage);
            }
        }
    }

}
