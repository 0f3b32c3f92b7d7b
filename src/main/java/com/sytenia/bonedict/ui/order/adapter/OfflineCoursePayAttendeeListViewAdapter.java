package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.R;

/**
 * Attendees of an offline-course order on the pay screen: name and phone per row, as
 * {@link OfflineCourseCompleteAttendeeListViewAdapter} shows them.
 */
public class OfflineCoursePayAttendeeListViewAdapter extends OfflineCourseCompleteAttendeeListViewAdapter {

    public OfflineCoursePayAttendeeListViewAdapter(Context mContext) {
        super(mContext);
    }

    /** The row holder OfflineCourseCompleteAttendeeListViewAdapter uses. */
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
