// Stand-in for xUtils 2: HTTP helper; download() fetches a URL into a file on a background thread
// (three at a time) and returns its HttpHandler.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public HttpUtils() {
    }

    /** autoResume: continue a partly downloaded target with a Range request; autoRename: take the
     * server's Content-Disposition file name. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, callback);
        EXECUTOR.execute(handler);
        return handler;
    }
}
