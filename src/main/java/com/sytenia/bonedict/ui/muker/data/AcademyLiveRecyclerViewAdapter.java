/*
 * Supplies a RecyclerView with one item per LiveListBean in the given list. Each holder is created
 * from the live tile layout, and its image view is looked up once when the holder is made.
 * getItemCount reads the size of the list, which is held by reference, not copied.
 */
package com.sytenia.bonedict.ui.muker.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.AcademyHomePageResult;

import java.util.List;

public class AcademyLiveRecyclerViewAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<AcademyHomePageResult.ResultDataBean.LiveListBean> data;

    public AcademyLiveRecyclerViewAdapter(Context mContext, List<AcademyHomePageResult.ResultDataBean.LiveListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view-type argument is not used, so every item gets the same layout.
        return new MyViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_academy_live_recycler_view, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, final int i) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLive;

        public MyViewHolder(Context mContext, View itemView) {
            super(itemView);
            ivLive = (ImageView) itemView.findViewById(R.id.iv_live);
        }
    }
}
