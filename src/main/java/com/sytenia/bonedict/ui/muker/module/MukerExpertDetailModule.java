/*
 * Holds the reply to an expert detail request: an int code, a message, and a ResultDataEntity with
 * the expert's gid, name, avatar, hospital and introduction plus two lists of ClassListEntity. All
 * members are plain getters and setters. Neither this class nor its nested classes implement
 * Serializable, so the data cannot be handed on through Java serialization.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.util.List;

/**
 * Reply of /SD/course/queryExpertDetailInfo: the expert and his courses and videos; code 1 is success.
 */
public class MukerExpertDetailModule {
    /**
     * An int, so it reads 0 until something sets it.
     */
    private int code;
    private String message;
    /**
     * May be null. Check it before reading the expert.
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

    public static class ResultDataEntity {
        private String gid;
        private String name;
        private String avatar;
        private String hospital;
        private String introduction;
        /**
         * Both lists use the same entry type. Either list may be null, and setters replace the
         * whole list.
         */
        private List<ClassListEntity> courseList;
        private List<ClassListEntity> classList;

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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Returns the stored list itself, so a caller's changes alter this entity.
         */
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
         * A separate class from MukerHomePageCourseListModule's ClassListEntity, which has three
         * extra fields, so an entry cannot be passed where the other is expected.
         */
        public static class ClassListEntity {
            private String gid;
            private String title;
            private String avatar;
            /**
             * A String, so it must be compared with equals.
             */
            private String type;
            /**
             * The watch count is text and must be parsed before any arithmetic.
             */
            private String watchNum;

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
        }
    }
}
