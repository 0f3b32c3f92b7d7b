/*
 * Shows a membership introduction page in a Tencent X5 WebView and connects that page to native
 * screens. onCreate binds the views and registers with EventBus, and initView reads the intent
 * extras and fills the share defaults. Each onResume rebuilds the page url with the current user
 * id and vipType, reloads the WebView and fetches price data again. The page calls back through
 * the "android" JavaScript bridge to switch the tier, start an order that receives the fetched
 * price data, or open coupon and course screens. A payment-success event routes to a follow-up
 * screen and closes this one, and onDestroy tears down the WebView and unregisters.
 */
package com.sytenia.bonedict.ui.yearvip;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.SignInResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.LiveBroadcastActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.YearVipPriceResult;
import com.sytenia.bonedict.ui.order.activity.EnjoyYearVipBuySuccessActivity;
import com.sytenia.bonedict.ui.order.activity.YearVipSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.event.YearVipPaySuccessEvent;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BuyYearVipHtmlIntroActivity extends BaseActivity {

    /**
     * 加载过程中
     */
    ProgressBar progressBar;

    /**
     * 内容
     */
    WebView contentWebView;

    /**
     * 失败显示
     */
    LinearLayout llNoData;

    /**
     * 根布局
     */
    RelativeLayout activityBuyYearVipIntroTwo;

    /**
     * 是否是加载错误
     */
    private boolean loadError = false;

    /**
     * 分享url
     */
    private String url;
    /**
     * 标题 内容
     */
    private String title, content, image;
    /**
     * 会员类型
     */
    private String vipType;

    /**
     * The default "4" is replaced in initView by the "special" extra, which is null when absent;
     * the value is handed unchanged to the order screen in buyVip.
     */
    private String special = "4";

    /**
     * logo
     */
    private String pic;
    /**
     * 优惠券显示
     */
    private String couponCode;

    /**
     * Set in onResume only when signed in; otherwise it stays null and string concatenation writes
     * the text "null" into the page url.
     */
    private String userId;

    //会员数据
    private YearVipPriceResult yearVipPrice;

    //是否需要结束页面
    private boolean needFinish;
    /**
     * Read from the "fromVideo" extra and forwarded to the order screen in buyVip.
     */
    private boolean fromVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_year_vip_html_intro);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        contentWebView = (WebView) findViewById(R.id.buy_year_vip);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        activityBuyYearVipIntroTwo = (RelativeLayout) findViewById(R.id.activity_buy_year_vip_intro_two);
        // Registering here lets a payment-success event from the order flow reach
        // onEventMainThread while this screen lives; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Sets up the title bar and reads the intent extras, replacing an empty title, content or pic
     * with built-in values so sharing has text and an image even when the extras are missing.
     */
    private void initView() {
        setTitleText(getString(R.string.muker_academy_vip));
        setRightImage(R.mipmap.share_pic );

        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        findViewById(R.id.left_imbt).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.muker_academy_vip));


        findViewById(R.id.right_imbt).setVisibility(View.VISIBLE);
        findViewById(R.id.right_imbt).setBackground(ContextCompat.getDrawable(this,R.mipmap.share_pic  ));
        // The lambda reads the fields when it is clicked, so it shares whatever title, content,
        // image and url hold at that moment.
        findViewById(R.id.right_imbt).setOnClickListener(view -> performShare(title, content,image, url));
        Intent intent = getIntent();
        // When true, a later payment-success event only closes this screen instead of opening a
        // follow-up screen.
        needFinish = intent.getBooleanExtra("needFinish", false);
        String vipTypeExtra = intent.getStringExtra("vipType");
        special = intent.getStringExtra("special");
        // An empty or missing extra becomes "0"; buyVip later runs Integer.parseInt on this, so a
        // non-numeric value throws there and is caught without starting an order.
        vipType = TextUtils.isEmpty(vipTypeExtra) ? "0" : vipTypeExtra;
        Logger.d("lala" + vipType);
        couponCode = intent.getStringExtra("couponCode");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        pic = intent.getStringExtra("pic");
        fromVideo = intent.getBooleanExtra("fromVideo",false);
        if (TextUtils.isEmpty(title)){
            title = "骨今中外-菁英年会员";
        }
        if (TextUtils.isEmpty(content)){
            content = "元旦巨惠 限时抢购 ¥2998/年，直降1000元";
        }
        // Without a pic extra a fixed image link is shared; otherwise StringUtils.getImageUrl
        // builds the share image link from the extra.
        if(TextUtils.isEmpty(pic)){
            image = "http://oss.academy.example/app-picture/2019/04/28/6af50814-c136-4963-90b8-8af6b437cf09.png";
        }else {
            image = StringUtils.getImageUrl(pic);
        }
    }

    /**
     * Runs on every return to the screen, so the page url is rebuilt, the page reloaded and prices
     * fetched again, which also carries a user id obtained after a login into the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AuthManager.getInstance().isAuthenticated()) {
            userId = AuthManager.getInstance().getAccessToken().getUserId();
        }

        // Reads the original extra rather than the url field, because the field is overwritten
        // below; building from the field would append mobile and userId again on each resume.
        String baseUrl = getIntent().getStringExtra("url");
        // Without an extra the built-in page is chosen by vipType, which may have been changed by
        // vipTagSwitch; e.g. vipType "1" and userId "42" give
        // .../vipDescribe.html?mobile=1&userId=42&vipType=1.
        if (TextUtils.isEmpty(baseUrl)) {
            url = NTAPP.getSytenia_Share_Url3() + "/vipDescribe.html?mobile=1&userId=" + userId + "&vipType=" + vipType;
        } else {
            // An existing query is extended with "&"; otherwise one is started as "?&", e.g.
            // page.html becomes page.html?&mobile=1&userId=42. A supplied url gets no vipType
            // parameter, so vipTagSwitch only rewrites one that the extra already carried.
            if (baseUrl.contains("?")) {
                url = baseUrl + "&mobile=1&userId=" + userId;
            } else {
                url = baseUrl + "?&mobile=1&userId=" + userId;
            }
        }
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local url hides the field and shares a fixed WeChat authorization link that
                // redirects to the vipDescribe page, instead of the url built above.
                String url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="+ NTAPP.getSytenia_Share_Url3() +"/vipDescribe.html&response_type=code&scope=snsapi_base&state=123#wechat_redirect";
                performShare(title, content,image, url);
            }
        });
        // The page load and the price request run independently, so the page can call buyVip
        // before yearVipPrice is set, in which case no order starts.
        loadWebView();
        initData();
    }

    /**
     * 设置webView
     */
    private void loadWebView() {
        // Called from onResume and from the retry taps; each call applies the settings again, adds
        // the bridge again and loads the current url field, so a retry loads whatever vipTagSwitch
        // last set.
        WebSettings webSettings = contentWebView.getSettings();
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android,
        // e.g. android.buyVip(json).
        contentWebView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, letting an https page load http resources.
            webSettings.setMixedContentMode(0);
        }
        contentWebView.loadUrl(url);

        Logger.i(" url " + url);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A null url is left to the WebView itself by returning false.
                if (url == null) return false;

                try {
                    // http and https links stay in this WebView; any other scheme is handed to
                    // ACTION_VIEW, and if no app can take it the exception is swallowed while
                    // returning true still cancels the navigation.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView.loadUrl(url);
                        return true;
                    } else {//处理非网络url
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page, shows the no-data view and sets loadError so onPageFinished does
                // not show the page again; a tap on the no-data view clears the flag and reruns
                // loadWebView.
                view.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;

                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);
                        loadError = false;
                        loadWebView();
                    }
                });
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // The super call leaves the decision on the SSL error to the default handling, and
                // the same no-data view and retry flow as a general error follows.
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
                        loadWebView();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                try {
                    //没有加载错误，隐藏loadError的布局。
                    if (!loadError) {
                        llNoData.setVisibility(View.INVISIBLE);
                        contentWebView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it at that value, e.g. 40 draws
                // 40 of the bar's default maximum of 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    private void initData() {
        // On code "1" the whole result is kept for buyVip and the first entry's title and content
        // replace the share text from initView; any other code shows the server message instead.
        AcademyServiceIml.getInstance().getYearVipPrice(new Callback<YearVipPriceResult>() {
            @Override
            public void success(YearVipPriceResult yearVipPriceResult, retrofit.client.Response response) {
                // A response may arrive after the screen has closed, so it is ignored once the
                // activity is finishing.
                if (mContext != null && !isFinishing()) {
                    if (yearVipPriceResult.getCode().equals("1")) {
                        yearVipPrice = yearVipPriceResult;
                        List<YearVipPriceResult.ResultBean> data = yearVipPriceResult.getResult();
                        // With a null or empty list yearVipPrice is still set, but the share text
                        // keeps its previous values.
                        if (data != null && data.size() > 0) {
                            YearVipPriceResult.ResultBean result = data.get(0);
                            content = result.getContent();
                            title = result.getTitle();
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, yearVipPriceResult.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext != null && !isFinishing()) {
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }
        });
    }

    @JavascriptInterface
    public void vipTagSwitch(String type) {
        // Called by the page when the user switches tier; the url parameter is rewritten, e.g.
        // vipType=0 becomes vipType=2, so the next reload and share use the new tier, and vipType
        // is updated for the share title and coupon matching.
        Logger.i("vipType = " + type);
        url = url.replace("vipType=" + vipType, "vipType=" + type);
        vipType = type;
    }

    /**
     * 购买vip
     *
     * @param vipPrice
     */
    @JavascriptInterface
    public void buyVip(final String vipPrice) {
        // The page passes a JSON string holding vipTypeId, and the server is first asked whether
        // the session is valid before any order starts.
        Logger.d("----------" + vipPrice);
        UserManager.getInstance().loginOrNot(new Callback<SignInResult>() {
            @Override
            public void success(SignInResult signInResult, Response response) {
                // Code "0" opens the code login screen only when the message is "登录无效"; code "0"
                // with any other message does nothing.
                if (signInResult.getCode().equals("0")) {
                    if ("登录无效".equals(signInResult.message)) {
                        Intent intent = new Intent(BuyYearVipHtmlIntroActivity.this, VerifyCodeLoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    try {
                        // Parsing happens before the empty check, so an empty or malformed string
                        // throws here and is caught, and no order starts.
                        int vipTypeId = new JSONObject(vipPrice).getInt("vipTypeId");
                        Log.d("lala", "vipTypeId" + vipTypeId);
                        if (!TextUtils.isEmpty(vipPrice) && yearVipPrice != null) {
                            Intent intent = new Intent();
                            intent.putExtra("vipTypeId", vipTypeId);
                            intent.putExtra("yearVipPrice", (yearVipPrice));
                            intent.putExtra("fromVideo", fromVideo);
                            intent.putExtra("special", special);

                            // The coupon from the intent goes to the order only when the chosen
                            // tier matches the current vipType, e.g. vipType "1" and vipTypeId 1;
                            // any other tier orders without it.
                            if (Integer.parseInt(vipType) == vipTypeId) {
                                intent.putExtra("couponCode", couponCode);
                            }
                            intent.setClass(mContext, YearVipSubmitOrderActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any network failure of the session check is handled like an invalid login and
                // opens the login screen.
                try {
                    Intent intent = new Intent(BuyYearVipHtmlIntroActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void browseCouponList() {
        // Bridge calls arrive off the main thread, so the screen start is posted to the UI thread,
        // and a failed start is only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(BuyYearVipHtmlIntroActivity.this, CouponActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void jumpProfessionCourse(final int publicClassType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(BuyYearVipHtmlIntroActivity.this, PublicClassActivity.class);
                    // The page's number is passed through unchanged; onEventMainThread uses 0, 1
                    // and 2 for the same screen.
                    intent.putExtra("publicClassType", publicClassType);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpEliteCourse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Always opens this screen with eliteType 1, the same target as the tier "9"
                    // case in onEventMainThread.
                    Intent intent = new Intent(BuyYearVipHtmlIntroActivity.this, ActualCombatActivity.class);
                    intent.putExtra("eliteType", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * 执行分享
     *
     * @param title   标题
     * @param content 内容
     * @param image   分享图片
     */
    private void performShare(String title, String content, String image, String loadUrl) {
        // Replaces mobile=1 with reurl=weixin, e.g. page.html?mobile=1&userId=42 becomes
        // page.html?reurl=weixin&userId=42; a url without "mobile" is shared unchanged.
        loadUrl = loadUrl.contains("mobile") ? loadUrl.replace("mobile=1", "reurl=weixin") : loadUrl;
        // Tiers "0" to "3" replace the given title with a fixed tier name; any other vipType keeps
        // the title that was passed in.
        if ("0".equals(vipType)) {
            title = "专业会员";
        } else if ("1".equals(vipType)) {
            title = "菁英会员";
        } else if ("2".equals(vipType)) {
            title = "尊享会员";
        } else if ("3".equals(vipType)) {
            title = "直播会员";
        }
          ShareUtils.performShare(this, title, title, image, loadUrl, activityBuyYearVipIntroTwo);

    }

    @Override
    protected void onDestroy() {
        if (contentWebView != null) {
            // Blanks the page and clears its history, then detaches the WebView from its parent
            // before destroying it and drops the reference, because a WebView is meant to be
            // removed from the view tree before destroy.
            contentWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            contentWebView.clearHistory();
            ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
            contentWebView.destroy();
            contentWebView = null;
        }

        // The check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. With needFinish a success only closes the screen;
     * otherwise the paid tier picks the next screen, e.g. "6" opens the public class list at type
     * 1, and "fromVideo" posts a LoginInfo event instead of opening one. An unlisted tier opens
     * nothing, yet every successful event ends this screen.
     */
    public void onEventMainThread(YearVipPaySuccessEvent event) {
        if (event.isSuccess()) {
            if (needFinish) {
                finish();
                return;
            }
            // This local is the tier from the event and hides the field, so the page's own vipType
            // plays no part in the routing.
            String vipType = event.getVipType();
            switch (vipType) {
                case "4":  //专业会员
                    Intent intent1 = new Intent(this, PublicClassActivity.class);
                    intent1.putExtra("publicClassType", 0);
                    startActivity(intent1);
                    break;
                case "2":   //尊享会员
                    Intent intent2 = new Intent(this, EnjoyYearVipBuySuccessActivity.class);
                    startActivity(intent2);
                    break;
                case "6":    //菁英会员
                    Intent intent3 = new Intent(this, PublicClassActivity.class);
                    intent3.putExtra("publicClassType", 1);
                    startActivity(intent3);
                    break;
                case "9":    //实战直播
                    Intent intent4 = new Intent(this, ActualCombatActivity.class);
                    intent4.putExtra("eliteType", 1);
                    startActivity(intent4);
                    break;
                case "5":    //基础课
                    Intent intent5 = new Intent(this, PublicClassActivity.class);
                    intent5.putExtra("publicClassType", 2);
                    startActivity(intent5);
                    break;
                case "8":    //直播会员
                    Intent intent7 = new Intent(this, LiveBroadcastActivity.class);
                    startActivity(intent7);
                    break;
                case "fromVideo":    //视频详情的会员
                    //刷新用户会员
                    EventBus.getDefault().post(new LoginInfo(10000,true));
                    break;

            }
            finish();
        }
    }

}
