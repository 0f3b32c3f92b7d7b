// Stand-in for SmartRefreshLayout 1.x: the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

/**
 * The real enum has further states, such as PullDownCanceled and RefreshReleased, that this stub
 * lacks.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish;

    public boolean isHeader() {
        return this == PullDownToRefresh || this == ReleaseToRefresh || this == Refreshing || this == RefreshFinish;
    }

    public boolean isFooter() {
        return this == PullUpToLoad || this == ReleaseToLoad || this == Loading || this == LoadFinish;
    }
}
