/*
 * Shows one points-store product from values passed in the launching Intent, loads its detail page
 * into a WebView, and lets the user pick a quantity before handing off to the order screen.
 * onCreate reads the extras, fills the header views and starts the page load through loadWebView.
 * The WebViewClient there swaps between the WebView and the no-data view, and shares the loadError
 * flag with onPageFinished. onClick drives the exchange panel. The quantity lives only as text in
 * tvNum, is parsed again on every click, and is passed with the product data to
 * UserIntegralSubmitOrderActivity.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.activity.PointActivity;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;

/**
 * 积分商城 商品详情
 */
public class UserIntegralStoreDetailsActivity extends FragmentActivity implements View.OnClickListener {

    Button btnExchange;
    TextView tvBack;
    ImageView ivProduct;
    TextView tvProductName;
    TextView tvIntegralCount;
    TextView tvSurplus;
    LinearLayout llNoData;
    WebView mWebView;
    ImageView ivProductThumb;
    ImageView ivDelete;
    TextView tvProduct;
    ImageView ivPlus;
    TextView tvNum;
    ImageView ivSubstract;
    FrameLayout flExchange;
    TextView tvIntegralSum;
    TextView tvExchange;

    private String productName, gid, thumb, pic, detailUrl;
    private int integralCount, myCount;
    /**
     * Quantity bounds for the plus and minus buttons: onCreate replaces max with the stock count
     * when that count is positive, and min keeps the quantity at one or more.
     */
    private int max = 500, min = 1, integralSum;
    private int count, productCount = 1;
    /**
     * Set by either error callback so that onPageFinished, which still fires after a failed load,
     * does not reveal the WebView over the no-data view; a retry clears it again.
     */
    private boolean loadError;
    private int productType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_store_details);
        btnExchange = (Button) findViewById(R.id.btn_exchange);
        btnExchange.setOnClickListener(this);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        ivProduct = (ImageView) findViewById(R.id.iv_product);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvIntegralCount = (TextView) findViewById(R.id.tv_integral_count);
        tvSurplus = (TextView) findViewById(R.id.tv_surplus);
        mWebView = (WebView) findViewById(R.id.webView);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        tvExchange = (TextView) findViewById(R.id.tv_exchange);
        tvExchange.setOnClickListener(this);
        ivProductThumb = (ImageView) findViewById(R.id.iv_product_thumb);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        tvProduct = (TextView) findViewById(R.id.tv_product);
        ivPlus = (ImageView) findViewById(R.id.iv_plus);
        ivPlus.setOnClickListener(this);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivSubstract = (ImageView) findViewById(R.id.iv_substract);
        ivSubstract.setOnClickListener(this);
        flExchange = (FrameLayout) findViewById(R.id.fl_exchange);
        tvIntegralSum = (TextView) findViewById(R.id.tv_integral_sum);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        Intent intent = getIntent();
        productName = intent.getStringExtra("productName");
        // integralCount arrives as a string and is parsed only when present, so a missing extra
        // leaves the unit price at 0.
        if (intent.getStringExtra("integralCount") != null) {
            integralCount = Integer.valueOf(intent.getStringExtra("integralCount"));
        }
        pic = intent.getStringExtra("pic");
        thumb = intent.getStringExtra("thumb");
        count = intent.getIntExtra("count", 0);
        // Upper bound for the quantity: a stock count of 3 gives max 3, while a count of 0 or a
        // missing count falls back to 500.
        max = intent.getIntExtra("count", 0) > 0 ? intent.getIntExtra("count", 0) : 500;
        gid = intent.getStringExtra("gid");
        detailUrl = intent.getStringExtra("detailUrl");
        // productType defaults to 1; types 3, 4 and 5 are later locked to a quantity of one.
        productType = intent.getIntExtra("productType", 1);
        myCount = intent.getIntExtra("myCount", 0);
        PictureUtil.loadRoundedCorners(this, ivProduct, pic, 25);
        tvProductName.setText(productName);
        tvIntegralCount.setText(integralCount + "");
        tvSurplus.setText(count + "");
        loadWebView(detailUrl);
        // Disables exchange when the user's score, read from the static field on PointActivity, is
        // below the price of a single item.
        if (PointActivity.myScore < integralCount) {
            btnExchange.setText("积分不足");
            btnExchange.setEnabled(false);
            btnExchange.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * 加载WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(final String loadUrl) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(UserIntegralStoreDetailsActivity.this, "android");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        webSettings.setTextZoom(100);
        mWebView.loadUrl(loadUrl);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left to the WebView's default handling by returning false.
                if (null == url) return false;
                try {
                    // Web links stay inside this WebView; any other scheme is handed to the system
                    // as an ACTION_VIEW intent.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                        return true;
                    } else {//处理app schema
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If starting the outside activity throws, for example when no app handles the
                    // scheme, the error is swallowed and returning true still tells the WebView
                    // not to load the URL itself.
                    return true;
                }
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the page for the no-data view and makes that view a retry button. A retry
                // restores the WebView, clears loadError and calls loadWebView again with the same
                // URL, which re-applies the settings and attaches a fresh client.
                view.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                        loadError = false;
                        loadWebView(loadUrl);
                    }
                });
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                // The default handling from the super call cancels the load; the rest mirrors
                // onReceivedError, so the user sees the same retry view.
                super.onReceivedSslError(view, handler, error);
                view.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                loadError = true;
                llNoData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                        loadError = false;
                        loadWebView(loadUrl);
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only reveals the page when no error was recorded for this load.
                if (!loadError) {
                    llNoData.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The current quantity is read back from the displayed text on every click, with empty
        // text counting as 1; every branch below works from this value.
        int num = Integer.parseInt(TextUtils.isEmpty(tvNum.getText().toString()) ? "1" : tvNum.getText().toString());
        switch (v.getId()) {
            case R.id.btn_exchange: // 兑换
                // Opens the quantity panel and shows the total for the current quantity, e.g. a
                // price of 50 and a quantity of 2 give "积分 : 100".
                flExchange.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(thumb)// 图片地址
                        .placeholder(R.drawable.ic_default)// 图片加载出来前，显示的图片
                        .error(R.drawable.ic_default) // 图片加载失败后，显示的图片
                        .into(ivProductThumb);
                tvProduct.setText(productName);
                tvIntegralSum.setText("积分 : " + (integralCount * num));
                tvNum.setText(String.valueOf(num));
                break;
            case R.id.tv_back: //返回
                finish();
                break;
            case R.id.tv_exchange: //兑换
                Intent intentExchange = new Intent(this, UserIntegralSubmitOrderActivity.class);
                intentExchange.putExtra("productName", productName);
                // The price is sent on as a string because the order screen parses it with
                // Integer.valueOf; the chosen quantity goes as num.
                intentExchange.putExtra("integralCount", integralCount + "");
                intentExchange.putExtra("pic", thumb);
                intentExchange.putExtra("count", count);
                intentExchange.putExtra("gid", gid);
                intentExchange.putExtra("num", num);
                intentExchange.putExtra("productType", productType);
                startActivity(intentExchange);
                break;
            case R.id.iv_delete: // 关闭
                flExchange.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_plus: // 加
                // Product types 3, 4 and 5 are fixed at one item, so the button only shows a
                // notice.
                if (productType == 3 || productType == 4 || productType == 5) {
                    ToastUtil.showShortToast(this, "此类商品每次只能兑换1个");
                    break;
                }
                // Increments only below max: with max 3 and quantity 2, the text becomes 3 and the
                // total becomes 3 × price; at 3 the limit notice shows instead.
                if (num < max) {
                    tvNum.setText(String.valueOf(++num));
                    integralSum = num * integralCount;
                    tvIntegralSum.setText("积分 : " + integralSum);
                } else {
                    ToastUtil.showShortToast(this, "已达到商品可购买最大数量了哦");
                }
                break;
            case R.id.iv_substract: // 减
                if (productType == 3 || productType == 4 || productType == 5) {
                    ToastUtil.showShortToast(this, "此类商品每次只能兑换1个");
                    break;
                }
                // Decrements only above min. Going from 2 to 1 updates the views without a notice.
                // At 1, num - 1 is 0, which is below min, so the notice shows and nothing changes.
                if (num > min) {
                    tvNum.setText(String.valueOf(num - 1));
                    integralSum = (num - 1) * integralCount;
                    tvIntegralSum.setText("积分 : " + integralSum);
                }
                if (num - 1 < min) {
                    ToastUtil.showShortToast(this, "不能再减少啦");
                }
                break;
        }
    }
}
