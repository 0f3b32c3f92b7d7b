/*
 * A template list row: id, name and a user name, each a settable string. Serializable, so a chosen
 * row can be passed in an intent extra.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import java.io.Serializable;

public class TemplateModel implements Serializable {

    private String templeteId;
    private String templeteName;
    private String userName;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
