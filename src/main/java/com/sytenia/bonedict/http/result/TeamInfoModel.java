/*
 * Holds one team's identity fields as Strings, two int values, and two lists, one of
 * TeamMemberModel for members and one of ApplyTeamMemberModel for applicants; all fields are
 * public and unchecked.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;
import java.util.List;

/**
 * The user's team: members, applicants and counts.
 */
public class TeamInfoModel implements Serializable {
    public String gid;
    public String name;
    public String local;
    public String no;
    public String edu;
    /**
     * template and ward are ints whose values this class doesn't define; each reads 0 when never
     * set.
     */
    public int template;
    public int ward;
    /**
     * getMember and getApply return the stored lists themselves, not copies, so edits through them
     * change this model; either may be null.
     */
    public List<TeamMemberModel> member;
    public List<ApplyTeamMemberModel> apply;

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

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getEdu() {
        return edu;
    }

    public int getTemplate() {
        return template;
    }

    public int getWard() {
        return ward;
    }

    public List<TeamMemberModel> getMember() {
        return member;
    }

    public void setMember(List<TeamMemberModel> member) {
        this.member = member;
    }

    public List<ApplyTeamMemberModel> getApply() {
        return apply;
    }

}
