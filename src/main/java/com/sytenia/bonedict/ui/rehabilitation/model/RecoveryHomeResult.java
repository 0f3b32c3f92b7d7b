/*
 * ServiceResult subclass carrying an int code, a message and a RecoveryHomeEntity payload.
 */
package com.sytenia.bonedict.ui.rehabilitation.model;

import com.sytenia.bonedict.http.result.ServiceResult;

public class RecoveryHomeResult extends ServiceResult {
    public int code;
    public String message;
    public RecoveryHomeEntity result_data;
}
