package com.sytenia.bonedict.ui.discover.casefolder;

public class ReviewMultimediaActivity extends com.sytenia.bonedict.BaseActivity {
}
