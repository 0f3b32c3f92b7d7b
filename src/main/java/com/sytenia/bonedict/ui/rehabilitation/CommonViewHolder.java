package com.sytenia.bonedict.ui.rehabilitation;

public class CommonViewHolder {
}
