/*
 * Holds a list of gift or prize records in result_data, on top of BaseBean. Each record is a
 * ResultDataBean with string fields plus two nested time objects, createTime and overTime. Each
 * nested time object keeps its date parts as private strings. The outer getter never returns null,
 * so callers can iterate the list without a null check.
 */
package com.sytenia.bonedict.ui.user.bean;

import com.sytenia.bonedict.app.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MyGiftBean extends BaseBean {

    private List<ResultDataBean> result_data;

    public List<ResultDataBean> getResult_data() {
        // A null list yields a new empty ArrayList on each call, which is never stored. Items
        // added to that returned list are therefore lost, so new data must go through
        // setResult_data.
        return result_data == null ? new ArrayList<>() : result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    /**
     * One gift record. Every field except the two time objects is a String, including id and
     * isReceive, so callers compare text, not numbers or booleans.
     */
    public static class ResultDataBean {

        /**
         * Nested object, not a string; it stays null when unset, and getCreateTime returns it
         * without a default.
         */
        private CreateTimeBean createTime;
        private String customPic;
        private String gid;
        private String prizePic;
        private String id;
        private String isReceive;
        private OverTimeBean overTime;
        private String prizeGid;
        private String prizeName;
        private String prizeTerm;
        private String prizeType;
        private String userId;

        public CreateTimeBean getCreateTime() {
            return createTime;
        }

        public void setCreateTime(CreateTimeBean createTime) {
            this.createTime = createTime;
        }

        public String getCustomPic() {
            return customPic;
        }

        public String getPrizePic() {
            return prizePic;
        }

        public void setPrizePic(String prizePic) {
            this.prizePic = prizePic;
        }

        public void setCustomPic(String customPic) {
            this.customPic = customPic;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }

        public OverTimeBean getOverTime() {
            return overTime;
        }

        public void setOverTime(OverTimeBean overTime) {
            this.overTime = overTime;
        }

        public String getPrizeGid() {
            return prizeGid;
        }

        public void setPrizeGid(String prizeGid) {
            this.prizeGid = prizeGid;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public String getPrizeTerm() {
            return prizeTerm;
        }

        public void setPrizeTerm(String prizeTerm) {
            this.prizeTerm = prizeTerm;
        }

        public String getPrizeType() {
            return prizeType;
        }

        public void setPrizeType(String prizeType) {
            this.prizeType = prizeType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Its fields are private and the class declares no getters or setters, so other code can
         * reach them only through reflection.
         */
        public static class CreateTimeBean {

            private String date;
            private String day;
            private String hours;
            private String minutes;
            private String month;
            private String seconds;
            private String time;
            private String timezoneOffset;
            private String year;

        }

        /**
         * Has the same field set as CreateTimeBean and, likewise, no accessors.
         */
        public static class OverTimeBean {

            private String date;
            private String day;
            private String hours;
            private String minutes;
            private String month;
            private String seconds;
            private String time;
            private String timezoneOffset;
            private String year;
        }
    }
}
