package com.sytenia.bonedict.ui.discover.model;

public class HomeArticlePageResult implements java.io.Serializable {
}
