/*
 * Carries a String status code, a message and the list arrObj of ArrObjBean entries, one per item
 * on the page. Each entry mixes author data (id, name, avatar, hospital, approval flag), content
 * data (title, body, pictures, mark, location, time), and state flags and counters, all held as
 * Strings. Unlike sibling results, the list field is named arrObj and has a getter but no setter.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a doctor's posts, answers and articles.
 */
public class QueryAllResourceBean implements Serializable {
    public String code;
    public String message;
    /**
     * Null until assigned. When serializing, the concrete list and every entry must be
     * serializable; the nested class is.
     */
    public List<ArrObjBean> arrObj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ArrObjBean> getArrObj() {
        return arrObj;
    }

    /**
     * Static nested class, so entries need no enclosing QueryAllResourceBean instance and can be
     * created or serialized on their own.
     */
    public static class ArrObjBean implements Serializable {
        public String gid;
        /**
         * usergId is exposed only through getUsergId; renaming the field or getter changes how any
         * name-based binding sees it.
         */
        public String usergId;
        public String userName;
        public String userAvatars;
        public String hospital;
        public String isApprove;
        public String title;
        public String content;
        /**
         * pics is a single String, not a list; if it holds several pictures, splitting them is up
         * to the code that reads it.
         */
        public String pics;
        public String mark;
        public String location;
        public String time;
        /**
         * top, isFav, isPraised and isApprove are flags stored as Strings, so tests on them
         * compare text with equals rather than booleans.
         */
        public String top;
        public String type;
        /**
         * types is separate from type and has a getter only.
         */
        public String types;
        public String isFav;
        public String isPraised;
        /**
         * likeCount, discussCount and viewCount are counters kept as Strings; they must be parsed
         * before arithmetic, and each update replaces the whole String.
         */
        public String likeCount;
        public String discussCount;
        public String viewCount;
        /**
         * targetGid and targetName have getters only, so outside code changes them only through
         * the public fields.
         */
        public String targetGid;
        public String targetName;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getUsergId() {
            return usergId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAvatars() {
            return userAvatars;
        }

        public void setUserAvatars(String userAvatars) {
            this.userAvatars = userAvatars;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getIsApprove() {
            return isApprove;
        }

        public void setIsApprove(String isApprove) {
            this.isApprove = isApprove;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypes() {
            return types;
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

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getDiscussCount() {
            return discussCount;
        }

        public void setDiscussCount(String discussCount) {
            this.discussCount = discussCount;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getTargetGid() {
            return targetGid;
        }

        public String getTargetName() {
            return targetName;
        }

    }

}
