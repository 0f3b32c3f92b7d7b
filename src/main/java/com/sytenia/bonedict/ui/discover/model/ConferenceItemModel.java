/*
 * Holds one row of the conference list. It has the same id, date, venue, sponsor and follow flag
 * as the detail model, but a title in place of a name and no detail pages.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * One conference of the list. date is "yyyy-MM-dd ..."; isFav 1 followed, 2 not.
 */
public class ConferenceItemModel implements Serializable {

    private String gid;
    private String title;
    /**
     * Only the leading date part is fixed by the class comment; nothing here parses it.
     */
    private String date;
    private String local;
    private String sponsor;
    /**
     * Defaults to 0 when never set, which matches neither 1 nor 2; setIsFav accepts any int.
     */
    private int isFav;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

}
