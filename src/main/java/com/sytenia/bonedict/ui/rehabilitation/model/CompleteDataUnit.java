/*
 * Holds one dated measurement of a training item. Its type code decides whether a chart plots num
 * or score.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;

/**
 * One day's value of a training item. Types 1 and 3 chart num, the others score.
 */
public class CompleteDataUnit implements Serializable {

    /**
     * Types 1 and 3 select num. Any other value, including the default 0 of an unset type, selects
     * score.
     */
    private int type;
    private float num;
    private float score;
    private String date;
    /**
     * Public field with no accessors, next to the item id that CompleteDataModel keeps.
     */
    public String mid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
