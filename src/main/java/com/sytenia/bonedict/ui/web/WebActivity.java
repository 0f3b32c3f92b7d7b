/*
 * Hosts a web page in an in-app WebView and connects its scripts to native screens. initView
 * builds the page address from the launching Intent by appending mobile, app version, user id and
 * token. loadWebView turns JavaScript on and exposes this activity to page scripts as "android".
 * Most @JavascriptInterface methods parse a JSON string from the page and open a native screen for
 * video, orders, coupons, login or sharing. onPageFinished matches the finished URL to set
 * webType, which then decides how the share button builds its link. Login results in
 * onActivityResult and a payment-success EventBus event reload the page so it sees the current
 * user id and token, and LoginWeChat caches unionId for sharing and for the help-ranking script
 * call.
 */
package com.sytenia.bonedict.ui.web;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.app.hubert.guide.util.LogUtil;
import com.google.gson.Gson;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.YearVipPriceResult;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcadeActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.BookDetailActivity;
import com.sytenia.bonedict.ui.home.HomeListActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.home.data.EventMessageJson;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.main.ActivityDialog;
import com.sytenia.bonedict.ui.order.activity.VideoSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.activity.YearVipSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.event.VideoPaySuccessEvent;
import com.sytenia.bonedict.ui.pdf.DownloadDocActivity;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.web.bean.StudyWeekPayListBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.Constant;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered with EventBus from onCreate until onDestroy. The fields below are shared by the view
 * setup, the WebView callbacks and the script bridge methods, so a value written by one path, such
 * as webType or unionId, is what the others read later.
 */
public class WebActivity extends BaseActivity {

    /**
     * Request code used by onUserLogin. onActivityResult reacts only to LOTTERY and NATIVE_LOGIN,
     * so a result with this code gets only the superclass handling and does not reload the page.
     */
    public static final int USER_LOGIN = 0x1111;

    /**
     * Request code used by nativeLogin. On RESULT_OK, onActivityResult refreshes userGid and token
     * and loads the rebuilt address directly, without going through loadWebView.
     */
    private static final int NATIVE_LOGIN = 100;
    /**
     * Placeholder shown in place of the WebView when there is no address or a load fails. Its
     * click listener is replaced on each error and retries loadWebView.
     */
    private LinearLayout llNoData;
    private String title;
    /**
     * WeChat union id stored only by LoginWeChat's onComplete. performShare and shareClick fall
     * back to it when the first user-info entry has no union id, and receiveReward passes it to
     * updateBindWX; it is null until an authorization completes.
     */
    private String unionId;
    /**
     * Root layout passed to ShareUtils and ActivityDialog as the anchor view for their pop-ups.
     */
    private RelativeLayout rlActivityWeb;

    private static final String TAG = "WebActivity";
    /**
     * Share description from the Intent; the share click writes a default text into this field
     * when it is empty, so later clicks reuse it.
     */
    private String content;
    /**
     * Raw page address from the Intent, never rewritten after initView. It is the base for
     * loadUrl(), for the same-host check in shouldOverrideUrlLoading and for every share link.
     */
    private String url;
    /**
     * url plus the query parameters added by loadUrl(userGid, token); an empty string when url is
     * empty. Retries and the payment-success reload use this stored value.
     */
    private String loadUrl;
    private String pic;
    /**
     * Read with a default of 1 when the Intent has no "mobile" extra, and appended as the "mobile"
     * query parameter.
     */
    private int mobile;
    /**
     * Taken from the Intent, else from the stored access token; it can stay null, and string
     * concatenation then puts the text "null" into the query string.
     */
    private String userGid;
    private String token;
    private String appVersion;
    /**
     * Set by initData only when the price request answers with code "1"; buyVip opens the order
     * screen only once it is non-null.
     */
    private YearVipPriceResult yearVipPrice;
    /**
     * 加载标识
     */
    private boolean loadError = false;
    /**
     * Destroyed and set to null in onDestroy.
     */
    private WebView mWebView;
    private ProgressBar progressbar;
    /**
     * 1 --> 抽奖平台
     * 2 --> 助力活动
     * 3 --> 跟带你读活动
     * 4 --> 学习挑战
     * 5 --> 商品
     */
    private int webType = LOTTERY;
    /**
     * Also reused as the request code for the login that receiveReward starts, matched in
     * onActivityResult.
     */
    private static final int LOTTERY = 1;
    private static final int POWER_ACTIVITYS = 2;
    private static final int STUDY_WEEK = 3;
    private static final int LEARNING_CHALLENGE = 4;
    private static final int PRODUCT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registration lets onEventMainThread receive VideoPaySuccessEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // initView starts the page load, and initData then requests the year-VIP price in
        // parallel, so the price can arrive after the page is already showing.
        initView();
        initData();
    }

    /**
     * Reads the Intent extras, fills user id and token, builds loadUrl, wires the title-bar
     * buttons, and then either loads the page or shows the no-data placeholder.
     */
    private void initView() {
        rlActivityWeb = findViewById(R.id.rl_activity_web);

        mWebView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        llNoData = findViewById(R.id.ll_no_data);
        Intent intent = getIntent();
        pic = intent.getStringExtra("pic");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        content = intent.getStringExtra("content");
        userGid = intent.getStringExtra("userGid");
        // Falls back to the stored access token only when the extra is absent; with no token
        // stored, userGid stays null.
        if (userGid == null && AuthManager.getInstance().getAccessToken() != null) {
            userGid = AuthManager.getInstance().getAccessToken().getUserId();
        }
        token = intent.getStringExtra("token");
        if (token == null && AuthManager.getInstance().getAccessToken() != null) {
            token = AuthManager.getInstance().getAccessToken().getToken();
        }
        // Missing extra gives 1.
        mobile = intent.getIntExtra("mobile", 1);
        appVersion = NTConfig.getInstance().getVersionText();
        // Must run after userGid, token, mobile and appVersion are assigned, because loadUrl()
        // reads those fields to build the address.
        loadUrl = loadUrl();
        //设置分享图标
        findViewById(R.id.right_imbt).setVisibility(View.VISIBLE);
        findViewById(R.id.right_imbt).setBackground(ContextCompat.getDrawable(WebActivity.this, R.mipmap.share_pic));
        // With no share picture the share button is hidden, so the click handler below cannot run.
        if (TextUtils.isEmpty(pic)) {
            findViewById(R.id.right_imbt).setVisibility(View.GONE);
        }
        //点击分享
        findViewById(R.id.right_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(content)) {
                    content = "骨今中外";
                }
                // Picture URL built by prefixing pic; the PRODUCT branch passes pic unchanged
                // instead.
                String shareImgUrl = Constants.PIC_PRE_URL + pic;
                if (webType == LOTTERY) {
                    performShare(title, content, shareImgUrl, url);
                } else if (webType == POWER_ACTIVITYS) {
                    performShare(title, content, shareImgUrl, url);
                } else if (webType == STUDY_WEEK) {
                    performShare(title, content, shareImgUrl, url + "?reurl=weixin&appVersion=" + appVersion + "&userGid=" + userGid);
                } else if (webType == LEARNING_CHALLENGE) {
                    performShare(title, content, shareImgUrl, url + "?reurl=weixin");
                } else if (webType == PRODUCT) {
                    performShare(title, content, pic, url);
                }
            }
        });
        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        //点击返回
        findViewById(R.id.left_imbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With page history, asks the page's androidCallFuntion for a value and posts the
                // reply as EventMessageJson, then steps back. The value callback runs
                // asynchronously, so the event can be posted after goBack has started. Without
                // history the activity closes.
                if (mWebView.canGoBack()) {
                    mWebView.evaluateJavascript("javascript:androidCallFuntion()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            EventBus.getDefault().post(new EventMessageJson(value));
                        }
                    });
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        //没有网络点击重新加载
        if (!TextUtils.isEmpty(loadUrl)) {
            // With no url extra, loadUrl is empty and the placeholder is shown instead; its retry
            // calls loadWebView with the current loadUrl field.
            loadWebView(loadUrl);
        } else {
            mWebView.setVisibility(View.INVISIBLE);
            llNoData.setVisibility(View.VISIBLE);
            loadError = true;
            llNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.INVISIBLE);
                    loadError = false;
                    loadWebView(loadUrl);
                }
            });
        }

    }

    /**
     * Rebuilds the address from the current userGid and token fields; callers store or load the
     * result.
     */
    private String loadUrl() {
        return loadUrl(userGid, token);
    }

    private String loadUrl(String userGIdT, String tokenT) {
        Logger.d("loadUrl: appVersion " + appVersion);
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("?")) {
            return url + "&mobile=" + mobile + "&appVersion=" + appVersion + "&userGid=" + userGIdT + "&token=" + tokenT;
        }
        return url + "?mobile=" + mobile + "&appVersion=" + appVersion + "&userGid=" + userGIdT + "&token=" + tokenT;
    }

    /**
     * Called for the first load, for retries after errors, after the LOTTERY login and after a
     * successful payment. Each call re-applies the settings, adds the "android" interface again
     * and installs new client objects before loading.
     */
    private void loadWebView(final String loadUrl) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Remote debugging of page content is on only when the app is built with the debuggable
        // flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Bridge methods that touch the UI wrap their work in runOnUiThread or mWebView.post;
        // several others call startActivity directly.
        mWebView.addJavascriptInterface(this, "android");
        // 禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 字体大小
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some plain-http sub-resources; the
            // constant comes from android.webkit and is passed to these settings.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.loadUrl(loadUrl);

        //设置  WebView 可加载页面链接
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null link returns false, leaving the load to the WebView itself.
                if (url == null) return false;

                try {
                    // 只有本页所在站点的网页留在带 android 接口的 WebView 里
                    String host = Uri.parse(url).getHost();
                    if ((url.startsWith("http://") || url.startsWith("https://")) && host != null
                            && host.equalsIgnoreCase(Uri.parse(WebActivity.this.url).getHost())) {
                        view.loadUrl(url);
                        return true;
                    } else {// 处理非网络url及其它站点，交给系统浏览器
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                // Hides the WebView, shows the placeholder and sets loadError so that
                // onPageFinished skips its URL matching. The retry listener clears the flag and
                // reloads using this call's loadUrl parameter, which shadows the field.
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);
                        loadError = false;
                        loadWebView(loadUrl);
                    }
                });
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // Same placeholder and retry handling as onReceivedError, applied after the
                // superclass has handled the SSL error.
                super.onReceivedSslError(view, handler, error);
                view.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);
                        loadError = false;
                        loadWebView(loadUrl);
                    }
                });

            }

            @Override
            public void onPageFinished(WebView view, String urlLink) {
                try {
                    // loadError is set by the error callbacks and cleared only by a retry click,
                    // so a failed load keeps the placeholder even though onPageFinished still
                    // fires.
                    if (!loadError) {
                        llNoData.setVisibility(View.INVISIBLE);
                        view.setVisibility(View.VISIBLE);
                        // The finished URL is matched by substring, in this order, and the first
                        // match wins. A URL matching none leaves webType unchanged, and its
                        // starting value is LOTTERY.
                        if (urlLink.contains("invitingFriends")) {
                            webType = POWER_ACTIVITYS;
                            String weixinGid = null;
                            // Uses the first user-info entry's union id. Without one, WeChat
                            // authorization with type 0 follows, and that later calls the same
                            // helpRanking script.
                            if (UserManager.getInstance().getUserInfoList().size() > 0) {
                                if (UserManager.getInstance().getUserInfoList().get(0) != null) {
                                    weixinGid = UserManager.getInstance().getUserInfoList().get(0).getUnionId();
                                }
                            }

                            if (TextUtils.isEmpty(weixinGid)) {
                                LoginWeChat(0);
                            } else {
                                // The id is placed inside single quotes in the script without
                                // escaping.
                                mWebView.loadUrl("javascript:helpRanking('" + weixinGid + "')");
                            }
                        } else if (urlLink.contains("studyWeek")) {
                            webType = STUDY_WEEK;
                        } else if (urlLink.contains("learningChallenge")) {
                            webType = LEARNING_CHALLENGE;
                            // The share dialog is shown again on every finished load of a matching
                            // URL.
                            ActivityDialog.getInstance().showTaskFinishToShare(WebActivity.this, rlActivityWeb);
                        } else if (urlLink.contains("firm") || urlLink.contains("seckill")) {
                            webType = PRODUCT;
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the matching above, for example a null urlLink, is only
                    // logged.
                    Logger.e(TAG + "onPageFinished " + e.getMessage());
                }
            }
        });

        // 获得网页标题
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                // At 100 the bar is hidden and the title view shows the page title; any other
                // value shows the bar with that progress.
                if (newProgress == 100) {
                    progressbar.setVisibility(android.view.View.GONE);//加载完网页进度条消失
                    TextView tvTitle = WebActivity.this.findViewById(R.id.tv_title);
                    String titleText = webView.getTitle();
                    tvTitle.setText(titleText);
                } else {
                    progressbar.setVisibility(android.view.View.VISIBLE);//开始加载网页时显示进度条
                    progressbar.setProgress(newProgress);//设置进度值
                }
            }

        });
    }

    /**
     * Fetches the year-VIP price that buyVip needs. Both callbacks return early once the activity
     * is finishing, so no toast or field write happens after close.
     */
    private void initData() {
        AcademyServiceIml.getInstance().getYearVipPrice(new Callback<YearVipPriceResult>() {
            @Override
            public void success(YearVipPriceResult result, Response response) {
                if (mContext == null || isFinishing()) {
                    return;
                }

                // A code other than "1" shows the server message and leaves yearVipPrice null,
                // which keeps buyVip from opening the order screen.
                if (result.getCode().equals("1")) {
                    yearVipPrice = result;
                } else {
                    ToastUtil.showShortToast(mContext, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext == null || isFinishing()) {
                    return;
                }

                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        });
    }


    /**
     * Expects JSON such as {"type":1,"gid":"G"}. Type 1 opens the live screen with liveGid, type 2
     * opens the video screen with videoGid, and other types do nothing. Missing keys or bad JSON
     * raise JSONException, which is only printed.
     */
    @JavascriptInterface
    public void meetingLivePushRounte(final String key) {
        try {
            JSONObject jsonObject = new JSONObject(key);
            int type = jsonObject.getInt("type");
            String gid = jsonObject.getString("gid");
            if (type == 1) {
                startActivity(new Intent(WebActivity.this, LiveActivity.class)
                        .putExtra("liveGid", gid));
            } else if (type == 2) {
                Intent intent = new Intent(WebActivity.this, MukerVideoActivity.class);
                intent.putExtra("videoGid", gid);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 设置返回键动作

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same path as the title-bar back button. It returns true to
        // consume the key while the page has history; otherwise the default handling closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.evaluateJavascript("javascript:androidCallFuntion()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        EventBus.getDefault().post(new EventMessageJson(value));
                    }
                });
                mWebView.goBack();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击支付
    @JavascriptInterface
    public void buyVip(final String vipPrice) {
        // Sends a signed-out user to login and stops. Otherwise it reads vipTypeId from the JSON
        // and opens the order screen only when the price has loaded; a parse failure is printed
        // and nothing opens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    startActivity(new Intent(WebActivity.this, VerifyCodeLoginActivity.class));
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(vipPrice);
                    int vipType = jsonObject.getInt("vipTypeId");

                    if (!TextUtils.isEmpty(vipPrice) && yearVipPrice != null) {
                        startActivity(new Intent(mContext, YearVipSubmitOrderActivity.class)
                                .putExtra("vipTypeId", vipType)
                                .putExtra("yearVipPrice", yearVipPrice)
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //点击按钮查看更多
    @JavascriptInterface
    public void seeMore(final String vipPrice) {
        // The argument is a number as text, parsed with Integer.parseInt, and a non-numeric value
        // throws out of this call. 1 and 2 open the home list with that type and a fixed name, 3
        // opens the public-class screen, and any other value does nothing.
        Logger.d("----vipPrice----- " + vipPrice);
        Intent intent = new Intent();
        switch (Integer.parseInt(vipPrice)) {
            case 1:
                intent.setClass(mContext, HomeListActivity.class);
                intent.putExtra("type", String.valueOf(vipPrice));
                intent.putExtra("name", "菁英课");
                mContext.startActivity(intent);
                break;
            case 2:
                intent.setClass(mContext, HomeListActivity.class);
                intent.putExtra("type", String.valueOf(vipPrice));
                intent.putExtra("name", "直播课");
                mContext.startActivity(intent);
                break;
            case 3:
                intent.setClass(mContext, PublicClassActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }

    }

    //  PDF文档
    @JavascriptInterface
    public void openPdfView(final String pdf) {
        // The page's string goes unchanged into the docUrl extra.
        Intent intent = new Intent(this, DownloadDocActivity.class);
        intent.putExtra("docUrl", pdf);
        startActivity(intent);
    }

    //点击领取弹窗的使用
    @JavascriptInterface
    public void browseCouponList() {
        // Opens the coupon list on the UI thread; any exception is printed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(WebActivity.this, CouponActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //立即领取
    @JavascriptInterface
    public void bookFestivalPush(String good) {
        // Gson maps the JSON into GoodInfoBean by field name. Type 11 opens a book, 10 opens a
        // course, 12 opens the VIP centre, and any other type does nothing.
        Logger.i("购买信息  " + good);
        GoodInfoBean bean = new Gson().fromJson(good, GoodInfoBean.class);
        if (bean.type == 11) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("share", true);
            intent.putExtra("gid", bean.contentGid);
            startActivity(intent);
        } else if (bean.type == 10) {
            //课程详情
            Intent intent = new Intent(this, MukerVideoActivity.class);
            intent.putExtra("gid", bean.contentGid);
            intent.putExtra("title", bean.title);
            intent.putExtra("type", bean.subType);
            intent.putExtra("videoGid", bean.videoGid);
            intent.putExtra("coursePic", bean.pic);
            intent.putExtra("author", bean.author);
            intent.putExtra("isFromBanner", false);
            startActivity(intent);
        } else if (bean.type == 12) {
            Intent intent = new Intent(this, VipCentreActivity.class);
            // Maps subType to vipType. 8 gives "3", 9 gives "1", 2 gives "2", and 4, 5, 6 or any
            // other value give "0". For example, subType 9 sends special "9" and vipType "1".
            String vipType = "0";
            intent.putExtra("special", String.valueOf(bean.subType));
            intent.putExtra("needFinish", true);
            if (bean.subType == 4 || bean.subType == 5 || bean.subType == 6) {
                vipType = "0";
            } else if (bean.subType == 8) {
                vipType = "3";
            } else if (bean.subType == 9) {
                vipType = "1";
            } else if (bean.subType == 2) {
                vipType = "2";
            }
            intent.putExtra("vipType", vipType);
            startActivity(intent);
        }
    }

    //保存二维码
    @JavascriptInterface
    public void bookFestivalQrCode(String weixin) {
        // The argument is only logged; the saved image is always the bundled picture.
        Logger.i("weixin  " + weixin);
        // From Android M on, the image is saved only if every storage permission is already
        // granted. Otherwise permissions are requested with code 101 and nothing is saved in this
        // call, so the page must call again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermissionsGranted()) {
                Logger.i("拥有权限  ");
                saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.jin_shang_cheng), "jin_shang_cheng.jpg");
            } else {
                requestPermissions(Constant.STORAGE_PERMISSIONS, 101);
            }
        } else {
            saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.jin_shang_cheng), "jin_shang_cheng.jpg");
        }
    }

    /**
     * Below Android Q, insertImage stores the bitmap with a fixed title and description, and a
     * toast shows when it returns a non-empty URI string. From Q on, an empty image row is
     * inserted and the bitmap is written to it as JPEG at quality 90.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String result = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "sytenia_wxpic", "sytenia_wxpic");
            if (!TextUtils.isEmpty(result)) {
                ToastUtil.showToastLong(mContext, "保存成功");
            }
        } else {
            Uri insertUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            OutputStream os = null;
            try {
                os = mContext.getContentResolver().openOutputStream(insertUri, "rw");
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                    Log.e("保存成功", "success");
                    ToastUtil.showToastLong(mContext, "保存成功");
                } else {
                    Log.e("保存失败", "fail");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Gson target for bookFestivalPush. Fields are filled by matching JSON key names, and only
     * type, contentGid, title, subType, videoGid, pic and author are read here.
     */
    public class GoodInfoBean {
        int type; //商品的类型,例如书籍，课程
        String contentGid; //内容的gid,商品的gid
        String title; //标题
        int price; //价格
        int priceTag; //标签
        int subType; //子类型
        String author;  //作者
        String pic; //图片
        int isAppoint;
        String gid;
        int isSeckill; //是否秒杀
        String videoGid;
        String htmlUrl; //链接
    }

    /**
     * Returns false at the first permission in Constant.STORAGE_PERMISSIONS that is not granted;
     * an empty list gives true.
     */
    private boolean hasPermissionsGranted() {
        String[] permissions = Constant.STORAGE_PERMISSIONS;

        for (String per : permissions) {
            if (ActivityCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    //学习周点击支付
    @JavascriptInterface
    public void studyWeekPayClick(final String appPayList) {
        // Signed-out users get the login dialog. Otherwise fastjson parses the JSON array into
        // StudyWeekPayListBean items, which go to the order screen as a Serializable extra. The
        // cast and any parse error fall under the same catch, which only prints.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG + "studyWeekPayClick " + appPayList);
                    if (!AuthManager.getInstance().isAuthenticated()) {
                        showDialog(getString(R.string.dialog_view_tips_login));
                        return;
                    }
                    List<StudyWeekPayListBean> studyWeekPayListBean = JSON.parseArray(appPayList, StudyWeekPayListBean.class);
                    Intent intent = new Intent(WebActivity.this, VideoSubmitOrderActivity.class);
                    intent.putExtra("studyWeek", (Serializable) studyWeekPayListBean);
                    intent.putExtra("isFromBanner", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson target for studyPackagePay. price arrives as text and is parsed to float there; the
     * boxed fields stay null when their keys are absent.
     */
    public static class StudyInfo {
        public String gid;
        public Integer orderType;
        public String price; //价格
        public String title; //标题
        public String livePic;
        public String author;
        public String contactGids;
        public Boolean showCoupon;
        public Integer timeType;
        public Integer type;

    }

    /**
     * EventBus delivers this on the main thread by its method name. A successful payment reloads
     * the stored loadUrl through loadWebView so the page shows the new purchase state.
     */
    public void onEventMainThread(VideoPaySuccessEvent event) {
        if (event.isSuccess()) {
            loadWebView(loadUrl);
        }
    }

    //提示登录框
    protected void showDialog(String desc) {
        // Only the button with id yes starts login; any other button is left to DialogUtils.
        DialogUtils.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.yes) {//登录
                    onUserLogin();
                }
            }
        }, desc, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    //登陆
    protected void onUserLogin() {
        Intent mIntent = new Intent(this, VerifyCodeLoginActivity.class);
        // Started for a result with USER_LOGIN, which onActivityResult does not match.
        startActivityForResult(mIntent, USER_LOGIN);
    }

    // 看课
    @JavascriptInterface
    public void studyWeekVideoPlay(final String studyWeekBean) {
        // Reads type, courseSrc (sent as gid) and videoNum from the JSON. A missing key throws
        // inside the try, and then nothing opens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG + "studyWeekVideoPlay " + studyWeekBean);
                    JSONObject jsonObject = new JSONObject(studyWeekBean);
                    Intent intent = new Intent(WebActivity.this, MukerVideoActivity.class);
                    intent.putExtra("type", jsonObject.getInt("type"));
                    intent.putExtra("gid", jsonObject.getString("courseSrc"));
                    intent.putExtra("videoNum", jsonObject.getInt("videoNum"));
                    intent.putExtra("isFromBanner", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //专业课
    @JavascriptInterface
    public void jumpProfessionCourse(final int publicClassType) {
        // The page passes a number that is forwarded unchanged as publicClassType.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(WebActivity.this, PublicClassActivity.class);
                    intent.putExtra("publicClassType", publicClassType);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 实战课
    @JavascriptInterface
    public void jumpEliteCourse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(WebActivity.this, ActualCombatActivity.class);
                    // The elite type is fixed at 1 for this entry point.
                    intent.putExtra("eliteType", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 校验登录与实名认证后通知网页抽奖
    @JavascriptInterface
    public void judgeBasicInfoIncludingLoginTokenVersion() {
        // Checks run in order: a signed-out user goes to login, approveStatus "0" goes to
        // real-name selection, and only then is toLotteryDraw called with the user id and token. A
        // missing local user leaves the status empty, which counts as not "0".
        if (!AuthManager.getInstance().isAuthenticated()) {
            startActivity(new Intent(this, VerifyCodeLoginActivity.class));
            return;
        }
        User user = UserManager.getInstance().loadLocalUserInfo();
        String approveStatus = "";
        if (user != null) {
            approveStatus = user.getApproveStatus();
        }
        if ("0".equals(approveStatus)) {
            startActivity(new Intent(this, RealNameAuthenticationSelectActivity.class));
            return;
        }
        if (AuthManager.getInstance().isAuthenticated() && !"0".equals(approveStatus)) {
            // The script call is posted to the WebView's thread. The token is read inside the
            // Runnable, so it is the token current when it runs.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                    String userId = accessToken.getUserId();
                    String token = accessToken.getToken();
                    mWebView.loadUrl("javascript:toLotteryDraw('" + userId + "','" + token + "')");

                }
            });
        }
    }

    private void performShare(String title, String content, String shareImgUrl, String url) {
        if (url.contains("stream-host.example")) {
            url = url.replace("stream-host.example", "share-host.example");
        }
        // LOTTERY, STUDY_WEEK, LEARNING_CHALLENGE and PRODUCT share the link as given.
        // POWER_ACTIVITYS needs a union id: first the user-info entry's id, then the cached
        // unionId, and otherwise WeChat authorization with type 1, which shares after it
        // completes.
        if (webType == LOTTERY || webType == STUDY_WEEK || webType == LEARNING_CHALLENGE) {
            ShareUtils.performShare(this, title, content, shareImgUrl, url, rlActivityWeb);
        } else if (webType == POWER_ACTIVITYS) {
            String oInfoId = null;
            if (UserManager.getInstance().getUserInfoList().size() > 0) {
                if (UserManager.getInstance().getUserInfoList().get(0) != null) {
                    oInfoId = UserManager.getInstance().getUserInfoList().get(0).getUnionId();
                }
            }
            if (!TextUtils.isEmpty(oInfoId)) {
                sharePop(oInfoId);
            } else {
                if (TextUtils.isEmpty(unionId)) {
                    LoginWeChat(1);
                } else {
                    sharePop(unionId);
                }
            }
        } else if (webType == PRODUCT) {
            ShareUtils.performShare(this, title, content, shareImgUrl, url, rlActivityWeb);
        }
    }


    @JavascriptInterface
    public void shareClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same union-id fallback as the POWER_ACTIVITYS branch of performShare, run on the
                // UI thread because the page calls it.
                String oInfoTwo = null;
                if (UserManager.getInstance().getUserInfoList().size() > 0) {
                    if (UserManager.getInstance().getUserInfoList().get(0) != null) {
                        String oInfoId = UserManager.getInstance().getUserInfoList().get(0).getUnionId();
                        oInfoTwo = oInfoId;
                    }
                }
                if (!TextUtils.isEmpty(oInfoTwo)) {
                    sharePop(oInfoTwo);
                } else {
                    if (TextUtils.isEmpty(unionId)) {
                        LoginWeChat(1);
                    } else {
                        sharePop(unionId);
                    }
                }
            }
        });
    }

    /**
     * 点击 分享
     */
    private void sharePop(String unionId) {
        String shareImgUrl = Constants.PIC_PRE_URL + pic;
        String webShareUrl = url + (url.contains("?") ? "&" : "?") + "shareUrl=weixin&unionId=" + unionId;
        ShareUtils.performShare(this, title, "骨今中外", shareImgUrl, webShareUrl, rlActivityWeb);
    }

    @JavascriptInterface
    public void receiveReward() {
        // A signed-out user starts login with request code LOTTERY; onActivityResult then rebuilds
        // loadUrl and reloads the page, and the page must call again to claim.
        if (!AuthManager.getInstance().isAuthenticated()) {
            Intent pLoginIntent = new Intent(this, VerifyCodeLoginActivity.class);
            startActivityForResult(pLoginIntent, LOTTERY);
            ToastUtil.showShortToast(this, "请登录后再领取!");
            return;
        }
        // An empty user-info list shows the login toast and stops; a null first entry falls
        // through without doing anything.
        if (UserManager.getInstance().getUserInfoList().size() <= 0) {
            ToastUtil.showShortToast(this, "请登录后再领取!");
            return;
        }
        if (UserManager.getInstance().getUserInfoList().get(0) != null) {
            // 绑定 微信 进行提交领取
            UserManager.getInstance().updateBindWX(unionId, new HttpCallBack() {
                @Override
                public void success() {
                    EventBus.getDefault().post(new LoginInfo(4915, true));
                }

                @Override
                public void failure(ServiceError error) {
                }
            });
            AccessToken accessToken = AuthManager.getInstance().getAccessToken();
            final String userId = accessToken.getUserId();
            final String token = accessToken.getToken();
            // receivePrize is posted right away, without waiting for the bind result above.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:receivePrize('" + userId + "','" + token + "')");
                }
            });

        }
    }


    @JavascriptInterface
    public void invitingFriendsJumpToVideoPlay(final String videoGid, final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs only when both strings are non-empty. type is parsed with Integer.parseInt,
                // and a non-numeric value throws.
                if (!TextUtils.isEmpty(videoGid) && !TextUtils.isEmpty(type)) {
                    Logger.d(TAG + "invitingFriendsJumpToVideoPlay: " + videoGid + " type: " + type);
                    startActivity(new Intent(WebActivity.this,
                            MukerVideoActivity.class)
                            .putExtra("videoGid", videoGid)
                            .putExtra("type", Integer.parseInt(type)));
                }
            }
        });
    }

    /**
     * 登录返回后重新加载页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. LOTTERY stores the rebuilt address in loadUrl and fully
        // re-runs loadWebView. NATIVE_LOGIN loads the rebuilt address without storing it, so later
        // retries and the payment reload still use the earlier loadUrl.
        if (resultCode == RESULT_OK) {
            // 登录
            if (requestCode == LOTTERY) {
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                if (accessToken != null) {
                    userGid = accessToken.getUserId();
                    token = accessToken.getToken();
                }
                loadUrl = loadUrl();
                loadWebView(loadUrl);
            } else if (requestCode == NATIVE_LOGIN){
                AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                if (accessToken != null) {
                    final String userId = accessToken.getUserId();
                    final String token = accessToken.getToken();
                    userGid = userId;
                    this.token = token;
                }
                mWebView.loadUrl(loadUrl());
            }
        }
    }

    /**
     * 登录微信获取 unionid
     *
     * @param type 1 获取后分享，0 获取后通知网页助力排行
     */
    private void LoginWeChat(int type) {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(WebActivity.this).setShareConfig(config);
        UMShareAPI.get(WebActivity.this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // Scans the returned keys for "unionid", stores it, then shares for type 1 or
                // calls the page's helpRanking for type 0; other type values only store it. A null
                // map only logs the action code.
                if (map != null) {
                    Iterator<String> iterator = map.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if ("unionid".equals(key)) {
                            unionId = map.get(key);
                            if (type == 1) {
                                sharePop(unionId);
                            } else {
                                if (type == 0) {
                                    mWebView.loadUrl("javascript:helpRanking('" + unionId + "')");
                                }
                            }
                        }
                    }
                } else {
                    Logger.e("==========发生错误：" + action);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // Authorization errors and cancellations only toast, so the share or ranking step
                // is not done.
                Toast.makeText(WebActivity.this, "授权失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                Toast.makeText(WebActivity.this, "授权取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the page and history and detaches the view from its parent before destroy, then
        // nulls the field.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        // Unregisters only if registered, balancing the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG + "onResume: loadUrl() " + url);
    }


    /**
     * 登录接口
     */
    @JavascriptInterface
    public void nativeLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Login opens only for a signed-out user; its result returns through NATIVE_LOGIN
                // in onActivityResult, which loads the page with the new user id and token.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Logger.d("WebActivity   " + "nativeLogin ");
                    Intent nativeLogin = new Intent(WebActivity.this, VerifyCodeLoginActivity.class);
                    startActivityForResult(nativeLogin, NATIVE_LOGIN);
                }
            }
        });
    }

    //  学习挑战 支付
    @JavascriptInterface
    public void learningCashBackPay(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG + "learningCashBackPay: params " + params);
                // The page's params string is forwarded unparsed, together with the
                // LEARNING_CHALLENGE marker value 4, for the order screen to read.
                Intent intent = new Intent(WebActivity.this, VideoSubmitOrderActivity.class);
                intent.putExtra("isFromBanner", true);
                intent.putExtra("LEARNING_CHALLENGE", LEARNING_CHALLENGE);
                intent.putExtra("LEARNING_CHALLENGE_PARAMS", params);
                startActivity(intent);
            }
        });
    }

    /**
     * 学习挑战
     * 播放视频
     */
    @JavascriptInterface
    public void learningCashBackVideo(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG + "learningCashBackVideo: params " + params);
                try {
                    JSONObject jsonObject = new JSONObject(params);

                    Intent intent = new Intent(WebActivity.this, MukerVideoActivity.class);
                    // courseType 1 sends courseGid as gid, and any other type sends videoGid. For
                    // example, {"courseType":2,"videoGid":"V","videoNum":3} opens with gid "V",
                    // type 2 and videoNum 3.
                    if (1 == jsonObject.getInt("courseType")) {
                        intent.putExtra("gid", jsonObject.getString("courseGid"));
                    } else {
                        intent.putExtra("gid", jsonObject.getString("videoGid"));
                    }
                    intent.putExtra("type", jsonObject.getInt("courseType"));
                    intent.putExtra("videoNum", jsonObject.getInt("videoNum"));
                    intent.putExtra("isFromBanner", true);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 学习挑战
     * 查看结果
     */
    @JavascriptInterface
    public void learningCashGetResult(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG + "learningCashGetResult params " + params);

                // Opens the cash-back screen with the raw params and type 1; learningCashGetPrize
                // does the same with type 2.
                Intent intent = new Intent(WebActivity.this, CashBackActivity.class);
                intent.putExtra("params", params);
                intent.putExtra("type", 1);
                startActivity(intent);

            }
        });
    }

    /**
     * 学习挑战
     * 领奖
     */
    @JavascriptInterface
    public void learningCashGetPrize(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG + "learningCashGetPrize params " + params);

                Intent intent = new Intent(WebActivity.this, CashBackActivity.class);
                intent.putExtra("params", params);
                intent.putExtra("type", 2);
                startActivity(intent);

            }
        });
    }


    /*文章传递*/
    @JavascriptInterface
    public void firmArticalPush(final String json) {
        // Only logs the received JSON.
        LogUtil.d("------" + json);

    }

    //病例分享推送
    @JavascriptInterface
    public void firmCasePush(String id) {
        // The id is passed as extra_notification_gid, the key that PostDetailActivity is opened
        // with here.
        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("extra_notification_gid", id);
        startActivity(intent);
    }

    /***视频播放**/
    @JavascriptInterface
    public void firmVideoPlay(final String json) {
        Gson gson = new Gson();
        // Only gid and courseType are read. A null courseType leaves out the type extra, and a
        // non-numeric one makes Integer.valueOf throw.
        VideoInfo video = gson.fromJson(json, VideoInfo.class);
        Intent intent = new Intent(this, MukerVideoActivity.class);
        intent.putExtra("gid", video.gid);
        if (video.courseType != null)
            intent.putExtra("type", Integer.valueOf(video.courseType));
        startActivity(intent);
    }

    /**
     * Gson target for firmVideoPlay; courseType is text and is converted to a number there.
     */
    class VideoInfo {
        public String gid;
        public String title;
        public int price;
        public String author;
        public String courseType; //课程类型
        public int watchNumber;

    }

    /**
     * 跳转到纳通学院介绍页
     */
    @JavascriptInterface
    public void pushToNTCollege(final String json) {
        // The JSON argument is not read; the target gid and title are fixed.
        Intent intent = new Intent(this, SyteniaAcadeActivity.class);
        intent.putExtra("getGid", "5fd856b8-5647-4f9e-a523-e27f747cd8df");
        intent.putExtra("title", "纳通学院");
        startActivity(intent);
    }

    /**
     * 购买信息，跳转到下单页
     */
    @JavascriptInterface
    public void studyPackagePay(final String json) {
        LogUtils.i(json);
        Gson gson = new Gson();
        StudyInfo info = gson.fromJson(json, StudyInfo.class);
        Intent intent = new Intent(this, VideoSubmitOrderActivity.class);
        // price must be numeric text; for example "99.5" becomes 99.5f as sumMoney, while a null
        // or non-numeric price throws before any screen opens.
        float price = Float.parseFloat(info.price);
        intent.putExtra("sumMoney", price);
        intent.putExtra("orderType", info.orderType);
        intent.putExtra("gid", info.gid);
        intent.putExtra("pic", StringUtils.getImageUrl(info.livePic));
        intent.putExtra("flag", 1);
        intent.putExtra("title", info.title);
        intent.putExtra("author", info.author);
        intent.putExtra("contactGids", info.contactGids);
        intent.putExtra("type", info.type);
        startActivity(intent);
    }

    @JavascriptInterface
    public void videoPlay(String json) {
        Gson gson = new Gson();
        // Reads courseGid, videoGid, courseType and videoNum from the JSON into the intent, with
        // isFromBanner set to true.
        CourserBean bean = gson.fromJson(json, CourserBean.class);
        Intent intent = new Intent(this, MukerVideoActivity.class);
        intent.putExtra("gid", bean.getCourseGid());
        intent.putExtra("videoGid", bean.getVideoGid());
        intent.putExtra("type", bean.courseType);
        intent.putExtra("videoNum", bean.videoNum);
        intent.putExtra("isFromBanner", true);
        startActivity(intent);
    }

    /**
     * Gson target for videoPlay. The boxed Integer fields stay null when their keys are absent,
     * and videoPlay reads courseType and videoNum directly rather than through the getters.
     */
    public static class CourserBean {
        /**
         * title : string
         * author : string
         * pic : string
         * type : 0
         * courseGid : string
         * videoGid : string
         * videoNum : 0
         * courseType : 0
         * priceTag : 0
         */

        private String title;
        private String author;
        private String pic;
        private Integer type;
        private String courseGid;
        private String videoGid;
        private Integer videoNum;
        private Integer courseType;
        private Integer priceTag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getCourseGid() {
            return courseGid;
        }

        public void setCourseGid(String courseGid) {
            this.courseGid = courseGid;
        }

        public String getVideoGid() {
            return videoGid;
        }

        public void setVideoGid(String videoGid) {
            this.videoGid = videoGid;
        }

        public Integer getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(Integer videoNum) {
            this.videoNum = videoNum;
        }

        public Integer getCourseType() {
            return courseType;
        }

        public void setCourseType(Integer courseType) {
            this.courseType = courseType;
        }

        public Integer getPriceTag() {
            return priceTag;
        }

        public void setPriceTag(Integer priceTag) {
            this.priceTag = priceTag;
        }
    }

}
