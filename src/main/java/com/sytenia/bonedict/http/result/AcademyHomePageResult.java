/*
 * Mirrors one academy home response: a code and message as strings and a result_data bean whose
 * lists each hold one kind of card. Every class is a Serializable holder of public fields with
 * getters and, for most fields, setters; nothing here computes or checks a value, so any list or
 * field may be null when it was never set. typeList5 and typeLists share TypeListBean, and
 * CourseListBean nests its own list of ExpertBean.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * The academy home: banners, VIP kinds, live classes, course groups and offline training.
 */
public class AcademyHomePageResult implements Serializable {
    /**
     * A String, not a number, so a success check must compare text.
     */
    public String code;
    public String message;
    /**
     * Null when unset; check it before reading any of the lists.
     */
    public ResultDataBean result_data;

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
     * Holds seven lists, none of which is filled in by default.
     */
    public static class ResultDataBean implements Serializable {
        /**
         * Each list is a reference with no initial value, so an unset list is null rather than
         * empty; test for null before iterating over it or taking its size.
         */
        public List<BannersBean> banners;
        public List<VipListBean> vipList;
        public List<LiveListBean> liveList;
        /**
         * typeList5 and typeLists both hold TypeListBean, so code written for one list's items
         * works unchanged on the other's.
         */
        public List<TypeListBean> typeList5;
        public List<TypeListBean> typeLists;
        public List<AcademyListBean> academyList;
        public List<CourseListBean> courseList;

        /**
         * Getters return the stored references, not copies, so changing a returned list changes
         * this object.
         */
        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        /**
         * Several lists have a getter but no setter; they can still be assigned through the public
         * field.
         */
        public List<VipListBean> getVipList() {
            return vipList;
        }

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public List<TypeListBean> getTypeList5() {
            return typeList5;
        }

        public List<TypeListBean> getTypeLists() {
            return typeLists;
        }

        public List<AcademyListBean> getAcademyList() {
            return academyList;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        /**
         * Replaces the whole list reference; the given list is neither copied nor merged with the
         * old one.
         */
        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * One banner card. Every field is a String, including type and subType, so branching on
         * them means comparing strings.
         */
        public static class BannersBean implements Serializable {
            public String gid;
            public String pic;
            public String type;
            /**
             * typestr is kept apart from type; neither is parsed or checked here.
             */
            public String typestr;
            public String url;
            public String title;
            public String content;
            /**
             * Stored exactly as received; this class makes no login check.
             */
            public String logintype;
            public String subType;

            public String getGid() {
                return gid;
            }

            /**
             * Setters store the value as given, with no trimming or null check.
             */
            public void setGid(String gid) {
                this.gid = gid;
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
         * One VIP kind. head has a getter only, and color and vipType are plain strings, so any
         * conversion of color into a colour value happens in the caller.
         */
        public static class VipListBean implements Serializable {
            public String gid;
            public String head;
            public String title;
            public String desc;
            public String color;
            public String vipType;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getHead() {
                return head;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getVipType() {
                return vipType;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }

        }

        /**
         * One live class. sequence and beginTime are strings, so ordering by either compares text:
         * "10" sorts before "9" unless the caller parses them first.
         */
        public static class LiveListBean implements Serializable {
            public String gid;
            public String title;
            public String type;
            public String avatar;
            /**
             * liveType also appears on TypeListBean; both are free strings with no fixed set of
             * values defined here.
             */
            public String liveType;
            public String sequence;
            public String beginTime;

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

            public String getLiveType() {
                return liveType;
            }

            public void setLiveType(String liveType) {
                this.liveType = liveType;
            }

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

        }

        /**
         * One course group entry. Its counts are mixed: watchNum and videoNum are ints, while
         * price and total are strings.
         */
        public static class TypeListBean implements Serializable {
            public String gid;
            public String title;
            public String type;
            public String avatar;
            /**
             * A single expertName string, whereas CourseListBean keeps a list of ExpertBean
             * objects instead.
             */
            public String expertName;
            public String liveType;
            /**
             * price is text, so it is shown as sent; arithmetic on it needs parsing, which fails
             * on null or empty values.
             */
            public String price;
            public String total;
            /**
             * Primitive ints default to 0 and can't be null, so an entry with no count reads as 0.
             */
            public int watchNum;
            public int videoNum;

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

            public String getLiveType() {
                return liveType;
            }

            public void setLiveType(String liveType) {
                this.liveType = liveType;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public int getWatchNum() {
                return watchNum;
            }

            public void setWatchNum(int watchNum) {
                this.watchNum = watchNum;
            }

            public int getVideoNum() {
                return videoNum;
            }

            public void setVideoNum(int videoNum) {
                this.videoNum = videoNum;
            }

        }

        /**
         * One offline training entry. beginTime, endTime, price and preprice are all strings with
         * no format enforced here, so any date-range or price comparison must parse them in the
         * caller.
         */
        public static class AcademyListBean implements Serializable {
            public String gid;
            public String title;
            public String avatar;
            public String beginTime;
            public String endTime;
            public String local;
            public String price;
            /**
             * preprice sits beside price as a second string; this class never compares the two.
             */
            public String preprice;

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

            public String getPreprice() {
                return preprice;
            }

            public void setPreprice(String preprice) {
                this.preprice = preprice;
            }

        }

        /**
         * One course card with its experts. cWatchNum is an int whose accessors are getCWatchNum
         * and setCWatchNum, so JavaBeans introspection names the property CWatchNum, while the
         * field itself is cWatchNum.
         */
        public static class CourseListBean implements Serializable {
            public String gid;
            public String title;
            public String type;
            public String avatar;
            public int cWatchNum;
            /**
             * A course may list several experts or none; the list is null when unset, not empty.
             */
            public List<ExpertBean> expert;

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

            public int getCWatchNum() {
                return cWatchNum;
            }

            public void setCWatchNum(int cWatchNum) {
                this.cWatchNum = cWatchNum;
            }

            public List<ExpertBean> getExpert() {
                return expert;
            }

            public void setExpert(List<ExpertBean> expert) {
                this.expert = expert;
            }

            /**
             * Nested inside CourseListBean, so code outside this file refers to it as
             * CourseListBean.ExpertBean; its three fields are plain strings.
             */
            public static class ExpertBean implements Serializable {
                public String gid;
                public String expertName;
                public String avatar;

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

        }

    }

}
