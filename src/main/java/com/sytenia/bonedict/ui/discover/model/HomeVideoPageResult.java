/*
 * Holds the class-room page answer as a code and message, then a result_data holder with two
 * lists, banners first and videos second. There is no logic: values go in through the setters and
 * come out through the getters, and each list is kept and returned as the same object, with no
 * copy. Every level implements Serializable, so the whole answer can be written out as one graph.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The class-room tab's page (/SD/course/queryCourseResource): banners and the video list.
 */
public class HomeVideoPageResult implements Serializable {
    /**
     * The status is text, null until set, and this class never checks it.
     */
    private String code;
    private String message;
    /**
     * While this is null, neither list can be reached; each list inside may also be null on its
     * own.
     */
    private ResultDataBean result_data;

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

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * The two lists are independent, so setting one never touches the other.
     */
    public static class ResultDataBean implements Serializable {
        private List<BannerListBean> bannerList;
        private List<VideoListBean> videoList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * Nine String fields. type, typestr, subType and logintype have no fixed values here, and
         * this class does no branching on them.
         */
        public static class BannerListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String content;
            private String type;
            /**
             * Spelled typestr with a lower-case s here but typeStr in VideoListBean below, so the
             * getters are getTypestr and getTypeStr and one cannot be called by the other's name.
             */
            private String typestr;
            private String subType;
            private String logintype;
            /**
             * A plain String; nothing here checks that it is set or well formed.
             */
            private String url;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypestr() {
                return typestr;
            }

            public void setTypestr(String typestr) {
                this.typestr = typestr;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * This bean has pic and videoUrl, which the VideoListBean in HomeSearchPageResult lacks,
         * so the two classes are not interchangeable despite sharing a name.
         */
        public static class VideoListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            private String typeStr;
            private String tagType;
            private String subType;
            /**
             * Spelled the same as in BannerListBean, so both classes read it through getLogintype.
             */
            private String logintype;
            private String videoUrl;
            private String expertName;
            private String avatar;
            /**
             * An int field reads 0 until it is set, so a missing count shows as zero.
             */
            private int watchNum;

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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypeStr() {
                return typeStr;
            }

            public void setTypeStr(String typeStr) {
                this.typeStr = typeStr;
            }

            public String getTagType() {
                return tagType;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getExpertName() {
                return expertName;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

        }
    }
}
