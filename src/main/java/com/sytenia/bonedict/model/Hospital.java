package com.sytenia.bonedict.model;

import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;

import java.io.Serializable;

/**
 * A hospital of the hospital picker; pinyinName is filled locally for sorting.
 */
public class Hospital implements Serializable, ContactItemInterface {
    public String gid;
    public String name;
    public String areaCode;
    public String pinyinName;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    /** Sort key of the area / hospital pickers' letter index: the pinyin name, else the name. */
    @Override
    public String getItemForIndex() {
        return pinyinName != null && !pinyinName.isEmpty() ? pinyinName : name;
    }
}
