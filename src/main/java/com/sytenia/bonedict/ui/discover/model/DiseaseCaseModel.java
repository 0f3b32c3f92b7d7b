/*
 * Holds one case entry as plain Serializable fields: an id, a title, body text, a time string and
 * a list of picture ids.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a v1 case record: title, text, time and picture ids.
 */
public class DiseaseCaseModel implements Serializable {

    private String gid;
    private String title;
    private String content;
    /**
     * Kept as text; nothing here fixes its format.
     */
    private String time;
    /**
     * Null until set. setUrls stores the caller's list itself, not a copy, so later changes to
     * that list show here.
     */
    private List<String> urls;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

}
