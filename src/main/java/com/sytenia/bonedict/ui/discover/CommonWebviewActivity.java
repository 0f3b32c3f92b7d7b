/*
 * Loads one web address into an in-app WebView and shows its load progress in a bar. The address
 * comes from the launch extra, or from the intent's data URI when that extra is absent. mTitle is
 * shared between onCreate and the chrome client: a non-empty caller title is set once, and the
 * page's reported title is only applied while it is empty. The WebView is destroyed before the
 * base activity tears down.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

/**
 * A web page with a title: the address comes in "url_key" and the title in "title_key" (launch,
 * push notifications, the start screen's ad). Links open inside; Back goes back in the page's
 * history first. Without a title, the page's own title is shown.
 */
public class CommonWebviewActivity extends BaseActivity {

    public static final String URL_KEY = "url_key";
    public static final String TITLE_KEY = "title_key";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * The caller's title. onReceivedTitle checks it, so a page title never overwrites a non-empty
     * caller title.
     */
    private String mTitle;

    /**
     * A null or empty title is allowed; the page's own title then fills the title bar once it
     * arrives.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebviewActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview_layout);
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitleText(mTitle);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage let script-driven pages run. Wide viewport with overview mode
        // starts the page zoomed out to fit its full width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every navigation in this same WebView and returning true keeps links out
                // of an external app. Each such load adds an entry to the history that Back walks.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar hides; the next page load reports lower progress and shows it
                // again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
        String url = getIntent().getStringExtra(URL_KEY);
        // An extra that is present but empty is not null, so the data URI is ignored and nothing
        // loads.
        if (url == null && getIntent().getData() != null) {
            url = getIntent().getData().toString();
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; otherwise the base activity gets it as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
