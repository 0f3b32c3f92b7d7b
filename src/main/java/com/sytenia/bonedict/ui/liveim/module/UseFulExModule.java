package com.sytenia.bonedict.ui.liveim.module;

public class UseFulExModule {
    public static class ResultDataBean {
        public static class DataBean {
        }
    }
}
