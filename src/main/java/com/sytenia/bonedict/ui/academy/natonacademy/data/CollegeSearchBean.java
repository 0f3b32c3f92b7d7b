package com.sytenia.bonedict.ui.academy.natonacademy.data;

public class CollegeSearchBean {
    public static class ResultDataBean {
        public static class ContentBean {
        }
    }
}
