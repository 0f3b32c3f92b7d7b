package com.sytenia.bonedict.ui.user.friend.bean;

import java.util.List;

/**
 * Reply of /SD/attention/getLinkManStatus: of the uploaded phone contacts, those not registered
 * yet, each with its invitation status ("1" = already invited). code "1" means success.
 */
public class GetLinkManStatusBean {

	private String code;
	private String message;
	private List<UnregisteredBean> unregistered;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<UnregisteredBean> getUnregistered() {
		return unregistered;
	}

	public static class UnregisteredBean {
		private String userRealName;
		private String userPhone;
		private String status;

		public String getUserRealName() {
			return userRealName;
		}

		public String getUserPhone() {
			return userPhone;
		}

		public String getStatus() {
			return status;
		}
	}
}
