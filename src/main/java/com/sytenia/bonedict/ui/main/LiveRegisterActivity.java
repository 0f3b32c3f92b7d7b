/*
 * Shows a registration gift web page inside an X5 WebView and lets the page call back into native
 * code through a JavaScript bridge named "android". initComponent reads the app version and, if
 * the user is signed in, the user id and token. It then builds the page URL and passes it to
 * loadWebView, which configures the view and installs the page and progress clients. Bridge calls
 * from the page can close the screen, start sharing, open login, the bought-videos list or a
 * player. A successful login comes back through onActivityResult, which stores the new credentials
 * and reloads; loadError is shared between the error callbacks and onPageFinished.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.ADActivityResult;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LiveRegisterActivity extends NewTwoBaseActivity {

    WebView mWebView;
    ProgressBar progressbar;
    LinearLayout llNoData;
    RelativeLayout rlActivityWeb;
    private String versionName;
    /**
     * userId and token start empty, so a signed-out user still gets a well-formed URL with empty
     * userGid, userId and token parameters. They are filled from AuthManager in initComponent or
     * after a login result.
     */
    String userId = "";
    String token = "";
    /**
     * Request code for the login screen started by nativeLogin; onActivityResult matches on it.
     */
    private static final int NATIVE_LOGIN = 100;

    /**
     * Set by either error callback and cleared only by a retry tap on the no-data view. While it
     * is true, onPageFinished leaves the no-data view showing instead of revealing the WebView.
     */
    private boolean loadError = false;//是否加载出错

    @Override
    protected void initData() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_live_register;
    }

    @Override
    protected void initComponent() {
        mWebView = (WebView) findViewById(R.id.webView);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        rlActivityWeb = (RelativeLayout) findViewById(R.id.rl_activity_web);

        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        versionName = packageInfo.versionName;
        // Credentials are read only when signed in; otherwise the empty defaults stay in place.
        if (AuthManager.getInstance().isAuthenticated()) {
            AccessToken accessToken = AuthManager.getInstance().getAccessToken();
            userId = accessToken.getUserId();
            token = accessToken.getToken();
        }

        loadWebView(loadUrl());
    }

    private String loadUrl() {
        // The same user id is sent twice, as both userGid and userId. For a signed-out user the
        // query ends with appVersion, the version name, and then "&userGid=&userId=&token=".
        return NTAPP.getSytenia_Share_Url3() + "/activity/registerGift.html?mobile=1&appVersion=" + versionName + "&userGid=" + userId + "&userId=" + userId + "&token=" + token;
    }

    private void loadWebView(final String loadUrl) {
        // the url carries the login token, so it is not written to the log
        Log.d("lala", "loadUrl");
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page to reach the bridge registered next. The activity
        // itself is exposed as "android", so only its @JavascriptInterface methods are callable
        // from script.
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "android");
        // LOAD_NO_CACHE makes each load fetch from the network. setTextZoom(100) keeps the page at
        // its own text size whatever the system font scale is.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextZoom(100);

        mWebView.loadUrl(loadUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left to the WebView by returning false.
                if (url == null)
                    return false;
                try {
                    // http and https links stay inside this WebView. Any other scheme goes to the
                    // system as an ACTION_VIEW intent so an installed app can handle it. Returning
                    // true in both branches, and in the catch when starting the intent throws,
                    // tells the WebView not to load the URL itself.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The page is hidden and the no-data view shown. Tapping that view restores the
                // page, clears loadError and calls loadWebView again with the same URL, which also
                // reapplies the settings and both clients.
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
                super.onReceivedSslError(view, handler, error);
                // SSL errors take the same path as load errors: hide the page, show the no-data
                // view and retry the same URL on tap.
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
                try {
                    // Reveals the page only when no error was flagged. If onPageFinished fires
                    // after an error callback, this check keeps the no-data view in place.
                    if (!loadError) {
                        llNoData.setVisibility(View.INVISIBLE);
                        view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current percentage, so a reload
                // starting from a low value makes it visible again.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
            }

        });
    }

    @JavascriptInterface
    public void backClickFn() {
        // Unlike the other bridge methods, which post their work with runOnUiThread, this one
        // calls finish directly.
        finish();
    }

    @JavascriptInterface
    public void shareFn() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Sharing first queries the server for the share content; see liveactivity.
                liveactivity();
            }
        });
    }

    /**
     * 网页开启未登录返回到登录页面并传递登录信息
     */
    @JavascriptInterface
    public void nativeLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Login opens only for a signed-out user; if already signed in, the call does
                // nothing and the page is not reloaded.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent(LiveRegisterActivity.this, VerifyCodeLoginActivity.class);
                    startActivityForResult(intent, NATIVE_LOGIN);
                }
            }
        });
    }

    /**
     * 网页点击跳转到“我购买的视频”界面
     */
    @JavascriptInterface
    public void gushToVideoList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LiveRegisterActivity.this, MyBuyVideoActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 网页点击进入播放界面
     */
    @JavascriptInterface
    public void toVideoPlay(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects a JSON object with courseType, courseGid or videoGid, and videoNum.
                    // For example, {"courseType":1,"courseGid":"c1","videoNum":2} opens the player
                    // with gid c1, type 1 and videoNum 2, while any other courseType sends
                    // videoGid as gid. Bad JSON or a missing key throws, is caught and printed,
                    // and no player opens.
                    JSONObject object = new JSONObject(params);
                    Intent intent = new Intent(LiveRegisterActivity.this, MukerVideoActivity.class);
                    if (1 == object.getInt("courseType")) {
                        intent.putExtra("gid", object.getString("courseGid"));
                    } else {
                        intent.putExtra("gid", object.getString("videoGid"));
                    }
                    intent.putExtra("type", object.getInt("courseType"));
                    intent.putExtra("videoNum", object.getInt("videoNum"));
                    intent.putExtra("isFromBanner", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lala", "onActivityResult: " + requestCode);
        // Only RESULT_OK results are handled; a cancelled login leaves the old credentials and the
        // current page as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NATIVE_LOGIN: {
                    AccessToken accessToken = AuthManager.getInstance().getAccessToken();
                    if (accessToken != null) {
                        String userId = accessToken.getUserId();
                        String token = accessToken.getToken();
                        // The fields are updated before loadWebView so that loadUrl rebuilds the
                        // URL with the new user id and token.
                        this.userId = userId;
                        this.token = token;
                        loadWebView(loadUrl());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads an empty page and clears history, then detaches the view from its parent
            // before destroying it; mWebView is nulled so the check above skips this block
            // afterwards.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        // The isRegistered check makes this a no-op when the activity never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void liveactivity() {
        UserManager.getInstance().queryActivityRegister(new Callback<ADActivityResult>() {
            @Override
            public void success(ADActivityResult adUpdataResult, Response response) {
                // Code "1" means the server's activity data supplies the title, introduction and
                // picture. Any other code, and a network failure, fall back to a fixed title and
                // text with no image. All three branches share the same registerGift page with
                // reUrl=weixin and pass rlActivityWeb to ShareUtils.
                if ("1".equals(adUpdataResult.getCode())) {
                    ShareUtils.performShare(LiveRegisterActivity.this, adUpdataResult.getResult_data().getActivityTitle(), adUpdataResult.getResult_data().getShareIntroduction(),
                            StringUtils.getImageUrl(adUpdataResult.getResult_data().getActivityPic()), NTAPP.getSytenia_Share_Url3() + "/activity/registerGift.html?reUrl=weixin",rlActivityWeb);
                } else {
                    ShareUtils.performShare(LiveRegisterActivity.this, "注册礼包活动", "骨今中外", "", NTAPP.getSytenia_Share_Url3() + "/activity/registerGift.html?reUrl=weixin",rlActivityWeb);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ShareUtils.performShare(LiveRegisterActivity.this, "注册礼包活动", "骨今中外", "", NTAPP.getSytenia_Share_Url3() + "/activity/registerGift.html?reUrl=weixin",rlActivityWeb);
            }
        });
    }
}
