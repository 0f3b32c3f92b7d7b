/*
 * Reply with a numeric code, a message and a list of Hospital entries, with no error field.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.Hospital;

import java.util.ArrayList;

public class HospitalResult {
	public int code;
	public String message;
	public ArrayList<Hospital> result_data;
}
