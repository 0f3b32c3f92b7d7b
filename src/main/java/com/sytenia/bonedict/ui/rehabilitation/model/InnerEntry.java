/*
 * Serializable chart point holding an index, a float value, a type and a date, each set by the
 * constructor.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;

public class InnerEntry implements Serializable {

    public int index;
    public float value;
    public String type;
    public String date;

    /**
     * Type values for the two sides: "1" is left and "2" is right.
     */
    public static final String TYPE_LEFT = "1";
    public static final String TYPE_RIGHT = "2";

    public InnerEntry(int index, float value, String type, String date) {
        this.index = index;
        this.value = value;
        this.type = type;
        this.date = date;
    }
}
