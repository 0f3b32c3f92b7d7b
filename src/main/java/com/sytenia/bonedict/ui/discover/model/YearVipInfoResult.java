package com.sytenia.bonedict.ui.discover.model;

public class YearVipInfoResult implements java.io.Serializable {
}
