/*
 * Maps a type-1 notification entry to the screen it should open, building and starting an Intent
 * from the entry's subType, orderType, purchase flag and ids. typeOneJump switches on subType. For
 * subType 3 it passes its still-empty Intent to openYearVip, which switches again on orderType.
 * Subtypes or order types outside the listed cases start nothing. The caller supplies a Context
 * able to start activities, as the adapter in this package does with its activity.
 */
package com.sytenia.bonedict.ui.user.notification;

import android.content.Context;
import android.content.Intent;

import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.ActualCombatActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

public class NotificationItemJump {

    //跳转逻辑
    public static void typeOneJump(Context mContext, QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean dataBean) {

        dataBean.getType();
        int subType = dataBean.getSubType();
        int orderType = dataBean.getOrderType();
        dataBean.getPostType();
        dataBean.getIsdel();
        String isPurchase = dataBean.getIspurchase();
        String columnContentGid = dataBean.getColumnContentGid();
        String objectGid = dataBean.getObjectGid();
        String title = dataBean.getTitle();

        Intent intent = new Intent();

        // Subtypes 1, 6, 8 and 9 share the video branch, 4 and 11 share the purchase check, and 5,
        // 7 and 10 share the post-detail branch; a subType with no case leaves the switch without
        // starting anything.
        switch (subType) {
            case 1:
                intent.setClass(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", dataBean.getObjectGid());
                // The video screen receives orderType minus 5 as its type: orderType 6 sends 1 and
                // orderType 7 sends 2, while orderType 5 or less gives zero or a negative number.
                int orderType1 = orderType - 5;
                intent.putExtra("type", orderType1);
                intent.putExtra("title", dataBean.getTitle());
                mContext.startActivity(intent);
                break;
            case 11:
            case 4:
                // The purchase flag is compared as the string "1", so null or any other value
                // takes the subscribe path.
                if ("1".equals(isPurchase)) {//已购买过，打开详情
                    Intent intentBone = new Intent(mContext, OrthopedicsGuideArticleDetailActivity.class);
                    // columnContentGid is passed as both the article key and commentGid, while the
                    // subscribe path below uses objectGid instead.
                    intentBone.putExtra("orthopedics_guide_article_gid_key", columnContentGid);
                    intentBone.putExtra("viewUrl", dataBean.getUrl());
                    intentBone.putExtra("commentGid", columnContentGid);
                    intentBone.putExtra("viewTitle", title);
                    mContext.startActivity(intentBone);
                } else {
                    //未购买，跳转到订阅
                    JumpIntoSubscribe.jump(mContext, false, objectGid);
                }
                break;
            case 2:
                // Starts its screen with a fresh Intent and no extras, so no data from the entry
                // is carried over.
                mContext.startActivity(new Intent(mContext, ActualCombatActivity.class));
                break;
            case 5:
            case 7:
            case 10:
                intent.setClass(mContext, PostDetailActivity.class);
                intent.putExtra("extra_notification_gid", dataBean.getObjectGid());
                intent.putExtra("isdel",  dataBean.getIsdel());
                mContext.startActivity(intent);
                break;
            case 3://会员
                // Passes the Intent created above, which has no target yet, so openYearVip sets
                // its class and extras.
                openYearVip(mContext, orderType, intent, dataBean);

                break;
            case 6:
            case 8:
            case 9:
                intent.setClass(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", dataBean.getObjectGid());
                int orderType2 = orderType - 5;
                intent.putExtra("type", orderType2);
                intent.putExtra("title", dataBean.getTitle());
                mContext.startActivity(intent);
                break;
        }
    }


    /**
     * Second-level dispatch on orderType for subType 3. orderTypes 5, 3, 1 and 4 open
     * VipCentreActivity with vipType 1, 2, 3 and 1. Types 6 and 7 open the video screen with type
     * 1 and 2. Type 2 opens ActualCombatActivity, and any other value starts nothing.
     */
    private static void openYearVip(Context mContext, int orderType, Intent intent, QueryNotificationHistoryResult.ResultDataBean.DataBean.NotificationListBean dataBean) {

        switch (orderType) {
            //跳转会员中心
            case 5:
                intent.putExtra("vipType", 1);
                intent.setClass(mContext, VipCentreActivity.class);
                mContext.startActivity(intent);
                break;
            //跳转会员中心
            case 3:
                intent.putExtra("vipType", 2);
                intent.setClass(mContext, VipCentreActivity.class);
                mContext.startActivity(intent);
                break;
            //跳转会员中心
            case 1:
                intent.putExtra("vipType", 3);
                intent.setClass(mContext, VipCentreActivity.class);
                mContext.startActivity(intent);
                break;
            //跳转会员中心
            case 4:
                intent.putExtra("vipType", 1);
                intent.setClass(mContext, VipCentreActivity.class);
                mContext.startActivity(intent);
                break;
            case 6:
                //跳转到视频详情
                intent.setClass(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", dataBean.getObjectGid());
                intent.putExtra("type", orderType - 5);
                intent.putExtra("title", dataBean.getTitle());
                mContext.startActivity(intent);
                break;
            case 7:
                //跳转到视频详情
                intent.setClass(mContext, MukerVideoActivity.class);
                intent.putExtra("gid", dataBean.getObjectGid());
                intent.putExtra("type", orderType - 5);
                intent.putExtra("title", dataBean.getTitle());
                mContext.startActivity(intent);
                break;
            case 2:
                // Builds its own Intent, so the one passed in is not started on this path.
                mContext.startActivity(new Intent(mContext, ActualCombatActivity.class));
                break;
        }
    }

}
