/*
 * Hosts a WebView for the page given in the url extra, with JavaScript and DOM storage enabled.
 * The toolbar title starts fixed and is replaced by each loaded page's title. The toolbar back
 * control and the system back button both go through onBackPressed, which steps back through the
 * WebView history before closing the screen.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;

/**
 * The points mall page: shows the signed-in mall address passed as the "url" extra; links open in
 * the same page and back steps back through it.
 */
public class DuiBaSuperActivity extends NewBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duiba_super);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("积分商城");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null or empty page title keeps the current toolbar text.
                if (title != null && !title.isEmpty()) {
                    tvTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen only when the WebView has no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources when the screen goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
