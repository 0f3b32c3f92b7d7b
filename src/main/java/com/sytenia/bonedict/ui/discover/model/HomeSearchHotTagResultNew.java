package com.sytenia.bonedict.ui.discover.model;

public class HomeSearchHotTagResultNew implements java.io.Serializable {
}
