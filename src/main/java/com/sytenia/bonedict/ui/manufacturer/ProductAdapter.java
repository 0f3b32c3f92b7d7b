/*
 * Shows product cards in a RecyclerView, or a single empty-state row when there are no items.
 * setDataList replaces the contents and addDateList appends a page. getItemCount and
 * getItemViewType both switch to one EMPTY_TYPE row when the list is empty, and onBindViewHolder
 * tests the same condition to choose which binding to fill. Card taps go to the listener given to
 * setOnClickListener.
 */
package com.sytenia.bonedict.ui.manufacturer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ItemProductLayoutBinding;
import com.sytenia.bonedict.databinding.RecyclerEmptyViewBinding;
import com.sytenia.bonedict.ui.home.adapter.BindingHolder;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.util.PictureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductAdapter extends RecyclerView.Adapter<BindingHolder<ViewDataBinding>> {
    private final Context context;
    private List<ProductContentItem> dataList;
    LayoutInflater inflate;
    /**
     * View type of the empty-state row; product rows use 1.
     */
    private final int EMPTY_TYPE = 0;

    public ProductAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
        this.dataList = new ArrayList<>();
    }

    /**
     * Rows call this directly when tapped, so it needs to be set before cards can be clicked.
     */
    private ProductItemOnClickListener onClickListener;

    public void setOnClickListener(ProductItemOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns the same list object the adapter renders, so changes to it show on the next refresh.
     */
    public List<ProductContentItem> getDataList() {
        return dataList;
    }

    /**
     * Clears the current list, then takes the argument by reference. Passing null leaves the
     * adapter with the emptied list, which shows the empty row.
     */
    public void setDataList(List<ProductContentItem> dataList) {
        if (this.dataList != null) {
            this.dataList.clear();
        }
        if (dataList != null) {
            this.dataList = dataList;
        }
        notifyDataSetChanged();
    }

    /**
     * When the list was empty, the adapter was showing one empty row, so a range insert would not
     * match; it does a full refresh instead. For example, appending 10 items to 0 calls
     * notifyDataSetChanged, while appending 10 to 10 inserts the range from 10 with count 10.
     */
    public void addDateList(List<ProductContentItem> data) {
        int start = dataList.size();
        dataList.addAll(data);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, data.size());
        }
    }

    @NonNull
    @Override
    public BindingHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            RecyclerEmptyViewBinding emptyViewBinding = DataBindingUtil.inflate(inflate, R.layout.recycler_empty_view, parent, false);
            return new BindingHolder<>(emptyViewBinding);
        }
        ItemProductLayoutBinding productLayoutBinding = DataBindingUtil.inflate(inflate, R.layout.item_product_layout, parent, false);
        return new BindingHolder<>(productLayoutBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        // Uses the same emptiness test as getItemViewType, so the binding cast matches the
        // holder's type.
        if (dataList != null && dataList.size() > 0) {
            ProductContentItem productContentItem = dataList.get(position);
            ItemProductLayoutBinding binding = (ItemProductLayoutBinding) holder.getBinding();
            binding.title.setText(productContentItem.name);
            // watchNumber is shown as a plain integer in the default locale.
            binding.watchNum.setText(String.format(Locale.getDefault(), "%d", productContentItem.watchNumber));
            PictureUtil.loadRoundedCornersAndError(context, binding.img, productContentItem.avatar, 5, ContextCompat.getDrawable(context, R.drawable.shape_background_action));
            // At most two brands are shown and any extra are ignored. Unused slots are cleared
            // because recycled holders would otherwise keep an earlier item's text and images.
            if (productContentItem.brandContent.size() > 1) {
                binding.name1.setText(productContentItem.brandContent.get(0).getName());
                PictureUtil.loadCircleImage(context, binding.icon1, productContentItem.brandContent.get(0).getAvatar(), ContextCompat.getDrawable(context, R.drawable.shape_background_action));

                binding.name2.setText(productContentItem.brandContent.get(1).getName());
                PictureUtil.loadCircleImage(context, binding.icon2, productContentItem.brandContent.get(1).getAvatar(), ContextCompat.getDrawable(context, R.drawable.shape_background_action));
            } else if (productContentItem.brandContent.size() > 0) {
                binding.name1.setText(productContentItem.brandContent.get(0).getName());
                PictureUtil.loadCircleImage(context, binding.icon1, productContentItem.brandContent.get(0).getAvatar(), ContextCompat.getDrawable(context, R.drawable.shape_background_action));
                binding.name2.setText("");
                binding.icon2.setImageDrawable(null);
            } else {
                binding.name1.setText("");
                binding.icon1.setImageDrawable(null);
                binding.name2.setText("");
                binding.icon2.setImageDrawable(null);
            }

            // The lambda captures this row's item, so the listener receives the product that was
            // bound here.
            binding.getRoot().setOnClickListener(view -> {
                onClickListener.onClick(productContentItem);
            });
        } else {
            // The empty row shows its image and text and hides its progress indicator.
            RecyclerEmptyViewBinding binding = (RecyclerEmptyViewBinding) holder.getBinding();
            binding.emptyImage.setVisibility(View.VISIBLE);
            binding.textTv.setVisibility(View.VISIBLE);
            binding.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reports a count of one when empty, which is the single empty-state row.
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.size() == 0) {
            return EMPTY_TYPE;
        }
        return 1;
    }


    public interface ProductItemOnClickListener {
        void onClick(ProductContentItem productContentItem);
    }
}
