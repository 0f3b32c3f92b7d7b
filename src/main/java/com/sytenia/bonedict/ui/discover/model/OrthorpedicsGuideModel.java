/*
 * A flat record of one textbook in a list, with eight String fields read and written through plain
 * accessors.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * One textbook entry of a list. selected "1" puts it in the banner.
 */
public class OrthorpedicsGuideModel implements Serializable {

    /**
     * tbId and textbookGid are two separate ids, both kept as text, and this class does not relate
     * them.
     */
    private String tbId;
    private String textbookGid;
    private String title;
    private String author;
    private String publish;
    private String pic;
    /**
     * A String here, unlike the int readNumber of TextbookListBean, so it is null until set and
     * must be parsed before any arithmetic.
     */
    private String readNumber;
    /**
     * Kept as a String, so the test for "1" is a text comparison, and the field stays null until
     * set.
     */
    private String selected;

    public String getTbId() {
        return tbId;
    }

    public void setTbId(String tbId) {
        this.tbId = tbId;
    }

    public String getTextbookGid() {
        return textbookGid;
    }

    public void setTextbookGid(String textbookGid) {
        this.textbookGid = textbookGid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

}
