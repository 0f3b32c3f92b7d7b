/*
 * Holds the answer to creating a learning-challenge order: a String code, a message, and one
 * nested order record. The order carries its gid, order number, creation time, a note, a service
 * phone number and total price, all Strings, plus a nested activity record with gid, title and
 * picture. Reading the activity takes two hops, getResult_data() then getActivity(), and either
 * can return null when unset.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Learning-challenge order created.
 */
public class LearningChallengeOrderResult implements Serializable {
    public String code;
    public String message;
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

    public static class ResultDataBean implements Serializable {
        public String gid;
        public String orderNum;
        /**
         * The time is kept as text; no format is parsed or checked here.
         */
        public String createTime;
        public String markInfor;
        /**
         * Phone number kept as text, so leading zeros or symbols stay exactly as stored.
         */
        public String serviceTel;
        /**
         * The price is a String, so arithmetic needs parsing first, and a non-numeric value will
         * fail that parse.
         */
        public String totalPrice;
        public ActivityBean activity;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMarkInfor() {
            return markInfor;
        }

        public void setMarkInfor(String markInfor) {
            this.markInfor = markInfor;
        }

        public String getServiceTel() {
            return serviceTel;
        }

        public void setServiceTel(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        /**
         * Its gid field is separate from the order record's gid, so the two must not be confused.
         */
        public static class ActivityBean implements Serializable {
            public String gid;
            public String title;
            public String pic;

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

        }

    }

}
