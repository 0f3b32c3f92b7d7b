package com.sytenia.bonedict.ui.user.friend.netinterface;

import com.sytenia.bonedict.ui.user.friend.bean.GetAllRelationList;
import com.sytenia.bonedict.ui.user.friend.bean.GetFriendList;
import com.sytenia.bonedict.ui.user.friend.bean.GetLinkManStatusBean;
import com.sytenia.bonedict.ui.user.friend.bean.InvitationUser;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 通讯录好友服务接口
 */

public interface ContactsFriendListService {
	/**
	 * 获取通讯录集合信息
	 *
	 * @param linkManJson
	 */
	@FormUrlEncoded
	@POST("/SD/attention/getLinkManStatus")
	void getLinkManStatus(@Field("linkManJson") String linkManJson, Callback<GetLinkManStatusBean> callback);

	/**
	 * 获取同事好友集合
	 *
	 * @param callback
	 */
	@POST("/SD/attention/getFriendList")
	void getFriendList(Callback<GetFriendList> callback);


	/**
	 * 历史通讯录+同事消息推送集合
	 *
	 * @param callback
	 */
	@POST("/SD/attention/getAllRelationList")
	void getAllRelationList(Callback<GetAllRelationList> callback);

	/**
	 * 通讯录 ：邀请用户
	 *
	 * @param phone
	 * @param callback
	 */
	@FormUrlEncoded
	@POST("/SD/attention/invitationUser")
	void invitationUser(@Field("phone") String phone, Callback<InvitationUser> callback);


}
