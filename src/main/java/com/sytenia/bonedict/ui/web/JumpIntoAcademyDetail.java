/*
 * Opens the screen that matches an academy banner item. into reads the item's numeric type string
 * and passes its url field to one of eight destinations: the video player in two modes, a live
 * room, a web page with login details, a personal homepage, a topic, a PDF viewer or a conference
 * page. A missing title falls back to a fixed default, and an empty type or an unknown number
 * opens nothing. Any exception thrown while dispatching, such as one from a non-numeric type, is
 * printed and swallowed. The class is a lazily created singleton that uses double-checked locking.
 */
package com.sytenia.bonedict.ui.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.PdfActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;

public class JumpIntoAcademyDetail {

    private static final String NEEDLOGIN = "1";

    /**
     * Private so that instances come only from getInstance.
     */
    private JumpIntoAcademyDetail() {
    }

    /**
     * Double-checked locking: the volatile field publishes the fully built instance to other
     * threads, and the second null check inside the lock stops two threads from both creating one.
     */
    public static JumpIntoAcademyDetail getInstance() {
        if (instance == null) {
            synchronized (JumpIntoAcademyDetail.class) {
                if (instance == null) {
                    instance = new JumpIntoAcademyDetail();
                }
            }
        }
        return instance;
    }

    private static volatile JumpIntoAcademyDetail instance = null;

    public void into(Context context, BannerBean bean) {
        try {
            // url is passed on as an id for types 1, 2, 3, 5 and 8 and as an address for types 4
            // and 7.
            String type = bean.getTypestr();
            String url = bean.getUrl();
            String title = bean.getTitle();

            if (TextUtils.isEmpty(title)) {
                title = "骨今中外";
            }

            if (TextUtils.isEmpty(type)) {
                return;
            }

            // parseInt throws on a non-numeric type, and the outer catch absorbs it, so for
            // example "abc" opens nothing.
            switch (Integer.parseInt(type)) {
                // Types 1 and 2 open the same player and differ only in the "type" extra they pass
                // on.
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(context, MukerVideoActivity.class);
                    intent.putExtra("gid", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                    break;
                case 2:
                    //点播视频
                    Intent intent2 = new Intent();
                    intent2.setClass(context, MukerVideoActivity.class);
                    intent2.putExtra("gid", url);
                    intent2.putExtra("type", 2);
                    intent2.putExtra("title", title);
                    context.startActivity(intent2);
                    break;
                case 3:
                    //直播
                    Intent liveIntent = new Intent(context, LiveActivity.class);
                    liveIntent.putExtra("liveGid", url);
                    liveIntent.putExtra("title", title);
                    context.startActivity(liveIntent);
                    break;
                // Web page: passes the app version name and, only when logged in, the user id and
                // token; when logged out, both of those extras are null.
                case 4:
                    String userGid = null;
                    PackageInfo packageInfo = null;
                    try {
                        // GET_CONFIGURATIONS is only the flag used for the lookup; versionName is
                        // the one value read from the result.
                        packageInfo = context.getPackageManager().getPackageInfo(
                                context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // versionName is read from the looked-up package info.
                    String versionName = packageInfo.versionName;
                    String accessToken = null;
                    if (AuthManager.getInstance().isAuthenticated()) {
                        AccessToken accessToken1 = AuthManager.getInstance().getAccessToken();
                        userGid=accessToken1.getUserId();
                        accessToken = accessToken1.getToken();
                    }
                    //WebActivity
                    context.startActivity(new Intent(context, WebActivity.class)
                            .putExtra("title", title)
                            .putExtra("url", url)

                            .putExtra("userGid", userGid)
                            .putExtra("token", accessToken)
                            .putExtra("mobile", 1)
                            .putExtra("appVersion", versionName));
                    break;
                // A non-empty url is taken as the user to show. An empty url opens the logged-in
                // user's own homepage instead, and if reading the local user throws, nothing opens
                // and the error is ignored.
                case 5:
                    //圈子个人信息
                    if (!TextUtils.isEmpty(url)) {
                        context.startActivity(new Intent(context, PersonalHomepageActivity.class)
                                .putExtra("extra_post", url));
                    } else {
                        // no user given: open the current user's own homepage
                        try {
                            String userId = UserManager.loadLocalUserInfotwo().getUserId();
                            context.startActivity(new Intent(context, PersonalHomepageActivity.class)
                                    .putExtra("extra_post", userId));
                        } catch (Exception e) {
                        }
                    }
                    break;
                // The topic id in url is handed to JumpIntoSubscribe with false as its flag.
                case 6:
                    //专题
                    JumpIntoSubscribe.jump(context, false, url);
                    break;
                case 7:
                    //pdf
                    context.startActivity(new Intent(context, PdfActivity.class)
                            .putExtra("pdfUrl", url));
                    // The PDF address goes in "pdfUrl", while the conference page below reads the
                    // same url as "gid".
                    break;
                case 8:
                    //会议
                    context.startActivity(new Intent(context, BoneConferenceDetailActivity.class)
                            .putExtra("gid", url));
                    break;
                // Types below 1 or above 8 reach default and open nothing.
                default:
                    break;

            }
        } catch (Exception e) {
            // Exceptions are only printed, so a thrown exception does not reach the caller and the
            // user gets no feedback.
            e.printStackTrace();
        }

    }
}
