/*
 * A flat record of one textbook article: six String fields and an int isFav, set and read through
 * plain accessors.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * One textbook article: detail is the address of its page; isFav 1 collected, 2 not.
 */
public class OrthopedicsGuideArticleModel implements Serializable {

    private String gid;
    private String title;
    private String publish;
    /**
     * count is a String, so it is null until set and must be parsed before any arithmetic.
     */
    private String count;
    private String detail;
    private String pic;
    /**
     * As an int field, isFav reads 0 before it is set, which matches neither of the two values the
     * class comment gives.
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

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

}
