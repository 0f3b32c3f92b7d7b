package com.sytenia.bonedict.util;

import android.text.TextUtils;

import com.sytenia.bonedict.app.NTAPP;

/**
 * Builds server URLs for pictures and videos stored by gid, and small text helpers.
 */
public class StringUtils {

    private static boolean isUrl(String s) {
        return s.startsWith("http://") || s.startsWith("https://") || s.startsWith("file://")
                || s.startsWith("drawable://") || s.startsWith("/");
    }

    private static String host() {
        return NTAPP.getIMAGE_BASE_URL();
    }

    /** Picture by gid (the first of a comma-separated list); a full URL is returned unchanged. */
    public static String getImageUrl(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return "";
        }
        String first = gid.split(",")[0].trim();
        if (isUrl(first)) {
            return first;
        }
        return host() + "/SD/common/picSelect?gid=" + first;
    }

    /** The original-size picture by gid. */
    public static String getNormalImageUrl(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return "";
        }
        String first = gid.split(",")[0].trim();
        if (isUrl(first)) {
            return first;
        }
        return host() + "/SD/common/picSelect?type=original&gid=" + first;
    }

    /** A video (or its still) by gid. */
    public static String getVideoUrl(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return "";
        }
        String first = gid.split(",")[0].trim();
        if (isUrl(first)) {
            return first;
        }
        return host() + "/SD/common/picSelect?type=video&gid=" + first;
    }

    /** A video file to download by gid. */
    public static String getDownloadVideoUrl(String gid) {
        if (TextUtils.isEmpty(gid)) {
            return "";
        }
        String first = gid.split(",")[0].trim();
        if (isUrl(first)) {
            return first;
        }
        return host() + "/SD/common/picSelect?type=download&gid=" + first;
    }

    /** The value of the vipType parameter of a URL, or "". */
    public static String getVipType(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return "";
        }
        String query = url.substring(url.indexOf('?') + 1);
        String result = "";
        for (String param : query.split("&")) {
            if (param.startsWith("vipType=")) {
                result = param.substring("vipType=".length());
            }
        }
        return result;
    }

    /** Wraps an HTML fragment so its pictures fit the screen width. */
    public static String getNewContent(String htmltext) {
        if (htmltext == null) {
            htmltext = "";
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + htmltext + "</body></html>";
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
