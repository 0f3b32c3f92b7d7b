/*
 * Wraps one static TBSAE instance that reports page lifecycle, clicks, searches, list selections
 * and the login account. Call init first; KaKaLibConfig.sdkGlobalInit does this. init replaces any
 * existing instance, sets the key and channel, applies the debug and crash settings from
 * KaKaLibConfig, and then initialises it. Every reporting method does nothing while needUserTrack
 * is false. When tracking is on and init has not succeeded, getTbsae throws RuntimeException
 * instead of returning null.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBSAE;

public class UserTrackHelper {
	/**
	 * Null until init succeeds, and null again after destory.
	 */
	private static TBSAE tbsae;

	private static TBSAE getTbsae() {

		if (tbsae == null) {
			KakaLibLog.Loge("TAG", "$$$$$$TBSAE 没有初始化$$$$$$$");
			throw new RuntimeException("请检查是否导入了Usertrack的jar包，建议为1.3.2以上版本");
		}
		return tbsae;
	}

	private static final String text = "i>k88f9;gg>>9<h<kh;h8>89j;59fh;g";


	public synchronized static void init(Context context) {

		if (context == null) {
			throw new RuntimeException("Context不能为空");
		}
		if (!KaKaLibConfig.needUserTrack) {
			return;
		}

		// Tears down the previous instance first, so only one instance is ever live.
		if (tbsae != null) {
			destory();
		}
		try {
			tbsae = new TBSAE(context.getApplicationContext(), "HuoYanSDK");
			// The second key argument is built from text by getUTText with a shift of -5, not
			// stored as is.
			tbsae.setKey("YOUR_APP_KEY",
					getUTText(text, -5));
			
			tbsae.setChannel(KaKaLibApiProcesser.getMTopTTID(context));
			

			if (!KaKaLibConfig.isReleaseMode)
				tbsae.turnDebug();
			if (KaKaLibConfig.needCatchCrash)
				tbsae.crashHandler.turnOn();
			tbsae.init();
		} catch (Error e) {
			KakaLibLog.Loge("TAG", "$$$$$$TBSAE 没有初始化$$$$$$$");
			throw new RuntimeException("请检查是否导入了Usertrack的jar包，建议为1.3.2以上版本");
		}
	}

	public static void onCreatePage(String activityname) {

		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.create(activityname);
		}
	}

	public static void onResumePage(String activityname) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.enter(activityname);
		}
	}

	public static void onPausePage(String activityname) {

		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.leave(activityname);
		}
	}

	public static void onDestroyPage(String activityname) {

		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.destroy(activityname);
		}
	}

	public static void onKeyBack() {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.goBack();
		}
	}

	public static void onButtonClick(String buttonName) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.ctrlClicked(CT.Button, buttonName);
		}
	}

	public static void onButtonClick(String buttonInfo, String argName, String argValue) {
		// The pair is sent as one "name=value" string: argName "id" with argValue "7" gives
		// "id=7".
		if (KaKaLibConfig.needUserTrack) {
			KakaLibLog.Logi("TAG", "KaKaLibConfig.needUserTrack="
					+ KaKaLibConfig.needUserTrack);
			if (getTbsae() != null)
				getTbsae().adv.ctrlClicked(CT.Button, buttonInfo, new String[] { argName + "=" + argValue });
		}
	}

	public static void onImageClick(String imageName) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.ctrlClicked(CT.Image, imageName);
		}
	}

	public static void onFocus(String textname) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.ctrlClicked(CT.Text, textname);
		}
	}

	public static void onDialogClick(String confirmBtn) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			getTbsae().page.ctrlClicked(CT.Dialog, confirmBtn);
		}
	}

	public static void updateLoginUser(String account) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null)
			getTbsae().updateUserAccount(account);
	}

	public static void searchWord(String keyword) {
		if (KaKaLibConfig.needUserTrack&& getTbsae() != null) {
			String strKeyword = "search_keyword="+keyword;
			getTbsae().adv.ctrlClicked(CT.Button, "SearchKeywords", new String[] { strKeyword});
		}
	}
	/**
	 * 上报点击list内的条目的用户行为信息
	 * 
	 * @param listName
	 *            为对应的list的名字
	 * @param position
	 *            为对应的点击条目所在的位置
	 */	
	
	public static void onItemClick(String listName, int position) {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			
			getTbsae().page.itemSelected(CT.List, listName, position);
		}
	}

	public static void destory() {
		if (KaKaLibConfig.needUserTrack && getTbsae() != null) {
			
			getTbsae().uninit();
			tbsae = null;
		}
	}

	/**
	 * 将文本转为大写后每个字符偏移flag，再转为小写返回
	 */
	public static String getUTText(String text, int flag) {

		StringBuilder sb = new StringBuilder();

		// Example with a flag of -5: "ab" becomes "AB", then the shift gives '<' (65-5) and '='
		// (66-5), and lowercasing leaves "<=".
		text = text.toUpperCase();

		for (int i = 0, length = text.length(); i < length; i++) {
			// The cast keeps the sum in 16 bits, so a shift below zero wraps to a high code point.
			sb.append((char) (text.charAt(i) + flag));
		}

		return sb.toString().toLowerCase();
	}
}
