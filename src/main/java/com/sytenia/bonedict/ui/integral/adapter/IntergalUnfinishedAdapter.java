/*
 * Lists score tasks not yet done, one row per item with a name, a description and an action view.
 * The adapter owns its list: updateUnFinishedAdapter copies items in and refreshes the view, while
 * getView recycles rows through a ViewHolder kept in the view's tag. A click on a row's action
 * view is passed, with that row's position, to the single ClickUnfishedListener registered through
 * setClickUnfishedListener.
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

public class IntergalUnfinishedAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> unfinishedList;
    /**
     * Must be set before any action view is clicked, because onClick calls it without checking for
     * null.
     */
    private ClickUnfishedListener clickUnfishedListener;

    public IntergalUnfinishedAdapter(Context mContext) {
        this.mContext = mContext;
        unfinishedList = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller may reuse its list
     * afterwards; a null argument makes addAll throw.
     */
    public void updateUnFinishedAdapter(List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> list) {
        unfinishedList.clear();
        unfinishedList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return unfinishedList.size();
    }

    @Override
    public Object getItem(int position) {
        return unfinishedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_intergal_unfinished, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.adapterIntergalUnfinishTvName.setText(unfinishedList.get(position).getName());
        holder.adapterIntergalUnfinishTvDescription.setText(unfinishedList.get(position).getDescription());
        // A recycled row gets a fresh listener on every bind, replacing the one tied to its old
        // position, so a click reports the position the row shows now.
        holder.adapterIntergalUnfinishTvUnfished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUnfishedListener.onClickUnfishedListener(position);
            }
        });


        return convertView;
    }

    public void setClickUnfishedListener(ClickUnfishedListener clickUnfishedListener) {
        this.clickUnfishedListener = clickUnfishedListener;
    }

    public interface ClickUnfishedListener {
        void onClickUnfishedListener(int position);
    }


    static class ViewHolder {
        TextView adapterIntergalUnfinishTvName;
        TextView adapterIntergalUnfinishTvDescription;
        TextView adapterIntergalUnfinishTvUnfished;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
