/*
 * JSON reply model with private fields and no setters, so values arrive only through
 * reflection-based parsing and leave only through the getters. relationList stays null unless the
 * parsed reply sets it.
 */
package com.sytenia.bonedict.ui.user.friend.bean;

import java.util.List;

/**
 * Reply of /SD/attention/getAllRelationList: the user's friends, both colleagues (type "1") and
 * contacts who joined after an invitation. code "1" means success.
 */
public class GetAllRelationList {

	/**
	 * code is kept as a String, so success checks compare text, not numbers.
	 */
	private String code;
	private String message;
	private List<RelationListBean> relationList;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<RelationListBean> getRelationList() {
		return relationList;
	}

	public static class RelationListBean {
		private String userGid;
		private String userName;
		private String userRealName;
		private String userAvatars;
		private String userHospital;
		private String userPhone;
		/** "1" colleague, other = contacts friend. */
		private String type;

		public String getUserGid() {
			return userGid;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserRealName() {
			return userRealName;
		}

		public String getUserAvatars() {
			return userAvatars;
		}

		public String getUserHospital() {
			return userHospital;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public String getType() {
			return type;
		}

		@Override
		public String toString() {
			// Prints only the gid, real name and type, which keeps the phone, avatar and hospital
			// out of logs.
			return "RelationListBean{userGid=" + userGid + ", userRealName=" + userRealName + ", type=" + type + "}";
		}
	}
}
