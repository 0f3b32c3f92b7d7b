/*
 * Holds one article entry: its id, the id of its parent, a title, an address, a picture, an
 * introduction, a creation time, an int read flag and a purchase flag.
 */
package com.sytenia.bonedict.http.result.subscribe;

import java.io.Serializable;

/**
 * A newly updated column article.
 */
public class QueryLastUpdateResultDataBean implements Serializable {
    public String gid;
    /**
     * parentgid and createtime are all lowercase, unlike parentGid and updateTime in
     * ColumnContentsBean, and both have only getters, so they are set through the public fields.
     */
    public String parentgid;
    public String title;
    public String url;
    public String pic;
    public String introduction;
    public String createtime;
    /**
     * isRead is an int and purchase a boolean, and they default to 0 and false when never set.
     */
    public int isRead;
    public boolean purchase;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getParentgid() {
        return parentgid;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }

}
