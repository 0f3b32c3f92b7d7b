/*
 * Serializable case library row held in public fields with no logic; the class defines ITEM as 0
 * and SECTION as 1 for its int type field, though nothing here checks that value.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * 案例库model
 */
public class CaseFolderModel implements Serializable {
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public String name;
    public String disease;
    public String num;
    public String head;
    public String age;
    public String time;
    public int sex;
    public int listPosition;
    public int type;
    public int sectionPosition;
    public String pid;
    public String gid;
    public String pCode;

    @Override
    public String toString() {
        return super.toString();
    }
}
