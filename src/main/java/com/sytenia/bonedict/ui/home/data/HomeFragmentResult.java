/*
 * Data holder for the home page response: a string code and a message around a result_data block
 * of five lists. Each DataArrBean module holds a list of DataBean items, and every module kind
 * reuses DataBean's one wide set of fields. ExpertsBean and ActivityContent are declared at the
 * top level of this class, and DataBean refers to them for its expert list and its sale contents.
 * Several parts offer getters with no setters, so code using them can read those values but not
 * replace them.
 */
package com.sytenia.bonedict.ui.home.data;

/**
 * 首页内容 /SD/homepage/queryHomeContent：banner、文章跑马灯、模块行、学院行和各模块
 */
public class HomeFragmentResult {
    /**
     * Here the code is a string, unlike the int code of BaseT, so a success check on it compares
     * text.
     */
    private String code;
    private String message;
    /**
     * Stays null until it is set, so callers check it before reading any of the lists.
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
     * Offers getters only. Each of the five lists stays null unless it is filled, so an absent
     * section must be handled as null rather than as an empty list.
     */
    public static class ResultDataBean {
        private java.util.List<BannerBean> banner;
        private java.util.List<TextbookBean> textbook;
        private java.util.List<ModuleArrBean> moduleArr;
        private java.util.List<CollegeBean> college;
        /**
         * The content modules in list order; each one's moduleType tells which kind it is.
         */
        private java.util.List<DataArrBean> dataArr;

        public java.util.List<BannerBean> getBanner() {
            return banner;
        }

        public java.util.List<TextbookBean> getTextbook() {
            return textbook;
        }

        public java.util.List<ModuleArrBean> getModuleArr() {
            return moduleArr;
        }

        public java.util.List<CollegeBean> getCollege() {
            return college;
        }

        public java.util.List<DataArrBean> getDataArr() {
            return dataArr;
        }

        /**
         * Every banner field is a string, including type, subType and logintype, so comparisons
         * against numeric codes are text comparisons.
         */
        public static class BannerBean {
            private String gid;
            private String type;
            private String logintype;
            private String url;
            private String title;
            private String content;
            private String pic;
            private String subType;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }
        }

        /**
         * Each entry is three strings: a gid, a title and a url.
         */
        public static class TextbookBean {
            private String gid;
            private String title;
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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * type and layoutType are separate string fields on each module entry, and neither is
         * parsed here.
         */
        public static class ModuleArrBean {
            private String gid;
            private String name;
            private String pic;
            private String type;
            private String layoutType;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(String layoutType) {
                this.layoutType = layoutType;
            }
        }

        /**
         * status is the only int field, so it reads 0 when unset, while the string fields read
         * null.
         */
        public static class CollegeBean {
            private String gid;
            private String title;
            private String pic;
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
         * 首页模块：moduleType 1 直播、2 菁英课、3 专栏、4 讲座、5 最新视频、6 抢购场次、7 推广图
         */
        public static class DataArrBean {
            /**
             * An int using the numbering in the comment above. It has no setter, and an unset
             * value reads 0, which matches none of those modules.
             */
            private int moduleType;
            private String name;
            private String type;
            /**
             * The module's items. Which of DataBean's fields hold values depends on the module
             * kind.
             */
            private java.util.List<DataBean> data;

            public int getModuleType() {
                return moduleType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public java.util.List<DataBean> getData() {
                return data;
            }

            public void setData(java.util.List<DataBean> data) {
                this.data = data;
            }

            /**
             * 模块里的一条。按模块不同用到不同的字段：课程/视频、直播、专栏、讲座帖子、抢购场次（activity*）
             */
            public static class DataBean {
                private String gid;
                private String title;
                private String content;
                private String pic;
                private String url;
                private String redirectType;
                private String logintype;
                private String subType;
                /**
                 * totalNumber has a getter but no setter, and so does liveTime below.
                 */
                private String totalNumber;
                /**
                 * watchNum is the only int counter on the item. readNumber, lstReplyCount and
                 * favCount are strings and need parsing before any arithmetic.
                 */
                private int watchNum;
                private String tagType;
                /**
                 * A list of the top-level ExpertsBean class. It stays null unless it is filled.
                 */
                private java.util.List<ExpertsBean> experts;
                private String liveTime;
                private String local;
                private String liveType;
                private String userId;
                private String userName;
                private String userAvatars;
                private String hospital;
                /**
                 * Kept as a string; no date parsing happens in this class.
                 */
                private String createTime;
                private String detail;
                private String mark;
                private String top;
                private String lstPic;
                private String lstVid;
                private String gender;
                /**
                 * gender and age are strings, so a missing age reads null rather than 0.
                 */
                private String age;
                private String readNumber;
                private String lstReplyCount;
                /**
                 * isFav and isPraised are strings, not booleans, so checks on them compare text.
                 */
                private String isFav;
                private String isPraised;
                private String favCount;
                /**
                 * The activity fields are public and have no getters or setters. Both longs read 0
                 * when unset.
                 */
                public long activityStartTime;
                public long activityEndTime;
                /**
                 * Items of the top-level ActivityContent class, used by the sale-round module;
                 * null unless filled.
                 */
                public java.util.List<ActivityContent> activityContent;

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

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getRedirectType() {
                    return redirectType;
                }

                public void setRedirectType(String redirectType) {
                    this.redirectType = redirectType;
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

                public String getTotalNumber() {
                    return totalNumber;
                }

                public int getWatchNum() {
                    return watchNum;
                }

                public void setWatchNum(int watchNum) {
                    this.watchNum = watchNum;
                }

                public String getTagType() {
                    return tagType;
                }

                public void setTagType(String tagType) {
                    this.tagType = tagType;
                }

                public java.util.List<ExpertsBean> getExperts() {
                    return experts;
                }

                public void setExperts(java.util.List<ExpertsBean> experts) {
                    this.experts = experts;
                }

                public String getLiveTime() {
                    return liveTime;
                }

                public String getLocal() {
                    return local;
                }

                public void setLocal(String local) {
                    this.local = local;
                }

                public String getLiveType() {
                    return liveType;
                }

                public void setLiveType(String liveType) {
                    this.liveType = liveType;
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

                public String getHospital() {
                    return hospital;
                }

                public void setHospital(String hospital) {
                    this.hospital = hospital;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public String getMark() {
                    return mark;
                }

                public void setMark(String mark) {
                    this.mark = mark;
                }

                public String getTop() {
                    return top;
                }

                public void setTop(String top) {
                    this.top = top;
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

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getReadNumber() {
                    return readNumber;
                }

                public void setReadNumber(String readNumber) {
                    this.readNumber = readNumber;
                }

                public String getLstReplyCount() {
                    return lstReplyCount;
                }

                public void setLstReplyCount(String lstReplyCount) {
                    this.lstReplyCount = lstReplyCount;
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

                public String getFavCount() {
                    return favCount;
                }

                public void setFavCount(String favCount) {
                    this.favCount = favCount;
                }
            }
        }
    }

    /**
     * One expert attached to an item; its gid, name and avatar are all strings.
     */
    public static class ExpertsBean {
        private String gid;
        private String expertName;
        private String avatar;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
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
    }

    /**
     * 抢购场次里的商品：type 10 课程、11 图书；activityStatus 0 可抢、1 已购买、2 售罄、3 未开始、4 已结束
     */
    public static class ActivityContent {
        /**
         * type and courseType are ints here, while AskBean keeps its courseType as a string.
         */
        public int type;
        public String courseGid;
        public String title;
        public int courseType;
        /**
         * videoNum is an int, so it reads 0 when unset, while videoGid reads null.
         */
        public int videoNum;
        public String videoGid;
        public String pic;
        public String author;
        public double price;
        public double priceTag;
        /**
         * Only a public field, with no getter or setter, unlike the other fields of this class.
         * When unset it reads 0, the first state listed above.
         */
        public int activityStatus;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCourseGid() {
            return courseGid;
        }

        public void setCourseGid(String courseGid) {
            this.courseGid = courseGid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public String getVideoGid() {
            return videoGid;
        }

        public void setVideoGid(String videoGid) {
            this.videoGid = videoGid;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPriceTag() {
            return priceTag;
        }

        public void setPriceTag(double priceTag) {
            this.priceTag = priceTag;
        }
    }
}
