/*
 * Reply with an int code, a message and a nested ResultDataBean of eight integer counters:
 * notifications, coupons, courses, orders, scores, friends, attention and fans. All values sit
 * behind plain getters and setters. Both classes override toString, and the outer string embeds
 * the inner object's own toString output.
 */
package com.sytenia.bonedict.http.result;

public class UserGetCountResult {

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

    @Override
    public String toString() {
        // Joins code, the message in single quotes, and result_data. A null result_data prints as
        // the text null, so this does not throw when the payload is missing. Example: code 0 and
        // message ok with no payload give UserGetCountResult{code=0, message='ok',
        // result_data=null}.
        return "UserGetCountResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result_data=" + result_data +
                '}';
    }

    /**
     * Every counter is a primitive int, so a count the reply leaves out reads as 0 and cannot be
     * told apart from a real zero.
     */
    public static class ResultDataBean {
        private int notificationCount;

        private int couponCount;
        private int courseCount;
        private int orderCount;
        private int scoreCount;
        private int friendCount;
        private int attentionCount;
        private int fansCount;

        public int getNotificationCount() {
            return notificationCount;
        }

        public void setNotificationCount(int notificationCount) {
            this.notificationCount = notificationCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public void setScoreCount(int scoreCount) {
            this.scoreCount = scoreCount;
        }

        @Override
        public String toString() {
            // Prints only the coupon, course, order and score counts, so the notification, friend,
            // attention and fans counters appear neither here nor in the outer toString. Example:
            // coupon 2, course 1, order 0 and score 5 give ResultDataBean{couponCount=2,
            // courseCount=1, orderCount=0, scoreCount=5}.
            return "ResultDataBean{" +
                    "couponCount=" + couponCount +
                    ", courseCount=" + courseCount +
                    ", orderCount=" + orderCount +
                    ", scoreCount=" + scoreCount +
                    '}';
        }
    }
}
