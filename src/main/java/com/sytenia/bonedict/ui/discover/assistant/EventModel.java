package com.sytenia.bonedict.ui.discover.assistant;

import java.io.Serializable;

/**
 * One reminder of a template: on day N after the start, the note.
 */
public class EventModel implements Serializable {

    private int day;
    private String note;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
