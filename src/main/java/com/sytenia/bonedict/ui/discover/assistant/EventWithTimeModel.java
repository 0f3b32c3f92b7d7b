/*
 * Serializable for intent extras. time is kept as a plain string, so any format or parsing is left
 * to the code that reads it.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import java.io.Serializable;

/**
 * A one-off reminder at a date.
 */
public class EventWithTimeModel implements Serializable {

    private String time;
    private String note;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
