/*
 * Reply with a numeric code, a message and a list of Channel entries, plus the inherited
 * ServiceResult error.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.Channel;

import java.util.ArrayList;

public class ChannelResult extends ServiceResult {
	public int code;
	public String message;
	public ArrayList<Channel> result_data;
}
