/*
 * Holds one channel post and extends ServiceResult, so it carries that result's members as well as
 * the post fields; it is Serializable together with its nested ChannelChildPost and PostComment
 * lists. Under Gson, fields map to JSON keys by their Java names, except chAvatar. Counts, flags
 * and ids are all kept as Strings, not numbers. Several getters normalize missing values:
 * favCount, isFav and status fall back to "0", text and media fields fall back to "", and the
 * reply list falls back to an empty list. Plain getters such as getChName or getReadNumber still
 * return null when the value was never set.
 */
package com.sytenia.bonedict.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sytenia.bonedict.http.result.ServiceResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专题帖子实例
 *
 */

public class ChannelPost extends ServiceResult implements Serializable {
    private String gid;
    private String chGid;
    private String chName;

    /**
     * The JSON key userAvatars fills chAvatar, while getChAvatar and setChAvatar keep the Java
     * name; adding another field named userAvatars would make Gson reject the class for a
     * duplicate key.
     */
    @SerializedName("userAvatars")
    private String chAvatar;
    private String userId;

    private String chAu;


    private String userName;
    private String hospital;
    private String detail;
    private String createTime;
    /**
     * lstReplyCount and replyCount are separate strings with plain getters; neither is computed
     * from the size of lstreply.
     */
    private String lstReplyCount;
    private String isPraised;
    private String lstPic;
    private String replyCount;
    private String isFav;
    private String favCount;
    //阅读数
    private String readNumber;
    private String gdId;
    private String watchnum;
    private String parentGid;
    private String wxContent;
    //标识
    private String mark;
    //是否有权查看
    private String isApprove;
    private String logintype;
    private String redirectType;
    private String url;
    /**
     * Under Gson the JSON key is the all-lowercase lstreply, even though the getter is named
     * getLstReply; this class has no setter for it.
     */
    private ArrayList<PostComment> lstreply;

    /**
     * An int, so it is 0 when absent, unlike the String flags, which are null.
     */
    private int top;
    private String postUserGid;

    /**
     * 类型
     */
    public String type;
    /**
     * These four fields are public and also have getters; reading lstVid, age or gender directly
     * skips the "" fallback that their getters apply.
     */
    public String lstVid;
    public String age;
    public String gender;

    /**
     * 专题首页内容管理
     */

    private ArrayList<ChannelChildPost> childPost;

    private String location;
    private String avatars;

    public String caseCategory;
    private int isAllowed; //0 不允许 1 允许
    private String status;


    public String getPostUserGid() {
        return postUserGid;
    }

    public void setPostUserGid(String postUserGid) {
        this.postUserGid = postUserGid;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<ChannelChildPost> getChildPost() {
        return childPost;
    }

    public void setChildPost(ArrayList<ChannelChildPost> childPost) {
        this.childPost = childPost;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public String getChGid() {
        return chGid;
    }

    public String getChName() {
        return chName;
    }

    public String getChAvatar() {
        return chAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getChAu() {
        return chAu;
    }

    public void setChAu(String chAu) {
        this.chAu = chAu;
    }

    public String getUserName() {
        return userName;
    }

    public String getDetail() {
        return detail;
    }

    public String getCreateTime() {
        return createTime;
    }


    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    /**
     * Null and "" both read as "0", so an unset count shows 0, while a value such as "12" passes
     * through unchanged; nothing checks that the value is numeric.
     */
    public String getFavCount() {
        return TextUtils.isEmpty(favCount) ? "0" : favCount;
    }

    /**
     * A missing value comes back as "", never null.
     */
    public String getLstPic() {
        return TextUtils.isEmpty(lstPic) ? "" : lstPic;
    }

    public String getLstReplyCount() {
        return lstReplyCount;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public String getMark() {
        return mark;
    }

    public String getIsApprove() {
        return isApprove;
    }

    /**
     * Null or empty reads as "0", so callers can compare against "0" without a null check;
     * getIsPraised has no such default and can return null.
     */
    public String getIsFav() {
        return TextUtils.isEmpty(isFav) ? "0" : isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public void setIsAllowed(int isAllowed) {
        this.isAllowed = isAllowed;
    }

    public int getIsAllowed() {
        return isAllowed;
    }

    /**
     * A null list yields a new empty ArrayList that is never stored, so adding items to the result
     * only lasts when lstreply was already set.
     */
    public ArrayList<PostComment> getLstReply() {
        if (lstreply == null) {
            return new ArrayList<>();
        }
        return lstreply;
    }

    public void setChGid(String chGid) {
        this.chGid = chGid;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public void setChAvatar(String chAvatar) {
        this.chAvatar = chAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public void setLstReplyCount(String lstReplyCount) {
        this.lstReplyCount = lstReplyCount;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public void setLstPic(String lstPic) {
        this.lstPic = lstPic;
    }

    public int getTop() {
        return top;
    }

    /**
     * The title field is declared further down, after setReadNumber; null or empty reads as "".
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public String getGdId() {
        return gdId;
    }

    public void setGdId(String gdId) {
        this.gdId = gdId;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setIsApprove(String isApprove) {
        this.isApprove = isApprove;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLstVid() {
        return TextUtils.isEmpty(lstVid) ? "" : lstVid;
    }

    public void setLstVid(String lstVid) {
        this.lstVid = lstVid;
    }

    public String getAge() {
        return TextUtils.isEmpty(age) ? "" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return TextUtils.isEmpty(gender) ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setReadNumber(String readNumber) {
        this.readNumber = readNumber;
    }

    private String title;

    public String getCaseCategory() {
        return caseCategory;
    }

    public void setCaseCategory(String caseCategory) {
        this.caseCategory = caseCategory;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(String watchnum) {
        this.watchnum = watchnum;
    }

    public String getParentGid() {
        return parentGid;
    }

    public void setParentGid(String parentGid) {
        this.parentGid = parentGid;
    }

    public String getWxContent() {
        return wxContent;
    }

    public void setWxContent(String wxContent) {
        this.wxContent = wxContent;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * 作者信息
     */

    private String authorUserId;

    private String authorUserName;
    private String authorUserAvatars;
    private String authorHospital;

    /**
     * All four author getters return "" for null or empty, so none of them ever returns null.
     */
    public String getAuthorUserId() {
        return TextUtils.isEmpty(authorUserId) ? "" : authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }

    public String getAuthorUserName() {
        return TextUtils.isEmpty(authorUserName) ? "" : authorUserName;
    }

    public void setAuthorUserName(String authorUserName) {
        this.authorUserName = authorUserName;
    }

    public String getAuthorUserAvatars() {
        return TextUtils.isEmpty(authorUserAvatars) ? "" : authorUserAvatars;
    }

    public void setAuthorUserAvatars(String authorUserAvatars) {
        this.authorUserAvatars = authorUserAvatars;
    }

    public String getAuthorHospital() {
        return TextUtils.isEmpty(authorHospital) ? "" : authorHospital;
    }

    public void setAuthorHospital(String authorHospital) {
        this.authorHospital = authorHospital;
    }

    /**
     * Null or empty reads as "0", the same as favCount and isFav, so an unset status cannot be
     * told apart from an explicit "0".
     */
    public String getStatus() {
        return TextUtils.isEmpty(status) ? "0" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
