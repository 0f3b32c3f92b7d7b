/*
 * Callback that receives a deleted Tag together with its int position.
 */
package com.sytenia.bonedict.widget;

public interface OnTagDeleteListener {
    
    void onTagDeleted(Tag tag, int position);
}
