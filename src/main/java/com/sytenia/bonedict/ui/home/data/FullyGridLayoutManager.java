/*
 * A grid layout manager that reports it cannot scroll vertically. The RecyclerView then takes no
 * vertical drags and leaves them to the outer container. Horizontal scrolling keeps
 * GridLayoutManager's behaviour.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在可滚动容器里的网格：自身不滚动，由外层滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
