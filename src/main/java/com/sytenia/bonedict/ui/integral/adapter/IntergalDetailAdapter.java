/*
 * Feeds a list view with score history rows, each showing an entry's source, time and signed
 * score. The list is held in one field, and getCount, getItem and getView all read it by position.
 * getView reuses row views through a ViewHolder stored as the view's tag, so each row layout is
 * inflated and bound only once.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class IntergalDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryScoreHistoryBean.ResultDataBean> resultDataBeens;

    public IntergalDetailAdapter(Context mContext) {
        this.mContext = mContext;
        resultDataBeens = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * show through, and makes no notifyDataSetChanged call.
     */
    public void updateDetailAdapter(List<QueryScoreHistoryBean.ResultDataBean> resultDataBeens){
        this.resultDataBeens=resultDataBeens;
    }

    @Override
    public int getCount() {
        return resultDataBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return resultDataBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id names a slot in the list rather than a
        // particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_intergal_detail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.adapterIntergalDetailTvSource.setText(resultDataBeens.get(position).getSource());
        holder.adapterIntergalDetailTvTime.setText(resultDataBeens.get(position).getTime());
        // Positive scores get a leading plus sign, while zero and negatives print as they are: 5
        // shows "+5", 0 shows "0" and -3 shows "-3".
        if (resultDataBeens.get(position).getScore()>0){
            holder.adapterIntergalDetailTvScore.setText("+"+resultDataBeens.get(position).getScore());
        }else {
            holder.adapterIntergalDetailTvScore.setText(""+resultDataBeens.get(position).getScore());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView adapterIntergalDetailTvSource;
        TextView adapterIntergalDetailTvTime;
        TextView adapterIntergalDetailTvScore;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
