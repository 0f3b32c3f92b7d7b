/*
 * Flat, serializable record of one patient's personal, case and operation details. It keeps
 * separate left and right operation fields and two lists of CompleteDataModel entries, one for
 * each side. Almost every value is a String; gender alone is an int, kept beside a separate sex
 * string.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PatientDetailNewEntity implements Serializable {
    public String IDCardNo;
    public String address;
    public String age;
    public String avatars;
    public String bedNo;
    public String bedNumber;
    public String caseGid;
    public String caseNo;
    public String caseNumber;
    public String code;
    public String email;
    public int gender;
    public String gid;
    /**
     * Left-side operation fields; the right-side fields below mirror them for the other side.
     */
    public String leftDaysLater;
    public String leftOperDate;
    public String leftOperationGid;
    public String leftOperationName;
    public String leftSchemeName;
    public String local;
    public String name;
    public String other;
    public String otherInfo;
    public String otherNumber;
    public String outpatientNumber;
    public String patientNo;
    public String peopleNumber;
    public String phone;
    public String phoneNumber;
    public String postCode;
    public String relativesPhone;
    public String rightDaysLater;
    public String rightOperDate;
    public String rightOperationGid;
    public String rightOperationName;
    public String rightSchemeName;
    public String sex;
    public String sick;
    public String sickGid;
    public String sickId;
    public String sickName;
    public String visitDate;
    public String visitTime;
    /**
     * Per-side data lists; either stays null when the field is not filled.
     */
    public ArrayList<CompleteDataModel> leftData;
    public ArrayList<CompleteDataModel> rightData;
}
