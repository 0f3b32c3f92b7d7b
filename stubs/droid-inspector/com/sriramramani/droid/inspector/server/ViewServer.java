// Stand-in for droid-inspector's ViewServer (a debugging tool serving the view tree to a desktop
// inspector): no inspector server runs here; it only keeps track of the registered windows and the
// focused one.
package com.sriramramani.droid.inspector.server;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ViewServer {
    private static ViewServer sServer;

    private final List<Activity> mWindows = new ArrayList<Activity>();
    private Activity mFocused;

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    public synchronized void addWindow(Activity activity) {
        if (!mWindows.contains(activity)) {
            mWindows.add(activity);
        }
    }

    public synchronized void removeWindow(Activity activity) {
        mWindows.remove(activity);
        if (mFocused == activity) {
            mFocused = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        mFocused = activity;
    }
}
