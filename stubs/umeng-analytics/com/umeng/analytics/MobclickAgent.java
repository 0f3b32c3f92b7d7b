// Stand-in for Umeng analytics (the served umeng common AAR fails bytecode verification under
// Robolectric): there is no analytics server here; events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(eventId + " " + attributes);
    }

    private static void record(String event) {
        Log.d("MobclickAgent", event);
    }
}
