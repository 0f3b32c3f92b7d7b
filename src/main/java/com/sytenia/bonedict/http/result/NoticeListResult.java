/*
 * Reply with a numeric code, a message and a list of NoticeEntity items, plus the inherited error.
 */
package com.sytenia.bonedict.http.result;

import java.util.ArrayList;

public class NoticeListResult extends ServiceResult {
	public int code;
	public String message;
	public ArrayList<NoticeEntity> result_data;
}
