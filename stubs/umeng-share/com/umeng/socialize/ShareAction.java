// Stand-in for Umeng Share: one share to a platform. There is no Umeng service here, so share()
// hands the content to the platform's client app with a plain ACTION_SEND intent when that app is
// installed (onStart, then onResult), and reports onError("没有安装应用") when it is not.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Setters store the share's settings and return this for chaining; share() posts one main-thread
 * task that calls onStart, then send(), then onResult or onError, and onCancel is never called;
 * send() shares plain text only, built from the page's title, description and URL or else the
 * image's URL, so thumbnails and resource or bitmap images are not sent.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;
    private UMImage image;
    private boolean bySystem;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Share through the system share sheet of the platform's app. */
    public ShareAction bySystem() {
        bySystem = true;
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener listener = callback;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(media);
                }
                Throwable error = send(media);
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onResult(media);
                } else {
                    listener.onError(media, error);
                }
            }
        });
    }

    private Throwable send(SHARE_MEDIA media) {
        if (media == null || activity == null) {
            return new Throwable("2003 分享失败: 没有设置平台");
        }
        try {
            activity.getPackageManager().getPackageInfo(media.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new Throwable("2008 没有安装应用");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        if (web != null) {
            if (web.getTitle() != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
                text.append(web.getTitle()).append('\n');
            }
            if (web.getDescription() != null) {
                text.append(web.getDescription()).append('\n');
            }
            text.append(web.toUrl());
        } else if (image != null && image.toUrl() != null) {
            text.append(image.toUrl());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(media.getPackageName());
        try {
            activity.startActivity(bySystem ? Intent.createChooser(intent, null) : intent);
            return null;
        } catch (ActivityNotFoundException e) {
            return new Throwable("2008 没有安装应用", e);
        }
    }
}
