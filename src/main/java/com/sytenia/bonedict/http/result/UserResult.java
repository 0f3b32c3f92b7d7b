package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.model.User;

import java.util.ArrayList;

/**
 * Payload is a list of users beside the inherited error.
 */
public class UserResult extends ServiceResult {
	public int code;
	public String message;
	public ArrayList<User> result_data;
}
