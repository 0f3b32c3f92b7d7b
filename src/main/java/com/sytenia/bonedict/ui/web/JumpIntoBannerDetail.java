/*
 * Opens the screen that matches a home banner item, with a login gate before the dispatch. into
 * reads the bean's fields, fills in a default for a missing title and login flag, and sends a
 * logged-out user to the code login screen unless the flag is "0". It then maps the numeric type
 * to one of several activities, passing the url field as the id or address that each target reads.
 * An empty or unknown type opens nothing, and exceptions are printed and swallowed. Like the
 * academy router, it is a lazily created singleton that uses double-checked locking.
 */
package com.sytenia.bonedict.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcademyActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.DirectBroadCastActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.subscribe.JumpIntoSubscribe;
import com.sytenia.bonedict.ui.team.TeamsActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

public class JumpIntoBannerDetail {

	private static final String NEEDLOGIN = "1";
	
	private JumpIntoBannerDetail() {}
	/**
	 * Double-checked locking on a volatile field, so only one instance is ever built even under
	 * concurrent first calls.
	 */
	public static JumpIntoBannerDetail getInstance() {
		if (instance == null) {
			synchronized (JumpIntoBannerDetail.class) {
				if (instance == null) {
					instance = new JumpIntoBannerDetail();
				}
			}
		}
		return instance;
	}
	
	private static volatile JumpIntoBannerDetail instance = null;
	
	public void into(Context context, BannerBean bean) {
		try {
			String type = bean.getTypestr();
			// A logintype of "0" lets the item open without login; an empty value counts as "0",
			// and any other value requires a session.
			String logintype = bean.getLogintype();
			String url = bean.getUrl();
			String title = bean.getTitle();
			String content = bean.getContent();
			String pic = bean.getPic();
			String subType = bean.getSubType();


			if (TextUtils.isEmpty(title)) {
				title = "骨今中外";
			}
			
			if (TextUtils.isEmpty(logintype)) {
				logintype = "0";
			}
			// For example, logintype "1" while logged out opens the login screen and returns
			// without opening the target, so the user has to tap again after logging in.
			if (!AuthManager.getInstance().isAuthenticated() && !("0").equals(logintype)) {
				context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
				return;
			}
			
			// Checked after the login gate, so an item with an empty type still sends logged-out
			// users to login when it requires it.
			if (TextUtils.isEmpty(type)) {
				return;
			}

			switch (Integer.parseInt(type)) {
			// Web page with the sharing fields pic and content, plus the app version and, when
			// logged in, the user id and token.
			case 1:
				String userGid=null;
				PackageInfo packageInfo=null;
				try {
					 packageInfo = context.getPackageManager().getPackageInfo(
							context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String versionName = packageInfo.versionName;
				String accessToken=null;
				// Only false here when logintype was "0", because the gate above returns for any
				// other logged-out case.
				if (AuthManager.getInstance().isAuthenticated()) {
					AccessToken accessToken1 = AuthManager.getInstance().getAccessToken();
					userGid=accessToken1.getUserId();
					accessToken = accessToken1.getToken();
				}

				context.startActivity(new Intent(context, WebActivity.class)
						.putExtra("pic", pic)
						.putExtra("title", title)
						.putExtra("url", url)
						.putExtra("content",content)
						.putExtra("userGid",userGid)
						.putExtra("token",accessToken)
						.putExtra("mobile",1)
						.putExtra("appVersion",versionName));
				break;
			// Types 2 and 3 open the same player and pass 1 and 2 respectively as its "type"
			// extra.
			case 2:
				Intent intent2 = new Intent();
				intent2.setClass(context, MukerVideoActivity.class);
				intent2.putExtra("gid", url);
				intent2.putExtra("type", 1);
				intent2.putExtra("title", title);
				context.startActivity(intent2);
				break; //** 跳转视频播放页面 **//
			case 3:
				Intent intent3 = new Intent();
				intent3.setClass(context, MukerVideoActivity.class);
				intent3.putExtra("gid", url);
				intent3.putExtra("type", 2);
				intent3.putExtra("title", title);
				context.startActivity(intent3);
				break; //** 跳转视频播放页面 **//
			case 4:
				// subType is passed to the target as "vipType".
				Intent intent5 = new Intent(context, VipCentreActivity.class);
				intent5.putExtra("url", url);
				intent5.putExtra("title", title);
				intent5.putExtra("content", content);
				intent5.putExtra("pic", pic);
				intent5.putExtra("vipType", subType);
				context.startActivity(intent5);
				break;
			case 5:
				context.startActivity(new Intent(context, BoneConferenceDetailActivity.class)
						.putExtra("gid", url));
				break; //** 会议详情 **//
			// Types 6, 7 and 8 share one post detail target keyed by url.
			case 6:
			case 7:
			case 8:
				Intent intent7 = new Intent(context, PostDetailActivity.class);
				intent7.putExtra("extra_notification_gid", url);
				context.startActivity(intent7);
				break;
			case 11:
				Intent intent12 = new Intent(context, DirectBroadCastActivity.class);
				intent12.putExtra("direct0_url", url);
				context.startActivity(intent12);
				break;
			// Web page that sends url as both "gid" and "url" and adds no login or version extras.
			case 12:
				context.startActivity(new Intent(context, WebActivity.class)
						.putExtra("gid", url)
						.putExtra("pic", pic)
						.putExtra("title", title)
						.putExtra("url", url));
				break;
			case 15:
				// The topic id in url is handed to JumpIntoSubscribe with false as its flag.
				JumpIntoSubscribe.jump(context, false, url);
				break; //** 专题Id跳转 **//
			case 16:
				context.startActivity(new Intent(context, UserIntegralExchangeActivity.class));
				break; // 积分商城
			case 17:
				context.startActivity(new Intent(context, UserIntegralLotteryActivity.class));
				break;
			case 25:
				Intent intent17 = new Intent(context, SyteniaAcademyActivity.class);
				intent17.putExtra("getGid", url);
				intent17.putExtra("title", title);
				context.startActivity(intent17);
				break;
			case 26:
				Intent liveIntent = new Intent(context, LiveActivity.class);
				liveIntent.putExtra("liveGid", url);
				liveIntent.putExtra("title", title);
				context.startActivity(liveIntent);
				break;
			// Login is checked again because logintype "0" lets logged-out users reach this case.
			// They get the login screen through startActivityForResult with request code 0x1111,
			// which needs context to be an Activity; otherwise the cast throws and the outer catch
			// swallows it.
			case 29:
				if (!AuthManager.getInstance().isAuthenticated()) {
					Intent intent18 = new Intent(context, VerifyCodeLoginActivity.class);
					((Activity)context).startActivityForResult(intent18, 0x1111);
				} else {
					Intent intent18 = new Intent(context, TeamsActivity.class);
					intent18.putExtra("gid", bean.getUrl());
					context.startActivity(intent18);
				}
				break;
			// Types 9, 10, 13, 14, 18 to 24, 27, 28 and any value below 1 or above 29 open
			// nothing.
			default:
				break;

			}
		} catch (Exception e) {
			// Exceptions are only printed, so a thrown exception does not reach the caller.
			e.printStackTrace();
		}

	}
}
