package com.sytenia.bonedict.ui.discover.model;

public class HomeSearchPageResult implements java.io.Serializable {
}
