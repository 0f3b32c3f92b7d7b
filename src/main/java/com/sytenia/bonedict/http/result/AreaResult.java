/*
 * Reply pairing a numeric code and message with a list of Area entries; it does not extend
 * ServiceResult, so it has no error field.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.Area;

import java.util.ArrayList;

public class AreaResult {
	public int code;
	public String message;
	public ArrayList<Area> result_data;
}
