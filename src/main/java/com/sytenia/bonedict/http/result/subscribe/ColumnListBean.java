/*
 * Holds an id, title, thumbnail, author and an isNew flag for one column, each as a public field
 * with a getter and setter.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;

/**
 * A column the user bought.
 */
public class ColumnListBean implements Serializable {
    public String gid;
    public String title;
    public String thumbnail;
    public String author;
    public boolean isNew;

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

    /**
     * Named isIsNew, so JavaBeans introspection strips the is prefix and derives the property name
     * isNew, matching the field.
     */
    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

}
