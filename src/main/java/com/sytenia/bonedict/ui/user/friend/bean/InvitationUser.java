package com.sytenia.bonedict.ui.user.friend.bean;

/**
 * Reply of /SD/attention/invitationUser. code "1" means the invitation was sent.
 */
public class InvitationUser {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
