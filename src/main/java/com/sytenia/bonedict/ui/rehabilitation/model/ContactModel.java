/*
 * Holds a patient of the team contact list and also serves as a ContactItemInterface row, so
 * ContactListAdapter can place it under an index letter. It is Serializable, so a contact can be
 * passed between screens.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;
import java.io.Serializable;

/**
 * A patient in the team's contacts. pinyinName is filled locally and gives the index letter.
 */
public class ContactModel implements ContactItemInterface, Serializable {

    private String gid;
    private String code;
    private String name;
    private String avatars;
    /**
     * Stays null until set locally. While it is null or empty, ContactListAdapter files the
     * contact under "#".
     */
    private String pinyinName;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    @Override
    public String getItemForIndex() {
        return pinyinName;
    }
}
