package com.sytenia.bonedict.ui.rehabilitation;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view inside a list row and remembers it in the row's tag, so a recycled row is not
 * searched again.
 */
public class CommonViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag(com.sytenia.bonedict.R.id.common_view_holder_tag);
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(com.sytenia.bonedict.R.id.common_view_holder_tag, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
