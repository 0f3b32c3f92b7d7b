/*
 * Reply with a numeric code, a message and a single ChannelPost payload, plus the inherited error.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.ChannelPost;

public class ChannelPostDetailsResult extends ServiceResult {
	public int code;
	public String message;
	public ChannelPost result_data;
}
