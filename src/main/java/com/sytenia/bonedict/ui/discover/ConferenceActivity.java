package com.sytenia.bonedict.ui.discover;

public class ConferenceActivity extends com.sytenia.bonedict.BaseActivity {
}
