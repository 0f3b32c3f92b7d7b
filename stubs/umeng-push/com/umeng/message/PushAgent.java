// Stand-in for Umeng Push (the served push AAR is native-only and not on the class path): there is
// no push service here; onAppStart() only records that the app started.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean started;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        started = true;
    }
}
