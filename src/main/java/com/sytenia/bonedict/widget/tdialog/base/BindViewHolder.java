/*
 * Looks up child views by id under the inflated view and caches them, so repeated getView calls
 * for one id search the tree once.
 */
package com.sytenia.bonedict.widget.tdialog.base;

import android.util.SparseArray;
import android.view.View;

/**
 * The dialog's inflated view with its child views cached by id.
 */
public class BindViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View bindView;

    public BindViewHolder(View view) {
        this.bindView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A failed lookup stores null, which get returns as a miss, so a missing id is searched
        // again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
