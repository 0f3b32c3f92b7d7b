package com.sytenia.bonedict.ui.rehabilitation;

public class FirstOrderSickActivity extends com.sytenia.bonedict.BaseActivity {
}
