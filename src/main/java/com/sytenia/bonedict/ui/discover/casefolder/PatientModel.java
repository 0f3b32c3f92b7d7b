/*
 * Patient record passed between screens as a Serializable intent extra; every field is a String.
 * The sex field holds "男" or "女" when loaded and "1" or "2" after saving.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import java.io.Serializable;

public class PatientModel implements Serializable {

    public String gid;
    public String pid;
    public String name;
    public String diseaseName;
    public String sex;
    public String age;
    public String IDCard;
    public String selfNumber;
    public String relativeNumber;
    public String bedNumber;
    public String patientNumber;
    public String medicalRecordNumber;
    public String address;
    public String postcode;
    public String elseMessage;
    public String visitTime;
    public String operationTime;
    public String operationName;
}
