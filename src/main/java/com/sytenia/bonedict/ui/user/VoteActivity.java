/*
 * Shows a web-based voting page in an embedded WebView and reloads it on every resume with the
 * current login's user id and token as query parameters. The page's title is copied to the
 * activity title, and page script can call back into the activity through a JavaScript bridge to
 * request login, open real-name authentication or start a share. The needClearHistory flag
 * connects myReloadUrl to doUpdateVisitedHistory so that history from before a reload is dropped
 * once the new page is recorded. The back key and the left title image both step back through web
 * history before leaving the activity.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class VoteActivity extends BaseActivity {

    /**
     * Set up in initView and destroyed in onDestroy, so it is only usable between those two calls.
     */
    private WebView vote_web;

    /**
     * Filled by myReloadUrl on each resume; both this and userGid are empty strings while no user
     * is authenticated.
     */
    private String token;
    private String userGid;
    /**
     * Set to true by myReloadUrl right after loadUrl and cleared by the first following
     * doUpdateVisitedHistory call, so only one history wipe happens per reload.
     */
    private boolean needClearHistory;
    /**
     * Root layout of the screen, passed to ShareUtils.performShare with every share.
     */
    private LinearLayout activity_vote;


    /**
     * These share fields are fixed and are used by both the title-bar share button and
     * shareToFriend, whatever page is currently shown.
     */
    private String title = "投票:病例大赛COA全国总决赛，巅峰对决有你一票！";
    private String content = "中华创伤骨科杂志优秀论文及经典病例大赛";
    private String image = "http://images.example/1103175876.jpg";
    private String url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http" +
            "://app.example/vote.html&response_type=code&scope=snsapi_base&state=123#wechat_redirect";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        initView();
    }

    private void initView() {
        activity_vote = (LinearLayout) findViewById(R.id.activity_vote);

        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Each page title the WebView reports replaces the title-bar text.
                setTitleText(s);
            }
        };

        vote_web = (WebView) findViewById(R.id.vote_web);
        vote_web.setWebChromeClient(wcc);

        vote_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true marks it as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
                //清空WebView的历史记录
                if (needClearHistory) {
                    webView.clearHistory();
                    // Resetting the flag means later in-page navigations keep their history, so
                    // goBack still works after the first page.
                    needClearHistory = false;
                }
            }
        });

        vote_web.getSettings().setJavaScriptEnabled(true);
        // Makes the @JavascriptInterface methods below callable from page script under the object
        // name "VoteActivity".
        vote_web.addJavascriptInterface(this, "VoteActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //加载图片https 里面有http
            vote_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        setRightImage(R.drawable.special_share_icon);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare(title, content, image, url);
            }
        });

        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through web history while there is any, matching onKeyDown.
                if (vote_web.canGoBack()) {
                    vote_web.goBack();
                    Logger.e("VoteActivity--setLeftImageListener111");
                } else {
                    onBackPressed();
                    Logger.e("VoteActivity--setLeftImageListener222");
                }
            }
        });
    }

    //按当前登录状态重新加载投票页
    private void myReloadUrl() {

        // When no user is authenticated both values become empty strings, so the query still
        // carries the keys, as in "?mobile=1&userGid=&token=".
        AuthManager instance = AuthManager.getInstance();
        if (!instance.isAuthenticated()) {
            userGid = "";
            token = "";
        } else {
            userGid = instance.getAccessToken().getUserId();
            token = instance.getAccessToken().getToken();
        }
        //清空网页历史
        vote_web.clearHistory();
        Logger.e("VoteActivity--userGid==" + userGid);
        // The user id and token are appended to the query as they are.
        vote_web.loadUrl("https://app.example/vote.html" + "?mobile=1&userGid=" + userGid + "&token=" + token);
        // Set after loadUrl so that the history update for the new page clears the entries from
        // earlier pages and leaves only the reloaded page.
        needClearHistory = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a login or authentication finished in another screen,
        // but any in-page state is lost.
        myReloadUrl();
    }

    /**
     * JS调用android的方法
     */
    @JavascriptInterface
    public void confirmLogin() {
        // Broadcasts the "action_request_login" intent only when no user is authenticated, and
        // does nothing otherwise.
        boolean authenticated = AuthManager.getInstance().isAuthenticated();
        if (!authenticated) {
            Intent loginIntent = new Intent("action_request_login");
            sendBroadcast(loginIntent);
        }
    }


    @JavascriptInterface
    public void confirmName() {
        Logger.e("VoteActivity--登录认证00");
        // Opens RealNameAuthenticationActivity with no check of login state.
        Intent i = new Intent(VoteActivity.this, RealNameAuthenticationActivity.class);
        startActivity(i);
        Logger.e("VoteActivity--登录认证11");
    }

    @JavascriptInterface
    public void shareToFriend(final String doctor) {
        Logger.e("VoteActivity--分享00");
        // The work is posted to the UI thread because the share code works with views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // doctor must be a JSON object with a "name" string; invalid JSON or a missing
                    // name throws, is caught below, and no share happens.
                    JSONObject jsonObject = new JSONObject(doctor);
                    String name = jsonObject.getString("name");
                    Logger.e("shareToFriend--name=" + name);
                    if(!TextUtils.isEmpty(name)) {
                        // The name only decides whether to share; the shared content is always the
                        // fixed title, content, image and url.
                        performShare(title, content, image, url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        Logger.e("VoteActivity--分享111");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the WebView after the activity has finished its own teardown.
        vote_web.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key steps back inside it and the event is consumed;
        // otherwise normal back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && vote_web.canGoBack()) {
            //当webview不是处于第一页面时
            vote_web.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void performShare(String title, String content, String image, String url) {
        ShareUtils.performShare(this, title, content, image, url, activity_vote);
    }

}
