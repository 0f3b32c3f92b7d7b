package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class BoneAcademyListResult {
    public static class ResultDataBean {
    }
}
