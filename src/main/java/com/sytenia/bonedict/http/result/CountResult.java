/*
 * Reply with a numeric code, a message and a CountInfo payload, plus the inherited error.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.CountInfo;

public class CountResult extends ServiceResult {
	public int code;
	public String message;
	public CountInfo result_data;
}
