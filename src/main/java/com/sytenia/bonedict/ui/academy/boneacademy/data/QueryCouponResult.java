package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class QueryCouponResult {
    public static class ResultDataBean {
    }
}
