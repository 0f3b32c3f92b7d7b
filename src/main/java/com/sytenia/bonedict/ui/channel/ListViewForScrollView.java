/*
 * Adds no behaviour: both constructors pass their arguments straight to the parent class, so this
 * widget behaves exactly like the one it extends.
 */
package com.sytenia.bonedict.ui.channel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧包名下的同一控件，见 ui.channel.custom.ListViewForScrollView
 */
public class ListViewForScrollView extends com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
