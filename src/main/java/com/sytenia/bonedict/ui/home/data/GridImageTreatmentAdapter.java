/*
 * A media grid that inherits all behaviour from GridImageHealthCheckupAdapter, including the add
 * cell and the default limit of 15.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;

/**
 * 发帖时一个栏目的已选图片/视频网格，与 {@link GridImageHealthCheckupAdapter} 相同。
 */
public class GridImageTreatmentAdapter extends GridImageHealthCheckupAdapter {

    public GridImageTreatmentAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }
}
