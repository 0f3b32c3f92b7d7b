package com.sytenia.bonedict.ui.discover.model;

public class SubjectContentListResult implements java.io.Serializable {
}
