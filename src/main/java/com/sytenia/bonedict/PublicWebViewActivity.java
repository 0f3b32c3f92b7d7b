/*
 * Single web screen: WebViewManger does the setup, a chrome client drives a progress bar and the
 * title, and the back key walks the page history before it leaves the screen.
 */
package com.sytenia.bonedict;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sytenia.bonedict.http.manager.WebViewManger;
import com.sytenia.bonedict.util.StringUtils;

/**
 * Shows the extra "web_link": a web address is opened, any other text is shown as HTML. The
 * title bar follows the page title.
 */
public class PublicWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web_view);
        mWebView = (WebView) findViewById(R.id.public_web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.public_web_progress);
        String link = getIntent().getStringExtra("web_link");
        // Called before the chrome client below is set, so that client replaces any one this setup
        // may have installed.
        WebViewManger.getInstance().initView(this, mWebView, link);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again for any later load below
                // that.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        // A missing or empty extra leaves the page blank; only the handlers above are in place.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        String trimmed = link.trim();
        // The prefix test runs on the trimmed text and is case-sensitive, so surrounding spaces
        // are ignored but an upper-case scheme is treated as HTML.
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://") || trimmed.startsWith("file://")) {
            mWebView.loadUrl(trimmed);
        } else {
            mWebView.loadDataWithBaseURL(null, StringUtils.getNewContent(trimmed), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy() so the WebView's resources go with the screen.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
