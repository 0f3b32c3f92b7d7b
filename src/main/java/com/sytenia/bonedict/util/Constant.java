/*
 * Holds shared string keys for passing values between screens and through saved state, plus a few
 * numeric codes and a permission list.
 */
package com.sytenia.bonedict.util;

import android.Manifest;

public class Constant {

	public static final String FROM = "from";
	public static final String TYPE = "type";
	public static final String POSITION = "position";
	public static final String GID = "gid";
	public static final String OBJECT_ID = "objectId";
	public static final String WEB_LINK = "web_link";
	public static final String HOME = "home";
	public static final String BRAND = "brand";
	public static final String KEYWORD = "keyword";
	public static final String CLICK_RECOMMEND = "clickRecommend";
	public static final String TITLE = "title";

	public static final String COLLEGEGID = "collegeGid";
	public static final String COLLEGETITLE = "collegeTitle";
	public static final String VIPTYPE = "vipType";
	public static final String TYPESTR = "vipStr";
	public static final String APPROVESTATUS = "approveStatus";

	public static final String ORDERNUM= "orderNum";
	public static final String INVOICEGID= "invoiceGid";

	/**
	 * The first saved-state key is stored under selectNum, a text unrelated to the constant's
	 * name, so both the save and restore sides must use this constant.
	 */
	public static final String SAVEINSTANNCESTATE_DATA1 = "selectNum";
	public static final String SAVEINSTANNCESTATE_DATA2 = "saveData2";

	/**
	 * Three distinct sale-type codes, 10 to 12, compared by value, so a new type needs an unused
	 * number.
	 */
	public static final int SALE_COURSER = 10;
	public static final int SALE_GOODS = 11;
	public static final int SALE_VIP = 12;

	public static final String CREATED_AT = "createdAt";
	public static final String UPDATED_AT = "updatedAt";

	public static final String BEIAN = "https://beian.miit.gov.cn";

	public static final int PAGE_SIZE = 10;

	/**
	 * The storage read and write permissions, grouped so they can be checked or requested together
	 * in one call.
	 */
	public final static String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

	/**
	 * Each extra_ key value is unique within this class, so a value put under one key cannot be
	 * read through another.
	 */
	public static final String EXTRA_OTHER_HOME = "extra_other_home";
	public static final String EXTRA_POST = "extra_post";
	public static final String EXTRA_LIKE_USERID = "extra_like_userid";
	public static final String EXTRA_FOLLOW_USERID = "extra_follow_userid";
	public static final String EXTRA_FANS_USERID = "extra_fans_userid";
	public static final String EXTRA_POST_GID = "extra_post_gid";
	public static final String EXTRA_POST_COMMENT = "extra_post_comment";
	public static final String EXTRA_NOTIFICATION_GID = "extra_notification_gid";
	public static final String EXTRA_NOTIFICATION_TITLE = "extra_notification_title";
	public static final String EXTRA_NOTIFICATION_MESSAGE = "extra_notification_message";

}
