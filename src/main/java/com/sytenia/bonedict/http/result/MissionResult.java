/*
 * Reply with a numeric code, a message and a List of EntityMissionList from the rehabilitation
 * model package; it does not extend ServiceResult.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.ui.rehabilitation.model.EntityMissionList;

import java.util.List;

public class MissionResult {
	public int code;
	public String message;
	public List<EntityMissionList> result_data;
}
