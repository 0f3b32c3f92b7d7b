package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyOrderContentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendees of an offline-course order on the pay screen: name and phone per row.
 */
public class OfflineCoursePayAttendeeListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<BoneAcademyOrderContentsBean> data = new ArrayList<>();

    public OfflineCoursePayAttendeeListViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.offline_course_pay_attendee_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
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
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
