/*
 * Holds one attendee's name and telephone number as text; implementing Serializable lets the
 * contacts list inside BoneAcademyOrderDetailResult's serializable payload be serialized along
 * with it.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.io.Serializable;

/**
 * One attendee of an offline-course order.
 */
public class BoneAcademyOrderContentsBean implements Serializable {
    private String name;
    private String telephoneNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephoneNum() {
        return telephoneNum;
    }

    public void setTelephoneNum(String telephoneNum) {
        this.telephoneNum = telephoneNum;
    }
}
