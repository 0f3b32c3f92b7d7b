package com.sytenia.bonedict.widget.tdialog.listener;

import com.sytenia.bonedict.widget.tdialog.base.BindViewHolder;

/**
 * Fills the dialog's views once they are inflated.
 */
public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
