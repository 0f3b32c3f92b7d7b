/*
 * Reply with a numeric code, a message and a list of PraiseUser entries, plus the error inherited
 * from ServiceResult.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.PraiseUser;

import java.util.ArrayList;

public class PraiseUserListResult extends ServiceResult
{
	public int                   code;
	public String                message;
	public ArrayList<PraiseUser> result_data;
}
