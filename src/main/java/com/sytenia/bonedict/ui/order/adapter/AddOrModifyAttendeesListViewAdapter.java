/*
 * Shows a list of people with name and phone number, lets the user toggle each person's selection,
 * and keeps phoneList in step with the selected rows so the same phone number cannot be selected
 * twice. updateData replaces the rows and rebuilds phoneList from the beans already marked
 * selected. Each row tap flips the bean's selected flag in place, updates phoneList, and reports
 * the position and new state to the SelectPersonListener passed to the constructor. Edit and
 * delete taps are forwarded by position to listeners set through the two setters.
 */
package com.sytenia.bonedict.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BonePersonListResult;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddOrModifyAttendeesListViewAdapter extends BaseAdapter {
    /**
     * Called only after a tap actually changes a row's selection.
     */
    SelectPersonListener selectPersonListener;
    private   List<BonePersonListResult.ResultDataBean > data;
    private Context mContext;
    private ItemEditClickListenter itemEditClickListenter;
    private ItemDeleteClickListener itemDeleteClickListener;
    /**
     * Phone numbers of the selected beans, used for the duplicate check; List.remove drops only
     * the first matching entry.
     */
    private List<String> phoneList = new ArrayList<>();

    public AddOrModifyAttendeesListViewAdapter(Context context, SelectPersonListener listener) {
        this.data = new ArrayList<>();
        this.mContext =context;
        selectPersonListener = listener;
    }


    /**
     * The beans are copied by reference into the adapter's own list, so toggling a row changes the
     * caller's bean objects too.
     */
    public void updateData(List<BonePersonListResult.ResultDataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        // Rebuilt from scratch so that it reflects only the new rows that arrive already selected.
        phoneList.clear();
        for (int i = 0; i < data.size(); i++){
            if(data.get(i).isSelected()){
                phoneList.add(data.get(i).getTelephoneNum());
            }
        }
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
        // Ids are plain positions, so they change whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates a row only when there is no recycled view, and caches its children in a
        // ViewHolder stored as the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.attendees_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this row's bean.
        final BonePersonListResult.ResultDataBean resultDataBean = data.get(position );
        holder.tvName.setText(resultDataBean.getName());
        holder.tvPhoneNumber.setText(resultDataBean.getTelephoneNum());
            // Set on every bind because a recycled view keeps the previous row's selected state.
            if(resultDataBean.isSelected()){
                    holder.ivChoose.setSelected(true);
            }else {
                    holder.ivChoose.setSelected(false);

            }

            // The listener is replaced on each bind, so it always acts on the bean and position
            // currently shown.
            holder.llChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting clears the flag, the icon and the phone number, and is never
                    // blocked.
                    if(resultDataBean.isSelected()){
                            resultDataBean.setSelected(false);
                            holder.ivChoose.setSelected(false);
                            phoneList.remove(resultDataBean.getTelephoneNum());
                    }else {
                            // A bean already marked as attending cannot be selected: a toast is
                            // shown and the method returns before the listener is told.
                            if(resultDataBean.isAttend()){
                                    ToastUtil.showToastInScreenMiddle(mContext,"该手机号已经报名，不可重复报名！");
                                    return;
                            } else {
                                    // The number is already taken by another selected row. For
                                    // example, if rows 0 and 2 share a number and row 0 is
                                    // selected, tapping row 2 shows this toast and nothing
                                    // changes.
                                    if(phoneList.contains(resultDataBean.getTelephoneNum())){
                                            ToastUtil.showToastInScreenMiddle(mContext,"同一手机号不能被重复选择！");
                                            return;
                                    } else  {
                                            resultDataBean.setSelected(true);
                                            holder.ivChoose.setSelected(true);
                                            phoneList.add(resultDataBean.getTelephoneNum());
                                    }

                            }
                    }

                    // Passes the state after the change: false after a deselect, true after a
                    // select.
                    selectPersonListener.getPosition(position, resultDataBean.isSelected());
                    notifyDataSetChanged();
                }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Forwards only the position; the caller decides what editing means.
                        itemEditClickListenter.editClick(position);
                }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                    // Forwards only the position; removing the row is left to the caller, who is
                    // expected to call updateData.
                    itemDeleteClickListener.deleteClick(position);
             }
        });
        return convertView;
    }

    /**
     * Finds each child view once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        ImageView ivChoose;
        LinearLayout llChoose;
        LinearLayout edit;
        LinearLayout delete;
        TextView tvName;
        TextView tvPhoneNumber;

        ViewHolder(View view) {
            ivChoose = (ImageView) view.findViewById(R.id.iv_choose);
            llChoose = (LinearLayout) view.findViewById(R.id.ll_choose);
            edit = (LinearLayout) view.findViewById(R.id.edit);
            delete = (LinearLayout) view.findViewById(R.id.delete);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
        }
    }

    public interface ItemEditClickListenter {
        void editClick(int position);
    }

    public void setItemEditClickListenter(ItemEditClickListenter onItemClickListener) {
            this.itemEditClickListenter = onItemClickListener;
    }

    public interface ItemDeleteClickListener {
        void deleteClick(int position);
    }

    public void setItemDeleteClickListener(ItemDeleteClickListener onItemClickListener) {
            this.itemDeleteClickListener = onItemClickListener;
    }

    public interface SelectPersonListener {
            /**
             * Receives the tapped row's position and its new selected state.
             */
            void getPosition(int position, boolean choice);
    }
}
