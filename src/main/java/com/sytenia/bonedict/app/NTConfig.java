/*
 * Lazy singleton over the application context that reads the host strings and the version name
 * afresh on each call; it falls back to NTAPP's context when init() has not run, and fails if
 * neither is set.
 */
package com.sytenia.bonedict.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sytenia.bonedict.R;

/**
 * App-wide settings: the context, the API and image hosts and the app's version name.
 */
public class NTConfig {

    private static NTConfig instance;
    private Context context;

    private NTConfig() {
    }

    /**
     * synchronized so two threads making the first call together still share one instance.
     */
    public static synchronized NTConfig getInstance() {
        if (instance == null) {
            instance = new NTConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context even when an activity is passed, so the singleton holds no
        // screen.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null && NTAPP.getAppContext() != null) {
            context = NTAPP.getAppContext();
        }
        return context;
    }

    public String getAPIBaseURL() {
        // Read on each call from the same resource NTAPP caches at start.
        return getContext().getString(R.string.api_base_url);
    }

    public String getIMAGEBaseURL() {
        return getContext().getString(R.string.image_base_url);
    }

    public String getVersionText() {
        try {
            PackageInfo info = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
