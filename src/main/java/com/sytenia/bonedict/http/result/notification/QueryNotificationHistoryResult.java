/*
 * Holds an int status code, a message and a single result_data object that splits into two parts:
 * a CountBean of int tallies, and a list of DataBean groups that each pair a date string with
 * their own list of NotificationListBean entries. Reaching an entry therefore takes three steps,
 * result_data, then data, then notificationList, and any of these can be null if never assigned.
 * Every nested class implements Serializable, which serializing the outer object needs, since
 * doing so also writes the counts and all entries.
 */
package com.sytenia.bonedict.http.result.notification;

import java.io.Serializable;
import java.util.List;

/**
 * Notifications grouped by kind, with unread counts.
 */
public class QueryNotificationHistoryResult implements Serializable {
    /**
     * Unlike the string codes in the integral results, this code is an int, so it defaults to 0
     * when unset and is compared with ==.
     */
    public int code;
    public String message;
    public ResultDataBean result_data;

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
        /**
         * count and data are independent fields, and nothing here keeps the tallies in step with
         * the entries in data, so totals are read from count, not recomputed.
         */
        public CountBean count;
        public List<DataBean> data;

        public CountBean getCount() {
            return count;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class CountBean implements Serializable {
            /**
             * Apart from replyCount, the tallies have only getters, and other code changes them
             * through the public fields; all are ints and read 0 when unset.
             */
            public int totalCount;
            public int stateCount;
            public int replyCount;
            public int praiseCount;
            public int systemCount;

            public int getTotalCount() {
                return totalCount;
            }

            public int getStateCount() {
                return stateCount;
            }

            public int getReplyCount() {
                return replyCount;
            }

            /**
             * The only setter in CountBean, so code that works through accessors can change only
             * this tally.
             */
            public void setReplyCount(int replyCount) {
                this.replyCount = replyCount;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            public int getSystemCount() {
                return systemCount;
            }

        }

        public static class DataBean implements Serializable {
            /**
             * date is kept as text; grouping or ordering by it follows its string form, since no
             * date parsing happens here.
             */
            public String date;
            /**
             * Has a getter but no setter, so fill it through the public field.
             */
            public List<NotificationListBean> notificationList;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<NotificationListBean> getNotificationList() {
                return notificationList;
            }

            public static class NotificationListBean implements Serializable {
                public String gid;
                public String objectGid;
                public String title;
                public String content;
                public String url;
                public String pics;
                public String createTime;
                /**
                 * type, subType and orderType are ints while postType is a String, so checks on
                 * postType use equals.
                 */
                public int type;
                public int subType;
                public int orderType;
                public String postType;
                /**
                 * isdel is an int and ispurchase a String, so the two flags are tested in
                 * different ways.
                 */
                public int isdel;
                public String ispurchase;
                public String columnContentGid;
                /**
                 * attendUserGid has no accessor and is reached only through the public field,
                 * unlike attendUserName and attendUserAvatars, which have getters.
                 */
                public String attendUserGid;
                public String attendUserName;
                public String attendUserAvatars;

                public String getGid() {
                    return gid;
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public String getObjectGid() {
                    return objectGid;
                }

                public void setObjectGid(String objectGid) {
                    this.objectGid = objectGid;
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

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getPics() {
                    return pics;
                }

                public void setPics(String pics) {
                    this.pics = pics;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getSubType() {
                    return subType;
                }

                public void setSubType(int subType) {
                    this.subType = subType;
                }

                public int getOrderType() {
                    return orderType;
                }

                public void setOrderType(int orderType) {
                    this.orderType = orderType;
                }

                /**
                 * postType and the fields after it have getters but no setters, so code that
                 * builds an entry assigns these fields directly.
                 */
                public String getPostType() {
                    return postType;
                }

                public int getIsdel() {
                    return isdel;
                }

                public String getIspurchase() {
                    return ispurchase;
                }

                public String getColumnContentGid() {
                    return columnContentGid;
                }

                public String getAttendUserName() {
                    return attendUserName;
                }

                public String getAttendUserAvatars() {
                    return attendUserAvatars;
                }

            }

        }

    }

}
