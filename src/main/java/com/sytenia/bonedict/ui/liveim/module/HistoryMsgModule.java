package com.sytenia.bonedict.ui.liveim.module;

public class HistoryMsgModule {
    public static class ResultDataBean {
        public static class MessageListBean {
        }
    }
}
