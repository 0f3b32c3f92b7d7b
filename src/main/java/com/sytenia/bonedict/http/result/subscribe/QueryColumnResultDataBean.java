/*
 * Serializable record for one column: author, descriptive texts, three price strings, read, study,
 * subscriber and update counters, a list of ColumnContentsBean entries, and share details. Most
 * accessors pass values through unchanged. getLaw, getLawstatement and getSharePic replace a null
 * or empty stored value with a default, so callers of those three never receive null. Setters
 * store the raw value, so defaults appear only on read and the field itself may still be null.
 * Because TextUtils is an Android class, those three getters rely on the Android runtime.
 */
package com.sytenia.bonedict.http.result.subscribe;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class QueryColumnResultDataBean implements Serializable {

    private String author;
    private String gid;
    private String hotline;
    private String introduction;
    private String invoiceContent;
    private String notice;
    private String pic;
    private String price;//栏目价格
    private String priceII;//更新课程价格
    private String priceIII;//过期后用户重新定阅价格
    private String purchase;
    /**
     * readCount, studyCount, subscriberNum and updateCount are primitive ints, so each reads 0
     * until it is set.
     */
    private int readCount;
    private String shareUrl;
    private int studyCount;//用户学习人数
    private int subscriberNum;//栏目的订阅人数
    private String suitablecrowd;
    private String title;
    private int updateCount;
    /**
     * The field keeps its capitalised name, and its accessors use the same spelling. The getter
     * hands back the stored list itself, so changes made by a caller are visible through this
     * object.
     */
    private List<ColumnContentsBean> ColumnContents;
    private String law;
    private String lawstatement;//免责声明
    private String sharePic;//栏目分享图片链接
    /**
     * As a primitive boolean, this reads false until it is set.
     */
    private boolean pstStatus;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getHotline() {
        return hotline;
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceII() {
        return priceII;
    }

    public void setPriceII(String priceII) {
        this.priceII = priceII;
    }

    public String getPriceIII() {
        return priceIII;
    }

    public void setPriceIII(String priceIII) {
        this.priceIII = priceIII;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getSubscriberNum() {
        return subscriberNum;
    }

    public void setSubscriberNum(int subscriberNum) {
        this.subscriberNum = subscriberNum;
    }

    public String getSuitablecrowd() {
        return suitablecrowd;
    }

    public void setSuitablecrowd(String suitablecrowd) {
        this.suitablecrowd = suitablecrowd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public List<ColumnContentsBean> getColumnContents() {
        return ColumnContents;
    }

    public void setColumnContents(List<ColumnContentsBean> ColumnContents) {
        this.ColumnContents = ColumnContents;
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty, so either one yields
     * the string 0. Any other value, including whitespace, is returned as stored. Example: law
     * null gives 0, and law 1 gives 1.
     */
    public String getLaw() {
        return TextUtils.isEmpty(law) ? "0" :law;
    }

    public void setLaw(String law) {
        this.law = law;
    }

    /**
     * Maps a null or empty statement to an empty string, so callers can display or concatenate it
     * without a null check.
     */
    public String getLawstatement() {
        return TextUtils.isEmpty(lawstatement) ? "" : lawstatement;
    }

    public void setLawstatement(String lawstatement) {
        this.lawstatement = lawstatement;
    }

    /**
     * Uses the same rule as getLawstatement: a null or empty share picture link comes back as an
     * empty string.
     */
    public String getSharePic() {
        return TextUtils.isEmpty(sharePic) ? "" : sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public boolean isPstStatus() {
        return pstStatus;
    }

    public void setPstStatus(boolean pstStatus) {
        this.pstStatus = pstStatus;
    }
}
