package com.sytenia.bonedict.ui.home.data;

import android.content.Context;

/**
 * Image grid adapter, the same as {@link ThinkRecyclerViewAdapter}.
 */
public class HealthCheckupRecyclerViewAdapter extends ThinkRecyclerViewAdapter {

    public HealthCheckupRecyclerViewAdapter(Context context) {
        super(context);
    }
}
