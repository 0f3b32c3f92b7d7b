/*
 * Serializable holder for a user's gid, name and avatar string.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

public class PraiseUser implements Serializable {
   public String gid;
   public String name;
   public String avatar;
}
