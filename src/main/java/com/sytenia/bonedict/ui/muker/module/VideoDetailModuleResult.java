/*
 * Holds the detail of one video as plain fields with getters and setters: a purchase flag, text,
 * share and media fields, the last play position, a VideoIdBean, and lists of expert and
 * announcement beans. Nothing is computed, except that getDetailPic turns a null or empty picture
 * into an empty string. Because the class is Serializable, Java serializes the nested bean and the
 * list elements along with it.
 */
package com.sytenia.bonedict.ui.muker.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VideoDetailModuleResult implements Serializable {

    /**
     * Read through isPerchase() and written through setPerchase, which returns this so calls can
     * be chained; the other setters here return void.
     */
    private boolean isPerchase;
    private String hotline;
    private String introduction;
    private String title;
    private String shareAddress;
    private String favourite;
    private String videoType;
    private String videoUrl;
    private String avatar;
    private String videoTraffic;
    private String timerLength;
    private String shareIntroduction;
    private String invoiceContent;
    /**
     * Stored as a plain int, so it reads 0 until setLastTime is called.
     */
    private int lastTime;
    private VideoIdBean videoId;
    private String detailPic;

    /**
     * Both lists are kept as the references passed in and returned unchanged by their getters.
     * They are null until set, and a change made to a list outside this object shows up here too.
     */
    private List<VideoPlayItemExpertBean> expert;
    private List<VideoPlayItemAnnouncementBean> announcement;

    public boolean isPerchase() {
        return isPerchase;
    }

    public VideoDetailModuleResult setPerchase(boolean perchase) {
        isPerchase = perchase;
        return this;
    }

    public String getShareIntroduction() {
        return shareIntroduction;
    }

    public void setShareIntroduction(String shareIntroduction) {
        this.shareIntroduction = shareIntroduction;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVideoTraffic() {
        return videoTraffic;
    }

    public void setVideoTraffic(String videoTraffic) {
        this.videoTraffic = videoTraffic;
    }

    public String getTimerLength() {
        return timerLength;
    }

    public void setTimerLength(String timerLength) {
        this.timerLength = timerLength;
    }


    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setAnnouncement(List<VideoPlayItemAnnouncementBean> announcement) {
        this.announcement = announcement;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public String getFavourite() {
        return favourite;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setExpert(List<VideoPlayItemExpertBean> expert) {
        this.expert = expert;
    }

    public List<VideoPlayItemExpertBean> getExpert() {
        return expert;
    }

    public List<VideoPlayItemAnnouncementBean> getAnnouncement() {
        return announcement;
    }

    public VideoIdBean getVideoId() {
        return videoId;
    }

    public void setVideoId(VideoIdBean videoId) {
        this.videoId = videoId;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    /**
     * Returns an empty string for both null and empty, so callers can use the result without a
     * null check; every other getter here returns its field as stored, null included.
     */
    public String getDetailPic() {
        return TextUtils.isEmpty(detailPic)?"":detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }
}
