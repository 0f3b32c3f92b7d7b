package com.sytenia.bonedict.ui.discover.view;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
}
