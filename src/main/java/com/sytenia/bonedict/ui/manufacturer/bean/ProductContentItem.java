/*
 * Serializable record for one product entry, holding names, pictures, a category gid, a watch
 * count and a BrandItem list, with no methods.
 */
package com.sytenia.bonedict.ui.manufacturer.bean;

import java.io.Serializable;
import java.util.List;

public class ProductContentItem implements Serializable {
    public String avatar;
    public List<BrandItem> brandContent;
    public String categoryMajorGid;
    public String gid;
    public String name;
    public String pic;
    public int watchNumber;
}
