/*
 * Holds one flag, isPerchase, which is false until something sets it.
 */
package com.sytenia.bonedict.model;

public class CanWatchBean {
    public boolean isPerchase;
}
