/*
 * Nests the reply in two levels: a text code and a message around result_data, whose
 * ResultDataBean groups count, stick, list and userData. Every object level is null until set, so
 * a reader checks result_data and then each part before use. Apart from count, all leaf values are
 * text with no parsing here, so numbers, dates and flags among them are compared as strings.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.util.List;

/**
 * Reply of the live / elite lists of the home area: a page of items, the total count, the banner on
 * top (stick) and the signed-in user's VIP data; code "1" is success.
 */
public class JYBean {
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

    public static class ResultDataBean {
        /**
         * count is an int kept apart from list, so it can be larger than one page, e.g. 45 with 10
         * items in list; comparing it with the items loaded so far, not with list.size(), tells
         * whether more remain.
         */
        private int count;
        private StickBean stick;
        /**
         * The getter returns the stored list itself, not a copy, so changes through it act on this
         * reply.
         */
        private List<ListBean> list;
        private UserData userData;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public StickBean getStick() {
            return stick;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public UserData getUserData() {
            return userData;
        }

        public void setUserData(UserData userData) {
            this.userData = userData;
        }

        /**
         * Holds the banner's picture and its target url as text; ResultDataBean offers only a
         * getter for it, no setter.
         */
        public static class StickBean {
            private String pic;
            private String url;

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
        }

        /**
         * One item of the page; gid, time, status and redirectType are text, so any check on them
         * is a string comparison, not an int one.
         */
        public static class ListBean {
            private String gid;
            private String title;
            private String pic;
            private String author;
            private String time;
            private String local;
            private String status;
            private String redirectType;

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

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getLocal() {
                return local;
            }

            public void setLocal(String local) {
                this.local = local;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRedirectType() {
                return redirectType;
            }

            public void setRedirectType(String redirectType) {
                this.redirectType = redirectType;
            }
        }

        /**
         * The signed-in user's name, avatar, overTime and vipType, all as text; overTime is not
         * parsed as a date here, so any expiry check has to parse it first.
         */
        public static class UserData {
            private String userName;
            private String avatars;
            private String overTime;
            private String vipType;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatars() {
                return avatars;
            }

            public void setAvatars(String avatars) {
                this.avatars = avatars;
            }

            public String getOverTime() {
                return overTime;
            }

            public void setOverTime(String overTime) {
                this.overTime = overTime;
            }

            public String getVipType() {
                return vipType;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }
        }
    }
}
