package com.sytenia.bonedict.ui.discover.model;

public class CourseHomePageResult implements java.io.Serializable {
}
