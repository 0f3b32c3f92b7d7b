/*
 * Gives screens one shared entry point to the friend-related HTTP calls. getInstance creates the
 * instance on its first call. The constructor asks RestManager for an implementation of
 * ContactsFriendListService. Each public method passes its arguments and callback straight to that
 * implementation, so results arrive only through the callbacks.
 */
package com.sytenia.bonedict.ui.user.friend.netinterface;

import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.ui.user.friend.bean.GetAllRelationList;
import com.sytenia.bonedict.ui.user.friend.bean.GetFriendList;
import com.sytenia.bonedict.ui.user.friend.bean.GetLinkManStatusBean;
import com.sytenia.bonedict.ui.user.friend.bean.InvitationUser;

import retrofit.Callback;

/**
 * 通讯录好友服务接口实体
 */

public class ContactsFriendListServiceImp {
	/**
	 * Null until the first getInstance call, then returned by every later call.
	 */
	private static ContactsFriendListServiceImp s_instance;
	private ContactsFriendListService contactsFriendListService;

	public static ContactsFriendListServiceImp getInstance() {
		if (s_instance == null) {
			s_instance = new ContactsFriendListServiceImp();
		}
		return s_instance;
	}

	private ContactsFriendListServiceImp() {
		// The constructor is private so instances come only from getInstance, and the service
		// proxy is built just once.
		contactsFriendListService = RestManager.getInstance().create(ContactsFriendListService.class);
	}

	/**
	 * 获取通讯录集合信息
	 *
	 * @param linkManJson
	 */
	public void getLinkManStatus(String linkManJson, Callback<GetLinkManStatusBean> callback) {
		contactsFriendListService.getLinkManStatus(linkManJson, callback);
	}

	/**
	 * 获取同事好友集合
	 *
	 * @param callback
	 */
	public void getFriendList(Callback<GetFriendList> callback) {
		contactsFriendListService.getFriendList(callback);
	}

	/**
	 * 历史通讯录+同事消息推送集合
	 *
	 * @param callback
	 */
	public void getAllRelationList(Callback<GetAllRelationList> callback) {
		contactsFriendListService.getAllRelationList(callback);
	}


	/**
	 * 通讯录：邀请用户
	 *
	 * @param phone
	 * @param callback
	 */
	public void invitationUser(String phone, Callback<InvitationUser> callback) {
		contactsFriendListService.invitationUser(phone, callback);
	}

}
