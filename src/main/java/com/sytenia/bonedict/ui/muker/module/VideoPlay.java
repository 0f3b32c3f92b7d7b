/*
 * Describes a video to play through public fields, so callers can read them directly or through
 * the accessors. The three constructors all set the same five values; the longer ones also set
 * title, and then timeFree.
 */
package com.sytenia.bonedict.ui.muker.module;

public class VideoPlay {
    public String gid;
    public String path;
    public int type=0;//0：普通在线观看  1:专家讲座
    public String title;

    public boolean isPerchase = false;
    public float price = 0;
    /**
     * Stays "0" unless the seven-argument constructor is used, and title stays null unless one of
     * the two longer constructors is used.
     */
    public String timeFree = "0";

    public VideoPlay(String gid, String path, int type,boolean isPerchase,float price) {
        this.gid = gid;
        this.path = path;
        this.type = type;
        this.isPerchase=isPerchase;
        this.price=price;
    }
    public VideoPlay(String gid, String path, int type,boolean isPerchase,float price,String title) {
        this.gid = gid;
        this.path = path;
        this.type = type;
        this.isPerchase=isPerchase;
        this.price=price;
        this.title=title;
    }
    public VideoPlay(String gid, String path, int type,boolean isPerchase,float price,String title,String timeFree) {
        this.gid = gid;
        this.path = path;
        this.type = type;
        this.isPerchase=isPerchase;
        this.price=price;
        this.title=title;
        this.timeFree=timeFree;
    }


    public boolean isPerchase() {
        return isPerchase;
    }

    /**
     * This setter and setPrice return this so they can be chained, while setType and setPath
     * return void.
     */
    public VideoPlay setPerchase(boolean perchase) {
        isPerchase = perchase;
        return this;
    }

    public float getPrice() {
        return price;
    }

    public VideoPlay setPrice(float price) {
        this.price = price;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
