/*
 * Handles a click on a push notification relayed through the Umeng notify-click activity.
 * onMessage parses the JSON "body" extra into a message bean and passes its extra part on for
 * navigation. If the app's package appears among running processes, the numeric category picks a
 * target screen, and that screen is launched on top of MainActivity as a two-intent stack.
 * Otherwise the package's launch intent is started with the raw payload packed into a bundle for
 * later handling. Category 100 only shows a dialog and returns. The other paths finish this
 * activity after launching.
 */
package com.sytenia.bonedict.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.channel.activity.MessageActivity;
import com.sytenia.bonedict.ui.discover.CommonWebviewActivity;
import com.sytenia.bonedict.ui.discover.ConferenceDetailActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.BoneMarketActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.muker.view.TypeVipActivity;
import com.sytenia.bonedict.ui.rehabilitation.PatientDetailActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.user.VoteActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.BuyYearVipHtmlIntroActivity;
import com.umeng.message.UmengNotifyClickActivity;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 接收小米push消息的透传类
 */
public class MiPushActivity extends UmengNotifyClickActivity {

    private static String TAG = MiPushActivity.class.getName();

    /**
     * Assigned in onCreate; jumpToDetailActivity builds every component intent against it, so it
     * must be set before a message is handled.
     */
    private Context mContext;
    /**
     * Used both as the package name searched for among running processes and as the package whose
     * launch intent starts the app when it is not running.
     */
    private static final String PACKAGE_NAME = "com.sytenia.bonedict";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mipush);
        mContext = this;
    }

    /**
     * The "body" extra holds the message JSON, which fastjson maps onto UmengPushMessageBean; only
     * its extra section drives what happens next.
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        UmengPushMessageBean umengPushMessageBean = JSON.parseObject(body, UmengPushMessageBean.class);
        UmengPushMessageBean.ExtraBean extraBean = umengPushMessageBean.getExtra();
        jumpToDetailActivity(extraBean);
    }

    /**
     * Reads the payload fields, then chooses between a direct jump into a detail screen (app
     * running) and a cold start that hands the fields to the launcher (app not running). Nothing
     * happens when extraBean is null.
     */
    private void jumpToDetailActivity(UmengPushMessageBean.ExtraBean extraBean) {
        if (extraBean != null) {
            String alert = extraBean.getAlert();
            String category = extraBean.getCategory();
            String gid = extraBean.getGid();
            // Action, badge and sound are read here, but their values are not kept.
            extraBean.getAction();
            extraBean.getBadge();
            extraBean.getSound();
            String pUid = extraBean.getpUid();
            String url = extraBean.getUrl();

            Intent bottomIntent = null;
            Intent topIntent = new Intent();
            if (isAppRunning(PACKAGE_NAME)) {
                // MainActivity goes first in the array given to startActivities, so it sits under
                // the target screen and Back from the target lands on it.
                bottomIntent = new Intent(mContext, MainActivity.class);
                bottomIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The category arrives as a string, for example "6", which parses to 6 and selects
                // the video case below.
                switch (Integer.parseInt(category)) {
                    case 1://专题
                        topIntent.setClass(mContext, PostDetailActivity.class);
                        break;
                    case 2://会议直播/回顾
                        topIntent.setClass(mContext, ConferenceDetailActivity.class);
                        break;
                    case 3://普通消息
                        // If the flag is set, a dialog is shown and topIntent gets no class, so
                        // the launch step further down is skipped but the activity still finishes.
                        if (NTAPP.flag_app_running) {
                            NTAPP.showMessageDialog("消息", alert);
                        } else {
                            topIntent.setClass(mContext, MainActivity.class);
                            topIntent.putExtra("extra_notification_message", alert);
                        }
                        break;
                    case 4://患者评价详情
                        topIntent.setClass(mContext, PatientDetailActivity.class);
                        topIntent.putExtra("patient_detail_gid_key", pUid);
                        topIntent.putExtra("from_new_patient", true);
                        break;
                    case 5://骨科指南直播详情
                        topIntent.setClass(mContext, OrthopedicsGuideArticleDetailActivity.class);
                        topIntent.putExtra("orthopedics_guide_article_gid_key", gid);
                        break;
                    case 100://其它地方登录
                        // A login elsewhere is reported only when the pushed gid differs from the
                        // current access token; the early return skips the launch, finish() and
                        // notification cancel below.
                        if (AuthManager.getInstance() != null && !gid.equals(AuthManager.getInstance().getAccessToken().getToken())) {
                            NTAPP.showLoginFromOtherDialog(alert);
                        }
                        return;
                    case 6://视频播放地址
                        // Video and audio both open MukerVideoActivity; the "type" extra tells
                        // them apart (1 for video, 2 for audio), and alert becomes the title.
                        topIntent.setClass(mContext, MukerVideoActivity.class);
                        topIntent.putExtra("gid", gid);
                        topIntent.putExtra("type", 1);
                        topIntent.putExtra("title", alert);

                        break;

                    case 7://音频播放地址
                        topIntent.setClass(mContext, MukerVideoActivity.class);
                        topIntent.putExtra("gid", gid);
                        topIntent.putExtra("type", 2);
                        topIntent.putExtra("title", alert);
                        break;

                    // Categories 9 and 10 fall through to the same detail screen.
                    case 9://打赏
                    case 10://评论
                        topIntent.setClass(mContext, PostDetailActivity.class);
                        break;
                    //会议门票
                    case 11:
                        topIntent.setClass(mContext, BoneConferenceDetailActivity.class);
                        topIntent.putExtra("gid", gid);
                        break;
                    //科室
                    case 12:
                        topIntent.setClass(mContext, SubjectActivity.class);
                        topIntent.putExtra("subjectGid", gid);
                        break;
                    //骨学院年会员
                    case 13:
                        // Unauthenticated users are sent to the verify-code login screen instead
                        // of the membership page; categories 19, 20 and 21 use the same gate.
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            topIntent.setClass(mContext, VerifyCodeLoginActivity.class);
                        } else {
                            topIntent.setClass(mContext, BuyYearVipHtmlIntroActivity.class);
                        }
                        break;
                    //超级会员 普通会员
                    case 14:
                        topIntent.setClass(mContext, TypeVipActivity.class);
                        // All four membership categories open the same screen; only
                        // ACADEMY_VIP_TYPE differs, with 14→1, 15→2, 16→3 and 17→4.
                        topIntent.putExtra("ACADEMY_VIP_TYPE", 1);
                        break;
                    //聚脊会会员
                    case 15:
                        topIntent.setClass(mContext, TypeVipActivity.class);
                        topIntent.putExtra("ACADEMY_VIP_TYPE", 2);
                        break;
                    //普通会员
                    case 16:
                        topIntent.setClass(mContext, TypeVipActivity.class);
                        topIntent.putExtra("ACADEMY_VIP_TYPE", 3);
                        break;
                    //精准个案
                    case 17:
                        topIntent.setClass(mContext, TypeVipActivity.class);
                        topIntent.putExtra("ACADEMY_VIP_TYPE", 4);
                        break;
                    //直播，没有gid时用url
                    case 18:
                        // When gid is empty, the url is passed under the same "liveGid" key, so
                        // LiveActivity reads one key in both cases.
                        if (TextUtils.isEmpty(gid)) {
                            topIntent.setClass(mContext, LiveActivity.class);
                            topIntent.putExtra("liveGid", url);
                        } else {
                            topIntent.setClass(mContext, LiveActivity.class);
                            topIntent.putExtra("liveGid", gid);
                        }
                        break;
                    //投票
                    case 19:
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            topIntent.setClass(mContext, VerifyCodeLoginActivity.class);
                        } else {
                            topIntent.setClass(mContext, VoteActivity.class);
                        }
                        break;

                    //优惠券
                    case 20:
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            topIntent.setClass(mContext, VerifyCodeLoginActivity.class);
                        } else {
                            topIntent.setClass(mContext, CommonWebviewActivity.class);
                            topIntent.putExtra("url_key", url);
                            topIntent.putExtra("title_key", "优惠券");
                        }
                        break;
                    case 21://专题书籍
                        if (AuthManager.getInstance().isAuthenticated()) {
                            topIntent.setClass(mContext, BoneMarketActivity.class);
                            topIntent.putExtra("bookUrl", url);
                        } else {
                            topIntent.setClass(mContext, VerifyCodeLoginActivity.class);
                        }
                        break;
                    case 22://预约
                        // JumpIntoSubscribe does its own navigation, and topIntent is left without
                        // a class, so the stacked launch below does not run for this case.
                        JumpIntoSubscribe.jump(mContext, false, gid);
                        break;
                    case 24://网页，gid为地址
                        topIntent.setClass(mContext, WebActivity.class);
                        topIntent.putExtra("url", gid);
                        break;
                    case 30://切换到主页第5个tab
                        topIntent.setClass(mContext, MainActivity.class);
                        // The event carries tab index 4, which is the fifth tab counting from
                        // zero. It is posted before MainActivity is brought to the front.
                        EventBus.getDefault().post(new MainTabSelectEvent(4, true));
                        break;

                    default:
                        // Any unlisted category, such as 8 or 23, falls back to the message list.
                        topIntent.setClass(mContext, MessageActivity.class);
                        break;
                }

                // Category 100 has already returned by this point, so this block runs for each
                // other category.
                if (Integer.parseInt(category) != 100) {
                    // Every target gets the gid under a common key in addition to any
                    // case-specific extras.
                    topIntent.putExtra("extra_notification_gid", gid);
                    topIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // getComponent is null when no case set a class (category 3 with the dialog,
                    // or 22), and the launch is skipped.
                    if (topIntent.getComponent() != null) {
                        startActivities(new Intent[]{bottomIntent, topIntent});
                    }
                    finish();
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext).setDefaults(Notification.DEFAULT_ALL);
                    builder.setAutoCancel(true);
                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService
                            (Context.NOTIFICATION_SERVICE);
                    // The id is fixed, so any notification left under id 10086 is cleared
                    // rather than a new one being posted.
                    notificationManager.cancel(10086);
                }

            } else {
                // The launch intent opens the app's entry activity. RESET_TASK_IF_NEEDED lets an
                // existing task be reset to its root when brought forward.
                bottomIntent = getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
                bottomIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The fields are passed as strings, with the category still unparsed, under
                // "extra_bundle" for the launched activity to route after startup.
                Bundle bundle = new Bundle();
                bundle.putString("alert", alert);
                bundle.putString("category", category);
                bundle.putString("gid", gid);
                bundle.putString("pUid", pUid);
                bundle.putString("url", url);
                bottomIntent.putExtra("extra_bundle", bundle);
                startActivity(bottomIntent);
                finish();
            }
        }
    }

    /**
     * Walks the list from AndroidProcesses and returns true at the first process whose package
     * name matches. An empty list gives false.
     */
    private boolean isAppRunning(String processName) {
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        for (AndroidAppProcess process : processes) {
            String string = process.getPackageName();
            if (string.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
