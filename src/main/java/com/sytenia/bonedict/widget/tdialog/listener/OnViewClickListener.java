package com.sytenia.bonedict.widget.tdialog.listener;

import android.view.View;

import com.sytenia.bonedict.widget.tdialog.TDialog;
import com.sytenia.bonedict.widget.tdialog.base.BindViewHolder;

/**
 * Called for a click on one of the views registered with Builder.addOnClickListener.
 */
public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
