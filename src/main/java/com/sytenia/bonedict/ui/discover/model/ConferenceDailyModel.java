/*
 * A session of the agenda: its title, begin and end times as strings, moderator, reviewer and
 * topics. Moderator, reviewer and topics have getters only. Serializable, so a session can travel
 * in an intent extra.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One session of a conference's agenda, with its topics.
 */
public class ConferenceDailyModel implements Serializable {

    private String title;
    private String datetimeBegin;
    private String datetimeEnd;
    private String moderator;
    private String reviewer;
    /**
     * TopicModel items of this session; nothing initializes the list, so it can be null.
     */
    private List<TopicModel> topic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getModerator() {
        return moderator;
    }

    public String getReviewer() {
        return reviewer;
    }

    public List<TopicModel> getTopic() {
        return topic;
    }

}
