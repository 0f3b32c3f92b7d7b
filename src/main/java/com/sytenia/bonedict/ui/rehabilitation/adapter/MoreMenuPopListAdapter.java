package com.sytenia.bonedict.ui.rehabilitation.adapter;

public abstract class MoreMenuPopListAdapter extends android.widget.BaseAdapter {
}
