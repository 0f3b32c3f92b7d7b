/*
 * Adapts a raw List of menu entries to rows of the pop-up using a view holder. getView inflates
 * more_menu_pop_list_item only when no view is recycled, caches its TextView in a Holder stored as
 * the view's tag, and passes each entry with that holder to the subclass's bindData.
 */
package com.sytenia.bonedict.ui.rehabilitation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "more" pop-up menu: one text row per item, filled by bindData.
 */
public abstract class MoreMenuPopListAdapter extends BaseAdapter {

    protected final Context mContext;
    /**
     * Untyped, so subclasses can keep any entry type; bindData receives each entry as Object and
     * has to cast it.
     */
    protected final List mItems;

    public MoreMenuPopListAdapter(Context context, List items) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mItems = items == null ? new ArrayList() : items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_menu_pop_list_item, parent, false);
            holder = new Holder();
            holder.txt_gv_item = (TextView) convertView.findViewById(R.id.txt_gv_item);
            convertView.setTag(holder);
        } else {
            // A recycled view carries a Holder tag because this method set one when it inflated
            // that view.
            holder = (Holder) convertView.getTag();
        }
        bindData(getItem(position), holder);
        return convertView;
    }

    /**
     * Runs on every bind, for new and recycled rows, so it has to set the text each time or a
     * reused row keeps old text.
     */
    protected abstract void bindData(Object data, Holder holder);

    public static class Holder {
        public TextView txt_gv_item;
    }
}
