/*
 * Holds the parsed live-detail reply: an int code, a message, and a result block with the viewer's
 * IM account, the course and a list of WeChat cards. The reply and every nested class implement
 * Serializable, so LiveActivity can put the user and the course into fragment Bundles with
 * putSerializable. Most course fields have setters, while liveUrl, chatroomId and onlineNum can
 * only be read.
 */
package com.sytenia.bonedict.ui.liveim.module;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/live/getLiveDetail: the viewer's IM account, the live course (with its IM group) and
 * the WeChat group cards; code 1 is success.
 */
public class LiveModule implements Serializable {
    /**
     * LiveActivity treats only 1 as success; any other value, or a null result_data or course, is
     * shown as a load failure.
     */
    private int code;
    private String message;
    private ResultDataBean result_data;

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

    public static class ResultDataBean implements Serializable {
        private UserBean user;
        private CourseBean course;
        /**
         * The live room hands only the first card to the chat fragment; null or an empty list
         * means no card is set.
         */
        private List<WechatListBean> wechatList;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        public List<WechatListBean> getWechatList() {
            return wechatList;
        }

        public static class UserBean implements Serializable {
            /**
             * identifier and usersig have no setters, so they hold exactly what the reply carried;
             * this whole user object reaches the chat fragment under the key "iminfor".
             */
            private String identifier;
            private String usersig;
            private String nick;
            private String avatar;

            public String getIdentifier() {
                return identifier;
            }

            public String getUsersig() {
                return usersig;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        public static class CourseBean implements Serializable {
            /**
             * Used for the appointment request, while the Intent's liveGid is used for loading the
             * detail and for sharing.
             */
            private String gid;
            private String title;
            /**
             * Passed through StringUtils.getImageUrl before sharing; a null result becomes an
             * empty string.
             */
            private String pic;
            /**
             * Travels with the course to each tab fragment under the key "CourseBean".
             */
            private String chatroomId;
            private String liveUrl;
            /**
             * LiveActivity names only "1" and "3"; null and any other value go to the on-air
             * branch and start the player.
             */
            private String liveType;
            private String startTime;
            /**
             * When null or empty, the live room passes "0" to the chat fragment.
             */
            private String isShare;
            private String shareUrl;
            /**
             * shareUrl and shareContent feed both the share sheet and the share poster.
             */
            private String shareContent;
            /**
             * Put into the audience-count string as-is; when empty the live room leaves the count
             * text unchanged.
             */
            private String onlineNum;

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

            public String getChatroomId() {
                return chatroomId;
            }

            public String getLiveUrl() {
                return liveUrl;
            }

            public String getLiveType() {
                return liveType;
            }

            public void setLiveType(String liveType) {
                this.liveType = liveType;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getIsShare() {
                return isShare;
            }

            public void setIsShare(String isShare) {
                this.isShare = isShare;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getShareContent() {
                return shareContent;
            }

            public void setShareContent(String shareContent) {
                this.shareContent = shareContent;
            }

            public String getOnlineNum() {
                return onlineNum;
            }
        }

        public static class WechatListBean implements Serializable {
            private String title;
            private String icon;
            private String pic;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
