/*
 * Shows a grid of image thumbnails built from a list of strings, each with a delete control and a
 * cover overlay that only one mode shows. The caller passes in the list and a single display mode
 * through update, and every row is then rebound. onBindViewHolder uses that shared mode to choose
 * how Glide loads each string. Taps are reported back to listeners the caller registers, using the
 * holder's current adapter position.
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

public class ThinkRecyclerViewAdapter extends RecyclerView.Adapter<ThinkRecyclerViewAdapter.ViewHolder> {
    private int selectMax = 9;
    private ArrayList<String> urls;
    /**
     * One mode for every row; only TYPE_CAMERA gets the direct-load branch, and any other value
     * falls to the StringUtils branch.
     */
    private int type;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    protected OnItemClickListener mItemClickListener;
    private OnItemDeleteClickListener mItemDeleteClickListener;


    public ThinkRecyclerViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void update(ArrayList<String> urls, int type) {
        // Keeps the caller's list itself, so later edits the caller makes to it appear only after
        // another update or notify call.
        this.urls = urls;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first update the list is null, so the grid shows zero rows instead of
        // failing.
        return null == urls ? 0 : urls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so a mode change through update switches all rows
        // at once; onCreateViewHolder ignores the type and inflates one layout.
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Camera mode loads the string as given, resized to 100 by 100, with the cover shown; any
        // other mode first maps it through StringUtils.getImageUrl and caches it on disk.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.iv_cover.setVisibility(View.VISIBLE);
            Glide.with(viewHolder.itemView.getContext())
                    .load(urls.get(position)).centerCrop()
                    .override(100,100)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(viewHolder.mImg);
        } else {
            viewHolder.iv_cover.setVisibility(View.GONE);
            Glide.with(viewHolder.itemView.getContext())
                    .load(StringUtils.getImageUrl(urls.get(position)))
                    .centerCrop()
                    .placeholder(R.drawable.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg);
        }

        viewHolder.ll_del.setVisibility(View.VISIBLE);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the index is still right after rows shift without a
                // rebind. The listener receives the list itself and must remove the entry and
                // refresh the adapter, because nothing is removed here.
                int index = viewHolder.getAdapterPosition();
                if (mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.onItemDeleteClick(index,urls);
                }
            }
        });


        // 如果设置了回调，则设置点击事件
        if (mItemClickListener != null) {
            // The listener is checked at bind time, so set it before rows bind; rows already shown
            // get no tap handler until they are rebound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(pos, v, type);
                }
            });
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        ImageView iv_cover;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            iv_cover = view.findViewById(R.id.iv_cover);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position, ArrayList<String> data);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.mItemDeleteClickListener = listener;
    }
}
