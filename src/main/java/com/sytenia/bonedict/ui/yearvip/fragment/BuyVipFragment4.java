/*
 * Shows a purchase page for three annual membership tiers. Each tier has a selectable row with
 * price, length and label, plus a WebView with that tier's benefit content, and a header shows
 * login state, avatar, nickname and the user's current membership expiry. The host passes a
 * VipCentreModule to setVipCentreModule, and setData then fills every row, loads the three
 * WebViews and picks the starting tier from the first argument. Tapping a row sets currentVipId,
 * swaps highlights and the visible WebView, recomputes the header, and sends that tier's price and
 * share text to a VipCentreActivity host.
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
 * Layout row n (vipTypelyN, vipPriceN, mWebviewN) pairs with the shareVipData entry whose id is 4,
 * 5 or 6 for rows 1, 2 and 3.
 */
public class BuyVipFragment4 extends BaseNewFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root view, inflated once and kept across onCreateView calls, so all view fields below stay
     * bound to the same hierarchy for the fragment's lifetime.
     */
    private View v;

    /**
     * Tier name from the first argument, compared by exact string in initVipTypeShow; null or
     * empty selects the fallback that leaves currentVipId at 0.
     */
    private String typeStr;
    private String mParam2;
    private LinearLayout not_login_ly;
    private RelativeLayout login_ly;
    private ImageView user_header;
    private TextView nick_name,vip_explain;
    private RelativeLayout vip_type_ly;
    private TextView vip_type;
    private RelativeLayout vipTypely1;
    private TextView vipSpecification1;
    private TextView vipPrice1;
    private TextView vipDes1;
    private RelativeLayout vipTypely2;
    private TextView vipSpecification2;
    private TextView vipPrice2;
    private TextView vipDes2;
    private RelativeLayout vipTypely3;
    private TextView vipSpecification3;
    private TextView vipPrice3;
    private TextView vipDes3;
    private WebView mWebview1,mWebview2,mWebview3;
    private VipCentreModule vipCentreModule;
    /**
     * Selected tier id: 4, 5 or 6 once a row or a matching argument is applied, 0 when the
     * argument is empty, and also 0 before setData or any click has run.
     */
    private int currentVipId;
    /**
     * Share title, description and image per tier, filled only by setData from the matching
     * shareVipData entry and read by the setShareData methods; each stays null until its entry has
     * been seen.
     */
    private String shareTitle1;
    private String shareTitle2;
    private String shareTitle3;
    private String shareContent1;
    private String shareContent2;
    private String shareContent3;
    private String shareImage1;
    private  String shareImage2;
    private  String shareImage3;

    public BuyVipFragment4() {
        // Required empty public constructor
    }
    /**
     * Both strings go into the arguments Bundle, which Android restores when it recreates the
     * fragment, so onCreate reads them from there rather than from constructor parameters.
     */
    public static BuyVipFragment4 newInstance(String param1, String param2) {
        BuyVipFragment4 fragment = new BuyVipFragment4();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeStr = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Paired with the unregister in onDestroy; greenrobot EventBus delivers events to methods
        // named onEventMainThread on the UI thread, so the header can be updated directly.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookup happen only on the first call; later calls reuse v and the
        // fields bound here.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_buy_vip4, container, false);
            not_login_ly = (LinearLayout) v.findViewById(R.id.not_login_ly);
            login_ly = (RelativeLayout) v.findViewById(R.id.login_ly);
            user_header = (ImageView) v.findViewById(R.id.user_header);
            nick_name = (TextView) v.findViewById(R.id.nick_name);
            vip_explain = (TextView) v.findViewById(R.id.vip_explain);
            vip_type = (TextView) v.findViewById(R.id.vip_type);
            vip_type_ly = (RelativeLayout) v.findViewById(R.id.vip_type_ly);
            vipTypely1 = (RelativeLayout) v.findViewById(R.id.vipTypely1);
            vipSpecification1 = (TextView) v.findViewById(R.id.vipSpecification1);
            vipPrice1 = (TextView) v.findViewById(R.id.vipPrice1);
            vipDes1 = (TextView) v.findViewById(R.id.vipDes1);
            vipTypely2 = (RelativeLayout) v.findViewById(R.id.vipTypely2);
            vipSpecification2 = (TextView) v.findViewById(R.id.vipSpecification2);
            vipPrice2 = (TextView) v.findViewById(R.id.vipPrice2);
            vipDes2 = (TextView) v.findViewById(R.id.vipDes2);
            vipTypely3 = (RelativeLayout) v.findViewById(R.id.vipTypely3);
            vipSpecification3 = (TextView) v.findViewById(R.id.vipSpecification3);
            vipPrice3 = (TextView) v.findViewById(R.id.vipPrice3);
            vipDes3 = (TextView) v.findViewById(R.id.vipDes3);
            mWebview1 = (WebView)v.findViewById(R.id.webView1);
            mWebview2 = (WebView)v.findViewById(R.id.webView2);
            mWebview3 = (WebView)v.findViewById(R.id.webView3);
        }
        // WebView setup and click listeners are applied again on every call to the same cached
        // views, replacing the previous client and listener, so each view keeps exactly one.
        initWebViewSettings(mWebview1);
        initWebViewSettings(mWebview2);
        initWebViewSettings(mWebview3);
        setWebViewClients(mWebview1);
        setWebViewClients(mWebview2);
        setWebViewClients(mWebview3);
        vipTypely1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeShow1();
            }
        });
        vipTypely2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeShow2();
            }
        });
        vipTypely3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTypeShow3();
            }
        });
        // The not-logged-in prompt opens the login screen; the header switches when a LoginInfo
        // event is posted or the view is handed out again.
        not_login_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VerifyCodeLoginActivity.class));
            }
        });
        // Called each time the view is returned, so the header matches AuthManager even without a
        // LoginInfo event having arrived.
        loginStausUi();
        // A cached v may still be attached to an earlier container; a view that already has a
        // parent cannot be added to another one, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    /**
     * Any LoginInfo posted to the default EventBus triggers a refresh; the payload is ignored and
     * the state is read from AuthManager.
     */
    public void onEventMainThread(LoginInfo info) {
        loginStausUi();
    }

    /**
     * Exactly one of the two header layouts is visible at a time: the login prompt or the user
     * block.
     */
    private void loginStausUi() {
        if (!AuthManager.getInstance().isAuthenticated()) {
            not_login_ly.setVisibility(View.VISIBLE);
            login_ly.setVisibility(View.GONE);
        } else {
            not_login_ly.setVisibility(View.GONE);
            login_ly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same settings to all three WebViews: JavaScript and DOM/database storage on,
     * zoom off, wide viewport with overview mode so pages fit the view width, and scrollbars
     * hidden.
     */
    private void initWebViewSettings(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache limit.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets an https page load
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The client only reacts to page completion; onPageStarted just calls through to the default
     * behaviour.
     */
    private void setWebViewClients(final WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page finishes, the height in the existing layout params is switched to
                // WRAP_CONTENT so the view sizes to its content; the params object is changed in
                // place rather than reassigned.
                mWebView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this fragment and calling loginStausUi after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point for data. A non-null module runs setData at once, so the views must already
     * exist. With null, later row clicks only change highlights, the pushed price and the visible
     * WebView, because the header and share steps need a module.
     */
    public void setVipCentreModule(VipCentreModule module) {
        this.vipCentreModule = module;
        if (vipCentreModule != null) {
            setData();
        }
    }

    /**
     * Row 1 handler: tier id 4, with the header matched against vipData entries of vipType 4. The
     * header starts from the default explanation and a hidden type label, and a matching entry
     * overwrites both.
     */
    private void setTypeShow1() {
        this.currentVipId = 4;
        vipTypely1.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
        vipTypely2.setBackgroundResource(R.drawable.round_color_585858_full);
        vipTypely3.setBackgroundResource(R.drawable.round_color_585858_full);
        if (vipCentreModule != null) {
            vip_type_ly.setVisibility(View.GONE);
            vip_explain.setText("您还没有开通此会员");
            // Entries are searched in list order, and break keeps the first entry of the wanted
            // type.
            List<VipCentreModule.ResultDataBean.VipDataBean> vipList = vipCentreModule.getResult_data().getVipData();
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 4) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("关节年会员");
                    break;
                }
            }
            // Runs after the tier search and overwrites its result, so any vipType 2 entry wins.
            // For example, entries [{type 4, A}, {type 2, B}] end with B's overTime and the type-2
            // label, whichever row is selected.
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 2) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("尊享年会员");
                    break;
                }
            }
        }
        // Price and share data are pushed after the header update. The price is read from
        // vipPrice1's text, which holds server data only after setData has run.
        setPriceData1();
        setShareData1();
        mWebview1.setVisibility(View.VISIBLE);
        mWebview2.setVisibility(View.GONE);
        mWebview3.setVisibility(View.GONE);
    }

    /**
     * Row 2 handler: tier id 5, but its header lookup checks vipType 6.
     */
    private void setTypeShow2() {
        this.currentVipId = 5;
        vipTypely1.setBackgroundResource(R.drawable.round_color_585858_full);
        vipTypely2.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
        vipTypely3.setBackgroundResource(R.drawable.round_color_585858_full);
        if (vipCentreModule != null) {
            vip_type_ly.setVisibility(View.GONE);
            vip_explain.setText("您还没有开通此会员");
            List<VipCentreModule.ResultDataBean.VipDataBean> vipList = vipCentreModule.getResult_data().getVipData();
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 6) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("脊柱年会员");
                    break;
                }
            }
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 2) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("尊享年会员");
                    break;
                }
            }
        }
        setPriceData2();
        setShareData2();
        mWebview1.setVisibility(View.GONE);
        mWebview2.setVisibility(View.VISIBLE);
        mWebview3.setVisibility(View.GONE);
    }

    /**
     * Row 3 handler: tier id 6, with its header lookup checking vipType 5. For rows 2 and 3, the
     * id used for prices and the vipType used for the header differ.
     */
    private void setTypeShow3() {
        this.currentVipId = 6;
        vipTypely1.setBackgroundResource(R.drawable.round_color_585858_full);
        vipTypely2.setBackgroundResource(R.drawable.round_color_585858_full);
        vipTypely3.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
        if (vipCentreModule != null) {
            vip_type_ly.setVisibility(View.GONE);
            vip_explain.setText("您还没有开通此会员");
            List<VipCentreModule.ResultDataBean.VipDataBean> vipList = vipCentreModule.getResult_data().getVipData();
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 5) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("创伤年会员");
                    break;
                }
            }
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 2) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("尊享年会员");
                    break;
                }
            }
        }
        setPriceData3();
        setShareData3();
        mWebview1.setVisibility(View.GONE);
        mWebview2.setVisibility(View.GONE);
        mWebview3.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the starting tier from typeStr without touching the header; setData does that next,
     * based on currentVipId. A non-empty typeStr that matches none of the three names leaves
     * currentVipId, highlights and WebView visibility unchanged.
     */
    private void initVipTypeShow() {
        if (!TextUtils.isEmpty(typeStr)) {
            if (typeStr.equals("关节")) {
                this.currentVipId = 4;
                vipTypely1.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
                vipTypely2.setBackgroundResource(R.drawable.round_color_585858_full);
                vipTypely3.setBackgroundResource(R.drawable.round_color_585858_full);
                mWebview1.setVisibility(View.VISIBLE);
                mWebview2.setVisibility(View.GONE);
                mWebview3.setVisibility(View.GONE);
            } else if (typeStr.equals("脊柱")) {
                this.currentVipId = 5;
                vipTypely1.setBackgroundResource(R.drawable.round_color_585858_full);
                vipTypely2.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
                vipTypely3.setBackgroundResource(R.drawable.round_color_585858_full);
                mWebview1.setVisibility(View.GONE);
                mWebview2.setVisibility(View.VISIBLE);
                mWebview3.setVisibility(View.GONE);
            } else if (typeStr.equals("创伤")) {
                this.currentVipId = 6;
                vipTypely1.setBackgroundResource(R.drawable.round_color_585858_full);
                vipTypely2.setBackgroundResource(R.drawable.round_color_585858_full);
                vipTypely3.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
                mWebview1.setVisibility(View.GONE);
                mWebview2.setVisibility(View.GONE);
                mWebview3.setVisibility(View.VISIBLE);
            }
        } else {
            // Empty or null typeStr highlights row 1 and shows its WebView, but sets currentVipId
            // to 0. setData's tier lookups then all skip, and only a vipType 2 entry can fill the
            // header.
            this.currentVipId = 0;
            vipTypely1.setBackgroundResource(R.drawable.round_color_fbf7f0_full);
            vipTypely2.setBackgroundResource(R.drawable.round_color_585858_full);
            vipTypely3.setBackgroundResource(R.drawable.round_color_585858_full);
            mWebview1.setVisibility(View.VISIBLE);
            mWebview2.setVisibility(View.GONE);
            mWebview3.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the page from vipCentreModule: starting tier first, because the header lookups
     * below depend on currentVipId, then name and avatar, header, and all three rows with their
     * WebViews. Unlike the row handlers, it does not push price or share data to the host.
     */
    private void setData() {
        initVipTypeShow();
        String userName = vipCentreModule.getResult_data().getUserData().getUserName();
        String avatars = vipCentreModule.getResult_data().getUserData().getAvatars();
        nick_name.setText(userName);
        GlideUtils.loadCircleHeader2(mContext, StringUtils.getImageUrl(avatars), user_header);
        List<VipCentreModule.ResultDataBean.VipDataBean> vipList = vipCentreModule.getResult_data().getVipData();
        // The header is reset before the lookups so values from an earlier module do not linger
        // when no entry matches.
        vip_type_ly.setVisibility(View.GONE);
        vip_explain.setText("您还没有开通此会员");
        if (currentVipId == 4) {
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 4) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("关节年会员");
                    break;
                }
            }
        }

        // currentVipId 5 is matched against vipType 6 here and 6 against 5 below, the same pairing
        // as setTypeShow2 and setTypeShow3.
        if (currentVipId == 5) {
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 6) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("脊柱年会员");
                    break;
                }
            }
        }
        if (currentVipId == 6) {
            for (int i = 0; i < vipList.size(); i++) {
                if (vipList.get(i).getVipType() == 5) {
                    vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                    vip_type_ly.setVisibility(View.VISIBLE);
                    vip_type.setText("创伤年会员");
                    break;
                }
            }
        }
        // As in the row handlers, a vipType 2 entry overrides whatever the tier lookup set.
        for (int i = 0; i < vipList.size(); i++) {
            if (vipList.get(i).getVipType() == 2) {
                vip_explain.setText(vipList.get(i).getOverTime() + " 到期");
                vip_type_ly.setVisibility(View.VISIBLE);
                vip_type.setText("尊享年会员");
                break;
            }
        }
        // Each entry with id 4, 5 or 6 fills row 1, 2 or 3, and other ids are ignored. A later
        // entry with the same id overwrites an earlier one. A row with no entry keeps its layout
        // text, and its WebView loads nothing.
        List<VipCentreModule.ResultDataBean.ShareVipDataBean> shareVipData = vipCentreModule.getResult_data().getShareVipData();
        for (int i = 0; i < shareVipData.size(); i++) {
            if (shareVipData.get(i).getId() == 4) {
                // The price is turned into a string by concatenating with an empty string; the
                // specification gets a unit suffix.
                vipPrice1.setText(shareVipData.get(i).getPrice() + "");
                vipSpecification1.setText(shareVipData.get(i).getSpecification() + "个月");
                vipDes1.setText("关节年会员");
                shareTitle1 = shareVipData.get(i).getShareName();
                // The label defaults to the tier name and is replaced by the share name when that
                // is non-empty; the share name is stored as the share title either way, even if
                // empty.
                if (!TextUtils.isEmpty(shareTitle1)) {
                    vipDes1.setText(shareTitle1);
                }
                shareContent1 = shareVipData.get(i).getShareDesc();
                shareImage1 = shareVipData.get(i).getSharePic();
                 // The equity value may be a URL or inline HTML markup; LoadWebViews decides
                 // which.
                 String web_link1 = shareVipData.get(i).getEquity();
                LoadWebViews(mWebview1,web_link1);
            }
            if (shareVipData.get(i).getId() == 5) {
                vipPrice2.setText(shareVipData.get(i).getPrice() + "");
                vipSpecification2.setText(shareVipData.get(i).getSpecification() + "个月");
                vipDes2.setText("脊柱年会员");
                shareTitle2 = shareVipData.get(i).getShareName();
                if (!TextUtils.isEmpty(shareTitle2)) {
                    vipDes2.setText(shareTitle2);
                }
                shareContent2 = shareVipData.get(i).getShareDesc();
                shareImage2 = shareVipData.get(i).getSharePic();
                String web_link1 = shareVipData.get(i).getEquity();
                LoadWebViews(mWebview2,web_link1);
            }
            if (shareVipData.get(i).getId() == 6) {
                vipPrice3.setText(shareVipData.get(i).getPrice() + "");
                vipSpecification3.setText(shareVipData.get(i).getSpecification() + "个月");
                vipDes3.setText("创伤年会员");
                shareTitle3 = shareVipData.get(i).getShareName();
                if (!TextUtils.isEmpty(shareTitle3)) {
                    vipDes3.setText(shareTitle3);
                }
                shareContent3 = shareVipData.get(i).getShareDesc();
                shareImage3 = shareVipData.get(i).getSharePic();
                String web_link1 = shareVipData.get(i).getEquity();
                LoadWebViews(mWebview3,web_link1);
            }


        }
    }

    private void LoadWebViews(WebView webView,String web_link) {
        if (!TextUtils.isEmpty(web_link)) {
            if (web_link.startsWith("http://") || web_link.startsWith("https://")) {
                webView.loadUrl(web_link);
            } else {
                // The largest text size is set only for inline markup, but it stays on that
                // WebView for any later load too.
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                webView.loadDataWithBaseURL(null, StringUtils.getNewContent(web_link), "text/html", "utf-8", null);

            }
        }
    }

    /**
     * Runs a script in the current page: every img whose rendered width exceeds the screen width
     * gets width 100% and height auto, so it scales to its container and keeps its aspect ratio.
     */
    private void resetImagSize(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var imageWidth=objs[i].clientWidth;" +
                "var imageHeight=objs[i].clientHeight;" +
                "if (imageWidth>window.screen.width){"+
                " objs[i].style.width = '100%';" +
                "objs[i].style.height = 'auto';" +
                "}"+
                "}" +
                "})()");
    }

    /**
     * Sends row 1's displayed price, trimmed, only when the host is a VipCentreActivity; rows 2
     * and 3 below work the same with their own price views.
     */
    public void setPriceData1() {
        if (mContext instanceof VipCentreActivity) {
            ((VipCentreActivity) mContext).setVipPriceTx(vipPrice1.getText().toString().trim());
        }
    }

    public void setPriceData2() {
        if (mContext instanceof VipCentreActivity) {
            ((VipCentreActivity) mContext).setVipPriceTx(vipPrice2.getText().toString().trim());
        }
    }

    public void setPriceData3() {
        if (mContext instanceof VipCentreActivity) {
            ((VipCentreActivity) mContext).setVipPriceTx(vipPrice3.getText().toString().trim());
        }
    }

    /**
     * Share data is sent only when the host is a VipCentreActivity and a module is set. The values
     * can still be null if no shareVipData entry with the matching id arrived.
     */
    public void setShareData1() {
        if (mContext instanceof VipCentreActivity) {
            if (vipCentreModule != null) {
                ((VipCentreActivity) mContext).setShareTx(shareTitle1,shareContent1,shareImage1);
            }
        }
    }
    public void setShareData2() {
        if (mContext instanceof VipCentreActivity) {
            if (vipCentreModule != null) {
                ((VipCentreActivity) mContext).setShareTx(shareTitle2,shareContent2,shareImage2);
            }
        }

    }
    public void setShareData3() {
        if (mContext instanceof VipCentreActivity) {
            if (vipCentreModule != null) {
                ((VipCentreActivity) mContext).setShareTx(shareTitle3,shareContent3,shareImage3);
            }
        }

    }

    /**
     * Lets the host read the selected tier: 4, 5, 6, or 0, as described on the field.
     */
    public int getCurrentVipId() {
        return currentVipId;
    }
}
