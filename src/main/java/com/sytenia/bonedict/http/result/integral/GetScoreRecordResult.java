/*
 * Holds a string status code, a message and a list of record entries, each describing an item by
 * ids, name, images, quantities, points, delivery details and type codes. Entries are plain
 * ResultDataBean objects with public fields and pass-through accessors. Nothing here validates or
 * derives values. Both levels implement Serializable, so the whole list is written out together
 * with its wrapper.
 */
package com.sytenia.bonedict.http.result.integral;

import java.io.Serializable;
import java.util.List;

/**
 * The user's points-mall exchanges and lottery wins.
 */
public class GetScoreRecordResult implements Serializable {
    public String code;
    public String message;
    public List<ResultDataBean> result_data;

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

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        public String gid;
        public String objectGid;
        public String name;
        public String pic;
        public String thumb;
        public int count;
        /**
         * score and lotteryScore are ints, while ScoreGoodsResult keeps its score as a String, so
         * comparing an item's cost there with a value here needs a conversion first.
         */
        public int score;
        /**
         * Has only a getter; to set it, assign the public field directly.
         */
        public int lotteryScore;
        public String address;
        /**
         * expressNum likewise has only a getter and is set through the public field.
         */
        public String expressNum;
        public String inuse;
        /**
         * state and type are primitive ints that read 0 when unset, while subType is a String, so
         * the codes are compared differently: == for the ints and equals for subType.
         */
        public int state;
        public int type;
        public String subType;
        /**
         * This entry-level code is separate from the outer class's code; getCode and setCode on
         * the entry touch only this field.
         */
        public String code;
        public String createTime;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getLotteryScore() {
            return lotteryScore;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getExpressNum() {
            return expressNum;
        }

        public String getInuse() {
            return inuse;
        }

        public void setInuse(String inuse) {
            this.inuse = inuse;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

    }

}
