/*
 * A template's id, name, note and its day-offset reminders as EventModel items. The note and the
 * event list have getters only; id and name can also be set.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import java.io.Serializable;
import java.util.List;

public class TemplateDetailModel implements Serializable {

    private String templeteId;
    private String templeteName;
    private String templeteNote;
    private List<EventModel> eventList;

    public String getTempleteId() {
        return templeteId;
    }

    public void setTempleteId(String templeteId) {
        this.templeteId = templeteId;
    }

    public String getTempleteName() {
        return templeteName;
    }

    public void setTempleteName(String templeteName) {
        this.templeteName = templeteName;
    }

    public String getTempleteNote() {
        return templeteNote;
    }

    public List<EventModel> getEventList() {
        return eventList;
    }

}
