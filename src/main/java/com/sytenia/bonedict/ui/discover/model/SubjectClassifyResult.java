package com.sytenia.bonedict.ui.discover.model;

public class SubjectClassifyResult implements java.io.Serializable {
}
