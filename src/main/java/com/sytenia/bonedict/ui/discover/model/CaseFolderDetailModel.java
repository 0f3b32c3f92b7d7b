/*
 * Holds the patient's id, name, age, sex, sickness and visit, plus the record's entries. Age is
 * kept as a string. visit and lstRecord have getters only.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * A v1 case record: the patient and the record entries. sex "1" male.
 */
public class CaseFolderDetailModel implements Serializable {

    private String gid;
    private String name;
    private String age;
    private String sex;
    private String sick;
    private String visit;
    /**
     * The entries are Serializable CaseFolderRecordModel items, so the record serializes together
     * with its entries. Nothing initializes the list, so it can be null.
     */
    private List<CaseFolderRecordModel> lstRecord;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSick() {
        return sick;
    }

    public void setSick(String sick) {
        this.sick = sick;
    }

    public String getVisit() {
        return visit;
    }

    public List<CaseFolderRecordModel> getLstRecord() {
        return lstRecord;
    }

}
