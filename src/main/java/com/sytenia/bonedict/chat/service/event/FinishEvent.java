package com.sytenia.bonedict.chat.service.event;

/**
 * 结束事件，结束相关窗口
 */
public class FinishEvent {
}
