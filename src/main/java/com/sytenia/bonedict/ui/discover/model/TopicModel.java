/*
 * Holds one talk as four text fields (title, speaker, and the begin and end moments) with no
 * parsing or checks.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * One talk of an agenda session.
 */
public class TopicModel implements Serializable {

    private String title;
    private String speaker;
    /**
     * Begin and end stay unparsed strings, so their format and any ordering between them are
     * whatever the producer supplied.
     */
    private String datetimeBegin;
    private String datetimeEnd;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getDatetimeBegin() {
        return datetimeBegin;
    }

    public void setDatetimeBegin(String datetimeBegin) {
        this.datetimeBegin = datetimeBegin;
    }

    public String getDatetimeEnd() {
        return datetimeEnd;
    }

    public void setDatetimeEnd(String datetimeEnd) {
        this.datetimeEnd = datetimeEnd;
    }

}
