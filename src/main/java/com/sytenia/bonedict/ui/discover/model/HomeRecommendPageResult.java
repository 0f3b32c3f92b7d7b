package com.sytenia.bonedict.ui.discover.model;

public class HomeRecommendPageResult implements java.io.Serializable {
}
