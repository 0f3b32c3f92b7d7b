// Stand-in for the Youzan SDK: the shop's WebView. sharePage() hands the current page (title, link;
// no description or picture) to the subscribed ShareDataEvent;
// pageGoBack() goes back in history; a page's file chooser is served through the host activity and
// answered by isReceiveFileForWebView.
package com.youzan.sdk.web.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;

public class YouzanBrowser extends WebView implements IBridgeEnv {
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5A01;

    private ShareDataEvent mShareDataEvent;
    private ValueCallback<Uri[]> mFileCallback;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                try {
                    ((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                    return true;
                } catch (ActivityNotFoundException e) {
                    mFileCallback = null;
                    return false;
                }
            }
        });
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    public void subscribe(ShareDataEvent event) {
        mShareDataEvent = event;
    }

    public void sharePage() {
        if (mShareDataEvent == null) {
            return;
        }
        String title = getTitle();
        String link = getUrl();
        mShareDataEvent.call(this, new GoodsShareModel(title == null ? "" : title, "", link == null ? "" : link, ""));
    }

    /** true when it went back a page, false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Passes a file-chooser result to the page; true when the result was for it. */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFileCallback == null) {
            return false;
        }
        Uri[] result = null;
        if (data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        } else if (data != null && data.getClipData() != null) {
            result = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < result.length; i++) {
                result[i] = data.getClipData().getItemAt(i).getUri();
            }
        }
        mFileCallback.onReceiveValue(result);
        mFileCallback = null;
        return true;
    }
}
