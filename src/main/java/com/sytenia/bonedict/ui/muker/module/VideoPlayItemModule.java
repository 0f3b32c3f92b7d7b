/*
 * Holds a video series: its title, hotline, purchase, VIP and price data, course details,
 * statement settings, favourite count, last-played episode, experts, and the list of
 * VideoPlayItemEntityBean episodes. The fields are plain storage with getters and setters. Two
 * flags each have two accessor pairs on the same field, and toString includes each episode's own
 * toString through the list.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;
import java.util.List;

public class VideoPlayItemModule implements Serializable{
    private String title;//系列课程标题
    private String hotline;//咨询热线
    private String newold;
    private boolean isPerchase;
    private boolean isVip;
    /**
     * Price and preprice are Strings here, unlike the float price of an episode, so callers must
     * parse them before doing arithmetic.
     */
    private String price;
    private String preprice;
    private String superPic;
    private String shareAddress;
    private String tagType;
    private int videoNum;
    /**
     * Also written by setIsPrice and by setPrice(boolean), which shares its name with
     * setPrice(String) for the price field. The argument type alone picks which field changes:
     * setPrice(true) sets this flag, while setPrice("9.9") sets the price.
     */
    private boolean isPrice;//是否支持单独购买
    private String coureTitle;
    private String coureAvatar;
    private String courseGid;
    /**
     * Both setCoursePerchase and setIsCoursePerchase write this field, and both isCoursePerchase
     * and isIsCoursePerchase read it, so each pair can be used in place of the other.
     */
    private boolean isCoursePerchase;//课程权限 true 有，false无
    private boolean courseOrder;//是否预约 true 已预约，false未预约

    private String invoiceContent;
    /**
     * Stored as a String, so a caller tests it by comparing with "1"; statementContent is stored
     * separately from it.
     */
    private String isStatement;//是否开启声明：0:否,1:是
    private String statementContent;//声明内容
    /**
     * An int that reads 0 until set, separate from the per-episode lastTime held by each entity in
     * list.
     */
    private int lastTime;// 上次播放到该系列第几集
    private String favourite;//系列课程收藏人数
    private List<VideoPlayItemExpertBean> expert;

    /**
     * Kept as the reference passed to setList and returned unchanged by getList, so it is null
     * until set.
     */
    private List<VideoPlayItemEntityBean> list;

    public String getIsStatement() {
        return isStatement;
    }

    public void setIsStatement(String isStatement) {
        this.isStatement = isStatement;
    }

    public String getStatementContent() {
        return statementContent;
    }

    public void setStatementContent(String statementContent) {
        this.statementContent = statementContent;
    }

    public String getCoureAvatar() {
        return coureAvatar;
    }

    public void setCoureAvatar(String coureAvatar) {
        this.coureAvatar = coureAvatar;
    }

    public String getCoureTitle() {
        return coureTitle;
    }

    public void setCoureTitle(String coureTitle) {
        this.coureTitle = coureTitle;
    }

    public String getCourseGid() {
        return courseGid;
    }

    public void setCourseGid(String courseGid) {
        this.courseGid = courseGid;
    }

    public boolean isCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(boolean courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public boolean isCoursePerchase() {
        return isCoursePerchase;
    }

    public void setCoursePerchase(boolean coursePerchase) {
        isCoursePerchase = coursePerchase;
    }

    public boolean isPrice() {
        return isPrice;
    }

    /**
     * Takes a boolean and sets isPrice, not the price string.
     */
    public void setPrice(boolean price) {
        isPrice = price;
    }

    public boolean isIsCoursePerchase() {
        return isCoursePerchase;
    }

    public void setIsCoursePerchase(boolean isCoursePerchase) {
        this.isCoursePerchase = isCoursePerchase;
    }

    public boolean isIsPrice() {
        return isPrice;
    }

    public void setIsPrice(boolean isPrice) {
        this.isPrice = isPrice;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public String getSuperPic() {
        return superPic;
    }

    public void setSuperPic(String superPic) {
        this.superPic = superPic;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getNewold() {
        return newold;
    }

    public void setNewold(String newold) {
        this.newold = newold;
    }

    public boolean isPerchase() {
        return isPerchase;
    }

    public void setPerchase(boolean perchase) {
        isPerchase = perchase;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreprice() {
        return preprice;
    }

    public void setPreprice(String preprice) {
        this.preprice = preprice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<VideoPlayItemEntityBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public List<VideoPlayItemEntityBean> getList() {
        return list;
    }

    public List<VideoPlayItemExpertBean> getExpert() {
        return expert;
    }

    public void setExpert(List<VideoPlayItemExpertBean> expert) {
        this.expert = expert;
    }

    @Override
    public String toString() {
        // Prints only title, isPerchase, price, preprice and list. The list is printed through
        // each episode's toString, so the output grows with the number of episodes.
        return "ResultDataEntity{" +
                "title='" + title + '\'' +
                ", isPerchase=" + isPerchase +
                ", price=" + price +
                ", prePrice=" + preprice +
                ", list=" + list +
                '}';
    }
}
