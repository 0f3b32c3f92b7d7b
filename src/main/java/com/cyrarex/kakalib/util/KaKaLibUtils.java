/*
 * Static helpers whose only state is one private preferences file, which holds the white host list
 * and a promotion message. Device and app queries return "" instead of failing. URLs are checked
 * by their lower-cased host, which must equal a listed host or end in a dot plus it. Opening a URL
 * tries the configured custom intents in turn, then the library's web page or the system browser,
 * all through one start helper that reports failure as false.
 */
package com.cyrarex.kakalib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.TextView;

import com.cyrarex.kakalib.KakaLibWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the scanning library: app and device info, URL checks, opening a URL, clipboard and
 * files.
 */
public class KaKaLibUtils {

    private static final String TAG = "KaKaLibUtils";
    /**
     * Preferences file shared by the white host list and the promotion message; both are read and
     * written with MODE_PRIVATE.
     */
    private static final String SP_NAME = "kakalib_config";
    private static final String SP_WHITE_HOSTS = "white_hosts";
    private static final String SP_PR_MSG = "huoyan_pr_msg";

    /**
     * Short-link hosts whose target must be asked from the code search service.
     */
    private static final String[] TRANSLATE_HOSTS = {"m.tb.cn", "s.click.taobao.com"};

    /**
     * Returns "" only when the lookup throws; the versionName itself is passed on as it is.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null id both give "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // without READ_PHONE_STATE (or on newer systems) the id is not readable
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHttpUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String hostOf(String url) {
        try {
            // A null url throws on trim and, like a URL with no host, gives "", which no listed
            // host matches.
            String host = Uri.parse(url.trim()).getHost();
            return host == null ? "" : host.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean hostMatches(String host, String listed) {
        listed = listed.trim().toLowerCase();
        // Empty entries, which the split yields for leading separators or an empty stored list,
        // never match. With listed "example.com", "a.example.com" matches but "badexample.com"
        // does not, because the dot is required.
        return !listed.isEmpty() && (host.equals(listed) || host.endsWith("." + listed));
    }

    /**
     * A URL is safe when its host is (or is under) one of the white hosts stored by
     * writeWhiteHosts.
     */
    public static boolean isSafeUrl(String url, Context context) {
        String host = hostOf(url);
        if (host.isEmpty() || context == null) {
            return false;
        }
        String hosts = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SP_WHITE_HOSTS, "");
        // Splits on runs of commas, semicolons and white space, so "a.com, b.com;c.com" gives
        // three hosts.
        for (String listed : hosts.split("[,;\\s]+")) {
            if (hostMatches(host, listed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Short links whose real target the code search service resolves.
     */
    public static boolean urlNeedTranslate(Context context, String url) {
        String host = hostOf(url);
        // Uses hostMatches as the white hosts do, so subdomains of the fixed short-link hosts
        // count too.
        for (String listed : TRANSLATE_HOSTS) {
            if (hostMatches(host, listed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the white host list (hosts separated by commas, semicolons or white space).
     */
    public static void writeWhiteHosts(Context context, String hosts) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SP_WHITE_HOSTS, hosts).apply();
    }

    /**
     * The stored promotion message shown on the product result page, or "".
     */
    public static String readHuoyanPRMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(SP_PR_MSG, "");
    }

    /**
     * Opens url with the first of KaKaLibConfig.customOpenBrowserIntents that starts (the URL is
     * put in as the intent's data), else with the library's web page or the system browser.
     */
    public static boolean openAnUrlByBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        if (KaKaLibConfig.customOpenBrowserIntents != null) {
            for (Intent custom : KaKaLibConfig.customOpenBrowserIntents) {
                // Each configured intent is copied before setData, so the shared templates in
                // KaKaLibConfig keep no URL between calls; the first one that starts ends the
                // search.
                Intent intent = new Intent(custom);
                intent.setData(uri);
                if (startSafely(context, intent)) {
                    return true;
                }
            }
        }
        Intent intent;
        // Fallback when no custom intent started: the library's own web activity receives the URL
        // as intent data, otherwise an ACTION_VIEW intent lets the system pick a browser.
        if (KaKaLibConfig.useDefaultBrowserInHuoYanSDK) {
            intent = new Intent(context, KakaLibWebActivity.class);
            intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        return startSafely(context, intent);
    }

    private static boolean startSafely(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any start failure, such as no activity resolving the intent, is logged and turned into
        // false so openAnUrlByBrowser can try its next option.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            KakaLibLog.Loge(TAG, "cannot open " + intent + ": " + e.getLocalizedMessage());
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openApp(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity or is
        // not installed; that case gives false without starting anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && startSafely(context, intent);
    }

    public static boolean copyTextToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("kakalib", text));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows text with its web links made clickable.
     */
    public static void setTextViewFilterUrl(Context context, TextView textView, String text) {
        textView.setText(text);
        // Linkify works on the text already in the view, so it runs after setText; only web URLs
        // become links.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }

    public static boolean saveFile(byte[] data, File file) {
        if (data == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Replaces any existing content of the file; the stream is closed in finally and a
            // failing close is ignored.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            KakaLibLog.Loge(TAG, "saveFile " + e.getLocalizedMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads the picture at path scaled to fit within maxWidth x maxHeight; when recompress is set it
     * is passed once through format at quality (as the saved poster is).
     *
     * @param keepRatio keep the picture's aspect ratio when scaling
     */
    public static Bitmap getChapedBitmap(String path, Bitmap.CompressFormat format, int maxWidth, int maxHeight,
                                         boolean keepRatio, int quality, boolean recompress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the size, no pixels; an unreadable or missing file leaves it at
        // zero or below and gives null.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving again keeps both sides at or above the maximum:
        // 4000x3000 with max 1000x750 gives 2, then 4 (1000x750), and stops before 8 (500x375).
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = maxWidth;
        int height = maxHeight;
        if (keepRatio) {
            // The smaller factor fits both sides: a 1000x800 bitmap in 1000x750 uses 0.9375 and
            // becomes 938x750. Without keepRatio it is stretched to exactly maxWidth x maxHeight;
            // smaller pictures are scaled up either way.
            float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (!recompress) {
            return scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded and decoded again so the bitmap carries the loss of format at quality; if
        // decoding fails, the scaled bitmap is returned.
        scaled.compress(format, quality, out);
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result == null ? scaled : result;
    }
}
