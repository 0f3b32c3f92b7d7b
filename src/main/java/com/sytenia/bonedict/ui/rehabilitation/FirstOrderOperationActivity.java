package com.sytenia.bonedict.ui.rehabilitation;

public class FirstOrderOperationActivity extends com.sytenia.bonedict.BaseActivity {
}
