package com.sytenia.bonedict.ui.discover.view.hlistview;

public abstract class AdapterView<T extends android.widget.Adapter> extends android.view.ViewGroup {
}
