package com.sytenia.bonedict.ui.discover.model;

public class SubjectListResult implements java.io.Serializable {
}
