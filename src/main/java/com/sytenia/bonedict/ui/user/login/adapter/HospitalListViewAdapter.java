/*
 * Adapter that draws each Hospital's name in the same item_area_list row the area adapters use.
 * Rows appear in the order of the list passed in, because no sorting happens here.
 */
package com.sytenia.bonedict.ui.user.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.Hospital;

import java.util.ArrayList;
import java.util.List;

/**
 * Hospitals of the picked city, sorted by pinyin, in the hospital picker.
 */
public class HospitalListViewAdapter extends BaseAdapter {

    private final Context context;
    private List<Hospital> list;

    public HospitalListViewAdapter(Context context, List<Hospital> list) {
        this.context = context;
        // Null becomes an empty list, which gives a count of zero and an empty picker instead of a
        // NullPointerException.
        this.list = list != null ? list : new ArrayList<Hospital>();
    }

    /**
     * Replaces the whole list by reference and asks the list view to redraw. Passing null clears
     * the list.
     */
    public void update(List<Hospital> list) {
        this.list = list != null ? list : new ArrayList<Hospital>();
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
            // Rows are inflated without a parent, so the list view sets their layout params.
            convertView = View.inflate(context, R.layout.item_area_list, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_area_name);
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
