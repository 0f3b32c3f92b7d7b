/*
 * Response body of the topic-list request: a code and message around a result_data object that
 * carries two lists, banners and topics. Every class here is a plain holder of getters and setters
 * with no checks or derived values, so any field, lists included, is null until something sets it.
 * The two row types share gid, title, pic, description and resnum; banner rows add id, parentGid,
 * category and isRecommend.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The topics list (/SD/subject/querySubjectList): banners and topics.
 */
public class SubjectListResult implements Serializable {
    /**
     * Status code kept as text exactly as received; this class has no success check, so comparing
     * it is left to the caller.
     */
    private String code;
    private String message;
    /**
     * The underscore carries into the accessor names, getResult_data and setResult_data.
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

    /**
     * Returns the stored body itself, so changes made through it are seen by every holder of this
     * result.
     */
    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    /**
     * The nested classes are static and Serializable like the outer one, so the whole response
     * serializes together as long as the lists that were set are serializable implementations.
     */
    public static class ResultDataBean implements Serializable {
        /**
         * Either list may be null rather than empty when never set, so callers should check before
         * iterating.
         */
        private List<BannerListBean> bannerList;
        private List<SubjectListBean> subjectList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        public static class BannerListBean implements Serializable {
            private String id;
            private String gid;
            private String parentGid;
            private String title;
            private String pic;
            private String description;
            private String category;
            /**
             * isRecommend and resnum are Strings, so reading them as a flag or a number is up to
             * the caller, and a non-numeric value fails only there.
             */
            private String isRecommend;
            private String resnum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getParentGid() {
                return parentGid;
            }

            public void setParentGid(String parentGid) {
                this.parentGid = parentGid;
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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public String getResnum() {
                return resnum;
            }

            public void setResnum(String resnum) {
                this.resnum = resnum;
            }

        }

        /**
         * A topic row: the banner fields without id, parentGid, category or isRecommend.
         */
        public static class SubjectListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String description;
            private String resnum;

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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getResnum() {
                return resnum;
            }

            public void setResnum(String resnum) {
                this.resnum = resnum;
            }

        }
    }
}
