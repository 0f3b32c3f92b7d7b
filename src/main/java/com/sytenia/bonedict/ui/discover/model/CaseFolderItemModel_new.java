/*
 * Serializable record of one case folder entry in public string fields, with no logic; ResultValue
 * carries a list of them, and any field not set stays null.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

public class CaseFolderItemModel_new implements Serializable {
    public String gid;
    public String pid;
    public String state;
    public String name;
    public String sick;
    public String caseNo;
    public String sex;
    public String head;
    public String mark;
    public String age;
    public String IDCardNo;
    public String visitDate;
    public String operationtime;
    public String phone;
    public String relativePhone;
    public String patientNo;
    public String bedNo;
    public String address;
    public String postCode;
    public String other;
    public String updateTime;
    public String pCode;
}
