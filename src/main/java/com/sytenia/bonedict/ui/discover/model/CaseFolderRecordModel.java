/*
 * One entry of a v1 record: its id, title, detail text, date string and picture ids, all settable
 * strings. Serializable along with its record.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * One entry of a v1 record; pic is a comma-separated list of picture ids.
 */
public class CaseFolderRecordModel implements Serializable {

    private String gid;
    private String title;
    private String detail;
    private String date;
    /**
     * Ids joined in one string, such as a,b,c. Readers split it and must handle a null or empty
     * value for an entry without pictures.
     */
    private String pic;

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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
