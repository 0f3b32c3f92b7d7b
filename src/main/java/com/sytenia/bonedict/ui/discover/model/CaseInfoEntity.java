/*
 * Read-only view of one case record: patient details, case numbering, dates, contact data and
 * status, each as a string. Fields are private, with getters only and no setters or constructor,
 * so values reach an instance only from inside the class or through reflection; any absent field
 * reads as null.
 */
package com.sytenia.bonedict.ui.discover.model;

/**
 * relativesPhone and operationTime are spelled differently from CaseFolderItemModel_new's
 * relativePhone and operationtime, so copying between the two classes needs field-by-field
 * mapping.
 */
public class CaseInfoEntity {
    private String diseaseName;             // 疾病
    private String operationName;           // 手术命名
    private String pid;
    private String gid;
    private String mark;
    private String head;
    private String name;
    private String sex;
    private String age;
    private String IDCardNo;
    /**
     * Date-like fields such as visitDate, operationTime and updateTime are kept as strings; no
     * parsing happens here.
     */
    private String visitDate;
    private String operationTime;
    private String phone;
    private String relativesPhone;
    private String patientNo;
    private String bedNo;
    private String caseNo;
    private String address;
    private String postCode;
    private String other;
    private String sick;
    private String state;
    private String updateTime;

    /**
     * Each getter returns its field as stored, with no defaulting or formatting.
     */
    public String getDiseaseName() {
        return diseaseName;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getPid() {
        return pid;
    }

    public String getGid() {
        return gid;
    }

    public String getMark() {
        return mark;
    }

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelativesPhone() {
        return relativesPhone;
    }

    public String getPatientNo() {
        return patientNo;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getOther() {
        return other;
    }

    public String getSick() {
        return sick;
    }

    public String getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
