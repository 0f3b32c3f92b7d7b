package com.sytenia.bonedict.ui.rehabilitation.view;

public class RehabilitationContactListView extends android.widget.ListView {
}
