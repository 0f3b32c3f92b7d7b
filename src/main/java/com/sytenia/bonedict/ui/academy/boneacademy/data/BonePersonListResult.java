package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class BonePersonListResult {
    public static class ResultDataBean {
    }
}
