package com.sytenia.bonedict.ui.discover;

public class FeedbackResultActivity extends com.sytenia.bonedict.BaseActivity {
}
