package com.sytenia.bonedict.ui.discover.view.hlistview;

public class HListView extends AdapterView<android.widget.ListAdapter> {
}
