/*
 * Carries a user's browsing-history response: an int status code, a message, and one nested record
 * with a separate list for each kind of item viewed. Posts, textbooks, videos, courses and
 * products each have their own element type, except courses, which reuse the video element type.
 * Getters hand back the stored list reference itself, so adding to or clearing a returned list
 * changes the bean. Nothing here validates, converts or fills in defaults; each value is stored
 * exactly as it is set.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.ui.manufacturer.bean.BrandItem;
import java.io.Serializable;
import java.util.List;

/**
 * The user's browsing history: posts, textbooks, videos, courses and products.
 */
public class BrowsingHistoryResult implements Serializable {
    /**
     * Held as an int, so it reads 0 until set.
     */
    public int code;
    public String message;
    /**
     * Null until set; check it before asking for any of the lists.
     */
    public ResultDataBean result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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
     * Groups the five history lists; a list that was never set reads null rather than empty, so
     * callers test each one before looping.
     */
    public static class ResultDataBean implements Serializable {
        public List<PostListBean> postList;
        public List<TbListBean> tbList;
        public List<VideoListBean> videoList;
        /**
         * Typed with the video element bean, so each course entry has the same gid, title, type,
         * avatar and expertName fields as a video entry.
         */
        public List<VideoListBean> courseList;
        /**
         * Each product entry also carries an int watch count and a list of brand items.
         */
        public List<ProductsListBean> productList;

        public List<PostListBean> getPostList() {
            return postList;
        }

        public void setPostList(List<PostListBean> postList) {
            this.postList = postList;
        }

        public List<TbListBean> getTbList() {
            return tbList;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        /**
         * Stores the reference, so the bean keeps the caller's list object and later changes to
         * that list show up here.
         */
        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * Returns course entries as video beans, the same element type getVideoList gives, so one
         * piece of display code can read both.
         */
        public List<VideoListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<VideoListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * One post entry; every field, counts and flags included, is a String, so numeric or
         * yes/no values must be parsed or compared as text by the caller.
         */
        public static class PostListBean implements Serializable {
            public String gid;
            public String title;
            public String detail;
            public String caseCategory;
            /**
             * Time kept as a String; no parsing or format check happens here.
             */
            public String createTime;
            /**
             * Like readNumber and lstReplyCount, a count kept as text; parse it before doing
             * arithmetic, and expect the parse to fail if the value is not a number.
             */
            public String favCount;
            /**
             * This and the two flags after it are Strings; test them by string equality, as no
             * boolean conversion happens here.
             */
            public String isApprove;
            public String isFav;
            public String isPraised;
            public String location;
            public String lstPic;
            public String lstReplyCount;
            public String lstVid;
            public String mark;
            public String readNumber;
            public String top;
            public String type;
            public String userAvatars;
            public String userId;
            public String userName;
            public String hospital;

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

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getCaseCategory() {
                return caseCategory;
            }

            public void setCaseCategory(String caseCategory) {
                this.caseCategory = caseCategory;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFavCount() {
                return favCount;
            }

            public void setFavCount(String favCount) {
                this.favCount = favCount;
            }

            public String getIsApprove() {
                return isApprove;
            }

            public void setIsApprove(String isApprove) {
                this.isApprove = isApprove;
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

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getLstPic() {
                return lstPic;
            }

            public void setLstPic(String lstPic) {
                this.lstPic = lstPic;
            }

            public String getLstReplyCount() {
                return lstReplyCount;
            }

            public void setLstReplyCount(String lstReplyCount) {
                this.lstReplyCount = lstReplyCount;
            }

            public String getLstVid() {
                return lstVid;
            }

            public void setLstVid(String lstVid) {
                this.lstVid = lstVid;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public String getReadNumber() {
                return readNumber;
            }

            public void setReadNumber(String readNumber) {
                this.readNumber = readNumber;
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

            public String getUserAvatars() {
                return userAvatars;
            }

            public void setUserAvatars(String userAvatars) {
                this.userAvatars = userAvatars;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

        }

        /**
         * One textbook entry; its identifier is named textbookGid rather than gid as in the other
         * entry types, so the id is read from that field here.
         */
        public static class TbListBean implements Serializable {
            public String textbookGid;
            public String title;
            public String author;
            public String pic;

            public String getTextbookGid() {
                return textbookGid;
            }

            public void setTextbookGid(String textbookGid) {
                this.textbookGid = textbookGid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

        }

        /**
         * One video entry, shared by videoList and courseList; all five fields are Strings stored
         * without checks.
         */
        public static class VideoListBean implements Serializable {
            public String gid;
            public String title;
            public String type;
            public String avatar;
            public String expertName;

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

        }

        /**
         * One product entry; unlike the other entries it has a numeric watchNumber and a nested
         * list of brand items.
         */
        public static class ProductsListBean implements Serializable {
            public String gid;
            public String name;
            public String pic;
            /**
             * An int, so an unset value reads as 0 rather than null.
             */
            public int watchNumber;
            /**
             * Brand items from the manufacturer package; null until set.
             */
            public List<BrandItem> brandContent;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getWatchNumber() {
                return watchNumber;
            }

            /**
             * Stores the value as given; negative numbers are not rejected.
             */
            public void setWatchNumber(int watchNumber) {
                this.watchNumber = watchNumber;
            }

        }

    }

}
