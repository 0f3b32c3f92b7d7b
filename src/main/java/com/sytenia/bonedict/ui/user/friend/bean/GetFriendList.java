/*
 * Holds the colleague-friend response: a code and a message string alongside a list of friends.
 * Each friend carries a gid, phone, avatar path, user name, real name, hospital and status.
 * ContactsFriendListService names this class as the result type of getFriendList, and the
 * colleague adapter reads the avatar, names and hospital from each entry. Every field is a plain
 * string or list with an unchecked getter and setter, so any of them may be null.
 */
package com.sytenia.bonedict.ui.user.friend.bean;

import java.util.List;

/**
 * 获取同事好友集合
 */

public class GetFriendList {

	/**
	 * The status code is kept as text, not as a number.
	 */
	private String code;
	private String message;
	/**
	 * The getter hands out this same list, so the adapter shows whatever this list holds.
	 */
	private List<FriendListBean> friendList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<FriendListBean> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<FriendListBean> friendList) {
		this.friendList = friendList;
	}

	@Override
	public String toString() {
		// The list part is printed through each element's own toString.
		return "GetFriendList{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				", friendList=" + friendList +
				'}';
	}

	/**
	 * Declared static so entries can be created without an enclosing GetFriendList.
	 */
	public static class FriendListBean {

		private String status;
		private String userGid;
		private String userPhone;
		/**
		 * Holds a path, not a full URL: the adapters prefix Constants.PIC_PRE_URL before loading
		 * it.
		 */
		private String userAvatars;
		private String userName;
		/**
		 * May be empty, in which case the adapters show userName instead.
		 */
		private String userRealName;
		private String userHospital;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUserGid() {
			return userGid;
		}

		public void setUserGid(String userGid) {
			this.userGid = userGid;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}

		public String getUserAvatars() {
			return userAvatars;
		}

		public void setUserAvatars(String userAvatars) {
			this.userAvatars = userAvatars;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserRealName() {
			return userRealName;
		}

		public void setUserRealName(String userRealName) {
			this.userRealName = userRealName;
		}

		public String getUserHospital() {
			return userHospital;
		}

		public void setUserHospital(String userHospital) {
			this.userHospital = userHospital;
		}

		@Override
		public String toString() {
			return "FriendListBean{" +
					"status='" + status + '\'' +
					", userGid='" + userGid + '\'' +
					", userPhone='" + userPhone + '\'' +
					", userAvatars='" + userAvatars + '\'' +
					", userName='" + userName + '\'' +
					", userRealName='" + userRealName + '\'' +
					", userHospital='" + userHospital + '\'' +
					'}';
		}
	}
}
