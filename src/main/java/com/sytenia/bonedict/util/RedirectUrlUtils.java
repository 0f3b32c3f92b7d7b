/*
 * Resolves a short link to its target by sending one request that does not follow redirects. The
 * request runs on a new thread, and the caller is blocked until that thread ends.
 */
package com.sytenia.bonedict.util;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RedirectUrlUtils {
    private static final String TAG = "RedirectUrlUtils";
    /**
     * Shared by the caller and the worker thread. join below makes the worker's write visible
     * before it is returned. Concurrent calls on the same instance share this one field.
     */
    private String realUrl;

    /**
     * 解析短地址对应的长地址；等待解析线程结束后返回，未能解析时返回传入的地址
     *
     * @param strUrl 短地址或长地址
     * @return String 地址
     */
    public String getRedirectUrl(String strUrl) {
        realUrl = strUrl;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = "";
                    // Redirects are not followed automatically, so a 302 response's Location
                    // header can be read. Only a single 302 hop is resolved. Any other status,
                    // including 301, keeps the input URL.
                    URL url = new URL(realUrl);
                    //创建connection对象
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //不转发请求
                    connection.setInstanceFollowRedirects(false);
                    //判断返回状态码
                    if (302 == connection.getResponseCode()) {
                        result = connection.getHeaderField("Location");
                    }
                    //校验
                    if (null != result && !result.equals("")) {
                        realUrl = result;
                    }
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        thread.start();
        try {
            // Waiting here makes the method synchronous, so the caller waits for the full network
            // round trip.
            thread.join();
        } catch (InterruptedException e) {
            // On interruption the interrupt flag is restored and the method returns realUrl as it
            // stands, which may still be the input.
            Thread.currentThread().interrupt();
        }
        Log.d(TAG, "getRedirectUrl: " + realUrl);
        return realUrl;
    }

}
