/*
 * Holds one entry of a mixed home feed. Every field is public, so a JSON mapper or the list code
 * can fill it directly or through the getters and setters. The same fields cover content entries
 * (title, picture, author, read count, update time) and user posts (author id, avatar, name and
 * hospital, detail text, mark, pin, favourite and like state, counts). The type number tells the
 * list which of these fields apply to the entry.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 首页"最新"列表的一条：type 1 文章、2 直播、3 视频、8 病例帖
 */
public class LatestItemBean {
    public int type;
    public String title;
    public String contentGid;
    public String pic;
    public String author;
    public String updateTime;
    /**
     * The read count is an int, while the favourite and reply counts below are strings, so those
     * must be parsed before any arithmetic is done on them.
     */
    public int readNumber;
    public String userId;
    public String userAvatars;
    public String userName;
    public String hospital;
    public String detail;
    public String mark;
    public String top;
    /**
     * The pin, favourite and like flags are kept as strings, not booleans, so callers compare them
     * as text.
     */
    public String isFav;
    public String isPraised;
    public String favCount;
    public String lstReplyCount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * contentGid has a getter but no setter, so outside code can set it only through the public
     * field.
     */
    public String getContentGid() {
        return contentGid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatars() {
        return userAvatars;
    }

    public void setUserAvatars(String userAvatars) {
        this.userAvatars = userAvatars;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getLstReplyCount() {
        return lstReplyCount;
    }

    public void setLstReplyCount(String lstReplyCount) {
        this.lstReplyCount = lstReplyCount;
    }
}
