/*
 * Popup menu adapter that shows each item as its toString() text in the holder's text view,
 * passing context and list unchanged to the parent.
 */
package com.sytenia.bonedict.ui.rehabilitation.adapter;

import android.content.Context;

import java.util.List;

public class PlanMoreMenuPopListAdapter<String> extends MoreMenuPopListAdapter{
    public PlanMoreMenuPopListAdapter(Context pContext, List arrayViewItem) {
        super(pContext, arrayViewItem);
    }

    @Override
    protected void bindData(Object data, Holder holder) {
        holder.txt_gv_item.setText(data.toString());
    }
}
