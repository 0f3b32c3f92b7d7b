/*
 * Plays a live broadcast page in a Tencent X5 WebView, usually signed with the current user's
 * identity. onCreate builds the URL from the intent extras. When the user is authenticated, it
 * appends the id, user id, name, avatar and an MD5 key made from the user id and the passed
 * secret_key. A non-empty "direct0_url" extra replaces that URL completely. CustomWebClient hides
 * the progress bar when a page finishes and then loads a script built by TagUtils for that page's
 * URL.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.TagUtils;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.muker.simcpux.MD5Util;
import com.sytenia.bonedict.util.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DirectBroadCastActivity extends BaseActivity {

    WebView mWebView;
    FrameLayout mVideoContainer;
    ProgressBar mProgressBar;
    private Context mContext;

    /**
     * The URL stays "" when the user is not authenticated and no direct0_url is given, and that
     * empty string is what gets loaded.
     */
    private String url="";
    private String id;
    private String direct_url;
    private String secret_key;
    private String direct0_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_broad_cast);

        mWebView = (WebView) findViewById(R.id.webView);
        mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mContext=this;

        id=getIntent().getStringExtra("id");
        secret_key=getIntent().getStringExtra("secret_key");
        direct_url=getIntent().getStringExtra("direct_url");
        // The "title" extra is used when it is non-empty. Otherwise the title falls back to "直播".
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleText(getIntent().getStringExtra("title"));
        }else{
            setTitleText("直播");
        }

        try {
            if (AuthManager.getInstance().isAuthenticated()) {
                User user = UserManager.getInstance().loadLocalUserInfo();

                String userId=user.getUserId();
                String avatar=StringUtils.getNormalImageUrl(user.getAvatar());
                // The key is the MD5 of the user id immediately followed by secret_key. For
                // example, "u1" and "s" are hashed as "u1s".
                String key=MD5Util.MD5Encode(userId+secret_key, "utf-8");
                String userName =  new String(user.getName().getBytes(),"utf-8");

                // The parameters are percent-encoded and appended with '&', so direct_url must
                // already contain a query string.
                url=direct_url+"&id="+Uri.encode(id)+"&userid="+Uri.encode(userId)+"&name="+Uri.encode(userName)+"&avatar="+Uri.encode(avatar)+"&key="+Uri.encode(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        direct0_url=getIntent().getStringExtra("direct0_url");
        // A direct URL in the extras takes priority over the signed URL built above.
        if(!TextUtils.isEmpty(direct0_url)){
            url=direct0_url;
        }

        initWebView();
    }


    private void initWebView() {
        // The client is set before the first load, so that load's onPageFinished already hides the
        // progress bar and injects the script.
        mWebView.setWebViewClient(new CustomWebClient());
        loadUrl(url);
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first moves through the web view's history and closes the activity only when there
        // is none.
        if (mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    private class CustomWebClient extends com.tencent.smtt.sdk.WebViewClient {

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);

            // The bar is hidden after every finished page and is never shown again here.
            mProgressBar.setVisibility(View.INVISIBLE);

            // 判断页面加载完成后添加js脚本
                view.loadUrl(TagUtils.getJs(url));
        }

    }

}
