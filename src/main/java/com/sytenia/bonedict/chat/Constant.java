/*
 * String keys for object id and timestamp fields, plus a page size.
 */
package com.sytenia.bonedict.chat;

public class Constant {
	public final static String UPDATED_AT = "updatedAt";
	public final static String CREATED_AT = "createdAt";
	// 聊天加载条数
	public final static int PAGE_SIZE = 10;
	public final static String OBJECT_ID = "objectId";
}
