/*
 * Holds global, mutable switches that other SDK classes read, and runs the one-time SDK setup.
 * sdkGlobalInit turns logging on unless release mode is set, starts user tracking, and then reads
 * a host list on a background thread, storing it only when it is non-empty. Set flags such as
 * isReleaseMode, needUserTrack and needCatchCrash before calling sdkGlobalInit, because they are
 * read during the call.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrarex.kakalib.api.KaKaLibApiProcesser;

import java.util.ArrayList;

public class KaKaLibConfig {

    protected static final String TAG = "KaKaLibConfig";

    public static final String HUOYAN_SDK_VERSION = "huoyanSDK2.2.4.9_0401";

    public static final boolean isJar = true;

    /**
     * When false, a missing resource throws in KakaLibResourceUtil, user tracking runs in debug
     * mode, and sdkGlobalInit turns logging on.
     */
    public static boolean isReleaseMode = false;

    public static boolean needInitAnim = true;

    /**
     * 使用用户统计
     */
    public static boolean needUserTrack = true;

    /**
     * 摄像头显示方式
     */
    public static int cameraDisplayOrientation = 90;

    /**
     * 默认使用前置摄像头
     */
    public static boolean useFrontCameraDefault = false;

    /*
     * 默认打开初始化
     */
    public static boolean needInitTaosdk = true;
    public static boolean useDefaultBrowserInHuoYanSDK = true;

    /**
     * 使用co的api，默认取值false
     */
    public static boolean USE_CO_API = false;

    /**
     * 自定义打开浏览器的intent集合
     */
    public static ArrayList<Intent> customOpenBrowserIntents = null;

    /**
     * 捕获崩溃异常
     */
    public static boolean needCatchCrash = false;

    public static int initLayoutId = 0;

    /**
     * 使用系统自带的进度条
     */
    public static boolean useSystemProgressDialog = false;

    /**
     * Sdk级别的初始化
     * 建议 放在application中的onCreate中初始化
     */
    public static void sdkGlobalInit(final Context context) {
        KakaLibLog.setLogSwitcher(!isReleaseMode);
        // UserTrackHelper.init throws on a null context and reads needUserTrack and needCatchCrash
        // at this point, so later changes to those flags do not affect the setup.
        UserTrackHelper.init(context);
        new Thread() {
            @Override
            public void run() {
                // 启动一个线程获取host并写入
                try {
                    // The read runs on its own thread, so the caller does not wait. Any exception
                    // is only logged, and nothing is written for that run.
                    String hosts = KaKaLibApiProcesser.readWhiteHosts();
                    if (!TextUtils.isEmpty(hosts)) {
                        KaKaLibUtils.writeWhiteHosts(context, hosts);
                    }
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "writeWhiteHosts e" + e.getLocalizedMessage());
                }
            };
        }.start();
    }
}
