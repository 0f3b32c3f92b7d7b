/*
 * Holds one phone contact for the pinyin-indexed list. chinese() returns the display name, so the
 * sort order and the letter index both come from the name. Because it is Serializable, the contact
 * can be placed in an Intent or Bundle.
 */
package com.sytenia.bonedict.ui.user.CustomContactsList.adapter;

import com.sytenia.bonedict.ui.user.CustomContactsList.cn.CN;

import java.io.Serializable;

/**
 * A phone contact: display name, number, and the invitation status the server reports ("1" =
 * already invited).
 */
public class ContactsEntity implements CN, Serializable {

    private String displayName;
    private String phoneNumber;
    private String status;

    public ContactsEntity() {
    }

    public ContactsEntity(String displayName, String phoneNumber, String status) {
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.status = status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A null or blank name becomes empty in CNPinyinFactory. The empty pinyin then files the
     * contact under '#', at the end of the list.
     */
    @Override
    public String chinese() {
        return displayName;
    }
}
