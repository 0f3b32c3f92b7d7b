/*
 * Configures a WebView handed in by the caller; the singleton holds no state, so one instance
 * serves every screen. initView replaces any WebViewClient and WebChromeClient already set on the
 * view, so call it before loading the first page for these settings to apply to it.
 */
package com.sytenia.bonedict.http.manager;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up an in-app WebView: JavaScript and DOM storage on, pages fit the screen, links stay
 * inside the view and the activity title follows the page. The caller loads the page.
 */
public class WebViewManger {

    private static volatile WebViewManger instance;

    public static WebViewManger getInstance() {
        if (instance == null) {
            synchronized (WebViewManger.class) {
                if (instance == null) {
                    instance = new WebViewManger();
                }
            }
        }
        return instance;
    }

    public void initView(final Activity activity, WebView webView, String url) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an https page load some http content, such as images, instead of
        // blocking it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(link);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (activity != null && title != null) {
                    activity.setTitle(title);
                }
            }
        });
    }
}
