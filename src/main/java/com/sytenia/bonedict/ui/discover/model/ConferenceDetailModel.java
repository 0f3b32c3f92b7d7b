/*
 * Holds one conference's details for display and for its follow state. Every field is a plain
 * value with no logic. Setters exist for all fields but dateEnd, localDetail and localUrl.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * One conference: dates "yyyy-MM-dd HH:mm:ss", the info page (detailUrl or detail html) and the
 * venue page (localUrl or localDetail html). isFav 1 followed, 2 not.
 */
public class ConferenceDetailModel implements Serializable {

    private String gid;
    private String name;
    private String date;
    /**
     * There is no setter, so code outside the class can only read the end date.
     */
    private String dateEnd;
    private String local;
    private String sponsor;
    private String detail;
    private String detailUrl;
    /**
     * Like localUrl, this can only be read from outside. No method here chooses between the two.
     */
    private String localDetail;
    private String localUrl;
    /**
     * An int, so a model that was never filled in reads 0, which is neither 1 nor 2.
     */
    private int isFav;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getLocalDetail() {
        return localDetail;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getIsFav() {
        return isFav;
    }

    /**
     * Takes any int; nothing here limits the value to 1 or 2.
     */
    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

}
