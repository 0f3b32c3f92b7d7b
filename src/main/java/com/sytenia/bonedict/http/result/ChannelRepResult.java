/*
 * Reply with a boolean state, a Comment in data and a msg string, instead of code and message.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.Comment;

public class ChannelRepResult extends ServiceResult {
	public boolean state;
	public Comment data;
	public String msg;
}
