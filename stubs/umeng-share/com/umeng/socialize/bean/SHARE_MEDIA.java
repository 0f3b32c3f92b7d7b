// Stand-in for Umeng Share: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("wxsession", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxtimeline", "com.tencent.mm"),
    QQ("qq", "com.tencent.mobileqq"),
    SINA("sina", "com.sina.weibo");

    private final String keyword;
    private final String packageName;

    SHARE_MEDIA(String keyword, String packageName) {
        this.keyword = keyword;
        this.packageName = packageName;
    }

    /** The package of the client app the platform needs on the device. */
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return keyword;
    }

    /** "wxsession" -> WEIXIN, "wxtimeline" -> WEIXIN_CIRCLE, "qq" -> QQ, "sina" -> SINA; else null. */
    public static SHARE_MEDIA convertToEmun(String str) {
        if (str == null) {
            return null;
        }
        for (SHARE_MEDIA media : values()) {
            if (media.keyword.equals(str.trim())) {
                return media;
            }
        }
        return null;
    }
}
