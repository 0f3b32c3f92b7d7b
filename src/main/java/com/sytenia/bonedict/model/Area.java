package com.sytenia.bonedict.model;

import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;

import java.io.Serializable;

/**
 * A province or city of the area picker; pinyinName is filled locally for sorting.
 */
public class Area implements Serializable, ContactItemInterface {
    public String code;
    public String name;
    public String parentCode;
    public String pinyinName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
