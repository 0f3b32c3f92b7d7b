package com.sytenia.bonedict.ui.liveim.module;

public class ImInfor {
}
