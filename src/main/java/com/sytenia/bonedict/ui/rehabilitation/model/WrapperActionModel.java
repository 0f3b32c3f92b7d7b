/*
 * Pairs a type string with the list of ActionModel entries under it. The getter returns the same
 * list object the setter received, so changes made through it show in this model.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.util.ArrayList;

/**
 * The actions of one type, for the legacy grouped action list.
 */
public class WrapperActionModel {

    private String type;
    private ArrayList<ActionModel> actionModelList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<ActionModel> getActionModelList() {
        return actionModelList;
    }

    public void setActionModelList(ArrayList<ActionModel> actionModelList) {
        this.actionModelList = actionModelList;
    }

}
