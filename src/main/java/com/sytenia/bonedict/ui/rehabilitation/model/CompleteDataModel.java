package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One training item of a patient: its name, the item id (mid) and the values per date.
 */
public class CompleteDataModel implements Serializable {

    private String name;
    private String mid;
    private ArrayList<CompleteDataUnit> completeData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMid() {
        return mid;
    }

    public ArrayList<CompleteDataUnit> getCompleteData() {
        return completeData;
    }

}
