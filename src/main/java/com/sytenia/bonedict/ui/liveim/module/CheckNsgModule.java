package com.sytenia.bonedict.ui.liveim.module;

public class CheckNsgModule {
    public static class ResultDataBean {
    }
}
