/*
 * Public-field holder for one points good; score is a string while count is an int.
 */
package com.sytenia.bonedict.ui.integral.bean;

/**
 * 积分商品
 */
public class ScoreGoodBean {
    public String gid;
    public String name;
    public int type;
    public String pic;
    public String thumb;
    public String score;
    public int count;
    public String introduction;
    public String detailUrl;
}
