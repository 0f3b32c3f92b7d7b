/*
 * Reply with a numeric code, a message and a ChannelPostArray payload, plus the inherited
 * ServiceResult error.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.ChannelPostArray;

public class ChannelPostResult extends ServiceResult {
	public int code;
	public String message;
	public ChannelPostArray result_data;
}
