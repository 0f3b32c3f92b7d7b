package com.sytenia.bonedict.ui.discover.model;

public class HomeSearchHotTagResult implements java.io.Serializable {
}
