/*
 * Area list adapter that also tracks one selected row index. setSelectItem stores the index and
 * redraws, and getView marks only the row at that position as selected, so state-list backgrounds
 * and text colours can show the highlight. update leaves selectItem unchanged, so the old index
 * then marks whatever row sits at that position in the new list.
 */
package com.sytenia.bonedict.ui.user.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces in the area picker; the picked province is highlighted.
 */
public class ProvinceListViewAdapter extends BaseAdapter {

    private final Context context;
    private List<Area> list;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public ProvinceListViewAdapter(Context context, List<Area> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<Area>();
    }

    public void update(List<Area> list) {
        this.list = list != null ? list : new ArrayList<Area>();
        notifyDataSetChanged();
    }

    /** Marks the picked row; it is drawn highlighted. */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_area_list, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_area_name);
        tvName.setText(list.get(position).getName());
        // Both the row and its label are set on every bind, which clears the flag on recycled
        // views that were highlighted at another position.
        convertView.setSelected(position == selectItem);
        tvName.setSelected(position == selectItem);
        return convertView;
    }
}
