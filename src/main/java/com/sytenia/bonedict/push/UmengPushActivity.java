/*
 * Opens the screen for a tapped push notification whose JSON body arrives as the "body" string
 * extra of the launching intent. onCreate maps that body onto UmengPushMessageBean with fastjson
 * and passes its extra block straight to jumpToDetailActivity, which uses the same
 * category-to-screen mapping as MfrMessageActivity. A chosen target is launched above MainActivity
 * with startActivities, and the activity then finishes. Routing runs once, from onCreate; a later
 * intent is only stored.
 */
package com.sytenia.bonedict.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import de.greenrobot.event.EventBus;

/**
 * Pure routing screen: it shows activity_mipush while routing and keeps only mContext as state.
 */
public class UmengPushActivity extends Activity {

    /**
     * Set in onCreate just before routing; every Intent in jumpToDetailActivity is built from it.
     */
    private Context mContext;
    /**
     * Extra key under which the sender must put the notification JSON; onCreate reads only this
     * key.
     */
    public static final String EXTRA_BODY = "body";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        mContext = this;
        // Routing runs synchronously during onCreate, so mContext has to be assigned on the line
        // above first. A null extra block ends routing without launching or finishing.
        jumpToDetailActivity(JSON.parseObject(getIntent().getStringExtra(EXTRA_BODY), UmengPushMessageBean.class).getExtra());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces getIntent(); no routing runs for the new body, because
        // jumpToDetailActivity is called only from onCreate.
        setIntent(intent);
    }

    /**
     * Chooses a destination from bean.category. Cases that set a class launch a screen; the others
     * show a dialog, post an event or hand off to JumpIntoSubscribe. category must be integer
     * text: Integer.parseInt throws NumberFormatException on null or non-numeric values, uncaught
     * here.
     */
    private void jumpToDetailActivity(UmengPushMessageBean.ExtraBean bean) {
        if (bean == null) {
            return;
        }
        String alert = bean.getAlert();
        String category = bean.getCategory();
        String gid = bean.getGid();
        bean.getAction();
        bean.getBadge();
        bean.getSound();
        String mUid = bean.getpUid();
        String url = bean.getUrl();
        Intent intent = new Intent();
        // Listed first in the array handed to startActivities, so the target lands above the main
        // screen.
        Intent mainIntent = new Intent(mContext, MainActivity.class);
        // 设置Activity要启动的新任务的标志.在新堆栈中启动任务
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Example: category "12" selects SubjectActivity with gid as subjectGid, and gid is added
        // again as extra_notification_gid after the switch.
        switch (Integer.parseInt(category)) {
            case 1://文章资讯
            case 9://精彩推荐
            case 10://活动公告
                intent.setClass(mContext, PostDetailActivity.class);
                break;
            case 2://会诊中心--会诊详情
                intent.setClass(mContext, ConferenceDetailActivity.class);
                break;
            case 3://app消息(首页弹窗)
                // With the app running, only a dialog is shown and intent stays without a
                // component, so nothing starts and the activity just finishes.
                if (NTAPP.flag_app_running) {
                    NTAPP.showMessageDialog("消息", alert);
                } else {
                    intent.setClass(mContext, MainActivity.class);
                    intent.putExtra("extra_notification_message", alert);
                }
                break;
            case 4://新病例
                intent.setClass(mContext, PatientDetailActivity.class);
                // The patient screen gets pUid under its key, not gid.
                intent.putExtra("patient_detail_gid_key", mUid);
                intent.putExtra("from_new_patient", true);
                break;
            case 5://骨科指导文章详情
                intent.setClass(mContext, OrthopedicsGuideArticleDetailActivity.class);
                intent.putExtra("orthopedics_guide_article_gid_key", gid);
                break;
            case 6://学院视频
                intent.setClass(mContext, MukerVideoActivity.class);//单视频页面
                intent.putExtra("gid", gid);
                intent.putExtra("type", 1);
                intent.putExtra("title", alert);
                break;
            case 7://学院精彩推荐
                intent.setClass(mContext, MukerVideoActivity.class);//单视频页面
                intent.putExtra("gid", gid);
                intent.putExtra("type", 2);
                intent.putExtra("title", alert);
                break;
            case 11://骨论坛
                intent.setClass(mContext, BoneConferenceDetailActivity.class);
                intent.putExtra("gid", gid);
                break;
            case 12://新专题通知
                intent.setClass(mContext, SubjectActivity.class);
                intent.putExtra("subjectGid", gid);
                break;
            case 13://邀请会员
                // Signed-out users are sent to code login instead of the VIP centre.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    intent.setClass(mContext, VerifyCodeLoginActivity.class);
                } else {
                    intent.setClass(mContext, VipCentreActivity.class);
                }
                break;
            case 14://圈圈视频邀请类型
                intent.setClass(mContext, TypeVipActivity.class);//订阅套餐
                intent.putExtra("ACADEMY_VIP_TYPE", 1);
                break;
            case 15://937套餐邀请
                intent.setClass(mContext, TypeVipActivity.class);//订阅套餐
                intent.putExtra("ACADEMY_VIP_TYPE", 2);
                break;
            case 16://会议月票推荐
                intent.setClass(mContext, TypeVipActivity.class);
                intent.putExtra("ACADEMY_VIP_TYPE", 3);
                break;
            case 17://学院骨流行病研究生
                intent.setClass(mContext, TypeVipActivity.class);//订阅套餐
                intent.putExtra("ACADEMY_VIP_TYPE", 4);
                break;
            case 18:
                // With an empty or null gid the url is used as the live id; with gid "42" the url
                // is ignored and liveGid is "42".
                if (TextUtils.isEmpty(gid)) {
                    intent.setClass(mContext, LiveActivity.class);
                    intent.putExtra("liveGid", url);
                } else {
                    intent.setClass(mContext, LiveActivity.class);
                    intent.putExtra("liveGid", gid);
                }
                break;
            case 20:
                if (!AuthManager.getInstance().isAuthenticated()) {
                    intent.setClass(mContext, VerifyCodeLoginActivity.class);
                } else {
                    intent.setClass(mContext, CommonWebviewActivity.class);
                    intent.putExtra("url_key", url);
                    intent.putExtra("title_key", "优惠券");
                }
                break;
            case 21://药品购买
                // Only signed-in users reach the market screen with the pushed url as bookUrl.
                if (AuthManager.getInstance().isAuthenticated()) {
                    intent.setClass(mContext, BoneMarketActivity.class);
                    intent.putExtra("bookUrl", url);
                } else {
                    intent.setClass(mContext, VerifyCodeLoginActivity.class);
                }
                break;
            case 22://医学讲堂直播或回看
                // Navigation is left to JumpIntoSubscribe; intent keeps no class, so only finish()
                // follows.
                JumpIntoSubscribe.jump(mContext, false, gid);
                break;
            case 24:
                intent.setClass(mContext, WebActivity.class);
                // The url extra carries gid here, not the url field.
                intent.putExtra("url", gid);
                break;
            case 30://会员中心
                intent.setClass(mContext, MainActivity.class);
                // Selects tab index 4 by posting a MainTabSelectEvent on the default EventBus
                // while MainActivity is also started.
                EventBus.getDefault().post(new MainTabSelectEvent(4, true));
                break;
            case 31://康复计划年会员购买成功
                intent.setClass(mContext, VipCentreActivity.class);
                // Categories 31 to 34 send vipType "3", "0", "1" and "2", in that order.
                intent.putExtra("vipType", "3");
                break;
            case 32://康复计划年会员到期
                intent.setClass(mContext, VipCentreActivity.class);
                intent.putExtra("vipType", "0");
                break;
            case 33://康复计划季会员购买成功
                intent.setClass(mContext, VipCentreActivity.class);
                intent.putExtra("vipType", "1");
                break;
            case 34://康复计划季会员到期
                intent.setClass(mContext, VipCentreActivity.class);
                intent.putExtra("vipType", "2");
                break;
            case 100:
                if (AuthManager.getInstance() != null) {
                    // Shows the login-elsewhere dialog when gid differs from the current access
                    // token, which must be non-null for getToken to be called.
                    if (!gid.equals(AuthManager.getInstance().getAccessToken().getToken())) {
                        NTAPP.showLoginFromOtherDialog(alert);
                    }
                }
                break;
            default:
                // Unlisted categories such as 8 or 19 fall through to MessageActivity.
                intent.setClass(mContext, MessageActivity.class);
                break;
        }
        // Category 100 skips both launching and finish(), so this activity remains open.
        if (Integer.parseInt(category) != 100) {
            // Every launched target gets gid under this shared key.
            intent.putExtra("extra_notification_gid", gid);
            // 设置Flag.在一个新的栈中开启一个Activity,如果这个Activity已经存在，不会新建Activity，只是将它唤起到栈顶
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 多个Intent数组,系统将按照数组顺序启动Activity
            Intent[] intents = {mainIntent, intent};
            // A null component means no screen was chosen (category 3 while running, or 22), and
            // both intents are skipped.
            if (intent.getComponent() != null) {
                startActivities(intents);
            }
            // Closes this routing screen whether or not a launch happened.
            finish();
        }
    }
}
