/*
 * Holds a home page response: a code, a message and a result_data object with five lists of
 * entries for academies, images, courses, videos and experts. Every class is a plain holder of
 * fields with getters and setters and, apart from toString, carries no logic. All nested entity
 * classes implement Serializable so they can be written with Java serialization, while the outer
 * wrapper does not. Some entries nest further lists, such as experts under each course or class
 * entry.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper itself is not Serializable, so only result_data and its entries can be serialized.
 */
public class MukerHomePageModule {
    /**
     * Code and message are both kept as strings, and nothing here interprets them.
     */
    private String code;
    private String message;
    /**
     * Named with an underscore, unlike the other fields. The accessors keep that spelling as
     * getResult_data and setResult_data.
     */
    private ResultDataEntity result_data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult_data(ResultDataEntity result_data) {
        this.result_data = result_data;
    }

    /**
     * Returns whatever was last set, or null when nothing was.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDataEntity getResult_data() {
        return result_data;
    }

    /**
     * Serializable, unlike its enclosing class, so it can be serialized on its own. That works
     * only if each list it holds is a serializable List, such as ArrayList.
     */
    public static class ResultDataEntity implements Serializable {

        /**
         * The field name academyList differs from its accessors, getAcademyListEntityList and
         * setAcademyListEntityList, and from the academyListEntityList label in toString. Anything
         * that maps by field name sees academyList.
         */
        private List<AcademyListEntity> academyList;
        private List<ImageListEntity> imageList;
        private List<CourseListEntity> courseList;
        private List<VideoListEntity> videoList;
        private List<ExpertListEntity> expertList;//作者信息

        /**
         * Prints the academy list last although its field is declared first. Each list prints
         * through its entries' own toString.
         */
        @Override
        public String toString() {
            return "ResultDataEntity{" +
                    "imageList=" + imageList +
                    ", courseList=" + courseList +
                    ", videoList=" + videoList +
                    ", expertList=" + expertList +
                    ", academyListEntityList=" + academyList +
                    '}';
        }

        public List<AcademyListEntity> getAcademyListEntityList() {
            return academyList;
        }

        public void setAcademyListEntityList(List<AcademyListEntity> academyListEntityList) {
            this.academyList = academyListEntityList;
        }

        /**
         * Setters store the given list object itself, so later changes made to it show through
         * this entity.
         */
        public void setImageList(List<ImageListEntity> imageList) {
            this.imageList = imageList;
        }

        public void setCourseList(List<CourseListEntity> courseList) {
            this.courseList = courseList;
        }

        public void setVideoList(List<VideoListEntity> videoList) {
            this.videoList = videoList;
        }

        public void setExpertList(List<ExpertListEntity> expertList) {
            this.expertList = expertList;
        }

        /**
         * Getters hand out the stored lists directly, and each is null until its setter has run.
         */
        public List<ImageListEntity> getImageList() {
            return imageList;
        }

        public List<CourseListEntity> getCourseList() {
            return courseList;
        }

        public List<VideoListEntity> getVideoList() {
            return videoList;
        }

        public List<ExpertListEntity> getExpertList() {
            return expertList;
        }

        /**
         * Every value here, including price, preprice and the begin and end times, is held as a
         * string. Any arithmetic or date handling must parse it first.
         */
        public static class AcademyListEntity implements  Serializable{
            private String gid;
            private String avatar;
            private String beginTime;
            private String endTime;
            private String local;
            private String price;
            private String title;
            private String preprice;

            /**
             * Quotes each string value, so a null field prints as 'null' inside quotes.
             */
            @Override
            public String toString() {
                return "AcademyListEntity{" +
                        "gid='" + gid + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", beginTime='" + beginTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", local='" + local + '\'' +
                        ", price='" + price + '\'' +
                        ", title='" + title + '\'' +
                        ", preprice='" + preprice + '\'' +
                        '}';
            }

            /**
             * preprice is a second price string kept next to price; nothing here compares or
             * parses the two.
             */
            public String getPreprice() {
                return preprice;
            }

            public void setPreprice(String preprice) {
                this.preprice = preprice;
            }

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * A flat author record with gid, avatar and name. It is separate from the nested
         * ExpertEntity types used inside video and course entries, which carry a hospital instead
         * of an avatar.
         */
        public static class ExpertListEntity implements Serializable {
            private String expertGid;
            private String expertAvatar;
            private String expertName;

            @Override
            public String toString() {
                return "ExpertListEntity{" +
                        "expertGid='" + expertGid + '\'' +
                        ", expertAvatar='" + expertAvatar + '\'' +
                        ", expertName='" + expertName + '\'' +
                        '}';
            }

            public void setExpertGid(String expertGid) {
                this.expertGid = expertGid;
            }

            public void setExpertAvatar(String expertAvatar) {
                this.expertAvatar = expertAvatar;
            }

            public void setExpertName(String expertName) {
                this.expertName = expertName;
            }

            public String getExpertGid() {
                return expertGid;
            }

            public String getExpertAvatar() {
                return expertAvatar;
            }

            public String getExpertName() {
                return expertName;
            }
        }

        /**
         * Groups class entries under a type string, and also carries an isSelected flag that its
         * accessors set and read.
         */
        public static class VideoListEntity implements Serializable{
            private String type;
            private List<ClassListEntity> classList;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            /**
             * Declared after its accessors; it defaults to false and is included in toString.
             */
            private boolean isSelected ;

            /**
             * Prints isSelected unquoted, between type and the class list, whose entries print
             * through their own toString.
             */
            @Override
            public String toString() {
                return "VideoListEntity{" +
                        "type='" + type + '\'' +
                        ", isSelected=" + isSelected +
                        ", classList=" + classList +
                        '}';
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setClassList(List<ClassListEntity> classList) {
                this.classList = classList;
            }

            public String getType() {
                return type;
            }

            public List<ClassListEntity> getClassList() {
                return classList;
            }

            /**
             * Here watchNum is an int, so it reads as 0 when unset rather than null. The course
             * entries used by VideoDetailNoticeAdapter keep their watch count as a string that
             * must be parsed.
             */
            public static class ClassListEntity implements Serializable{
                private String gid;
                private String avatar;
                private String title;
                private String videoUrl;
                private int watchNum;
                /**
                 * Each class entry can list several experts. The list stays null until setExpert
                 * is called.
                 */
                private List<ExpertEntity> expert;

                @Override
                public String toString() {
                    return "ClassListEntity{" +
                            "gid='" + gid + '\'' +
                            ", avatar='" + avatar + '\'' +
                            ", title='" + title + '\'' +
                            ", videoUrl='" + videoUrl + '\'' +
                            ", watchNum=" + watchNum +
                            ", expert=" + expert +
                            '}';
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                /**
                 * Takes an int, so a caller holding a numeric string must parse it before calling.
                 */
                public void setWatchNum(int watchNum) {
                    this.watchNum = watchNum;
                }

                public void setExpert(List<ExpertEntity> expert) {
                    this.expert = expert;
                }

                public String getGid() {
                    return gid;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getTitle() {
                    return title;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public int getWatchNum() {
                    return watchNum;
                }

                public List<ExpertEntity> getExpert() {
                    return expert;
                }

                /**
                 * Has the same three fields as CourseListEntity.ExpertEntity but is a distinct
                 * type, so instances of one cannot be stored in lists of the other.
                 */
                public static class ExpertEntity implements Serializable{
                    private String expertGid;
                    private String expertName;
                    private String expertHospital;

                    @Override
                    public String toString() {
                        return "ExpertEntity{" +
                                "expertGid='" + expertGid + '\'' +
                                ", expertName='" + expertName + '\'' +
                                ", expertHospital='" + expertHospital + '\'' +
                                '}';
                    }

                    public void setExpertGid(String expertGid) {
                        this.expertGid = expertGid;
                    }

                    public void setExpertName(String expertName) {
                        this.expertName = expertName;
                    }

                    public void setExpertHospital(String expertHospital) {
                        this.expertHospital = expertHospital;
                    }

                    public String getExpertGid() {
                        return expertGid;
                    }

                    public String getExpertName() {
                        return expertName;
                    }

                    public String getExpertHospital() {
                        return expertHospital;
                    }
                }
            }
        }

        /**
         * A course entry with total and current kept as strings and its watch count held as the
         * int cWatchNum.
         */
        public static class CourseListEntity implements Serializable {
            private String gid;
            private String avatar;
            private String title;
            private String total;
            private String current;
            /**
             * A primitive int, so an absent value reads as 0.
             */
            private int cWatchNum;
            private List<ExpertEntity> expert;

            /**
             * Prints cWatchNum unquoted and the expert list through each ExpertEntity's toString.
             */
            @Override
            public String toString() {
                return "CourseListEntity{" +
                        "gid='" + gid + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", title='" + title + '\'' +
                        ", total='" + total + '\'' +
                        ", current='" + current + '\'' +
                        ", cWatchNum=" + cWatchNum +
                        ", expert=" + expert +
                        '}';
            }

            /**
             * The accessors keep the lowercase c, as getcWatchNum and setcWatchNum, and this class
             * has no getWatchNum.
             */
            public int getcWatchNum() {
                return cWatchNum;
            }

            public void setcWatchNum(int cWatchNum) {
                this.cWatchNum = cWatchNum;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public void setCurrent(String current) {
                this.current = current;
            }

            public void setExpert(List<ExpertEntity> expert) {
                this.expert = expert;
            }

            public String getGid() {
                return gid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle() {
                return title;
            }

            public String getTotal() {
                return total;
            }

            public String getCurrent() {
                return current;
            }

            public List<ExpertEntity> getExpert() {
                return expert;
            }

            /**
             * The nested expert record for courses. It has the same shape as the one under
             * ClassListEntity but is a separate class.
             */
            public static class ExpertEntity implements Serializable {
                private String expertGid;
                private String expertName;
                private String expertHospital;

                @Override
                public String toString() {
                    return "ExpertEntity{" +
                            "expertGid='" + expertGid + '\'' +
                            ", expertName='" + expertName + '\'' +
                            ", expertHospital='" + expertHospital + '\'' +
                            '}';
                }

                public void setExpertGid(String expertGid) {
                    this.expertGid = expertGid;
                }

                public void setExpertName(String expertName) {
                    this.expertName = expertName;
                }

                public void setExpertHospital(String expertHospital) {
                    this.expertHospital = expertHospital;
                }

                public String getExpertGid() {
                    return expertGid;
                }

                public String getExpertName() {
                    return expertName;
                }

                public String getExpertHospital() {
                    return expertHospital;
                }
            }
        }

        /**
         * An image entry with a picture path, a link url, a title, and both a type and a typestr
         * string. This class does not relate the two type fields.
         */
        public static class ImageListEntity implements Serializable {
            private String gid;
            private String pic;
            private String url;
            private String title;
            private String type;
            private String typestr ;

            /**
             * Prints all six fields quoted, with typestr last.
             */
            @Override
            public String toString() {
                return "ImageListEntity{" +
                        "gid='" + gid + '\'' +
                        ", pic='" + pic + '\'' +
                        ", url='" + url + '\'' +
                        ", title='" + title + '\'' +
                        ", type='" + type + '\'' +
                        ", typestr='" + typestr + '\'' +
                        '}';
            }

            public String getTypestr() {
                return typestr;
            }

            public void setTypestr(String typestr) {
                this.typestr = typestr;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGid() {
                return gid;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
