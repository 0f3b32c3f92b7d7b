/*
 * Handles push events from the push SDK's PushMessageReceiver, and when a notification is tapped,
 * turns its JSON payload into an activity launch. The tap handler reads the content's "data"
 * object, then checks whether a process for the app's package is listed as running. If one is, the
 * numeric category picks a target activity and its extras, and MainActivity is started beneath
 * that target. If none is, the app's launcher intent is started with the raw fields bundled. When
 * a notification arrives, the receiver only records a boolean through CommonUtil, and the
 * remaining callbacks defer to the superclass.
 */
package com.sytenia.bonedict.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.channel.activity.MessageActivity;
import com.sytenia.bonedict.ui.discover.CommonWebviewActivity;
import com.sytenia.bonedict.ui.discover.ConferenceDetailActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.BoneMarketActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.muker.view.TypeVipActivity;
import com.sytenia.bonedict.ui.rehabilitation.PatientDetailActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.subscribe.UnSubscribeColumnContentNewActivity;
import com.sytenia.bonedict.ui.user.VoteActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.BuyYearVipHtmlIntroActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    /**
     * The receiver looks for a running process under this package and starts this package's
     * launcher intent when none is found, so both branches depend on it naming the app's own
     * package.
     */
    private static final String PACKAGE_NAME = "com.sytenia.bonedict";

    @Override
    public void onReceivePassThroughMessage(final Context context, MiPushMessage miPushMessage) {
        // Pass-through messages get no handling beyond the superclass.
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        // The content must be a JSON object holding a "data" object; TextUtils.isEmpty treats null
        // and "" alike, so either skips the whole handler.
        String str = miPushMessage.getContent();

        try {
            if (!TextUtils.isEmpty(str)) {
                Logger.e("XiaomiMessageReceiver onNotificationMessageClicked: \n" + str);
                // getJSONObject throws when "data" is missing or not an object, and the catch at
                // the end swallows that, so nothing opens.
                JSONObject jsonObject = new JSONObject(str).getJSONObject("data");

                // optString returns "" for absent keys, so these five strings are never null but
                // may be empty; a payload without "gid" leaves gid as "".
                String alert = jsonObject.optString("alert");
                String category = jsonObject.optString("category");
                String gid = jsonObject.optString("gid");
                String pUid = jsonObject.optString("pUid");
                String url = jsonObject.optString("url");

                // It starts with no component, and only branches that call setClass give it one;
                // the launch check further down relies on that.
                Intent intent = new Intent();
                if (isAppRunning(PACKAGE_NAME)) {
                    // This intent goes first in the array passed to startActivities, so
                    // MainActivity sits under the chosen target in the task.
                    Intent main = new Intent(context, MainActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // category arrives as a string, and an empty or non-numeric value makes
                    // parseInt throw, which the catch logs. Values with no case here, such as 8 or
                    // 23, fall to the default.
                    switch (Integer.parseInt(category)) {
                        case 1:
                        case 9:
                        case 10:
                            intent.setClass(context, PostDetailActivity.class);
                            break;
                        case 2:
                            intent.setClass(context, ConferenceDetailActivity.class);
                            break;
                        case 3:
                            // While NTAPP.flag_app_running is set, the alert is shown in a dialog
                            // and intent keeps no component, so no activity starts; otherwise
                            // MainActivity opens with the alert as an extra.
                            if (NTAPP.flag_app_running) {
                                NTAPP.showMessageDialog("消息", alert);
                            } else {
                                intent.setClass(context, MainActivity.class);
                                intent.putExtra("extra_notification_message", alert);
                            }
                            break;
                        case 4:
                            intent.setClass(context, PatientDetailActivity.class);
                            // This category passes pUid, not gid, as the patient key.
                            intent.putExtra("patient_detail_gid_key", pUid);
                            intent.putExtra("from_new_patient", true);
                            break;
                        case 5:
                            intent.setClass(context, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", gid);
                            break;
                        case 6:
                            intent.setClass(context, MukerVideoActivity.class);
                            intent.putExtra("gid", gid);
                            // Categories 6 and 7 open the same activity and differ only in this
                            // type, 1 or 2.
                            intent.putExtra("type", 1);
                            intent.putExtra("title", alert);
                            break;

                        case 7:
                            intent.setClass(context, MukerVideoActivity.class);
                            intent.putExtra("gid", gid);
                            intent.putExtra("type", 2);
                            intent.putExtra("title", alert);
                            break;
                        case 11:
                            intent.setClass(context, BoneConferenceDetailActivity.class);
                            intent.putExtra("gid", gid);
                            break;
                        case 12:
                            intent.setClass(context, SubjectActivity.class);
                            intent.putExtra("subjectGid", gid);
                            break;
                        case 13:
                            // Categories 13, 19, 20 and 21 share one gate. Without an
                            // authenticated session, the target is replaced by the code-login
                            // screen, and the branch-specific extras are not added.
                            if (AuthManager.getInstance().isAuthenticated()) {
                                intent.setClass(context, BuyYearVipHtmlIntroActivity.class);
                            } else {
                                intent.setClass(context, VerifyCodeLoginActivity.class);
                            }

                            break;
                        case 14:
                            intent.setClass(context, TypeVipActivity.class);
                            // Categories 14 to 17 map to ACADEMY_VIP_TYPE 1 to 4, which is the
                            // category minus 13; category 16 gives 3.
                            intent.putExtra("ACADEMY_VIP_TYPE", 1);
                            break;
                        case 15:
                            intent.setClass(context, TypeVipActivity.class);
                            intent.putExtra("ACADEMY_VIP_TYPE", 2);
                            break;
                        case 16:
                            intent.setClass(context, TypeVipActivity.class);
                            intent.putExtra("ACADEMY_VIP_TYPE", 3);
                            break;
                        case 17:
                            intent.setClass(context, TypeVipActivity.class);
                            intent.putExtra("ACADEMY_VIP_TYPE", 4);
                            break;
                        case 18:
                            // The live id is taken from gid when it is present. When gid is empty,
                            // the url field is sent under the same "liveGid" key instead.
                            if (TextUtils.isEmpty(gid)) {
                                intent.setClass(context, LiveActivity.class);
                                intent.putExtra("liveGid", url);
                            } else {
                                intent.setClass(context, LiveActivity.class);
                                intent.putExtra("liveGid", gid);
                            }

                            break;
                        case 19:
                            if (AuthManager.getInstance().isAuthenticated()) {
                                intent.setClass(context, VoteActivity.class);
                            } else {
                                intent.setClass(context, VerifyCodeLoginActivity.class);
                            }
                            break;
                        case 20:
                            if (AuthManager.getInstance().isAuthenticated()) {
                                intent.setClass(context, CommonWebviewActivity.class);
                                intent.putExtra("url_key", url);
                                intent.putExtra("title_key", "优惠券");
                            } else {
                                intent.setClass(context, VerifyCodeLoginActivity.class);
                            }
                            break;
                        case 21:
                            if (AuthManager.getInstance().isAuthenticated()) {
                                intent.setClass(context, BoneMarketActivity.class);
                                intent.putExtra("bookUrl",url);
                            } else {
                                intent.setClass(context, VerifyCodeLoginActivity.class);
                            }
                            break;

                        case 100:
                            // Category 100 opens nothing. When gid differs from the current access
                            // token's value, a dialog is shown with the alert, and the category
                            // check after the switch skips extras and launch.
                            if (AuthManager.getInstance() != null && !gid.equals(AuthManager.getInstance().getAccessToken().getToken())) {

                                NTAPP.showLoginFromOtherDialog(alert);
                            }
                            break;

                        case 22:
                            intent.setClass(context, UnSubscribeColumnContentNewActivity.class);
                            intent.putExtra("purchase", false);
                            intent.putExtra("gid", gid);
                            break;
                        case 24:
                            intent.setClass(context, WebActivity.class);
                            // Here gid, not url, is passed as the page address.
                            intent.putExtra("url", gid);
                            break;
                        default:
                            // Categories 8 and 23 also land here, since they have no case of their
                            // own.
                            intent.setClass(context, MessageActivity.class);
                            break;
                    }
                    if (Integer.parseInt(category) != 100) {
                        // Every launched target also carries gid under this key, including
                        // categories that already pass it under another name.
                        intent.putExtra("extra_notification_gid", gid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // A null component means no branch chose a target, as in category 3 when
                        // the dialog was shown, so nothing is started.
                        if (intent.getComponent() != null) {
                            context.startActivities(new Intent[]{main, intent});
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                        .setDefaults(NotificationCompat.DEFAULT_ALL);
                        builder.setAutoCancel(true);
                        NotificationManager mNotificationManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // The id is fixed, so any notification left under id 10086 is cleared
                        // rather than a new one being posted.
                        mNotificationManager.cancel(10086);

                    }

                } else {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);

                    // NEW_TASK is needed because the start is made from a receiver Context rather
                    // than an activity.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    // The five fields travel unparsed in one bundle under "extra_bundle", with
                    // category still a string, so the category routing above is not applied on
                    // this path.
                    Bundle bundle = new Bundle();
                    bundle.putString("alert", alert);
                    bundle.putString("category", category);
                    bundle.putString("gid", gid);
                    bundle.putString("pUid", pUid);
                    bundle.putString("url", url);
                    launchIntent.putExtra("extra_bundle", bundle);
                    context.startActivity(launchIntent);
                }
            }

        } catch (Exception e) {
            // Any exception in the tap path ends up here. It is logged with its message, and if it
            // came before a start call, the tap opens nothing.
            Logger.e("XiaomiMessageReceiver--" + "e" + e.getMessage());
        }

    }

    /**
     * Scans the process list from AndroidProcesses for an exact package-name match and stops at
     * the first one; an empty list yields false.
     */
    private boolean isAppRunning(String packageName) {
        boolean isAppRunning = false;
        for (AndroidAppProcess process : AndroidProcesses.getRunningAppProcesses()) {
            if (process.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
            // Each arriving notification writes true through CommonUtil.putBolleanSp, and nothing
            // in this class sets it back.
            CommonUtil.putBolleanSp(context,true);

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Registration and command results are only passed to the superclass.
        super.onReceiveRegisterResult(context, miPushCommandMessage);

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }


}
