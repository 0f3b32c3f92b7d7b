/*
 * Fills a grid with image thumbnails taken from a list of strings. Each thumbnail has a delete
 * area, and a cover overlay appears in camera mode only. update sets the list together with one
 * mode for all rows and then rebinds the grid. Binding uses that mode to choose the Glide load
 * path. Delete taps and row taps pass the holder's live adapter position to listeners the caller
 * sets.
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

public class TreatmentRecyclerViewAdapter extends RecyclerView.Adapter<TreatmentRecyclerViewAdapter.ViewHolder> {
    private int selectMax = 9;
    private ArrayList<String> urls;
    /**
     * Shared by all rows; onBindViewHolder compares it with TYPE_CAMERA, and every other value
     * takes the mapped-URL path.
     */
    private int type;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    protected OnItemClickListener mItemClickListener;
    private OnItemDeleteClickListener mItemDeleteClickListener;


    public TreatmentRecyclerViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void update(ArrayList<String> urls, int type) {
        // Stores the caller's list reference, so changes the caller makes to it need another
        // update or notify call before they show.
        this.urls = urls;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first update, gives zero rows.
        return null == urls ? 0 : urls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type comes back for every position, so all rows change mode together, and
        // onCreateViewHolder always inflates the same layout whatever the type.
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Camera mode loads the raw string at 100 by 100 with the cover visible; other modes load
        // StringUtils.getImageUrl of it, hide the cover and use disk caching.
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
                // The position is taken when the tap happens, so it stays correct after earlier
                // rows move. The whole list is handed over, and the listener must remove the entry
                // and refresh, since this adapter removes nothing itself.
                int index = viewHolder.getAdapterPosition();
                if (mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.onItemDeleteClick(index,urls);
                }
            }
        });


        // 如果设置了回调，则设置点击事件
        if (mItemClickListener != null) {
            // Attached only if a listener existed when the row was bound; call
            // setOnItemClickListener before binding, or earlier rows get no tap until they are
            // rebound.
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
