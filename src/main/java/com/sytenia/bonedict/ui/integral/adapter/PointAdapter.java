/*
 * RecyclerView adapter that binds ScoreGoodBean items to item_point_layout through data binding
 * and reports the tapped item to an ItemOnclickListener. setDataList keeps the given list by
 * reference and redraws all rows.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ItemPointLayoutBinding;
import com.sytenia.bonedict.ui.home.adapter.BindingHolder;
import com.sytenia.bonedict.ui.integral.bean.ScoreGoodBean;

import java.util.ArrayList;
import java.util.List;

public class PointAdapter extends RecyclerView.Adapter<BindingHolder<ItemPointLayoutBinding>> {
    /**
     * Starts empty, so getItemCount is 0 until setDataList is called.
     */
    private List<ScoreGoodBean> dataList=new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Must be set before a row is tapped, because the click handler calls it directly.
     */
    private ItemOnclickListener itemOnclickListener;

    public void setItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }

    public interface ItemOnclickListener{
        void onItemClick(ScoreGoodBean item);
    }

    public PointAdapter(Context context){
        inflater= LayoutInflater.from(context);
    }
    public void setDataList(List<ScoreGoodBean> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }

    @Override
    public BindingHolder<ItemPointLayoutBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but with attachToRoot false because
        // RecyclerView attaches the view itself.
        ItemPointLayoutBinding binding= DataBindingUtil.inflate(inflater,
                R.layout.item_point_layout,parent,false);
        return new BindingHolder<ItemPointLayoutBinding>(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        ItemPointLayoutBinding binding = (ItemPointLayoutBinding) holder.getBinding();
        ScoreGoodBean scoreGoodBean=dataList.get(position);
        binding.setData(scoreGoodBean);
        // The lambda captures the bound item rather than its position, so a tap reports the object
        // shown in the row.
        binding.getRoot().setOnClickListener(v ->{
            itemOnclickListener.onItemClick(scoreGoodBean);
        });
        // Applies the new data right away instead of on the next frame, so a recycled row never
        // shows the previous item's values.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
