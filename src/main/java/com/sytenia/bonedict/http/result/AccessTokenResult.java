/*
 * Reply holding a numeric code, a message and an AccessToken payload, plus the error field
 * inherited from ServiceResult.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.AccessToken;

public class AccessTokenResult extends ServiceResult {
	public int code;
	public String message;
	public AccessToken result_data;
}
