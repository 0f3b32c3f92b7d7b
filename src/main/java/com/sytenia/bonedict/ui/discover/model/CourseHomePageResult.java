/*
 * Maps the course home page response into a three-level tree: an envelope with code and message, a
 * ResultDataBean with the banner, course video and post lists, and one bean class per list item.
 * The envelope and every nested class are Serializable holders with no logic. Java serialization
 * needs that of every object in the tree, so any new nested type must implement it too. Lists stay
 * null until set, so callers check them before iterating.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The course home page (/SD/homepage/queryHomePageData): banners, course videos and posts.
 */
public class CourseHomePageResult implements Serializable {
    /**
     * Kept as a string. The class compares it against nothing and leaves success checks to its
     * callers.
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
     * Static, so it can be built without an outer instance; it groups the three lists of the page.
     */
    public static class ResultDataBean implements Serializable {
        private List<BannersBean> banners;
        private List<CourseVideoBean> courseVideo;
        /**
         * Has a getter but no setter, so of the three lists only this one cannot be assigned from
         * outside the class.
         */
        private List<PostsBean> posts;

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

        public List<PostsBean> getPosts() {
            return posts;
        }

        /**
         * One banner slide: an id, a title, an image in pic, a type code with its label in
         * typestr, and a url. Nothing here says which types use the url.
         */
        public static class BannersBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            /**
             * Spelled typestr in lower case, which differs from the typeStr used by other beans in
             * this package; each name stands as written.
             */
            private String typestr;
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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

        /**
         * One course video card. Its nested list is named expert and holds ExpertBean, unlike the
         * experts list in HomeRecommendPageResult.
         */
        public static class CourseVideoBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            /**
             * A string here, whereas HomeRecommendPageResult's course video keeps price as an int.
             * The two cannot share price-handling code without a conversion.
             */
            private String price;
            /**
             * An int count that reads 0 when never set, so a missing value and a real zero look
             * the same.
             */
            private int watchNum;
            /**
             * Each entry carries only a name and no id, so a listed expert cannot be looked up
             * from this bean alone.
             */
            private List<ExpertBean> expert;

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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

            public List<ExpertBean> getExpert() {
                return expert;
            }

            public void setExpert(List<ExpertBean> expert) {
                this.expert = expert;
            }

            /**
             * Holds one expert's display name. It implements Serializable because the enclosing
             * bean's list must serialize for the tree to.
             */
            public static class ExpertBean implements Serializable {
                private String expertName;

                public String getExpertName() {
                    return expertName;
                }

                public void setExpertName(String expertName) {
                    this.expertName = expertName;
                }

            }
        }

        /**
         * One post card: id, title, picture, type, author name and creation time. createTime is
         * left as an unparsed string.
         */
        public static class PostsBean implements Serializable {
            private String gid;
            private String title;
            private String pic;
            private String type;
            private String userName;
            private String createTime;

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

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

        }
    }
}
