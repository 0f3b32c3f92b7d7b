/*
 * Generic BaseAdapter that gets each row through ViewHolder.get and passes the holder with its
 * item to the subclass's convert, so subclasses only bind data. The list reference is held as
 * given, and updateData swaps it and redraws.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: subclasses fill a row in convert(holder, item).
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be built before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public void updateData(List<T> datas) {
        // Replaces the reference rather than copying, so later changes to the passed list show on
        // the next redraw.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder helper, T item);
}
