/*
 * Holds one RecyclerView row's data binding object and uses the binding's root view as the
 * holder's item view.
 */
package com.sytenia.bonedict.ui.home.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 ViewHolder，持有一行的数据绑定对象
 */
public class BindingHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final T binding;

    public BindingHolder(T binding) {
        // The binding must already be inflated, because its root becomes itemView.
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
