package com.sytenia.bonedict.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JsonTools {
	/**
	 * messageInfo wrapped under key, to json string;
	 */
	public static String createJsonString(String key, Object messageInfo) {
		Gson gson = new Gson();
		Map<String, Object> gsonMap = new HashMap<String, Object>();
		gsonMap.put(key, messageInfo);
		return gson.toJson(gsonMap);
	}

	/**
	 * messageInfo to json string;
	 */
	public static String createJsonString(Object messageInfo) {
		Gson gson = new Gson();
		return gson.toJson(messageInfo);
	}
}
