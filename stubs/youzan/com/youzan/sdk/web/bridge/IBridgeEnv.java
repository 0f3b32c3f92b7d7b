// Stand-in for the Youzan SDK: the page environment a bridge event comes from.
package com.youzan.sdk.web.bridge;

import android.webkit.WebView;

public interface IBridgeEnv {
    WebView getWebView();
}
