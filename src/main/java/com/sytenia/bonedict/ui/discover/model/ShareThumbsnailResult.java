package com.sytenia.bonedict.ui.discover.model;

public class ShareThumbsnailResult implements java.io.Serializable {
}
