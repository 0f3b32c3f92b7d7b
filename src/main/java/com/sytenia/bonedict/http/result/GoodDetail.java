/*
 * Detail record for one item: its name, introduction, scores, ids, pictures and links, plus a
 * startTime to endTime window stored as longs. isSeckill is an int flag, not a boolean. userScore
 * is an int, while score is kept as a string.
 */
package com.sytenia.bonedict.http.result;

public class GoodDetail {
    public int       count;
    public String    name;
    //简介
    public String    introduction;
    public String    gid;
    public int       type;
    //商品分数
    public String    score;
    public int       id;
    public long      modTime;
    public long      createTime;
    //用户获取的商品分数
    public int       userScore;
    public String    objectGid;
    //图片
    public String    pic;
    //商品图片大图
    public String    thumb;

    /**
     * Only startTime and endTime have getters; every other field is read directly.
     */
    public long      startTime;
    public long      endTime;
    public String    htmlUrl;
    public String    detailUrl;
    public int       isSeckill;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
