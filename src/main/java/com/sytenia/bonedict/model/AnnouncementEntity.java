/*
 * Plain public-field holder for one announcement; ChannelPostArray carries lists of it.
 */
package com.sytenia.bonedict.model;

public class AnnouncementEntity {

    public String gid;
    public String type;
    public String content;
    public String url;
}
