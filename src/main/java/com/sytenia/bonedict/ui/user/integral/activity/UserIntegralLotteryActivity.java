/*
 * Hosts the web-based points lottery in a WebView and turns its results into native navigation.
 * onCreate builds the page URL from the share base URL, a mobile flag, and the user id and token
 * taken from AuthManager. loadWebView sets up the WebView, exposes this activity to the page as
 * "android" and installs two clients. One keeps same-host http(s) links inside the WebView, hands
 * other links to the system, and swaps in a retry view on load or SSL errors; the other drives the
 * progress bar. When the page reports a prize through lotteryDrawSuccess, the prize type picks the
 * next screen and this activity closes.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.HomeListActivity;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.integral.bean.UserIntegralLotteryResultBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

/**
 * 积分抽奖
 */
public class UserIntegralLotteryActivity extends FragmentActivity {

    private static final String TAG = "UserIntegralLottery";
    TextView tvBack;
    WebView webView;
    TextView tvTitleName;
    TextView tvTitleRight;
    ProgressBar progressbar;
    LinearLayout llNoData;


    /**
     * Set by the error callbacks and cleared on retry; onPageFinished checks it so the finish
     * event after a failed load does not show the WebView again.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_lottery);

        StatusBarUtil.setColor(this, Color.WHITE, 0);

        initViews();
        tvTitleName.setText("积分抽奖");
        tvTitleRight.setText("抽奖记录");


        // If building the URL throws, the exception is only logged and no page is loaded.
        try {
            AuthManager authManager = AuthManager.getInstance();
            AccessToken mAccessToken = authManager.getAccessToken();
            String userId = mAccessToken.getUserId();
            String token = mAccessToken.getToken();
            StringBuffer buffer = new StringBuffer();
            // Gives base + "/integral_activity.html?mobile=1&userId=<id>&token=<token>", with the
            // values appended as they are.
            buffer.append(NTAPP.getSytenia_Share_Url3()).append("/integral_activity.html").append("?");
            buffer.append("mobile=").append("1");
            buffer.append("&userId=").append(userId);
            buffer.append("&token=").append(token);
            loadWebView(buffer.toString());
        } catch (Exception e) {
            Logger.i("Exception " + e.toString());

        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserIntegralLotteryActivity.this, UserIntegralLotteryRecordActivity.class);
                startActivity(intent);
            }
        });


        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initViews() {
        tvBack = findViewById(R.id.tv_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        webView = findViewById(R.id.webView);
        tvTitleRight = findViewById(R.id.tv_title_right);
        progressbar = findViewById(R.id.progressbar);
        llNoData = findViewById(R.id.ll_no_data);
    }

    private void loadWebView(final String loadUrl) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface, here lotteryDrawSuccess, can be called from
        // the page through this object.
        webView.addJavascriptInterface(this, "android");

        // No cache means every load, retries included, comes from the network; a text zoom of 100
        // keeps page text at its own size whatever the system font scale.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextZoom(100);
        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load some http subresources; the setting exists only from
            // Lollipop, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A retry calls this method again, which reapplies the settings and replaces both clients.
        webView.loadUrl(loadUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle the URL itself.
                if (url == null) {
                    return false;
                }
                try {
                    // A link is kept in place only if it is http(s) and its host matches the
                    // original URL, ignoring case; any other URL, such as a different host or a
                    // non-web scheme, goes to an ACTION_VIEW intent.
                    if ((url.startsWith("http://") || url.startsWith("https://")) && isSameHost(url, loadUrl)) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }

                    return true;
                } catch (Exception e) {
                    // If no app can open the intent, startActivity throws; returning true makes
                    // the WebView ignore the URL.
                    return true;
                }


            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Hide the page and show the retry view; the new click listener replaces any
                // earlier one and reloads the original URL, not failingUrl.
                view.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);
                        loadError = false;
                        loadWebView(loadUrl);


                    }
                });
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient implementation cancels the request, so the page does
                // not continue, and the same retry view is shown.
                super.onReceivedSslError(view, handler, error);

                view.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);

                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);

                        loadError = false;
                        loadWebView(loadUrl);

                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after a failed load, so the WebView is only shown when
                // no error was recorded.
                if (!loadError) {
                    llNoData.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }
                return;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 shows the bar with that value; 100 hides it.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressbar.setProgress(newProgress);//设置进度值
                }

            }
        });

    }


    private static boolean isSameHost(String url, String baseUrl) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /**
     * Called by the page with the prize as JSON. Gson maps it to the bean, the integer type
     * selects the next screen, and the activity finishes for every type, including unmatched ones.
     * If the JSON cannot be parsed, the exception is caught and only logged, and the screen stays
     * open.
     */
    @JavascriptInterface
    public void lotteryDrawSuccess(String jsonString) {
        //{"gid":"发放码gid(纸质邮寄商品才有)","pic":"奖品图片","name":"奖品名称","goodGid":null(商品gid),"score":"","objectGid":"跳转实体gid","type":"类型(1实体实物，2虚拟实物，3视频/音频，4优惠券，5体验课，6公共课)","code":"优惠券码","subType":"第二类型(视频/音频 1视频 2音频)"}
        try {
            Logger.d("lotteryDrawSuccess " + jsonString);
            UserIntegralLotteryResultBean userIntegralLotteryResultBean = new Gson().fromJson(jsonString, UserIntegralLotteryResultBean.class);
            String goodGid = userIntegralLotteryResultBean.getGoodGid();
            String gid = userIntegralLotteryResultBean.getGid();
            String pic = userIntegralLotteryResultBean.getPic();
            String name = userIntegralLotteryResultBean.getName();
            String score = userIntegralLotteryResultBean.getScore();
            int type = userIntegralLotteryResultBean.getType();
            String code = userIntegralLotteryResultBean.getCode();
            String subType = userIntegralLotteryResultBean.getSubType();
            switch (type) {
                case 1:
                // Physical and virtual goods share the address-entry screen, flagged as a lottery
                // prize and given the prize gid.
                case 2: {
                    Intent intent = new Intent(UserIntegralLotteryActivity.this, UserIntegralAddNewAddressActivity.class);
                    intent.putExtra("LotteryGoods", true);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                }
                break;
                case 3: {
                    Intent intent = new Intent(UserIntegralLotteryActivity.this, MukerVideoActivity.class);
                    // subType "1" maps to 1; any other value, null included, maps to 2.
                    if ("1".equals(subType)) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 2);
                    }
                    // The player receives objectGid, not the prize gid.
                    intent.putExtra("gid", userIntegralLotteryResultBean.getObjectGid());
                    startActivity(intent);
                }
                break;
                case 4: {//兑换优惠券
                    Intent intent = new Intent(UserIntegralLotteryActivity.this, VipCentreActivity.class);
                    intent.putExtra("couponCode", code);
                    startActivity(intent);
                }
                break;
                case 5: {//体验课，跳往首页
                    Intent intent = new Intent(UserIntegralLotteryActivity.this, MainActivity.class);
                    startActivity(intent);
                    MainTabSelectEvent tab = new MainTabSelectEvent(1, true);
                    // The tab choice travels as an EventBus event rather than an intent extra, so
                    // only subscribers registered at posting time receive it.
                    EventBus.getDefault().post(tab);
                }
                break;
                case 6: {//公开课
                    Intent intent = new Intent(UserIntegralLotteryActivity.this, HomeListActivity.class);
                    intent.putExtra("publicClassType", 1);
                    startActivity(intent);
                }
                break;
            }
            finish();
        } catch (Exception e) {
            Log.d(TAG, "lotteryDrawSuccess: JSONException = " + e.getMessage());
        }
    }

}
