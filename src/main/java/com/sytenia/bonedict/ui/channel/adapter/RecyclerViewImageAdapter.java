/*
 * Feeds a list of image URLs to a RecyclerView, one ImageView per item, with each image loaded
 * through ImageLoader. An optional cap limits how many items are shown. An optional listener
 * reports taps with the item's position, but it is attached during binding, so it must be set
 * before items bind.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RecyclerViewImageAdapter extends RecyclerView.Adapter<RecyclerViewImageAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * Zero or less, including the default -1, means no cap.
     */
    private int mMaxVisibleCount = -1;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewImageAdapter(Context context, ArrayList<String> images) {
        this.mContext = context;
        // The URLs are copied into the adapter's own list.
        mImages.clear();
        mImages.addAll(images);
    }


    public void setMaxVisibleCount(int number) {
        this.mMaxVisibleCount = number;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }


    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the item_list_praise layout; its iv_avatar view holds the image.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_list_praise, viewGroup, false);
        ViewHolder holder = new ViewHolder(rootView);
        holder.iv_avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);

        return holder;
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        ImageLoader.getInstance().displayImage(mImages.get(position), viewHolder.iv_avatar);
        // The listener is attached only if one was set before this bind, and it reports the
        // position captured at bind time.
        if(mOnItemClickListener != null) {
            viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With a cap of 3 and 5 images, 3 items show; with 2 images, or with no cap, all of them
        // show.
        if(mMaxVisibleCount > 0 && mImages.size() > mMaxVisibleCount) {
            return mMaxVisibleCount;
        } else {
            return mImages.size();
        }
    }

    /**
     * Replaces the URLs and redraws every item.
     */
    public void notifyDataChanged(ArrayList<String> newImages) {
        mImages.clear();
        mImages.addAll(newImages);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Package-private, so only classes in this package can listen for taps.
     */
    interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
