package com.sytenia.bonedict.widget;

/**
 * One tag of a {@link TagView}: its text and how it is drawn.
 */
public class Tag {

    public int id;
    public String text;
    public int tagTextColor = 0xFF3577F6;
    public float tagTextSize = 13f;
    public int layoutColor = 0xFFEEF3FE;
    public int layoutColorPress = 0xFFD5E2FC;
    public float radius = 10f;
    public boolean hasLeft;
    public boolean hasRight;
    public boolean isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}
