/*
 * Holds one catalogue action: server id, name, picture and video references, slogan and type, plus
 * two fields the app fills itself. It is Serializable, so an action can be put into an Intent or a
 * Bundle whole.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;

/**
 * One action of the catalogue. isChoosen is local state for the choose list, not sent by the server.
 */
public class ActionModel implements Serializable {

    private String gid;
    private String name;
    private String pic;
    private String slogan;
    /**
     * Has a getter but no setter in this class.
     */
    private String vid;
    private String type;
    /**
     * Starts false for every action, including ones just received; only setIsChoosen changes it.
     * It is not transient, so serialization keeps the choice.
     */
    private boolean isChoosen;
    /**
     * Public and not transient, so it also survives serialization; it is 0 until assigned.
     */
    public int targetType;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getVid() {
        return vid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChoosen() {
        return isChoosen;
    }

    public void setIsChoosen(boolean isChoosen) {
        this.isChoosen = isChoosen;
    }

}
