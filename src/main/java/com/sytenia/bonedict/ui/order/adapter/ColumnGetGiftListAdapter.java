/*
 * Adapts a list of GetAuthListBean entries to rows, each showing the claimer's name and the
 * record's creation time. The list is held by reference, so later changes to it show after
 * notifyDataSetChanged.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.muker.data.SubscribeOrderResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Who has claimed a copy of a column bought as a gift, and when.
 */
public class ColumnGetGiftListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SubscribeOrderResult.ResultDataBean.GetAuthListBean> data;

    public ColumnGetGiftListAdapter(Context context, List<SubscribeOrderResult.ResultDataBean.GetAuthListBean> data) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount returns 0 and getView is never
        // asked for a row.
        this.data = data != null ? data : new ArrayList<SubscribeOrderResult.ResultDataBean.GetAuthListBean>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Both text views are looked up
        // with findViewById on every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_column_get_gift, null);
        }
        SubscribeOrderResult.ResultDataBean.GetAuthListBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getCreateTime());
        return convertView;
    }
}
