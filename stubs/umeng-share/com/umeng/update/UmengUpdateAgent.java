// Stand-in for Umeng's (discontinued) app-update agent: there is no update service, so update()
// finds no new version and does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        // no update server: nothing to offer
    }
}
