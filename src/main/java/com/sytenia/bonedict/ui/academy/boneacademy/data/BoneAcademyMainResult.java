/*
 * Bean for the college hub reply: a String code and a message around ResultDataBean, which holds
 * five lists. The banner, special, recommend and newest item classes share pic, type, url, title,
 * content, logintype and subType. The special items add tag, and the recommend and newest items
 * add tag, total, expertName and watchNum, which makes those two classes identical field for
 * field. collegeListBean stands apart with gid, title, pic and an int status. The classes share no
 * supertype, so code written for one list's items cannot take another's.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.util.List;

/**
 * Reply of /SD/college/queryCollegeResource: the college hub (banners, colleges, special, recommended and
 * newest items); code "1" is success.
 */
public class BoneAcademyMainResult {
    /**
     * String, so success is tested with "1".equals(code); == compares references and can miss
     * equal text.
     */
    private String code;
    private String message;
    /**
     * Null on a new bean until setResult_data is called, so reading any list goes through a null
     * check on it first.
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
     * Each list getter returns the stored list itself, so it is null on a new bean, and changes
     * made through a returned list reach this bean.
     */
    public static class ResultDataBean {
        private List<BannerListBean> bannerList;
        /**
         * The element type is the lowercase-named collegeListBean declared below.
         */
        private List<collegeListBean> collegeList;
        private List<SpecialListBean> specialList;
        private List<RecommendListBean> recommendList;
        private List<NewestListBean> newestList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<collegeListBean> getCollegeList() {
            return collegeList;
        }

        public List<SpecialListBean> getSpecialList() {
            return specialList;
        }

        public List<RecommendListBean> getRecommendList() {
            return recommendList;
        }

        public List<NewestListBean> getNewestList() {
            return newestList;
        }

        /**
         * Banner item: seven Strings and no numeric field, so a new bean returns null from every
         * getter until set.
         */
        public static class BannerListBean {
            private String pic;
            /**
             * type, subType and logintype are Strings, so code branching on them uses equals or a
             * switch on String, not ==.
             */
            private String type;
            /**
             * url and content are plain Strings that are neither parsed nor checked here, so an
             * empty or null value reaches the caller unchanged.
             */
            private String url;
            private String title;
            private String content;
            private String logintype;
            private String subType;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }
        }

        /**
         * Only the college items carry a gid and an int status, and they have none of the type,
         * url, logintype or subType fields.
         */
        public static class collegeListBean {
            private String gid;
            private String title;
            private String pic;
            /**
             * An int, so a new bean reads 0 until set, and that default cannot be told apart from
             * a status of 0.
             */
            private int status;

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Same fields as BannerListBean plus tag; none of the four item classes inherits from
         * another, so a change to the shared fields has to be repeated in each one.
         */
        public static class SpecialListBean {
            private String pic;
            /**
             * tag is set and read as is; nothing here limits its values.
             */
            private String tag;
            private String type;
            private String url;
            private String title;
            private String content;
            /**
             * logintype and subType have the same String type as in BannerListBean, so the same
             * comparison by equals applies.
             */
            private String logintype;
            private String subType;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }
        }

        /**
         * Identical field for field to NewestListBean but a separate class, so a List of one
         * cannot be passed where a List of the other is expected.
         */
        public static class RecommendListBean {
            private String pic;
            private String tag;
            private String title;
            /**
             * total is text while watchNum is an int, so only watchNum can be summed or compared
             * as a number without parsing.
             */
            private String total;
            private String expertName;
            /**
             * A primitive int, so a new bean reads 0, and a missing count looks the same as zero.
             */
            private int watchNum;
            private String type;
            private String url;
            private String content;
            private String logintype;
            private String subType;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getExpertName() {
                return expertName;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

            public int getWatchNum() {
                return watchNum;
            }

            /**
             * Takes any int, negative values included; nothing here clamps or checks the count.
             */
            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }
        }

        /**
         * Must be kept in step with RecommendListBean: a field added to one class but not the
         * other makes the two lists carry different data.
         */
        public static class NewestListBean {
            private String pic;
            private String tag;
            private String title;
            /**
             * total is text here too, as in RecommendListBean.
             */
            private String total;
            private String expertName;
            /**
             * Same int default as in RecommendListBean: 0 until set.
             */
            private int watchNum;
            private String type;
            private String url;
            private String content;
            private String logintype;
            private String subType;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getExpertName() {
                return expertName;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

            public int getWatchNum() {
                return watchNum;
            }

            /**
             * Like setWatchNum in RecommendListBean, it stores the value unchecked.
             */
            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }
        }
    }
}
