/*
 * Shows a grid of image thumbnails from a list of strings, with a delete button on each cell. One
 * type value set by update applies to every row. With TYPE_CAMERA each string is loaded as given
 * at 100 by 100 and the cover overlay is shown. Any other type passes each string through
 * StringUtils.getImageUrl, hides the cover and caches all versions on disk. Taps are passed to
 * optional listeners with the current adapter position. The delete listener also receives the
 * adapter's own list, so it can edit the list before calling update again.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;

public class SupplementRecyclerViewAdapter extends
        RecyclerView.Adapter<SupplementRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Null until update is called, so getItemCount returns 0 before that.
     */
    private ArrayList<String> urls;
    /**
     * One value for the whole list, not per item; getItemViewType returns it for every position.
     */
    private int type;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private int selectMax = 9;

    protected OnItemClickListener mItemClickListener;
    private OnItemDeleteClickListener mItemDeleteClickListener;

    public SupplementRecyclerViewAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list object, so removals the caller makes show after the next notify or
     * update.
     */
    public void update(ArrayList<String> urls, int type) {
        this.urls = urls;
        this.type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public SupplementRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Both types share one layout; the type changes only how onBindViewHolder fills it.
        view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new SupplementRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SupplementRecyclerViewAdapter.ViewHolder viewHolder, final int position) {

        int viewType = getItemViewType(position);

        if (viewType == TYPE_CAMERA) {
            viewHolder.iv_cover.setVisibility(View.VISIBLE);
            Glide.with(viewHolder.itemView.getContext())
                    .load(urls.get(position))
                    .centerCrop()
                    .override(100, 100)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(viewHolder.mImg);
        } else {
            viewHolder.iv_cover.setVisibility(View.GONE);
            Glide.with(viewHolder.itemView.getContext())
                    .load(StringUtils.getImageUrl(this.urls.get(position)))
                    .centerCrop()
                    .placeholder(R.drawable.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg);
        }

        viewHolder.ll_del.setVisibility(View.VISIBLE);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live adapter position rather than the bound position, so the index is
                // still correct after earlier rows were removed; RecyclerView returns NO_POSITION
                // (-1) for a row whose removal is still pending.
                int index = viewHolder.getAdapterPosition();
                if (mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.onItemDeleteClick(index, urls);
                }
            }
        });
        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // The type sent to the listener is the adapter-wide type, the same for every
                    // row.
                    mItemClickListener.onItemClick(adapterPosition, v, type);
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int type);
    }

    public interface OnItemDeleteClickListener {
        public void onItemDeleteClick(int position, ArrayList<String> urls);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        mItemDeleteClickListener = listener;
    }

    /**
     * Looks up the thumbnail, cover overlay and delete area once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView iv_cover;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        }
    }
}
