/*
 * Renders search results as sections: each ResultDataBean gives a heading and a nested vertical
 * RecyclerView of its content, drawn by SearchListItemAdapter with that section's layout type.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.CollegeSearchBean;

import java.util.ArrayList;
import java.util.List;

public class CollegeSearchAdapter extends RecyclerView.Adapter<CollegeSearchAdapter.ViewHolder> {
    /**
     * The constructor overwrites this empty list with the caller's, so getItemCount reads the
     * caller's list, null included.
     */
    private List<CollegeSearchBean.ResultDataBean> result_data = new ArrayList<>();
    private final Context mContext;
    public CollegeSearchAdapter(Context mContext, List<CollegeSearchBean.ResultDataBean> result_data) {
        this.mContext = mContext;
        this.result_data = result_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.college_activity_search_tiem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.tvName.setText(result_data.get(i).getName());
        // A new layout manager and inner adapter are built on every bind, so a recycled row shows
        // the current section's content, and the inner list is rebuilt each time the row is bound.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.listview.setLayoutManager(linearLayoutManager);
        // getContent and getLayoutType are passed as given; how the layout type shapes the inner
        // rows is decided by SearchListItemAdapter.
        SearchListItemAdapter adapter = new SearchListItemAdapter(mContext,result_data.get(i).getContent(),result_data.get(i).getLayoutType());
        viewHolder.listview.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return result_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        RecyclerView listview;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            listview = (RecyclerView) itemView.findViewById(R.id.listview);
        }
    }
}
