/*
 * Turns an image byte buffer into a Base64 feature string using a native library that is loaded
 * once when the class initializes. Both public methods follow the same path. They return an empty
 * string for null or empty input, let native code fill a 9216-byte scratch buffer and return a
 * byte count, then copy that many bytes and Base64-encode them. One method limits extraction to a
 * rectangle and the other uses the whole image. An UnsatisfiedLinkError from the native call is
 * caught, so the result stays empty.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;

public class KakaScanEngine {
    public static final String TAG = "KakaScanEngine";

    static {
        try {
            // A failed load is only logged, so the class still initializes and the later native
            // calls throw UnsatisfiedLinkError instead.
            System.loadLibrary("PosterScanning");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
    }

    private static native int GetLogoFeature(byte[] data, int width, int height,int x,int y,int w,int h, byte[] feature);
    private static native int destroyAr();

    private static native int imgTest(byte[] data, int width, int height,byte[] feature);

    private static native int initAr();



    public static String getLogoFeature(byte[] data, int width, int height,Rect rect) {
        String ret = "";
        if ((data == null) || (data.length < 1)) {
            return ret;
        }
        long beginTime = System.currentTimeMillis();
        byte[] t = new byte[9216];
        try {
            // The Rect's edges are turned into origin plus size, e.g. left 10 and right 110 give w
            // = 100.
            int outlen = GetLogoFeature(data, width, height,rect.left,rect.top,rect.right-rect.left,rect.bottom-rect.top, t);
            // A count of zero or less leaves ret empty, so the failure message below is logged.
            if (outlen > 0) {
                byte[] retTmp = new byte[outlen];
                for (int i = 0; i < outlen; i++) {
                    retTmp[i] = t[i];
                }
                // Base64.DEFAULT wraps lines and ends with a newline.
                ret = Base64.encodeToString(retTmp, Base64.DEFAULT);
            }
            long timeCost = System.currentTimeMillis() - beginTime;
            if ((TextUtils.isEmpty(ret)) || (ret.length() <= 0)) {
                KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码失败，time" + timeCost);
            } else {
                KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码成功time=" + timeCost + "----" + ret);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
        return ret;
    }




    public static String getPosterFeature(byte[] data, int width, int height) {
        String ret = "";
        if ((data == null) || (data.length < 1)) {
            return ret;
        }
        long beginTime = System.currentTimeMillis();
        byte[] t = new byte[9216];
        try {
            int outlen = imgTest(data, width, height, t);
            // There is no positive-count check here; a count of 0 gives an empty array, which
            // encodes to an empty string and takes the failure branch.
            byte[] retTmp = new byte[outlen];
            for (int i = 0; i < outlen; i++) {
                retTmp[i] = t[i];
            }
            ret = Base64.encodeToString(retTmp, Base64.DEFAULT);

            long timeCost = System.currentTimeMillis() - beginTime;
            if ((TextUtils.isEmpty(ret)) || (ret.length() <= 0)) {
                KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码失败，time" + timeCost);
            } else {
                KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码成功time=" + timeCost + "----" + ret);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
        return ret;
    }
}
