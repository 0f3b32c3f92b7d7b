/*
 * Plain response status: a message and a code, both strings.
 */
package com.sytenia.bonedict.ui.discover.model;

public class ResultMessage {
    public String message;
    public String code;
}
