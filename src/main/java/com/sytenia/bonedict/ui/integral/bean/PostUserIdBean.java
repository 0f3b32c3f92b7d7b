package com.sytenia.bonedict.ui.integral.bean;

/**
 * EventBus event from UserFragment to UserNewsFragment: whose posts to list and from which page.
 */
public class PostUserIdBean {

    private String from;
    private String userId;
    private int pageNum;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
