/*
 * Feeds a RecyclerView with AskBean items, each shown through the adapter_ask_the_answer_video
 * data-binding layout and passed to the registered ItemClickListener when tapped. Items only
 * accumulate through addData, and getDataList exposes the adapter's own backing list rather than a
 * copy.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.AdapterAskTheAnswerVideoBinding;
import com.sytenia.bonedict.ui.home.data.AskBean;

import java.util.ArrayList;
import java.util.List;

public class AskAnswerAdapter extends RecyclerView.Adapter<BindingHolder> {
    private final LayoutInflater layoutInflater;
    private final List<AskBean> dataList;
    private ItemClickListener itemClickListener;

    /**
     * The listener is looked up when a row is clicked, not when it is bound, so a later call also
     * applies to rows already on screen.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AskAnswerAdapter(Context mContext) {
        layoutInflater = LayoutInflater.from(mContext);
        dataList = new ArrayList<>();
    }

    /**
     * Appends after the current items. If the list held 0 items and 10 are added, the whole set is
     * refreshed. If 10 items are present and 5 are added, only positions 10 to 14 are reported as
     * inserted.
     */
    public void addData(List<AskBean> list) {
        int startPosition = dataList.size();
        dataList.addAll(list);
        if (startPosition == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, list.size());
        }
    }

    public List<AskBean> getDataList() {
        return dataList;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding mBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.adapter_ask_the_answer_video, null, false);
        return new BindingHolder<>(mBinding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        AskBean data = dataList.get(position);
        AdapterAskTheAnswerVideoBinding mBinding = (AdapterAskTheAnswerVideoBinding) holder.getBinding();
        mBinding.setData(data);
        // Applies the new data at once so a recycled row does not briefly show the previous item's
        // values.
        mBinding.executePendingBindings();
        mBinding.getRoot().setOnClickListener(v -> {
            itemClickListener.itemClick(data);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Chooses the badge by course type: "1" gives vip_home and "2" gives vip_free. Any other
     * value, including null, leaves the current drawable untouched.
     */
    public static void isVipShow(ImageView imageView, String courseType) {
        //1收费，2免费
        if ("1".equals(courseType)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.vip_home));
        } else if ("2".equals(courseType)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.vip_free));
        }
    }

    public interface ItemClickListener {
        void itemClick(AskBean data);
    }
}
