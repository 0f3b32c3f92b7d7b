/*
 * Holds one video item of a list: its ids, display text, counters, purchase and price data and
 * play position, plus UI flags such as isSelected and isPlaying alongside them. Only getAvatar
 * changes its value, turning null or empty into an empty string; every other getter returns its
 * field as stored. toString prints most fields for logging, but not all of them.
 */
package com.sytenia.bonedict.ui.muker.module;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoPlayItemEntityBean implements Serializable {
    private String gid;
    private String avatar;
    private String title;
    private int watchNum;
    private String videoUrl;
    private String downloadUrl;
    private String updateTime;
    private String videoTraffic;
    private String timerLength;
    private String  shareAddress;
    private String shareIntroduction;
    private String  coureAvatar;//课程评论头像
    private int  videoNum;
    /**
     * Written by both setSelected and setIsSelected, which assign the same field, so either can be
     * used.
     */
    private boolean isSelected;

    private boolean isPerchase;
    private boolean videoOrder;
    /**
     * A float here, whereas VideoPlayItemModule keeps its price as a String.
     */
    private float price;
    /**
     * A boolean here, while VideoPlayItemModule holds a field of the same name as a String, so a
     * value cannot be copied across without converting it.
     */
    private boolean newold;
    private boolean isPlaying;

    /**
     * Java serializes this object along with the item, so whatever is stored here must be
     * serializable as well.
     */
    private VideoIdBean videoId;
    private int lastTime;
    /**
     * Kept as a String, so callers must parse it before comparing minutes; parsing "5" gives 5,
     * while Integer.parseInt throws on a null or non-numeric value.
     */
    private String  timeFree;//整形,前n分钟可看，0：全部


    public String getShareIntroduction() {
        return shareIntroduction;
    }

    public void setShareIntroduction(String shareIntroduction) {
        this.shareIntroduction = shareIntroduction;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public String getCoureAvatar() {
        return coureAvatar;
    }

    public void setCoureAvatar(String coureAvatar) {
        this.coureAvatar = coureAvatar;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public boolean isNewold() {
        return newold;
    }

    public void setNewold(boolean newold) {
        this.newold = newold;
    }

    public String getTimeFree() {
        return timeFree;
    }

    public void setTimeFree(String timeFree) {
        this.timeFree = timeFree;
    }

    public boolean isVideoOrder() {
        return videoOrder;
    }

    /**
     * setVideoOrder and setPlaying return this for chaining, unlike the other setters here.
     */
    public VideoPlayItemEntityBean setVideoOrder(boolean videoOrder) {
        this.videoOrder = videoOrder;
        return this;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public VideoPlayItemEntityBean setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPerchase() {
        return isPerchase;
    }

    public void setPerchase(boolean perchase) {
        isPerchase = perchase;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected=isSelected;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoTraffic(String videoTraffic) {
        this.videoTraffic = videoTraffic;
    }

    public void setTimerLength(String timerLength) {
        this.timerLength = timerLength;
    }

    public String getGid() {
        return gid;
    }

    /**
     * Turns a null or empty avatar into an empty string; no other getter in this class does this.
     */
    public String getAvatar() {
        return TextUtils.isEmpty(avatar)?"":avatar;
    }

    public String getTitle() {
        return title;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoTraffic() {
        return videoTraffic;
    }

    public String getTimerLength() {
        return timerLength;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public VideoIdBean getVideoId() {
        return videoId;
    }

    public void setVideoId(VideoIdBean videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Labelled ListEntity, it leaves out shareAddress, shareIntroduction, coureAvatar,
        // videoNum, newold and lastTime, and prints videoId through that object's own toString.
        return "ListEntity{" +
                "gid='" + gid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", title='" + title + '\'' +
                ", watchNum=" + watchNum +
                ", videoUrl='" + videoUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", videoTraffic='" + videoTraffic + '\'' +
                ", timerLength='" + timerLength + '\'' +
                ", isSelected=" + isSelected +
                ", isPerchase=" + isPerchase +
                ", videoOrder=" + videoOrder +
                ", price=" + price +
                ", isPlaying=" + isPlaying +
                ", videoId=" + videoId +
                ", timeFree='" + timeFree + '\'' +
                '}';
    }
}
