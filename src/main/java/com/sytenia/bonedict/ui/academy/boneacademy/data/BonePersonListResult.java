/*
 * Wraps the attendee list reply: an int code, compared as the number 1 unlike the text codes of
 * some replies in this package, a message, and result_data, a list with one ResultDataBean per
 * person. Each entry holds contact and work details and a price as text, plus three boolean flags;
 * only the entries implement Serializable, so a single attendee can be serialized while the reply
 * itself cannot.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the attendee list of the signed-in user; code 1 is success.
 */
public class BonePersonListResult {
    private int code;
    private String message;
    /**
     * Null until set; the getter returns the stored list itself, so changes through it, such as
     * toggling an entry's selected flag, act on this reply's data.
     */
    private List<ResultDataBean> result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        private String gid;
        private String name;
        private String telephoneNum;
        /**
         * company, companyNature and mail have getters but no setters here, unlike the other text
         * fields.
         */
        private String company;
        private String companyNature;
        private String department;
        private String title;
        private String major;
        private String location;
        private String mail;
        private String price;
        /**
         * attend, member and selected are primitive booleans, so each is false until set; attend
         * has only a getter, while member and selected can be changed through setters.
         */
        private boolean attend;
        private boolean member;
        private boolean selected;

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

        public String getTelephoneNum() {
            return telephoneNum;
        }

        public void setTelephoneNum(String telephoneNum) {
            this.telephoneNum = telephoneNum;
        }

        public String getCompany() {
            return company;
        }

        public String getCompanyNature() {
            return companyNature;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getMail() {
            return mail;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isAttend() {
            return attend;
        }

        public boolean isMember() {
            return member;
        }

        public void setMember(boolean member) {
            this.member = member;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
