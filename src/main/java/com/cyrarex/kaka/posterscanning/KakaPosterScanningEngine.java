/*
 * Wraps a native library that turns an image buffer into a feature code returned as Base64 text.
 * The static block loads the library once, when the class is first used, and only logs if loading
 * fails. getPosterFeature calls the native imgTest with a fixed scratch buffer, keeps the number
 * of bytes the call reports, and encodes them. It returns an empty string for null or empty input,
 * or when the native method cannot be linked.
 */
package com.cyrarex.kaka.posterscanning;

import android.text.TextUtils;
import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;

public final class KakaPosterScanningEngine {

    private static final String TAG = "KakaPosterScanningEngine";

    static
    {
        try {
            System.loadLibrary("PosterScanning");
        }   catch (UnsatisfiedLinkError ue) {
            ue.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
    }

    private native static int initAr();

    private native static int destroyAr();

    private native static int imgTest(byte argb[], int with, int height, byte scribe[]);

    public static String getPosterFeature(byte argb[], int with, int height) {
        // 检验参数
        String imageBase64Str = "";
        if (argb == null || argb.length < 1) {
            return imageBase64Str;
        }
        long start = System.currentTimeMillis();
        // Scratch output of 96 * 96 = 9216 bytes; the native call fills a prefix and returns its
        // length.
        byte[] res = new byte[96 * 96];
        try {
            int resLen = imgTest(argb, with, height, res);

            // Copies only the filled prefix so unused trailing bytes are not encoded; for example,
            // resLen 48 gives 48 bytes, which encode to 64 Base64 characters plus the line break
            // that Base64.DEFAULT appends.
            byte[] imageCode = new byte[resLen];
            for (int i = 0; i < resLen; ++i) {
                imageCode[i] = res[i];
            }
            // 图像base64特征码
            imageBase64Str = Base64.encodeToString(imageCode, Base64.DEFAULT);
            long end = System.currentTimeMillis() - start;
            // The encoded string is empty only when resLen is 0.
            if (TextUtils.isEmpty(imageBase64Str) || imageBase64Str.length() <= 0) {
                KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码失败，time" + end);
            } else {
                KakaLibLog.Logi(TAG, "getPosterFeature解析海报特征码成功time="
                                + end + "----" + imageBase64Str);
            }
        } catch (UnsatisfiedLinkError ue) {
            ue.printStackTrace();
            KakaLibLog.Logd("cm_", "failed to load static lib poster scanning");
        }
        return imageBase64Str;
    }


}
