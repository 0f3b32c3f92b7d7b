/*
 * RecyclerView adapter for browsed products, built on data binding. When the list is null or empty
 * it shows one "no data" row instead of items. Otherwise each row shows the product's first
 * picture, its bound bean and up to two brand avatars with names. Row taps are passed to an
 * ItemOnclickListener that the host sets.
 */
package com.sytenia.bonedict.ui.user.browsinghistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ItemGoodsHistoryLayoutBinding;
import com.sytenia.bonedict.databinding.NoDataBinding;
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.ui.home.adapter.BindingHolder;
import com.sytenia.bonedict.util.PictureUtil;

import java.util.List;

public class GoodsHistoryAdapter extends RecyclerView.Adapter<BindingHolder<ViewDataBinding>> {

    /**
     * View types: EMPTY_DATA for the single placeholder row, DATA for real items.
     */
    private static final int EMPTY_DATA = 1;
    private static final int DATA = 2;
    /**
     * Stays null until setData or addData is first called; every count and type check treats null
     * like an empty list.
     */
    private List<BrowsingHistoryResult.ResultDataBean.ProductsListBean> dataList;
    private final LayoutInflater inflater;
    private final Context context;
    ItemOnclickListener   onclickListener;

    public void setOnclickListener(ItemOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public GoodsHistoryAdapter(Context context) {
        this.context=context;
        inflater= LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself, so a later addData appends into that same list.
     */
    public void setData(List<BrowsingHistoryResult.ResultDataBean.ProductsListBean> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * When the list was empty, one placeholder row was shown, so a full refresh replaces it.
     * Otherwise only the new range is announced: with 10 rows and 5 added,
     * notifyItemRangeInserted(10, 5).
     */
    public void addData(List<BrowsingHistoryResult.ResultDataBean.ProductsListBean> data) {
        if (dataList == null) {
            setData(data);
            return;
        }
        int i = dataList.size();
        this.dataList.addAll(data);
        if (i == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(i, data.size());
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one item, the placeholder row.
        return dataList == null || dataList.size() == 0 ? 1 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        // Binding is skipped for the placeholder, whose text is set once when it is created.
        if (dataList != null && dataList.size() > 0) {
            ItemGoodsHistoryLayoutBinding binding = (ItemGoodsHistoryLayoutBinding) holder.getBinding();

            BrowsingHistoryResult.ResultDataBean.ProductsListBean bean = dataList.get(position);
            // pic may hold several URLs separated by commas; only the first is loaded. For
            // example, "a.jpg,b.jpg" loads a.jpg.
            if (bean.pic.contains(",")){
                String[] ss  = bean.pic.split(",");
                PictureUtil.loadNormalImage(context,binding.image,ss[0]);
            }else {
                PictureUtil.loadNormalImage(context,binding.image,bean.pic);
            }


            binding.setData(bean);

            // Fills the first brand slot if it exists. Otherwise the slot is cleared, because a
            // recycled holder may still show a previous row's avatar and name.
            if (bean.brandContent != null && bean.brandContent.size() > 0) {
                PictureUtil.loadCircleImage(context, binding.icon1, dataList.get(position).brandContent.get(0).getAvatar(), null);
                binding.name1.setText(bean.brandContent.get(0).getName());
            } else {
                binding.icon1.setImageDrawable(null);
                binding.name1.setText("");
            }

            // Same for the second slot, which needs at least two brandContent entries.
            if (bean.brandContent != null && bean.brandContent.size() > 1) {
                PictureUtil.loadCircleImage(context, binding.icon2, dataList.get(position).brandContent.get(1).getAvatar(), null);
                binding.name2.setText(bean.brandContent.get(1).getName());
            } else {
                binding.icon2.setImageDrawable(null);
                binding.name2.setText("");
            }
            // Applies the setData binding right away rather than on the next frame, so the row is
            // complete before it is laid out.
            binding.executePendingBindings();
            // setOnclickListener must be called before any row is tapped, because the field is
            // used here with no null check.
            binding.getRoot().setOnClickListener(v -> onclickListener.onClick(bean));
        }
    }

    @NonNull
    @Override
    public BindingHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds the placeholder view, forces it visible and sets its message.
        if (viewType == EMPTY_DATA) {
            NoDataBinding noDataBinding = DataBindingUtil.inflate(inflater, R.layout.no_data, parent, false);
            noDataBinding.rlNoData.setVisibility(View.VISIBLE);
            noDataBinding.tvNoData.setText("暂无产品浏览记录");
            return new BindingHolder<>(noDataBinding);
        }
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.item_goods_history_layout, parent, false);
        return new BindingHolder<>(viewDataBinding);
    }
    @Override
    public int getItemViewType(int position) {
        // The type follows the same empty test as getItemCount, so position 0 gets the placeholder
        // layout exactly when the count is the fake 1.
        return dataList == null || dataList.size() == 0 ? EMPTY_DATA : DATA;
    }
    public interface ItemOnclickListener{
        void onClick(BrowsingHistoryResult.ResultDataBean.ProductsListBean bean);
    }
}
