/*
 * Holds name, slogan and avatar strings plus lstuser, a list of SimpleUserModel entries.
 */
package com.sytenia.bonedict.model;

import java.util.ArrayList;

/**
 * 专题主题人信息
 */
public class ChannelManageModel {
     public String gid;
     public String slogan;
     public String name;
     public String avatars;
     public ArrayList<SimpleUserModel> lstuser;
}
