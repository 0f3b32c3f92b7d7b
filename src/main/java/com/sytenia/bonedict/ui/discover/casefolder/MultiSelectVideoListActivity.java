package com.sytenia.bonedict.ui.discover.casefolder;

public class MultiSelectVideoListActivity extends com.sytenia.bonedict.BaseActivity {
}
