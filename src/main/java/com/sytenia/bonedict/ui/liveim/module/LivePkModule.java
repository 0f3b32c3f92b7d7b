package com.sytenia.bonedict.ui.liveim.module;

public class LivePkModule {
    public static class ResultDataBean {
    }
}
