package com.sytenia.bonedict.ui.discover.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout: the androidx one with the old setColorScheme name that the
 * screens call (colour resource ids of the spinning arrow).
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorScheme(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }
}
