// Stand-in for SmartRefreshLayout 1.x: what the layout asks of its header and footer views.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    View getView();

    /** Translate: content moves with the pull; FixedFront: drawn over the unmoved content. */
    SpinnerStyle getSpinnerStyle();

    /** offset: how far the pull has gone (px, >= 0); height: the view's own height. */
    void onMoving(boolean isDragging, float percent, int offset, int height);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** Shows the outcome; returns how long (ms) the outcome stays shown before the view closes. */
    int onFinish(RefreshLayout layout, boolean success);
}
