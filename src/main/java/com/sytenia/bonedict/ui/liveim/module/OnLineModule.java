package com.sytenia.bonedict.ui.liveim.module;

public class OnLineModule {
    public static class ResultDataBean {
    }
}
