/*
 * Plain data holder nested three levels deep, with no logic. result_data holds shareActivities and
 * invitations. shareActivities carries the activity period, effectiveDate, customPic, the rule
 * text and prizeList. Each prize in prizeList holds two ids, a picture, a type, reachNum and
 * isReceive, all as Strings. Each invitation holds an avatar String and a boolean isEmpty flag.
 * The getters return the stored references, so a caller that edits a returned list edits this
 * reply.
 */
package com.sytenia.bonedict.ui.liveim.module;

import java.util.List;

/**
 * Reply of /SD/live/getShareActivitiesInfo: the invite-friends activity of a live room (rules,
 * prizes with this user's claim state) and the friends this user invited.
 */
public class ShareActivityModule {
    private int code;
    private String message;
    /**
     * Null until it is set, so a caller must check it before reaching shareActivities or
     * invitations.
     */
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

    public static class ResultDataBean {
        /**
         * shareActivities has only a getter, so this class can read it but cannot replace it.
         */
        private ShareActivitiesBean shareActivities;
        /**
         * This list has a setter, so a caller can swap in its own list of entries without a new
         * reply.
         */
        private List<InvitationsBean> invitations;

        public ShareActivitiesBean getShareActivities() {
            return shareActivities;
        }

        public List<InvitationsBean> getInvitations() {
            return invitations;
        }

        public void setInvitations(List<InvitationsBean> invitations) {
            this.invitations = invitations;
        }

        public static class ShareActivitiesBean {
            private String startTime;
            private String endTime;
            private String effectiveDate;
            private String customPic;
            private String activityRule;
            /**
             * prizeList has only a getter. The returned list is this object's own, so adding or
             * removing prizes through it changes this reply.
             */
            private List<PrizeListBean> prizeList;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getEffectiveDate() {
                return effectiveDate;
            }

            public void setEffectiveDate(String effectiveDate) {
                this.effectiveDate = effectiveDate;
            }

            public String getCustomPic() {
                return customPic;
            }

            public void setCustomPic(String customPic) {
                this.customPic = customPic;
            }

            public String getActivityRule() {
                return activityRule;
            }

            public void setActivityRule(String activityRule) {
                this.activityRule = activityRule;
            }

            public List<PrizeListBean> getPrizeList() {
                return prizeList;
            }

            public static class PrizeListBean {
                private String gid;
                private String prizeGid;
                private String prizePic;
                private String prizeType;
                /**
                 * reachNum is text with only a getter. Any numeric comparison needs a parse first,
                 * and the caller must handle text that is not numeric.
                 */
                private String reachNum;
                /**
                 * isReceive is a String, not a boolean, so callers test its text. Its setter lets
                 * a caller change the claim state locally without a new reply.
                 */
                private String isReceive;

                public String getGid() {
                    return gid;
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public String getPrizeGid() {
                    return prizeGid;
                }

                public void setPrizeGid(String prizeGid) {
                    this.prizeGid = prizeGid;
                }

                public String getPrizePic() {
                    return prizePic;
                }

                public void setPrizePic(String prizePic) {
                    this.prizePic = prizePic;
                }

                public String getPrizeType() {
                    return prizeType;
                }

                public void setPrizeType(String prizeType) {
                    this.prizeType = prizeType;
                }

                public String getReachNum() {
                    return reachNum;
                }

                public String getIsReceive() {
                    return isReceive;
                }

                public void setIsReceive(String isReceive) {
                    this.isReceive = isReceive;
                }
            }
        }

        public static class InvitationsBean {
            private String avatar;
            /**
             * A primitive boolean, so an entry whose flag is never set reads false.
             */
            private boolean isEmpty;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * This getter is named isEmpty and the setter setEmpty, while the field itself is
             * named isEmpty.
             */
            public boolean isEmpty() {
                return isEmpty;
            }

            public void setEmpty(boolean isEmpty) {
                this.isEmpty = isEmpty;
            }
        }
    }
}
