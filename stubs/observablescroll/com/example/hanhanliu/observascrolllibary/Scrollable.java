// Stand-in for the in-house copy of Android-ObservableScrollView: a scrolling view that reports its
// scroll position.
package com.example.hanhanliu.observascrolllibary;

import android.view.ViewGroup;

public interface Scrollable {
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
