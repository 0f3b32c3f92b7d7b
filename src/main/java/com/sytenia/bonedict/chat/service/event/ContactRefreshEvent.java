package com.sytenia.bonedict.chat.service.event;

/**
 * 好友更新完成，通知联系人界面刷新
 */
public class ContactRefreshEvent {
}
