/*
 * Lists finished score tasks, each row showing a name and a description. updateUnFinishedAdapter
 * replaces the contents of the adapter's own list and refreshes the view. getCount, getItem and
 * getView read that list by position, and getView reuses rows through a ViewHolder kept in the
 * view's tag.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean;

import java.util.ArrayList;
import java.util.List;

public class IntergalfinishedAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> finishedList;
    public IntergalfinishedAdapter(Context mContext) {
        this.mContext = mContext;
        finishedList = new ArrayList<>();
    }

    /**
     * Clears and then copies, so the adapter keeps its own list object; passing an empty list
     * empties the view, and a null one makes addAll throw.
     */
    public void updateUnFinishedAdapter(List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> list) {
        finishedList.clear();
        finishedList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return finishedList.size();
    }

    @Override
    public Object getItem(int position) {
        return finishedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView inflates a new row and binds a holder; a reused view keeps its
        // holder in the tag, so just the text is set again.
        if (convertView ==null){
            convertView = View.inflate(mContext,R.layout.adapter_intergal_finished,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.adapterIntergalFinishTvName.setText(finishedList.get(position).getName());
        holder.adapterIntergalFinishTvDescription.setText(finishedList.get(position).getDescription());
        return convertView;
    }


    static class ViewHolder {
        TextView adapterIntergalFinishTvName;
        TextView adapterIntergalFinishTvDescription;
        TextView adapterIntergalFinishTvFinished;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
