package com.sytenia.bonedict.ui.discover.photo;

public class FeedbackAlbum extends com.sytenia.bonedict.BaseActivity {
}
