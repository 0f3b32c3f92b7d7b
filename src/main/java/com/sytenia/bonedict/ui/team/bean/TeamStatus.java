/*
 * Holds one integer status in a public field; it has no logic.
 */
package com.sytenia.bonedict.ui.team.bean;

public class TeamStatus {

    public int status;
}
