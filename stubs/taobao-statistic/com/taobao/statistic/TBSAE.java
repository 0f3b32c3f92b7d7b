// Stand-in for Taobao's user-tracking SDK (UT), an outside analytics service not reachable here:
// events (page create/enter/leave/destroy/back, control clicks, list selections) go nowhere; with
// turnDebug() they are written to the log under "TBSAE".
package com.taobao.statistic;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class TBSAE {
    private static final String TAG = "TBSAE";

    private final String appName;
    private boolean debug;
    private boolean initialized;

    public final CrashHandler crashHandler = new CrashHandler();
    public final Page page = new Page();
    public final Adv adv = new Adv();

    public TBSAE(Context context, String appName) {
        this.appName = appName;
    }

    private void log(String event) {
        if (debug && initialized) {
            Log.d(TAG, appName + ": " + event);
        }
    }

    public void setKey(String appKey, String appSecret) {
    }

    public void setChannel(String channel) {
    }

    public void turnDebug() {
        debug = true;
    }

    public void init() {
        initialized = true;
    }

    public void uninit() {
        initialized = false;
    }

    public void updateUserAccount(String account) {
        log("user " + account);
    }

    public class CrashHandler {
        public void turnOn() {
        }
    }

    public class Page {
        public void create(String page) {
            log("create " + page);
        }

        public void enter(String page) {
            log("enter " + page);
        }

        public void leave(String page) {
            log("leave " + page);
        }

        public void destroy(String page) {
            log("destroy " + page);
        }

        public void goBack() {
            log("back");
        }

        public void ctrlClicked(CT type, String name) {
            log("click " + type + " " + name);
        }

        public void itemSelected(CT type, String name, int index) {
            log("select " + type + " " + name + " " + index);
        }
    }

    public class Adv {
        public void ctrlClicked(CT type, String name, String[] args) {
            log("click " + type + " " + name + " " + Arrays.toString(args));
        }
    }
}
