/*
 * Mirrors the five fields of RequestContactModel one for one, but is not Serializable and holds no
 * link to any RequestContactModel. Values have to be copied across field by field.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

/**
 * An application row of the new-patient list with its local handling status.
 */
public class RequestContactModelWrapper {

    private String gid;
    private String name;
    private String avatars;
    private String msg;
    /**
     * Belongs to this object alone; setting it changes no RequestContactModel.
     */
    private int status;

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

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
