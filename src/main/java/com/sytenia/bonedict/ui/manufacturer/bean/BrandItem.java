package com.sytenia.bonedict.ui.manufacturer.bean;

import java.io.Serializable;

/**
 * A brand as listed under a product (ProductContentItem.brandContent): name and logo (avatar gid).
 */
public class BrandItem implements Serializable {
    private String gid;
    private String name;
    private String avatar;

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
