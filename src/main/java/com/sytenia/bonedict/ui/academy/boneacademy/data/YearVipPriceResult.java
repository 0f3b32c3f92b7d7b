package com.sytenia.bonedict.ui.academy.boneacademy.data;

public class YearVipPriceResult {
    public static class ResultBean {
    }
}
