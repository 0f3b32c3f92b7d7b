/*
 * ScrollView that turns over-scroll mode on in each constructor, so the edge effect shows even
 * when the content fits the view.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past the edges.
 */
public class OverScrollView extends ScrollView {

    public OverScrollView(Context context) {
        super(context);
        init();
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Called from every constructor, so the setting holds however the view is created.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
