package com.sytenia.bonedict.ui.discover.casefolder;

public class ReviewMultimediaActivity_forFragment extends com.sytenia.bonedict.BaseActivity {
}
