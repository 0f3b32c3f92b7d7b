package com.sytenia.bonedict.ui.discover.model;

public class HomeVideoPageResult implements java.io.Serializable {
}
