/*
 * Reply in which code, message and the result_data payload are all plain strings, with no error
 * field.
 */
package com.sytenia.bonedict.http.result;

public class CreateCaseResult {
	public String code;
	public String message;
	public String result_data;
}
