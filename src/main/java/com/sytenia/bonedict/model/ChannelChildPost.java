/*
 * Serializable public-field holder for one child entry held in a ChannelPost's childPost list,
 * with String fields, an int type and ProductContentItem entries.
 */
package com.sytenia.bonedict.model;

import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;

import java.io.Serializable;
import java.util.List;

public class ChannelChildPost implements Serializable {
    public String gid;
    public String title;
    public String detail;
    public String order;
    public String pic;
    public List<ProductContentItem> productContent;
    public String time;
    public String vid;
    public int type;
}
