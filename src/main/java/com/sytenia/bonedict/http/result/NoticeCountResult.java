/*
 * Reply whose result_data is a bare int count rather than an object, plus the inherited error.
 */
package com.sytenia.bonedict.http.result;

public class NoticeCountResult extends ServiceResult {
    public int code;
    public String message;
    public int result_data;
}
