package com.sytenia.bonedict.ui.discover.view;

public class StickyListHeadersListView extends android.widget.FrameLayout {
}
