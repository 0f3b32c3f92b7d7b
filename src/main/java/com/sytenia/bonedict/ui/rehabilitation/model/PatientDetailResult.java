/*
 * ServiceResult subclass carrying an int code, a message and a PatientDetailNewEntity payload.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import com.sytenia.bonedict.http.result.ServiceResult;

public class PatientDetailResult extends ServiceResult {
    public int code;
    public String message;
    public PatientDetailNewEntity result_data;
}
