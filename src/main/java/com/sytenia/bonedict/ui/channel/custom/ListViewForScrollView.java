/*
 * Subclass of NoScrollListView that adds no behaviour: each constructor passes straight to the
 * parent, so this list also measures to the height of all its rows and leaves scrolling to the
 * enclosing ScrollView.
 */
package com.sytenia.bonedict.ui.channel.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.sytenia.bonedict.ui.common.NoScrollListView;

/**
 * 放在 ScrollView 里的 ListView：按全部行的高度展开，自身不滚动（同 {@link NoScrollListView}）
 */
public class ListViewForScrollView extends NoScrollListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
