// Stand-in for the Taobao SDK: set-up (API base URL, app key, app name, protocol); kept, nothing else.
package android.taobao.common;

import android.app.Application;

public class TaoSDK {
    private static Application sApplication;
    private static String sApiBaseUrl;

    public static void init(Application app, String apiBaseUrl, String appKey, String appName, String protocol) {
        sApplication = app;
        sApiBaseUrl = apiBaseUrl;
    }

}
