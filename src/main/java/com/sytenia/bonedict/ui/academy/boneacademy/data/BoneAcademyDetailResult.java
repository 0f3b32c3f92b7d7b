package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class BoneAcademyDetailResult {
    public static class ResultDataBean {
        public static class AcademyFileBean {
        }
    }
}
