package com.sytenia.bonedict.ui.academy.natonacademy.data;

public class AcademyVoidListResult {
    public static class ResultDataBean {
    }
}
