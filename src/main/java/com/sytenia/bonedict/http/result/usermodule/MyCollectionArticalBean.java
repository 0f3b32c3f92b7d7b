/*
 * Plain Serializable holder of one collected article's textbook id, title, author and pic value.
 * Every field is public and also reachable through a matching getter and setter, and each stays
 * null until something assigns it.
 */
package com.sytenia.bonedict.http.result.usermodule;

import java.io.Serializable;

/**
 * A collected textbook article.
 */
public class MyCollectionArticalBean implements Serializable {
    public String textbookGid;
    public String title;
    public String author;
    public String pic;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

}
