package com.sytenia.bonedict.ui.discover;

public class CommonWebviewActivity extends com.sytenia.bonedict.BaseActivity {
}
