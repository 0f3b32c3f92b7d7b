/*
 * Serializable summary of a plan: server id, name, picture reference and slogan, without the
 * action list that PlanDetailModel carries. PlanModelWapper groups these under a title.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;

public class PlanModel implements Serializable {

    private String gid;
    private String name;
    /**
     * A reference to the picture, not image data, stored as received.
     */
    private String pic;
    private String slogan;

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

}
