/*
 * A plain data holder of banner fields. Each is stored as a String with no parsing or validation,
 * so flags such as isRecommend and counts such as resnum stay as text, and callers convert them as
 * they need.
 */
package com.sytenia.bonedict.ui.subject.data;

/**
 * 专题 banner，点击后按 gid 打开专题
 */
public class BannerBean {
    private String category;
    private String description;
    private String gid;
    private String id;
    /**
     * Kept as text, not as a boolean; which spellings mean true or false is not fixed here.
     */
    private String isRecommend;
    private String parentGid;
    private String pic;
    /**
     * A resource count held as text. Any numeric use needs parsing by the caller, and that parsing
     * can fail on an empty or non-numeric value.
     */
    private String resnum;
    private String title;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getParentGid() {
        return parentGid;
    }

    public void setParentGid(String parentGid) {
        this.parentGid = parentGid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getResnum() {
        return resnum;
    }

    public void setResnum(String resnum) {
        this.resnum = resnum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
