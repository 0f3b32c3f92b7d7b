/*
 * Reply with a numeric code, a message and a ChannelManageModel payload, plus the inherited
 * ServiceResult error.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.ChannelManageModel;

public class ChannelManageResult extends ServiceResult {
	public int code;
	public String message;
	public ChannelManageModel result_data;
}
