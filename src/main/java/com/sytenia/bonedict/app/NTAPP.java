/*
 * Runs once per process before any screen. onCreate caches the application context and the hosts
 * from string resources into statics, then prepares NTConfig, the image loader and the location
 * service. Every static getter and helper below reads those statics, so each returns null or fails
 * if used before onCreate has run. The two dialog helpers start their screens from the application
 * context.
 */
package com.sytenia.bonedict.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.LocationService;
import com.sytenia.bonedict.util.LoginFromOtherDialogActivity;
import com.sytenia.bonedict.util.MessageDialogActivity;

/**
 * The application: holds the app context, the server hosts (read from string resources), a few
 * app-wide flags and the shared image-loader options.
 */
public class NTAPP extends Application {

    /**
     * Name of the one private preferences file behind getValueFromSP and putValueToSP.
     */
    public static final String SP_FILE_NAME = "nt_app_sp";

    /** True while MainActivity is alive; push routing and some detail screens check it. */
    public static boolean flag_app_running = false;
    /** Cleared at login. */
    public static boolean openVideoVipDetection = true;
    /** Red dot on the bottom bar, set by the main screen. */
    public static View bottomMessageTipView;
    /**
     * Built in onCreate from the H5 host and a path resource.
     */
    public static String examplePatientDetailHtml;
    public static String appIconUrl;
    public static DisplayImageOptions circleOptions;
    public static DisplayImageOptions roundOptions;

    /**
     * The application context, not an activity, so keeping it in a static holds no screen alive.
     */
    private static Context sContext;
    private static String api_base_url;
    private static String image_base_url;
    private static String h5_base;
    private static String share_url;
    private static String share_url2;
    private static String share_url3;

    /**
     * Created once in onCreate with the application context and kept for the process.
     */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        api_base_url = getString(R.string.api_base_url);
        image_base_url = getString(R.string.image_base_url);
        h5_base = getString(R.string.h5_base_url);
        share_url = getString(R.string.share_base_url);
        share_url2 = getString(R.string.share_base_url2);
        share_url3 = getString(R.string.share_base_url3);
        appIconUrl = getString(R.string.app_icon_url);
        // Plain concatenation with no separator, so the host or the path resource must carry the
        // slash: host "A/" and path "p" give "A/p".
        examplePatientDetailHtml = h5_base + getString(R.string.example_patient_detail_path);
        NTConfig.getInstance().init(sContext);
        initImageLoader(sContext);
        locationService = new LocationService(sContext);
    }

    private static void initImageLoader(Context context) {
        // Both option sets cache in memory and on disk and honour EXIF rotation; they differ only
        // in the displayer, a circle crop here and 10-pixel rounded corners below.
        circleOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        roundOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
        // The guard keeps a repeat call from re-initialising the shared ImageLoader singleton,
        // while the option sets above are rebuilt regardless.
        if (!ImageLoader.getInstance().isInited()) {
            // Images shown without explicit options still get memory and disk caching from this
            // default.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).build())
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static String getApi_base_url() {
        return api_base_url;
    }

    public static String getIMAGE_BASE_URL() {
        return image_base_url;
    }

    public static String getH5_base() {
        return h5_base;
    }

    public static String getSytenia_Share_Url() {
        return share_url;
    }

    public static String getSytenia_Share_Url2() {
        return share_url2;
    }

    public static String getSytenia_Share_Url3() {
        return share_url3;
    }

    private static SharedPreferences sp() {
        return sContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getValueFromSP(String key) {
        // A key that was never stored reads as the empty string, not null.
        return sp().getString(key, "");
    }

    public static void putValueToSP(String key, String value) {
        // apply() writes to disk in the background, so the call returns before the value is
        // persisted, though reads in this process see it at once.
        sp().edit().putString(key, value).apply();
    }

    /** Tells the user the session ended or the account signed in elsewhere ("time" = when). */
    public static void showLoginFromOtherDialog(String msg) {
        Intent intent = new Intent(sContext, LoginFromOtherDialogActivity.class);
        // Required because the start comes from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole message travels under the "time" key.
        intent.putExtra("time", msg);
        sContext.startActivity(intent);
    }

    /** Shows a pushed text message in a dialog. */
    public static void showMessageDialog(String title, String msg) {
        Intent intent = new Intent(sContext, MessageDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_notification_title", title);
        intent.putExtra("extra_notification_message", msg);
        sContext.startActivity(intent);
    }
}
