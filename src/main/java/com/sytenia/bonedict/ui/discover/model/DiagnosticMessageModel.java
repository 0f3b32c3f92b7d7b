/*
 * Serializable pair of a message text and its time, both strings.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * 主治医生诊断回复消息
 */
public class DiagnosticMessageModel implements Serializable {

    public String message;
    public String time;
}
