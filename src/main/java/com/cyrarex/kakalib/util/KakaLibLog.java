package com.cyrarex.kakalib.util;

import android.util.Log;

/**
 * The scanning library's log: writes to logcat while the switch is on (KaKaLibConfig turns it on
 * outside release mode).
 */
public class KakaLibLog {

    private static boolean logSwitcher = !KaKaLibConfig.isReleaseMode;

    public static void setLogSwitcher(boolean on) {
        logSwitcher = on;
    }

    public static void Logd(String tag, String msg) {
        if (logSwitcher) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void Logi(String tag, String msg) {
        if (logSwitcher) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void Loge(String tag, String msg) {
        if (logSwitcher) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
