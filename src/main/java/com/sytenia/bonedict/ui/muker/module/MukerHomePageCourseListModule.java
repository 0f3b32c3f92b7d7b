/*
 * Holds the reply to the course list and recommendation requests: an int code, a message, and a
 * ResultDataEntity with two lists of ClassListEntity. Each entry carries the gid, title, picture,
 * type, watch count, expert name, a tag type and an update time, all as strings. Every member is a
 * plain getter or setter. None of the classes implement Serializable.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.util.List;

/**
 * Reply of the course list and recommendation requests: courses and single videos; code 1 is success.
 */
public class MukerHomePageCourseListModule {
    /**
     * Reads 0 until set.
     */
    private int code;
    private String message;
    /**
     * May be null. Check it before reading either list.
     */
    private ResultDataEntity result_data;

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

    public ResultDataEntity getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataEntity result_data) {
        this.result_data = result_data;
    }

    /**
     * Unlike the expert detail reply, it holds only the two lists and no expert data.
     */
    public static class ResultDataEntity {
        /**
         * Both lists share the entry type. Either may be null, and setters replace the whole list.
         */
        private List<ClassListEntity> courseList;
        private List<ClassListEntity> classList;

        public List<ClassListEntity> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<ClassListEntity> courseList) {
            this.courseList = courseList;
        }

        public List<ClassListEntity> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListEntity> classList) {
            this.classList = classList;
        }

        /**
         * Has the same first five fields as MukerExpertDetailModule's ClassListEntity but is a
         * different class, so entries must be copied field by field to move between them.
         */
        public static class ClassListEntity {
            private String gid;
            private String title;
            private String avatar;
            /**
             * type and tagType are both Strings, so they must be compared with equals.
             */
            private String type;
            /**
             * The watch count is text and must be parsed before any arithmetic.
             */
            private String watchNum;
            private String expertName;
            private String tagType;
            /**
             * Kept as the text received and never parsed here.
             */
            private String updateTime;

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(String watchNum) {
                this.watchNum = watchNum;
            }

            public String getExpertName() {
                return expertName;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

            public String getTagType() {
                return tagType;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
