/*
 * Shows the URL from the launching intent's data in a WebView, with back and forward buttons.
 * onCreate inflates the layout and calls init, which finds the WebView, configures it and loads
 * the URL; one click listener then moves through history and keeps the forward button's enabled
 * state in step. URLs that URLUtil rejects, and any downloads, are handed to the system as
 * ACTION_VIEW intents.
 */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

public class KakaLibWebActivity extends Activity {
    public static final String TAG = "KakaLibWebActivity";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        this.setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_web",R.layout.kakalib_web));
        Intent intent = this.getIntent();
        // init also finds mWebView, which the click listener needs; with null data the view is
        // found but nothing is loaded.
        if (intent != null) {
            this.init(intent.getData());
        } else {
            this.finish();
        }

        int buttonWebViewForwardId = KakaLibResourceUtil.getIdByName(this, "buttonWebViewForward", R.id.buttonWebViewForward);
        final View forwardButton = this.findViewById(buttonWebViewForwardId);
        int buttonWebViewBackId = KakaLibResourceUtil.getIdByName(this, "buttonWebViewBack", R.id.buttonWebViewBack);
        final View backButton = this.findViewById(buttonWebViewBackId);
        // A freshly loaded page has no forward history, so forward starts disabled.
        forwardButton.setEnabled(false);
        View.OnClickListener onClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back with no history closes the activity, and the return skips the forward-state
                // update.
                if (v.getId() == backButton.getId()) {
                    if (!mWebView.canGoBack()) {
                        finish();
                        return;
                    }
                    mWebView.goBack();
                } else if (v.getId() == forwardButton.getId()) {
                    if (mWebView.canGoForward()) {
                        mWebView.goForward();
                    }
                }

                // After either button, forward is enabled only when the WebView reports forward
                // history.
                if (!mWebView.canGoForward()) {
                    forwardButton.setEnabled(false);
                } else {
                    forwardButton.setEnabled(true);
                }
            }
        };
        backButton.setOnClickListener(onClicker);
        forwardButton.setOnClickListener(onClicker);

    }

    private void init(Uri data) {
        int kakalibWebViewId = KakaLibResourceUtil.getIdByName(this, "kakalib_webview", R.id.kakalib_webview);
        this.mWebView = (WebView) this.findViewById(kakalibWebViewId);
        // Null data returns before any settings or clients are applied, leaving the WebView
        // unconfigured.
        if (data == null) {
            return;
        }

        String url = data.toString();

        String userAgent = this.mWebView.getSettings().getUserAgentString();
        if (!TextUtils.isEmpty(userAgent)) {
            // String.replace swaps every occurrence of "Chrome" for the package name; an agent
            // without it is left as it was.
            userAgent = userAgent.replace("Chrome", this.getPackageName());
            this.mWebView.getSettings().setUserAgentString(userAgent);
        }

        this.mWebView.setWebViewClient(this.webViewClient);
        KakaLibLog.Logi(TAG, "will load url + " + url);
        // Downloads are not handled in-page; the URL goes to whichever app takes ACTION_VIEW, and
        // if none does, the exception is ignored.
        this.mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    KakaLibWebActivity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // File access is off in every form, while JavaScript is on and may open windows without a
        // user gesture.
        this.mWebView.getSettings().setAllowFileAccess(false);
        this.mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mWebView != null) {
            // mWebView is null only if init was never reached.
            this.mWebView.destroy();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with schemes URLUtil accepts, such as http or https, return false so the
            // WebView loads them itself; a scheme it rejects, such as tel:, goes to the system.
            if (URLUtil.isValidUrl(url)) {
                return false;
            } else {
                // 非标准链接交给系统处理
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    KakaLibWebActivity.this.startActivity(intent);
                } catch (Exception e) {
                }

                // True is returned even if no app handled the intent, so the WebView never tries
                // to load such a URL.
                return true;
            }
        }

    };
}
