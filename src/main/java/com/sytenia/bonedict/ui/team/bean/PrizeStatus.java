/*
 * Holds a single integer member status in a public field, nothing else.
 */
package com.sytenia.bonedict.ui.team.bean;

public class PrizeStatus {

    public int memberStatus;
}
