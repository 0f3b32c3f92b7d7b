/*
 * Holds a string status code, a message and a list of goods entries, each with ids, name, images,
 * a detail address, a points cost, a count and an int type. Every field has a plain getter and
 * setter and is also public, so both ways of access see the same value.
 */
package com.sytenia.bonedict.http.result.integral;

import java.io.Serializable;
import java.util.List;

/**
 * Goods of the points mall.
 */
public class ScoreGoodsResult implements Serializable {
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
        public String name;
        public String pic;
        public String thumb;
        public String detailUrl;
        /**
         * The points cost is a String here but an int in GetScoreRecordResult, so checking it
         * against a balance needs parsing; for example, Integer.parseInt throws
         * NumberFormatException on non-numeric text.
         */
        public String score;
        /**
         * count and type are primitive ints and read 0 when never set, which cannot be told apart
         * from an explicit 0.
         */
        public int count;
        public int type;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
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

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

}
