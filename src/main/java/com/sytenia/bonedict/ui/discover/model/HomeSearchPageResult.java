/*
 * Holds one keyword search answer as plain beans: a code and message at the top, then a
 * result_data holder with one list per kind of hit. There is no logic; values go in through the
 * setters, or straight into the public productList field, and come out through the getters, and
 * each nested bean is a flat record of one hit. Every class here implements Serializable, so the
 * whole tree down to each list element can be written out as one object graph. No serialVersionUID
 * is declared, so Java computes one from the class, and changing the fields changes it.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The global search's results per kind (/SD/globalSearch/searchByKeyword); the lists of kinds not asked for stay null.
 */
public class HomeSearchPageResult implements Serializable {
    /**
     * The status is kept as text, not a number, so it is compared as a String and is null until
     * set.
     */
    private String code;
    /**
     * Nothing in this class ties the message to the code or checks either one.
     */
    private String message;
    /**
     * While this is null, a call such as getResult_data().getVideoList() throws a
     * NullPointerException, so a reader must test it before reaching any list.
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
     * The lists are stored and returned as the same objects, with no copy, so a caller that
     * changes a returned list changes what this bean holds, and the items keep whatever order the
     * list had when it was set.
     */
    public static class ResultDataBean implements Serializable {
        private List<VideoListBean> videoList;
        private List<TextbookListBean> textbookList;
        private List<PostListBean> postList;
        /**
         * A null list must be checked before size() or iteration, while an empty one needs no
         * check, so a reader has to handle both states for each list on its own.
         */
        private List<ExpertListBean> expertList;
        private List<ConfListBean> confList;
        private List<SubjectListBean> subjectList;
        /**
         * Unlike the other lists, this one is public and has no getter or setter, so code reads
         * and writes the field itself. Serializing the result also serializes its
         * ProductContentItem elements, so they must be serializable too or writing the graph fails
         * with a NotSerializableException.
         */
        public List<com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem> productList;

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        public List<TextbookListBean> getTextbookList() {
            return textbookList;
        }

        public void setTextbookList(List<TextbookListBean> textbookList) {
            this.textbookList = textbookList;
        }

        public List<PostListBean> getPostList() {
            return postList;
        }

        public void setPostList(List<PostListBean> postList) {
            this.postList = postList;
        }

        public List<ExpertListBean> getExpertList() {
            return expertList;
        }

        public void setExpertList(List<ExpertListBean> expertList) {
            this.expertList = expertList;
        }

        public List<ConfListBean> getConfList() {
            return confList;
        }

        public void setConfList(List<ConfListBean> confList) {
            this.confList = confList;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        /**
         * Every field but watchNum is a String; updateTime is handed back exactly as stored, and
         * nothing here parses it or sorts by it.
         */
        public static class VideoListBean implements Serializable {
            private String gid;
            /**
             * videoGid is stored beside gid, and neither this class nor its getters relate the
             * two, so a caller has to choose which id it passes on.
             */
            private String videoGid;
            private String title;
            private String type;
            private String tagType;
            private String expertName;
            private String avatar;
            private String updateTime;
            /**
             * An int field reads 0 until it is set, so an unset count and a real count of zero
             * look the same.
             */
            private int watchNum;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getVideoGid() {
                return videoGid;
            }

            public void setVideoGid(String videoGid) {
                this.videoGid = videoGid;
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

            public String getTagType() {
                return tagType;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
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

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

        }

        /**
         * readNumber is an int here, while OrthorpedicsGuideModel and SubjectContentListResult
         * keep readNumber as a String, so a value moved between them needs converting: the text
         * "12" has to be parsed into 12, and the int 12 has to be turned back into text.
         */
        public static class TextbookListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String author;
            private String publish;
            private int readNumber;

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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPublish() {
                return publish;
            }

            public void setPublish(String publish) {
                this.publish = publish;
            }

            public int getReadNumber() {
                return readNumber;
            }

            public void setReadNumber(int readNumber) {
                this.readNumber = readNumber;
            }

        }

        /**
         * Of this bean's count fields, only readNumber is an int; favCount and lstReplyCount are
         * Strings that are null while unset and must be parsed before any arithmetic.
         */
        public static class PostListBean implements Serializable {
            private String gid;
            private String title;
            private String detail;
            private String type;
            private String caseCategory;
            private String createTime;
            private String favCount;
            /**
             * isApprove, isFav and isPraised are Strings, not booleans, so each one is tested by
             * comparing text and reads null until set; this bean fixes no allowed values for them.
             */
            private String isApprove;
            private String isFav;
            private String isPraised;
            private String location;
            private String hospital;
            /**
             * lstPic and lstVid are single Strings, not lists, so this bean returns each as one
             * piece of text and splits nothing.
             */
            private String lstPic;
            private String lstVid;
            private String lstReplyCount;
            private String mark;
            private String tag;
            /**
             * Like the other int counts in this file, it reads 0 until set.
             */
            private int readNumber;
            /**
             * top is text as well, and nothing here limits its values.
             */
            private String top;
            private String userId;
            private String userName;
            private String userAvatars;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public String getLstPic() {
                return lstPic;
            }

            public void setLstPic(String lstPic) {
                this.lstPic = lstPic;
            }

            public String getLstVid() {
                return lstVid;
            }

            public void setLstVid(String lstVid) {
                this.lstVid = lstVid;
            }

            public String getLstReplyCount() {
                return lstReplyCount;
            }

            public void setLstReplyCount(String lstReplyCount) {
                this.lstReplyCount = lstReplyCount;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getReadNumber() {
                return readNumber;
            }

            public void setReadNumber(int readNumber) {
                this.readNumber = readNumber;
            }

            public String getTop() {
                return top;
            }

            public void setTop(String top) {
                this.top = top;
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

            public String getUserAvatars() {
                return userAvatars;
            }

            public void setUserAvatars(String userAvatars) {
                this.userAvatars = userAvatars;
            }

        }

        /**
         * Five String fields; status has no fixed set of values in this class and is null until
         * set.
         */
        public static class ExpertListBean implements Serializable {
            private String gid;
            private String name;
            private String avatar;
            private String hospital;
            private String status;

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getHospital() {
                return hospital;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

        }

        /**
         * The smallest hit record: three Strings, each null until set.
         */
        public static class ConfListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;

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

        }

        /**
         * resnum is an int that reads 0 when unset, while SubjectContentListResult keeps its own
         * resNum, spelled with a capital N, as a String, so a value copied between the two needs
         * converting.
         */
        public static class SubjectListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private int resnum;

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

            public int getResnum() {
                return resnum;
            }

            public void setResnum(int resnum) {
                this.resnum = resnum;
            }

        }
    }
}
