/*
 * Collects string keys, action names, file names and a few flag values, together with two URLs
 * built from base addresses that NTAPP supplies. Most members are plain literals. PIC_PRE_URL,
 * shareActionUrl and UPDATE_FILE_NAME are computed once, when the class is first initialized.
 */
package com.sytenia.bonedict.util;

import com.sytenia.bonedict.app.NTAPP;

public class Constants {


    /**
     * Both URLs read NTAPP's base address at class initialization, so a base changed later is not
     * reflected. PIC_PRE_URL ends in gid= and expects the image id appended, as in PIC_PRE_URL +
     * id.
     */
    public static final String PIC_PRE_URL = NTAPP.getIMAGE_BASE_URL() + "/SD/common/picSelect?type=original&gid=";
    public static final String shareActionUrl = NTAPP.getSytenia_Share_Url3() + "/activity/organize_team/index.html";

    public static final String SP_KEY_TOKEN_SAVE = "TokenSave";

    public static final String SP_KEY_CHANGEPWD_LOCK = "CHANGEPWD_LOCK";
    public static final String SP_KEY_TOKEN_TYPE = "TokenType";
    public static final String SP_KEY_TOKEN_INFO = "TokenInfo";

    public static final String SP_KEY_AUTHORIZAD = "Authorized";
    public static final String STR_MD5 = "MD5";
    public static final String CHANGE_PWD_PASSWORD_KEY = "CHANGE_PWD_PASSWORD_KEY";
    public static final String CHANGE_PWD_USER_NAME_KEY = "CHANGE_PWD_USER_NAME_KEY";
    public static final String CHANGE_PWD_STATUS_KEY = "CHANGE_PWD_STATUS_KEY";
    /**
     * Lock states for the change-password flow, where 0 means on and 1 means off, so code should
     * compare against these constants rather than treat the value as a boolean.
     */
    public static final int CHANGEPWD_LOCK_ON = 0;
    public static final int CHANGEPWD_LOCK_OFF = 1;
    /**
     * The stored key text is iamge_uri, which is spelled differently from the constant name, so
     * anything reading or writing it must use this constant.
     */
    public static final String IMAGE_URI = "iamge_uri";
    public static final String CROP_IMAGE_URI = "crop_image_uri";
    public static final String CROP_IMAGE_PATH = "CROP_IMAGE_PATH";
    public static final String CROP_SAVE_KEY = "CROP_SAVE_KEY";
    public static final String CROP_BITMAP_KEY = "CROP_BITMAP_KEY";
    public static final String CROP_REMARK_NAME_KEY = "CROP_REMARK_NAME_KEY";
    public static final String QRCODE_KEY = "QRCODE_KEY";
    public static final String BARCODE_KEY = "BARCODE_KEY";
    public static final String BARCODE_BITMAP_KEY = "BARCODE_BITMAP_KEY";

    public static final String DEFAULT_THUMB = "DEFAULT_THUMB";
    public static final String PHOTO_URL = "photoUrl";
    public static final String TRADE_CODE_KEY = "TRADE_CODE";
    public static final String STR_ALREADY = "ALREADY";
    public static final String STR_NEW = "NEW";
    public static final String STR_FULL = "FULL";
    /**
     * The empty string, kept as a shared constant for defaults and comparisons.
     */
    public static final String STR_EMPTY = "";
    public static final String STR_ERROR_CON = "ERROR_CON";
    public static final String NET_NONE = "net_none";
    public static final String NET_FAILED = "net_failed";
    public static final String NET_EMPTY_DATA = "net_empty_data";
    public static final String FIRST_TIME_LOGIN = "first_time_login";

    public static final String AD_IMAGE_FILE_NAME = "/ad_info_splash.jpg";

    public static final String DOC_PATH = "/docs";

    /**
     * Contains System.currentTimeMillis at class load, so the name stays the same for the whole
     * process: every download in one run gets the same name, and a new run gets a new one, such as
     * gjzw-<millis>.apk.
     */
    public static final String UPDATE_FILE_NAME = "gjzw-" + System.currentTimeMillis() + ".apk";

    public static final String UPDATE_RECEIVER_ACTION = "update_receiver_ACTION";
    public static final String REGISTER_SUCCESS_ACTION = "REGISTER_SUCCESS_ACTION";
    /**
     * These action values are fully package-qualified. The conference one's text spells REGRESH
     * and CONFRERENCE as shown, so a receiver filter must use this constant to match.
     */
    public final static String REGRESH_CONFERENCE_ACTION = "com.sytenia.bonedict.REGRESH_CONFRERENCE_ACTION";
    public static final String SAVE_PLAN_ACTION = "com.sytenia.bonedict.SAVE_PLAN_ACTION";

    public static final String CONFIRM_NAME = "confirm_name";
    public static final String INTENT_KEY = "INTENT_TO_SL";
    public static final String INTENT_KEY_PO = "INTENT_KEY_PO";
    public static final String INTENT_KEY_PROJECTID = "PROJECTID";

    /**
     * The key text is FRIEND_NAME_KEY, not FRIEND_INFO_KEY, so use the constant rather than its
     * name when sending or reading the extra.
     */
    public static final String FRIEND_INFO_KEY = "FRIEND_NAME_KEY";

    public static final String STORE_DETAIL_INFO_KEY = "STORE_DETAIL_INFO_KEY";

    public static final String COMMODITY_KEY = "COMMODITY_KEY";

    public static final String USEAGE_KEY = "USEAGE_KEY";

    /**
     * Two distinct values, 1 and 2, for the doing and done intent types.
     */
    public static final int INTENT_TYPE_DOING = 1;
    public static final int INTENT_TYPE_DONE = 2;

    public static final String NETWORK_TYPE = "NETWORK_TYPE";
    public static final String ACADEMY_VIP_TYPE = "ACADEMY_VIP_TYPE";


    public static final String EXTRA_ID_PATIENT = "extra_id_patient";
    public static final String EXTRA_NAME_PATIENT = "extra_name_patient";
    public static final String EXTRA_ID_CHAT_PATIENT = "extra_id_chat_patient";

    public static final String EXTRA_ID_TEAM = "extra_id_team";

    public static final String EXTRA_INDEX_REVIEW = "extra_index_review";
    public static final String EXTRA_ID_MEDICAL_RECORD = "extra_id_medical_record";
    public static final String EXTRA_TYPE_REQUEST_MEDICAL_RECORD = "extra_type_request_medical_record";
    public static final String EXTRA_TYPE_SHOW_RIGHT_TITLE_OF_DETAIL_CASE = "extra_type_show_right_title_of_detail_case";

    public static final String EXTRA_ISNONE = "extra_isnone";
    public static final String EXTRA_PATH_VIDEO = "extra_path_video";


    public static final String POST_MARK = "post_mark";

}
