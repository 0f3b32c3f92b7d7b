/*
 * Serializable payload holding three lists: advertisements as ADInfo, and two separate
 * PatientModel lists for cases and for data.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import com.sytenia.bonedict.model.ADInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RecoveryHomeEntity implements Serializable {
    public ArrayList<ADInfo> advertisementList;
    public ArrayList<PatientModel> patientCaseList;
    public ArrayList<PatientModel> patientDataList;
}
