/*
 * Plain holder pairing a prize name with an integer amount.
 */
package com.sytenia.bonedict.ui.main.giftrain;

/**
 * 宝箱奖品实体
 */
public class BoxPrizeBean {
    public String prizeName;
    public int amount;
}
