/*
 * Maps the home page recommendation response into an envelope with code and message, a
 * ResultDataBean with four lists, and one bean class per list item. The lists hold banners, course
 * videos with their experts, daily recommendations and guess-you-like entries. The envelope and
 * every nested class are Serializable holders with no logic, and Java serialization needs that of
 * each object in the tree. All four lists are null until set. Bean fields overlap in name with the
 * course home page's beans but differ in type and spelling, so the two sets of classes are not
 * interchangeable.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home page's recommended resources (/SD/homepage/queryHomePageResource): banners, course videos, the daily recommendations and "guess you like".
 */
public class HomeRecommendPageResult implements Serializable {
    /**
     * A string status; no check against it happens in this class.
     */
    private String code;
    private String message;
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
     * Groups the four lists. Each has a getter and a setter, and each setter keeps the caller's
     * list itself rather than a copy.
     */
    public static class ResultDataBean implements Serializable {
        private List<BannersBean> banners;
        private List<CourseVideoBean> courseVideo;
        private List<RecommendBean> recommend;
        private List<GuessListBean> guessList;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public List<CourseVideoBean> getCourseVideo() {
            return courseVideo;
        }

        public void setCourseVideo(List<CourseVideoBean> courseVideo) {
            this.courseVideo = courseVideo;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        public List<GuessListBean> getGuessList() {
            return guessList;
        }

        public void setGuessList(List<GuessListBean> guessList) {
            this.guessList = guessList;
        }

        /**
         * One banner, with the most fields of the banner beans in this package: it adds content
         * text, subType and logintype to id, title, pic, type, typestr and url.
         */
        public static class BannersBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            /**
             * Free text for the banner, kept as given and not parsed.
             */
            private String content;
            private String type;
            private String typestr;
            private String subType;
            /**
             * A string code kept as given; nothing here reads it.
             */
            private String logintype;
            /**
             * A link kept as the string given; which banners use it is not decided here.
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
         * One course video card, with price as an int, a type with its typeStr label, a tagType,
         * logintype and a list named experts.
         */
        public static class CourseVideoBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            private String typeStr;
            /**
             * tagType sits beside type and typeStr as a third string code; none of them is decoded
             * here.
             */
            private String tagType;
            /**
             * Stored as a string code, as in the banner beans; nothing in this class acts on it.
             */
            private String logintype;
            /**
             * An int, unlike the String price in CourseHomePageResult's course video and in
             * RecommendBean. An unset price reads 0, the same as a zero price.
             */
            private int price;
            /**
             * View count, 0 when unset.
             */
            private int watchNum;
            /**
             * Null until set. Each entry adds an id and a hospital to the name that the course
             * home page's ExpertBean carries alone.
             */
            private List<ExpertsBean> experts;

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

            public String getLogintype() {
                return logintype;
            }

            public void setLogintype(String logintype) {
                this.logintype = logintype;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

            public List<ExpertsBean> getExperts() {
                return experts;
            }

            public void setExperts(List<ExpertsBean> experts) {
                this.experts = experts;
            }

            /**
             * Holds one expert's id, name and hospital as strings. It must stay Serializable for
             * the enclosing list to serialize.
             */
            public static class ExpertsBean implements Serializable {
                private String expertGid;
                private String expertName;
                private String expertHospital;

                public String getExpertGid() {
                    return expertGid;
                }

                public void setExpertGid(String expertGid) {
                    this.expertGid = expertGid;
                }

                public String getExpertName() {
                    return expertName;
                }

                public void setExpertName(String expertName) {
                    this.expertName = expertName;
                }

                public String getExpertHospital() {
                    return expertHospital;
                }

                public void setExpertHospital(String expertHospital) {
                    this.expertHospital = expertHospital;
                }

            }
        }

        /**
         * One daily recommendation. Beside id, title, type and url, it has an author, a location,
         * start and end times, and a string price.
         */
        public static class RecommendBean implements Serializable {
            private String gid;
            private String title;
            /**
             * picGid has a getter but no setter, so outside code can only read it.
             */
            private String picGid;
            /**
             * A string type code; nothing here maps it to a kind of recommendation.
             */
            private String type;
            private String author;
            /**
             * The venue as plain text, as in the conference models.
             */
            private String local;
            /**
             * beginTime and endTime are strings with no format fixed here, so any comparison
             * between them must parse both first.
             */
            private String beginTime;
            private String endTime;
            /**
             * A string here, while the course video's price in this same result is an int.
             */
            private String price;
            /**
             * A link kept as given; no method here builds or checks it.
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

            public String getPicGid() {
                return picGid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * One guess-you-like entry. It can carry a watch count, a read count and a resource count
         * at once, plus author, name and avatar strings.
         */
        public static class GuessListBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            private String author;
            /**
             * Both author and name are kept; nothing here chooses which one to show.
             */
            private String name;
            /**
             * Stored as the string given; the bean does not load or check it.
             */
            private String avatar;
            /**
             * Three separate int counters, each 0 when unset, so a counter the response leaves out
             * cannot be told from a true zero.
             */
            private int watchNum;
            /**
             * readNumber matches the name used by HomeArticlePageResult's textbook bean, and
             * watchNum the name used by the course video beans.
             */
            private int readNumber;
            private int resNum;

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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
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

            public int getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

            public int getReadNumber() {
                return readNumber;
            }

            public void setReadNumber(int readNumber) {
                this.readNumber = readNumber;
            }

            public int getResNum() {
                return resNum;
            }

            /**
             * Accepts any int, negatives included.
             */
            public void setResNum(int resNum) {
                this.resNum = resNum;
            }

        }
    }
}
