package com.sytenia.bonedict.chat.service.event;

/**
 * 好友邀请事件，通知联系人界面提示的改变
 */
public class InvitationEvent {
}
