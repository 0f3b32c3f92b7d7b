/*
 * Pairs a sign-in date string with its status string.
 */
package com.sytenia.bonedict.ui.integral.bean;

/**
 * 签到日期
 */
public class SignInDate {
    public String date;
    public String status;
}
