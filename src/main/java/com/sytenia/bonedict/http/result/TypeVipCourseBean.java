/*
 * Models an answer listing courses of one VIP kind: besides the code and message, the top level
 * carries the user's name, avatar, VIP end time and VIP type, and result_data is a list of course
 * entries rather than a single object as in most result classes here. Each entry is a
 * ResultDataBean with text fields for identity, pricing and type, and two int counts. All fields
 * are public and stored unchecked.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * Courses of one VIP kind, with the user's VIP state.
 */
public class TypeVipCourseBean implements Serializable {
    /**
     * A String; compare it with equals.
     */
    public String code;
    public String message;
    public String userName;
    public String avatars;
    /**
     * overTime and vipType are raw text; nothing here parses the date or limits the type's values.
     */
    public String overTime;
    public String vipType;
    /**
     * getResult_data returns this list itself, not a copy; it is null if never set and may be
     * empty.
     */
    public List<ResultDataBean> result_data;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    /**
     * Static and Serializable, so the entries serialize with the outer object, provided the list
     * holding them is a serializable one such as ArrayList.
     */
    public static class ResultDataBean implements Serializable {
        public String gid;
        public String title;
        public String type;
        public String avatar;
        public String expertName;
        public String liveType;
        /**
         * price and total are Strings, so sums or comparisons need parsing, which throws on null
         * or malformed text.
         */
        public String price;
        public String total;
        /**
         * watchNum and videoNum are ints that read 0 when never set, indistinguishable from a true
         * count of 0.
         */
        public int watchNum;
        public int videoNum;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getExpertName() {
            return expertName;
        }

        public void setExpertName(String expertName) {
            this.expertName = expertName;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public int getWatchNum() {
            return watchNum;
        }

        public void setWatchNum(int watchNum) {
            this.watchNum = watchNum;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

    }

}
