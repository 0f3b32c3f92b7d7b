/*
 * Holds the display data of one paid list entry, namely author, title, picture, video count,
 * sources and two prices, with a selection flag, as plain get and set fields. Nothing here
 * validates or derives a value; each setter stores what it is given.
 */
package com.sytenia.bonedict.ui.web.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written by Java serialization; every field is a
 * primitive or a String, which serialize directly.
 */
public class StudyWeekPayListBean implements Serializable {
    private String author;
    /**
     * A new instance starts unselected, since a boolean field defaults to false until setChoose is
     * called.
     */
    private boolean choose;

    private String courseSrc;

    private int id;

    /**
     * Both prices are float, so amounts such as 0.1 are stored approximately; no code here relates
     * oldPrice to price.
     */
    private float oldPrice;
    private String pic;
    private float price;

    private String title;
    private int videoNum;

    private String videoSrc;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getCourseSrc() {
        return courseSrc;
    }

    public void setCourseSrc(String courseSrc) {
        this.courseSrc = courseSrc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }
}
