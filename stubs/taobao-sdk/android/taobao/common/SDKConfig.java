// Stand-in for the Taobao SDK: global request settings (TTID, app secret).
package android.taobao.common;

public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();
    private String globalTTID;
    private String globalAppSecret;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        globalTTID = ttid;
        return this;
    }

    public SDKConfig setGlobalAppSecret(String secret) {
        globalAppSecret = secret;
        return this;
    }

}
