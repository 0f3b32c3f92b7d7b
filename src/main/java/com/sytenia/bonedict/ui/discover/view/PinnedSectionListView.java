package com.sytenia.bonedict.ui.discover.view;

public class PinnedSectionListView extends android.widget.ListView {
}
