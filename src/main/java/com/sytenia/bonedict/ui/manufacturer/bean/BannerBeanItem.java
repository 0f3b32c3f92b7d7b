/*
 * Public string fields describing one banner entry, with no behaviour of their own.
 */
package com.sytenia.bonedict.ui.manufacturer.bean;

public class BannerBeanItem {
    public String content;
    public String logintype;
    public String pic;
    public String title;
    public String type;
    public String url;
}
