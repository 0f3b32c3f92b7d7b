/*
 * Process-wide registry of open activities behind a lazily created singleton. Activities add and
 * remove themselves, and finishAllActivity finishes every activity still registered. Each method
 * that touches the list locks on the single instance.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getAppManager() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and repeated registrations are ignored, so each activity appears only once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAllActivity() {
        // Iterates over a copy, because finishing an activity can lead it to call removeActivity
        // on this same list while the loop runs.
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }

    /** Finishes every open activity. */
    public void exit() {
        finishAllActivity();
    }
}
