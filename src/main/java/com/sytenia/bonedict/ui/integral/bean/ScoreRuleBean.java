/*
 * Public-field holder for one points rule, with no logic of its own.
 */
package com.sytenia.bonedict.ui.integral.bean;

/**
 * 积分规则
 */
public class ScoreRuleBean {
    public int id;
    public String gid;
    public String name;
    public String description;
    public String detail;
    public String status;
    public int type;
    public int orderNum;
    public int scoreType;
}
