/*
 * Lists the attendees of a completed offline course, one row per order-content bean, showing the
 * name and phone number. Rows are inflated from the pay-attendee item layout and use the pay
 * adapter's holder. That holder is cached in each row's tag, so recycled rows skip the view
 * lookups.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyOrderContentsBean;

import java.util.ArrayList;
import java.util.List;

public class OfflineCourseCompleteAttendeeListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<BoneAcademyOrderContentsBean> data = new ArrayList<>();

    public OfflineCourseCompleteAttendeeListViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself rather than a copy. It must not be null, because getCount
     * calls size() on it.
     */
    public void updateData(List<BoneAcademyOrderContentsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when rows before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OfflineCoursePayAttendeeListViewAdapter.ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored as the tag; otherwise the stored holder is read back.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.offline_course_pay_attendee_item, null);
            holder = new OfflineCoursePayAttendeeListViewAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OfflineCoursePayAttendeeListViewAdapter.ViewHolder) convertView.getTag();
        }
        BoneAcademyOrderContentsBean d = data.get(i);
        holder.tvName.setText(d.getName());
        holder.tvPhoneNumber.setText(d.getTelephoneNum());
        return convertView;
    }

    static class ViewHolder {
        TextView tvPrice;
        TextView tvPhoneNumber;
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
