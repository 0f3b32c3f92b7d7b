/*
 * Hosts a course purchase web page in a WebView loaded from the url extra. The screen has a
 * progress bar, a no-data panel for load failures, and a JavaScript bridge named android whose pay
 * method opens PayCourseActivity. onCreate binds the views, and initView reads the url before
 * loadWebView configures settings, registers the bridge, starts loading and installs the view and
 * chrome clients. The loadError flag is shared between the error callbacks, the retry click and
 * onPageFinished, so after a failed load the no-data panel stays up until the user taps it to
 * retry.
 */
package com.sytenia.bonedict.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

/**
 * 购买课程页面
 */
public class BuyCourseActivity extends BaseActivity {
    WebView contentWebView;
    RelativeLayout activityBuyYearVipIntroTwo;
    ProgressBar progressBar;
    LinearLayout llNoData;
    private String url;
    /**
     * Set by either error callback and cleared by a retry; onPageFinished checks it so a page that
     * finishes after an error does not bring the WebView back over the no-data panel.
     */
    private boolean loadError = false;//是否失败过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        contentWebView = (WebView) findViewById(R.id.buy_year_vip);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        activityBuyYearVipIntroTwo = (RelativeLayout) findViewById(R.id.activity_buy_year_vip_intro_two);
        initView();
    }

    private void initView() {
        setTitleText("骨今中外");
        setRightImage(R.drawable.special_share_icon);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");//传过来的链接
        loadWebView();
    }

    private void loadWebView() {
        WebSettings webSettings = contentWebView.getSettings();
        // The cache is bypassed so each load, retries included, fetches fresh content; text zoom
        // is fixed at 100 percent.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//去缓存
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        //WebView加载web资源
        contentWebView.addJavascriptInterface(this, "android");
        // Loading starts before the clients below are attached. loadWebView is also the retry
        // entry, so each retry reapplies settings, registers the bridge again, reloads url and
        // installs fresh clients.
        contentWebView.loadUrl(url);
        //此方法可以在WebView内部处理各种请求事件。比如出错时的处理，表单重复提交，访问历史改变，接受请求等。
        contentWebView.setWebViewClient(new WebViewClient() {
            //处理http请求
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    // A null url is left to the WebView's default handling.
                    return false;
                }
                try {
                    // http and https links stay in this WebView; any other scheme, such as tel:,
                    // is handed to the system as an ACTION_VIEW intent.
                    if (url.startsWith("http://")
                            || url.startsWith("https://")) {
                        //本页面加载显示
                        view.loadUrl(url);
                        return true;
                    } else {
                        //使用其他方式处理网络请求
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception ex) {
                    // If no app can handle the intent, the exception is swallowed, and returning
                    // true still stops the WebView from trying to open the link itself.
                    return true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //出现错误时处理
                view.setVisibility(View.INVISIBLE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.INVISIBLE);
                        loadError = false;
                        loadWebView();
                    }
                });

            }

            /** 加载https SSL 认证的页面时出错*/
            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // The superclass cancels the request by default, so the page is treated as failed
                // and the same retry panel is shown.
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
                        loadWebView();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    //页面加载完毕
                    if (!loadError) {
                        llNoData.setVisibility(View.INVISIBLE);
                        contentWebView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //辅助WebView处理额Javascript对话框
        contentWebView.setWebChromeClient(new WebChromeClient() {
            //进度变化
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current percentage, so it reappears
                // for each new navigation.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * 网上支付
     */
    @JavascriptInterface
    public void pay() {
        // Called from page JavaScript on the WebView's bridge thread rather than the UI thread; it
        // only starts the payment screen and passes it no data.
        startActivity(new Intent(this, PayCourseActivity.class));
    }
}
