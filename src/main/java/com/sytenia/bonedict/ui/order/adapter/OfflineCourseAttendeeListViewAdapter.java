/*
 * Shows attendee rows with name, phone number and a price worked out from the course detail passed
 * to the constructor. The detail's type ("1", "2" or "3") picks the I, II or III price fields.
 * courseType picks the plain price (1) or the sub price (2). The person's member and attend flags
 * then choose between the full price and a reduced price with the full one struck through.
 * chooseCourseType switches courseType and redraws every row, while updateData replaces the rows.
 * Delete taps go by position to DeleteAttendeeListener.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyDetailResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BonePersonListResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineCourseAttendeeListViewAdapter extends BaseAdapter {
    /**
     * Fixed at construction; its type and price strings drive every row's price.
     */
    private BoneAcademyDetailResult.ResultDataBean detailData;
    private   List<BonePersonListResult.ResultDataBean > data;
    private Context mContext;
    /**
     * Starts at 1. Any value other than 1 or 2 leaves each row showing the bean's own price.
     */
    private  int courseType;
    private DeleteAttendeeListener deleteAttendeeListener;

    public OfflineCourseAttendeeListViewAdapter(Context context, BoneAcademyDetailResult.ResultDataBean detailData) {
        this.data = new ArrayList<>();
        this.mContext =context;
        this.detailData = detailData;
        this.courseType = 1;
    }

    /**
     * Copies the beans into the adapter's own list and redraws.
     */
    public void updateData(List<BonePersonListResult.ResultDataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The argument is stored as courseType, so callers pass 1 or 2 to switch pricing for all rows
     * at once.
     */
    public void chooseCourseType(int position) {
        this.courseType = position;
        notifyDataSetChanged();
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
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.offline_course_attendee_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BonePersonListResult.ResultDataBean resultDataBean  = data.get(position);
        holder.tvName.setText(resultDataBean.getName());
        holder.tvPhoneNumber.setText(resultDataBean.getTelephoneNum());
        // Default price from the bean itself. It stays if the detail type is not "1", "2" or "3",
        // or if courseType is not 1 or 2.
        holder.tvPrice.setText(formatPrice(resultDataBean.getPrice()));
        // Cleared on every bind so a recycled view does not keep another row's struck price.
        holder.tvLinePrice.setText("");

        // Type "1" reads PriceI and SubPriceI; the "2" and "3" branches below repeat the same
        // logic with the II and III fields.
        if("1".equals(detailData.getType())){
            // Members who are not attending pay 0.00 with PriceI struck through. Attending members
            // and non-members pay PriceI.
            if(courseType == 1){
                if(resultDataBean.isMember()){
                        if(resultDataBean.isAttend()){
                                holder.tvPrice.setText(formatPrice(detailData.getPriceI()));
                        } else {
                                holder.tvPrice.setText( "￥ 0.00");
                                holder.tvLinePrice.setText(formatPrice(detailData.getPriceI()));
                                // setFlags replaces the paint's flags with only the strike-through
                                // flag.
                                holder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                } else {
                        holder.tvPrice.setText(formatPrice(detailData.getPriceI()));
                }
            } else if(courseType == 2) {
                // Members who are not attending pay SubPriceI minus PriceI. Everyone else pays
                // SubPriceI.
                if(resultDataBean.isMember()){
                    if(resultDataBean.isAttend()){
                        holder.tvPrice.setText(formatPrice(detailData.getSubPriceI()));
                    } else {
                        // Unlike formatPrice, this parses both strings directly, so both must be
                        // numeric. For example, SubPriceI "300" and PriceI "100" show "￥ 200.00",
                        // with "￥ 300.00" struck through.
                        holder.tvPrice.setText( "￥ " + new DecimalFormat("0.00").format(Float.parseFloat(detailData.getSubPriceI()) - Float.parseFloat(detailData.getPriceI())));
                        holder.tvLinePrice.setText(formatPrice(detailData.getSubPriceI()));
                        holder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    }
                } else {
                    holder.tvPrice.setText(formatPrice(detailData.getSubPriceI()));
                }
            }

        } else if("2".equals(detailData.getType())){
                // Same rules as type "1", using PriceII and SubPriceII.
                if(courseType == 1){
                        if(resultDataBean.isMember()){
                                if(resultDataBean.isAttend()){
                                        holder.tvPrice.setText(formatPrice(detailData.getPriceII()));
                                } else {
                                        holder.tvPrice.setText( "￥ 0.00");
                                        holder.tvLinePrice.setText(formatPrice(detailData.getPriceII()));
                                        holder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                }
                        } else {
                                holder.tvPrice.setText(formatPrice(detailData.getPriceII()));
                        }
                } else  if(courseType == 2) {
                        if(resultDataBean.isMember()){
                                if(resultDataBean.isAttend()){
                                        holder.tvPrice.setText(formatPrice(detailData.getSubPriceII()));
                                } else {
                                        // For example, SubPriceII "500" and PriceII "200" give "￥
                                        // 300.00".
                                        holder.tvPrice.setText("￥ " + new DecimalFormat("0.00").format(Float.parseFloat(detailData.getSubPriceII()) - Float.parseFloat(detailData.getPriceII())));
                                        holder.tvLinePrice.setText(formatPrice(detailData.getSubPriceII()));
                                        holder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                }
                        } else {
                                holder.tvPrice.setText(formatPrice(detailData.getSubPriceII()));
                        }
                  }
        } else if("3".equals(detailData.getType())){
                // Same rules as type "1", using PriceIII and SubPriceIII.
                if(courseType == 1){
                        if(resultDataBean.isMember()){
                                if(resultDataBean.isAttend()){
                                        holder.tvPrice.setText(formatPrice(detailData.getPriceIII()));
                                } else {
                                        holder.tvPrice.setText("￥ 0.00");
                                        holder.tvLinePrice.setText(formatPrice(detailData.getPriceIII()));
                                        holder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                }
                        } else {
                                holder.tvPrice.setText(formatPrice(detailData.getPriceIII()));
                        }
                } else  if(courseType == 2) {
                        if(resultDataBean.isMember()){
                                if(resultDataBean.isAttend()){
                                        holder.tvPrice.setText(formatPrice(detailData.getSubPriceIII()));
                                } else {
                                        holder.tvPrice.setText( "￥ " + new DecimalFormat("0.00").format(Float.parseFloat(detailData.getSubPriceIII()) - Float.parseFloat(detailData.getPriceIII())));
                                        holder.tvLinePrice.setText(formatPrice(detailData.getSubPriceIII()));
                                        holder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                }
                        } else {
                                holder.tvPrice.setText(formatPrice(detailData.getSubPriceIII()));
                        }
                  }
        }

        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards only the position; the caller removes the attendee and calls
                // updateData.
                deleteAttendeeListener.deletePosition(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        LinearLayout llDelete;
        TextView tvName;
        TextView tvPhoneNumber;
        TextView tvPrice;
        TextView tvLinePrice;

        ViewHolder(View view) {
            llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvLinePrice = (TextView) view.findViewById(R.id.tv_line_price);
        }
    }

    public interface DeleteAttendeeListener {
            void deletePosition(int position);
    }

    public void setDeleteAttendeeListener(DeleteAttendeeListener listener) {
        this.deleteAttendeeListener = listener;
    }

    /**
     * Null or empty input gives "￥ 0.00". Otherwise the string is parsed as a float and shown with
     * two decimals, e.g. "12.5" becomes "￥ 12.50"; the separator follows the default locale.
     */
    public String formatPrice (String price) {
        return  !TextUtils.isEmpty(price) ? "￥ " + new DecimalFormat("0.00").format(Float.parseFloat(price)) : "￥ 0.00";
    }

}
