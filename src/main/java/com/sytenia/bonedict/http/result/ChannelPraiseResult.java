/*
 * Reply carrying a code, a message and an integer count instead of a result_data payload.
 */
package com.sytenia.bonedict.http.result;

public class ChannelPraiseResult extends ServiceResult {
	public int code;
	public int count;
	public String message;
}
