/*
 * Holds one column of a list as plain serializable fields, read and written through getters and
 * setters; there is no logic, so each value is exactly what the caller or deserializer stored, and
 * serialized copies carry all of the fields.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;

/**
 * A paid column in the column lists.
 */
public class QueryColumnListResultDataBean implements Serializable {
    /**
     * Stored as given; nothing here checks for null or empty values.
     */
    public String gid;
    public String title;
    public String thumbnail;
    public String author;
    public String introduction;
    /**
     * The price is kept as text and is not parsed into a number here.
     */
    public String priceIII;
    /**
     * The four flags default to false when no value is ever set.
     */
    public boolean purchase;
    public boolean pstStatus;
    public boolean isNew;
    public boolean checkBoxStatus;
    /**
     * Both counts default to 0 when unset, and nothing here checks their range.
     */
    public int columnContentSize;
    public int studyCount;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPriceIII() {
        return priceIII;
    }

    public void setPriceIII(String priceIII) {
        this.priceIII = priceIII;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }

    public boolean isPstStatus() {
        return pstStatus;
    }

    public void setPstStatus(boolean pstStatus) {
        this.pstStatus = pstStatus;
    }

    /**
     * The doubled prefix lets bean introspection name the property isNew, matching the field,
     * rather than new.
     */
    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isCheckBoxStatus() {
        return checkBoxStatus;
    }

    public void setCheckBoxStatus(boolean checkBoxStatus) {
        this.checkBoxStatus = checkBoxStatus;
    }

    public int getColumnContentSize() {
        return columnContentSize;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

}
