/*
 * Plain data holder for the ranking reply, with no logic. result_data splits into rankingList and
 * invitations. rankingList holds the activity's rule, start and end times, prize name and num.
 * invitations is a list of entries, each with a user name, avatar and number. Every one of these
 * values is a String, so any ordering, date check or arithmetic needs the caller to parse them
 * first. The getters return the stored references unchanged.
 */
package com.sytenia.bonedict.ui.liveim.module;

import java.util.List;

/**
 * Reply of /SD/live/getRankingList: the invite ranking of a live room and its prize.
 */
public class RankModule {
    private int code;
    private String message;
    /**
     * Null until it is set, so every nested read must check it first.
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
         * Kept as the raw text it was given; nothing here parses it as a date.
         */
        private String effectiveDate;
        /**
         * rankingList has only a getter, so this class can read it but never replace it.
         */
        private RankingListBean rankingList;
        /**
         * The entries keep the order of the list that was set, since this class never sorts them.
         * The getter returns that same list.
         */
        private List<InvitationsBean> invitations;

        public String getEffectiveDate() {
            return effectiveDate;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        public RankingListBean getRankingList() {
            return rankingList;
        }

        public List<InvitationsBean> getInvitations() {
            return invitations;
        }

        public void setInvitations(List<InvitationsBean> invitations) {
            this.invitations = invitations;
        }

        public static class RankingListBean {
            private String activityRule;
            private String startTime;
            private String endTime;
            private String prizeName;
            /**
             * num is text, not a number: adding or comparing it needs a parse, and the caller must
             * handle text that is not numeric.
             */
            private String num;

            public String getActivityRule() {
                return activityRule;
            }

            public void setActivityRule(String activityRule) {
                this.activityRule = activityRule;
            }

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

            public String getPrizeName() {
                return prizeName;
            }

            public void setPrizeName(String prizeName) {
                this.prizeName = prizeName;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }

        public static class InvitationsBean {
            private String userName;
            private String avatars;
            /**
             * number has only a getter and, like num above, is a String that must be parsed before
             * any arithmetic.
             */
            private String number;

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

            public String getNumber() {
                return number;
            }
        }
    }
}
