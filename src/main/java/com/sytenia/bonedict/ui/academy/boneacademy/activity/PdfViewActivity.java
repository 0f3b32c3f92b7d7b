/*
 * Shows a web address in a WebView. onCreate sets the title from the "title" extra, reads the
 * address from "url_key", and calls initWebView. initWebView lets WebViewManger configure the
 * view, attaches a client whose overrides only defer to the default behaviour, then loads the
 * address.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.WebViewManger;

public class PdfViewActivity extends BaseActivity {


    private Context mContext;

    /**
     * Left package-visible so the generated injector can assign it.
     */
    WebView mWebView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // Must run before initWebView, since mWebView stays null until the injector assigns it.
        ButterKnife.inject(this);
        mContext = this;
        setTitleText(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url_key");
        initWebView();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // The client is set after WebViewManger's setup, so it replaces any client that setup may
        // have installed.
        WebViewManger.getInstance().initView(this, mWebView, url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadUrl(url);
    }

    /**
     * 加载Url
     */
    public void loadUrl(final String url) {
        // A null view turns the call into a no-op instead of throwing.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

}
