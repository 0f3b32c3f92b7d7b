package com.sytenia.bonedict.ui.discover.casefolder;

public class CaseFolderRecordDetailActivity extends com.sytenia.bonedict.BaseActivity {
}
