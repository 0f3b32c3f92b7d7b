/*
 * Holds a list of vote records, each with its text fields, times, total, avatars and a nested
 * per-user count object. The getters smooth out missing values so callers need fewer null checks.
 * The list getter never returns null, text getters turn null or empty into "", and the count and
 * time getters turn them into "0". voteStatus, beginTime, avatars, id and userVote are returned
 * exactly as stored and may be null.
 */
package com.sytenia.bonedict.ui.liveim.module;

import android.text.TextUtils;

import com.sytenia.bonedict.app.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播投票数据
 */
public class LiveGameModule extends BaseBean {

    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            // A null list gives a new empty list that is not stored. Items added to it are lost,
            // and each such call returns a different instance.
            return list==null ? new ArrayList<>():list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String voteTitle;
            private String voteName;
            private String voteStatus;
            private String voteResult;
            private String voteTime;
            private String total;
            private String nowTime;
            private String beginTime;
            private String avatars;
            private String endTime;
            private UserVoteBean userVote;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVoteTitle() {
                // Null or empty becomes "", so the value can be displayed directly. The same rule
                // applies to voteName, voteResult and voteTime.
                return TextUtils.isEmpty(voteTitle)?"":voteTitle;
            }

            public void setVoteTitle(String voteTitle) {
                this.voteTitle = voteTitle;
            }

            public String getVoteName() {
                return TextUtils.isEmpty(voteName)?"":voteName;
            }

            public void setVoteName(String voteName) {
                this.voteName = voteName;
            }

            public String getVoteStatus() {
                // Returned exactly as stored, so it may be null.
                return voteStatus;
            }

            public void setVoteStatus(String voteStatus) {
                this.voteStatus = voteStatus;
            }

            public String getVoteResult() {
                return TextUtils.isEmpty(voteResult)?"":voteResult;
            }

            public void setVoteResult(String voteResult) {
                this.voteResult = voteResult;
            }

            public String getVoteTime() {
                return TextUtils.isEmpty(voteTime)?"":voteTime;
            }

            public void setVoteTime(String voteTime) {
                this.voteTime = voteTime;
            }

            public String getTotal() {
                // Falls back to "0" rather than "", so a missing total reads as zero.
                return TextUtils.isEmpty(total)?"0":total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getNowTime() {
                // Same "0" fallback as total. endTime follows it as well, but beginTime does not.
                return TextUtils.isEmpty(nowTime)?"0":nowTime;
            }

            public void setNowTime(String nowTime) {
                this.nowTime = nowTime;
            }

            public String getBeginTime() {
                // No fallback, unlike endTime, so a missing begin time comes back as null.
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getAvatars() {
                return avatars;
            }

            public void setAvatars(String avatars) {
                this.avatars = avatars;
            }

            public String getEndTime() {
                return TextUtils.isEmpty(endTime)?"0":endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public UserVoteBean getUserVote() {
                // Null when the record carries no per-user counts.
                return userVote;
            }

            public void setUserVote(UserVoteBean userVote) {
                this.userVote = userVote;
            }

            /**
             * Three boxed counters for the user's votes. An absent field stays null, so it must be
             * checked before being unboxed into an int.
             */
            public static class UserVoteBean {

                private Integer firstOneCount;
                private Integer firstTwoCount;
                private Integer firstThreeCount;

                public Integer getFirstOneCount() {
                    return firstOneCount;
                }

                public void setFirstOneCount(Integer firstOneCount) {
                    this.firstOneCount = firstOneCount;
                }

                public Integer getFirstTwoCount() {
                    return firstTwoCount;
                }

                public void setFirstTwoCount(Integer firstTwoCount) {
                    this.firstTwoCount = firstTwoCount;
                }

                public Integer getFirstThreeCount() {
                    return firstThreeCount;
                }

                public void setFirstThreeCount(Integer firstThreeCount) {
                    this.firstThreeCount = firstThreeCount;
                }
            }
        }
    }
}
