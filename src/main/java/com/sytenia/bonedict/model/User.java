/*
 * Private fields, with getters and setters for some, describe a doctor: identity, profile and
 * workplace, approval, annual membership, linked social accounts, team and login state, a channel
 * id and name, and a list of Poster items with its count. Java serialization writes every field,
 * including the list, so the class and its elements must stay serializable for stored copies to be
 * written and read back.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in (or another) doctor's profile. Serializable: UserManager keeps it in userInfo.dat.
 */
public class User implements Serializable {

    /**
     * Fixing the UID keeps earlier serialized copies readable after compatible changes such as
     * adding a field. Changing it makes reading them fail with InvalidClassException, and removing
     * it makes the JVM compute a UID from the class shape instead.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String name;
    private String realName;
    private String avatar;
    private String sex;
    private String local;
    private String hospital;
    private String department;
    private String jobTitle;
    private String major;
    private String descript;
    /**
     * approveStatus and approvePic have getters only; since the fields are private, only
     * deserialization or reflection sets them.
     */
    private String approveStatus;
    private String approvePic;
    private String annualmembership;
    private String annualmembershipType;
    /**
     * qq, wx, wb and unionId have getters only and are likewise filled only through
     * deserialization or reflection.
     */
    private String qq;
    private String wx;
    private String wb;
    private String unionId;
    private String teamId;
    private String teamStatus;
    private String loginType;
    private String chName;
    private String chGid;
    private String url;
    private String title;
    /**
     * pstCount is a String kept apart from pst; nothing here keeps it equal to the list's size.
     */
    private String pstCount;
    private String mobile;
    private String gdId;
    /**
     * Declared as ArrayList, which is itself serializable. Writing a non-empty list also
     * serializes each Poster, so Poster must be Serializable.
     */
    private ArrayList<Poster> pst;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getApprovePic() {
        return approvePic;
    }

    public String getAnnualmembership() {
        return annualmembership;
    }

    public void setAnnualmembership(String annualmembership) {
        this.annualmembership = annualmembership;
    }

    public String getAnnualmembershipType() {
        return annualmembershipType;
    }

    /**
     * Named getQQ while the field is qq. Bean introspection sees a property named QQ, because a
     * name whose first two letters are capitals keeps its case.
     */
    public String getQQ() {
        return qq;
    }

    public String getWx() {
        return wx;
    }

    public String getWb() {
        return wb;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(String teamStatus) {
        this.teamStatus = teamStatus;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getChGid() {
        return chGid;
    }

    public void setChGid(String chGid) {
        this.chGid = chGid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPstCount() {
        return pstCount;
    }

    public String getGdId() {
        return gdId;
    }

    public void setGdId(String gdId) {
        this.gdId = gdId;
    }

    /**
     * Returns the list itself, not a copy, so changes by callers alter this User and what is later
     * serialized.
     */
    public ArrayList<Poster> getPst() {
        return pst;
    }
}
