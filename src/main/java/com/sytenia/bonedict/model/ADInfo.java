/*
 * Plain Serializable holder for one banner's id, title, url and picture. Unlike the result
 * classes, its fields are private, so from other classes the getters and setters are the only way
 * in.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

/**
 * One banner of the rehabilitation home: picture, title and the page it opens.
 */
public class ADInfo implements Serializable {

    private String gid;
    private String title;
    private String url;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
