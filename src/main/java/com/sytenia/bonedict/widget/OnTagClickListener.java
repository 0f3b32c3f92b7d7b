/*
 * Callback that receives a clicked Tag together with its int position.
 */
package com.sytenia.bonedict.widget;

public interface OnTagClickListener {
    
    void onTagClick(Tag tag, int position);
}
