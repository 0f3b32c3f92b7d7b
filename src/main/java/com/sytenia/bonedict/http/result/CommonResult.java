/*
 * Plain reply of a numeric code and a message, plus the inherited ServiceResult error.
 */
package com.sytenia.bonedict.http.result;

public class CommonResult extends ServiceResult {
    public int code;
    public String message;
}
