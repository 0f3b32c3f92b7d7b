// Stand-in for the in-house copy of Android-ObservableScrollView: told about a Scrollable's scrolling.
package com.example.hanhanliu.observascrolllibary;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
