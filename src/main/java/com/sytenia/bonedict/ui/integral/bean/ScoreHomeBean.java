/*
 * Holder for the points home page: sign-in count, score, rule, sign-in days and goods.
 */
package com.sytenia.bonedict.ui.integral.bean;

import java.util.List;

/**
 * 积分首页数据
 */
public class ScoreHomeBean {
    public int signCount;
    public int isContinue;
    public int score;
    public ScoreRuleBean scoreRule;
    public List<SignInDate> dayArray;
    public List<ScoreGoodBean> scoreGoods;
}
