/*
 * Groups a list position, a refresh flag and a type string into one object whose public fields are
 * set by the constructor.
 */
package com.sytenia.bonedict.ui.muker.data;

public class CourseVideoEvent {

    public int position;
    public boolean isRefresh;
    public String type;

    public CourseVideoEvent(int position, boolean isRefresh, String type) {
        this.position = position;
        this.isRefresh = isRefresh;
        this.type = type;
    }
}
