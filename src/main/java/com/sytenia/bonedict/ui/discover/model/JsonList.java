/*
 * Public string fields for one record's date, type, media, gid and detail.
 */
package com.sytenia.bonedict.ui.discover.model;

public class JsonList {

    public String recDate;
    public String type;
    public String audio;
    public String lstVid;
    public String lstPic;
    public String gid;
    public String detail;

}
