package com.sytenia.bonedict.ui.discover.adapter;

public abstract class BaseRecyclerAdapter<T, VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
}
