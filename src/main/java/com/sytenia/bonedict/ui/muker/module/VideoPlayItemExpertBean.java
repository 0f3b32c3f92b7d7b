/*
 * Holds one expert's avatar, id, hospital, introduction, name and user id as plain strings with no
 * conversion, so every getter returns null until its setter has run. It is Serializable, which
 * lets it be serialized inside the detail and series beans that hold lists of it.
 */
package com.sytenia.bonedict.ui.muker.module;

import java.io.Serializable;

public class VideoPlayItemExpertBean implements Serializable{

    private String expertAvatar;
    private String expertGid;
    private String expertHospital;
    private String expertIntroduction;
    private String expertName;
    /**
     * A separate id from expertGid; the two are set and read independently.
     */
    private String userGid;
    
    public void setExpertAvatar(String expertAvatar) {
        this.expertAvatar = expertAvatar;
    }
    
    public void setExpertGid(String expertGid) {
        this.expertGid = expertGid;
    }
    
    public void setExpertHospital(String expertHospital) {
        this.expertHospital = expertHospital;
    }
    
    public void setExpertIntroduction(String expertIntroduction) {
        this.expertIntroduction = expertIntroduction;
    }
    
    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }
    
    public String getExpertAvatar() {
        return expertAvatar;
    }
    
    public String getExpertGid() {
        return expertGid;
    }
    
    public String getExpertHospital() {
        return expertHospital;
    }
    
    public String getExpertIntroduction() {
        return expertIntroduction;
    }
    
    public String getExpertName() {
        return expertName;
    }

    public String getUserGid() {
        return userGid;
    }

    public void setUserGid(String userGid) {
        this.userGid = userGid;
    }
}
