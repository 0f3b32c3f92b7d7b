/*
 * Carries a patient's identity, demographics, diagnosis, score and per-leg operation data, and can
 * also stand for an example row built in the app. The no-argument constructor gives an empty
 * object that is filled field by field. The four-argument constructor builds example rows holding
 * only a name, a drawable resource and a score. It is Serializable, so a whole patient can be
 * handed to another screen.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;
import java.util.List;

/**
 * A rehabilitation patient as the server sends it. The example rows of the home page are made
 * locally (example, localPicResId). schemes holds the operation of each leg ("1" left, "2" right).
 */
public class PatientModel implements Serializable {

    private String gid;
    private String code;
    private String name;
    private String avatars;
    /**
     * Defaults to 0 when the value is never set.
     */
    private int gender;
    /**
     * Age and score are kept as strings, as received, so they need parsing before any arithmetic
     * or numeric comparison.
     */
    private String age;
    private String sick;
    private String record;
    private String score;
    private String scoreDate;
    private String operDist;
    /**
     * operDistL and operDistR, like operDist and the operation names below, have getters only; no
     * setter in this class changes them.
     */
    private String operDistL;
    private String operDistR;
    private String leftOperationName;
    private String rightOperationName;
    private String isMain;
    /**
     * One entry per operated leg. It is null when absent, so check it before iterating.
     */
    private List<Scheme> schemes;
    /**
     * Defaults to false; of the two constructors, only the four-argument one sets it.
     */
    private boolean example;
    /**
     * Of the two constructors, only the four-argument one sets it; otherwise it stays 0.
     */
    private int localPicResId;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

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

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSick() {
        return sick;
    }

    public void setSick(String sick) {
        this.sick = sick;
    }

    public String getRecord() {
        return record;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreDate() {
        return scoreDate;
    }

    public String getOperDist() {
        return operDist;
    }

    public String getOperDistL() {
        return operDistL;
    }

    public String getOperDistR() {
        return operDistR;
    }

    public String getLeftOperationName() {
        return leftOperationName;
    }

    public String getRightOperationName() {
        return rightOperationName;
    }

    public String getIsMain() {
        return isMain;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public boolean isExample() {
        return example;
    }

    public int getLocalPicResId() {
        return localPicResId;
    }

    public PatientModel() {
    }

    /**
     * Leaves every other field null or 0, so code that shows example rows cannot rely on gid,
     * code, schemes or the operation fields.
     */
    public PatientModel(boolean example, String name, int localPicResId, String score) {
        this.example = example;
        this.name = name;
        this.localPicResId = localPicResId;
        this.score = score;
    }

    /** One leg's operation: leg "1" left, "2" right, with its date. */
    public static class Scheme implements Serializable {
        /**
         * leg has only a getter, while operDate also has a setter, so the date can change locally
         * while the leg stays as received.
         */
        private String leg;
        private String operDate;

        public String getLeg() {
            return leg;
        }

        public String getOperDate() {
            return operDate;
        }

        public void setOperDate(String operDate) {
            this.operDate = operDate;
        }
    }
}
