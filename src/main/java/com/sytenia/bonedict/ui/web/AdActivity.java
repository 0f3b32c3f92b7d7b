/*
 * Turns a banner record into navigation. enter reads the banner's fields and sends unauthenticated
 * users to the code login screen when the banner's login flag requires it. Otherwise it parses the
 * type string and starts the matching screen, passing the banner's url as the target id. Most
 * types start an activity directly with extras, while types 5 and 15 go through helper launch
 * methods. Any exception, including one from a non-numeric type, is printed and ends the call
 * without navigation.
 */
package com.sytenia.bonedict.ui.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

/**
 * 广告投放
 */
public class AdActivity {

    private Context mContext;

    //是否需要登录
    private final static String NEEDLOGIN = "1";

    private BannerBean banner;


    public AdActivity(Context context, BannerBean mBanner) {
        this.mContext = context;
        this.banner = mBanner;
    }

    public void enter() {
        String pic = banner.getPic();
        String title = banner.getTitle();
        String type = banner.getType();
        String linkUrl = banner.getUrl();
        String linkTyle = banner.getLogintype();
        String content = banner.getContent();
        String vipType = banner.getSubType();

        try {
            if (TextUtils.isEmpty(linkTyle)) {
                // A missing login flag counts as "0", meaning no login is needed; any other value,
                // such as "1", requires an authenticated user.
                linkTyle = "0";
            }
            //如果需要登录，直接去登录页面
            if (!AuthManager.getInstance().isAuthenticated() && !"0".equals(linkTyle)) {
                // Returns right after opening login, so this call does not open the banner's own
                // target.
                mContext.startActivity(new Intent(mContext, VerifyCodeLoginActivity.class));
                return;
            }

            //跳转类型为空，不跳转
            if (TextUtils.isEmpty(type)) {
                // A banner without a type starts nothing.
                return;
            }
            // A non-numeric type throws NumberFormatException here, which is caught below; numeric
            // codes with no case, such as 2 or 3, start nothing.
            switch (Integer.parseInt(type)) {
                case 1:
                case 9:
                // Types 1, 9 and 10 share the topic detail screen, with the url field carrying the
                // topic id.
                case 10: {//跳转到话题
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("extra_notification_gid", linkUrl);
                    mContext.startActivity(intent);
                    break;
                }
                case 5://跳转到发现
                    OrthopedicsGuideArticleDetailActivity.launch(mContext, linkUrl);
                    break;
                case 14://跳转到专题页面
                    Intent it = new Intent(mContext, SubjectActivity.class);
                    it.putExtra("subjectGid", linkUrl);
                    mContext.startActivity(it);
                    break;
                // Types 6 and 7 open the same video screen and differ only in the int type extra,
                // 1 or 2.
                case 6:
                    Intent intent = new Intent();
                    intent.setClass(mContext, MukerVideoActivity.class);
                    intent.putExtra("gid", linkUrl);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", title);
                    mContext.startActivity(intent);
                    break;
                case 7:
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, MukerVideoActivity.class);
                    intent1.putExtra("gid", linkUrl);
                    intent1.putExtra("type", 2);
                    intent1.putExtra("title", title);
                    mContext.startActivity(intent1);
                    break;
                case 11: {//跳转到互动会议
                    Intent intent2 = new Intent(mContext, BoneConferenceDetailActivity.class);
                    intent2.putExtra("gid", linkUrl);
                    mContext.startActivity(intent2);
                    break;
                }
                case 12: {//跳转到H5页面
                    // The url is sent both as gid and as url, and the normalised login flag goes
                    // along as logintype, so an empty flag arrives as "0".
                    mContext.startActivity(new Intent(mContext, WebActivity.class)
                            .putExtra("gid", linkUrl)
                            .putExtra("pic", pic)
                            .putExtra("title", title)
                            .putExtra("url", linkUrl)
                            .putExtra("logintype", linkTyle));
                    break;
                }
                case 15://会员专栏
                    JumpIntoSubscribe.jump(mContext, false, linkUrl);
                    break;
                case 16:
                    //积分兑换
                    mContext.startActivity(new Intent(mContext, UserIntegralExchangeActivity.class));
                    break;
                case 17:
                    //积分抽奖
                    mContext.startActivity(new Intent(mContext, UserIntegralLotteryActivity.class));
                    break;
                case 4: {
                    // Type 4 opens the VIP centre, passing the banner's display fields and its sub
                    // type as vipType.
                    Intent intent2 = new Intent(mContext, VipCentreActivity.class);
                    intent2.putExtra("url", linkUrl);
                    intent2.putExtra("title", title);
                    intent2.putExtra("content", content);
                    intent2.putExtra("pic", pic);
                    intent2.putExtra("vipType", vipType);
                    mContext.startActivity(intent2);
                    break;
                }

            }
        } catch (Exception e) {
            // Failures from parsing or from starting an activity are printed and swallowed, so
            // these exceptions do not reach the caller.
            e.printStackTrace();
        }

    }
}
