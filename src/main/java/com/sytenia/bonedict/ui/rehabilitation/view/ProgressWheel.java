package com.sytenia.bonedict.ui.rehabilitation.view;

public class ProgressWheel extends android.view.View {
}
