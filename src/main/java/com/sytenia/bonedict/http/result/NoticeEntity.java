/*
 * One notice entry: the user's id, name and avatar, a time string, a post's gid, detail and
 * picture, a count and the reply text; type is a string while ptype is an int.
 */
package com.sytenia.bonedict.http.result;

public class NoticeEntity {
	public String type;
	public String uId;
	public String uName;
	public String uAvatars;
	public String time;
	public String cName;
	public String pgid;
	public String pdetail;
	public String ppic;
	public int num;
    //回复内容
	public String reply;
	public int ptype;
}
