/*
 * Opens the Taobao client app and reports through the boolean result whether an activity was
 * started. goTaobaoClientSearchListActivity first tries a search URL through goTaobaoClientByUrl,
 * then an explicit component, and finally a download page in the browser.
 * goTaobaoClientItemDetailActivity makes a single attempt. Exceptions from startActivity are
 * caught and turned into false instead of being thrown.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 主要负责调用淘宝客户端的方法
 */
public class KakaLibCallTaoBaoClientUtil {
    /**
     * 通过传入的URL打开淘宝客户端的方法，成功返回true,否则返回false
     * 
     * @param context
     * @param url
     * @return 是否成功打开
     */
    public static boolean goTaobaoClientByUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mPackage = "com.taobao.taobao";
        intent.setPackage(mPackage);// 只在淘宝客户端中查找
        intent.setData(Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which an
        // implicit startActivity requires. An empty list means no Taobao activity handles this
        // URL, for example because the app is not installed.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            try {
                // Pins the intent to the first match, which makes it explicit, so no chooser
                // appears when several Taobao activities accept the URL.
                intent.setClassName(intent.getPackage(), list.get(0).activityInfo.name);
                context.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
            return true;
        } else {
            // 主客客户端中没有满足的Activity
            return false;
        }

    }

    private static final String TAOBAO_ANDROID_DOWNLOAD_URL = "http://m.taobao.com/channel/act/sale/tbdlhuoyan.html";

    /**
     * 打开淘宝客户端的搜索结果的activity ,打开淘宝失败之后再用浏览器打开备用地址
     * 
     * @param context
     * @param keyWord
     * @return 是否成功打开
     */
    public static boolean goTaobaoClientSearchListActivity(Context context, String keyWord) {
        if (keyWord == null) {
            keyWord = "";
        }
        String TaoBaoUrl = "http://s.taobao.com/search?q=" + Uri.encode(keyWord);

        // 直接通过URL调起
        if (goTaobaoClientByUrl(context, TaoBaoUrl)) {
            return true;
        }
        // 如果直接用Url调起失败，则尝试先通过显示调用的方法执行
        Intent intent = new Intent();
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.SearchListActivity");
        if (keyWord != null) {
            intent.putExtra("search", keyWord);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            KakaLibLog.Loge("TAG", "打开淘宝com.taobao.tao.SearchListActivity页面失败" + e.getLocalizedMessage());
            // From this point the result only tells whether the browser fallback opened, not
            // whether Taobao did.
            return KaKaLibUtils.openAnUrlByBrowser(context, TAOBAO_ANDROID_DOWNLOAD_URL);
        }
        return true;
    }

    /**
     * 打开淘宝的ScanResultActivity
     * 调用打开失败则会返回false，不会尝试其他方法调用
     * @param context
     * @param code  扫码结果
     * @return 是否成功打开
     */
    public static boolean goTaobaoClientItemDetailActivity(Context context,
                                                           String code) {
        try {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            KakaLibLog.Logd("CODE", "传给主客的QR结果" + code);
            intent.putExtra("result_format", "QR_CODE");
            // Unlike the search method, no URL or browser fallback is tried when this explicit
            // launch fails.
            intent.setClassName("com.taobao.taobao",
                    "com.taobao.tao.ScanResultActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            KakaLibLog.Loge("TAG", "打开淘宝com.taobao.tao.ScanResultActivity页面失败" + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

}
