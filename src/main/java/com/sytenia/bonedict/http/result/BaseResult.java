/*
 * Minimal reply of a numeric code and message, which GoodsDetailResult, GoodsOrderResult and
 * SeckillVideoResult extend with their own payload.
 */
package com.sytenia.bonedict.http.result;

public class BaseResult {
	public int code;
	public String message;
}
