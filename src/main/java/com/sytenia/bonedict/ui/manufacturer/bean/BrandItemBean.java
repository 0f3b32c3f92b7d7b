/*
 * Holds one brand's data as public fields with no logic; createTime and updateTime are stored as
 * long values.
 */
package com.sytenia.bonedict.ui.manufacturer.bean;

public class BrandItemBean {
    public String avatar;
    public long createTime;
    public String gid;
    public int id;
    public String introduction;
    public int isDel;
    public int isSubBrand;
    public String name;
    public String parentGid;
    public String pic;
    public long updateTime;
}
