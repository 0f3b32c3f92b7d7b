package com.sytenia.bonedict.ui.rehabilitation.model;

public abstract class ChartItem {
}
