/*
 * Shows picked media items as tiles, with one "add" tile after them while fewer than selectMax
 * items are held. Positions 0 to size-1 are media tiles and position size is the add tile, which
 * forwards taps to the add listener. A tile's delete button removes its item from the shared list
 * in place and notifies the RecyclerView. Each image is loaded with Glide from the item's cut,
 * compressed or original path, and video items also show a cover overlay.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPictureRecyclerViewAdapter extends RecyclerView.Adapter<FeedbackPictureRecyclerViewAdapter.ViewHolder> {
    private onAddPicClickListener mOnAddPicClickListener;
    private LayoutInflater mInflater;
    /**
     * Backing list. setList stores the caller's list reference, so deletions made here change the
     * caller's list as well. It starts empty so getItemCount works before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on media tiles. Once the list holds this many items, the add tile is no longer counted.
     */
    private int selectMax = 9;

    /**
     * Both view types inflate the same layout and differ only in how onBindViewHolder fills it.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    protected OnItemClickListener mItemClickListener;

    public FeedbackPictureRecyclerViewAdapter(Context context,
                                              onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * No notify call is made here, so the caller must refresh the adapter after swapping lists.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9, three items give four positions (three tiles plus add), and
        // nine items give nine positions with no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * The add tile sits at position list.size(). When the list is full, getItemCount never reaches
     * that position, so no add tile is bound. The ternary yields list.size() in both branches.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            // Holders are recycled between tile kinds, so the delete button and video cover must
            // be hidden explicitly on every add-tile bind.
            holder.mImg.setImageResource(R.drawable.feed_add_photo);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            holder.ll_del.setVisibility(View.INVISIBLE);
            holder.iv_cover.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current position rather than the bound position, because
                    // earlier deletions shift items without rebinding this tile.
                    int index = holder.getAdapterPosition();
                    // 条目正在移除时可能返回-1
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // A full list had no add tile; it comes back at the end, so report it too.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                        // Rebinds the tiles from index onward so their contents match the shifted
                        // positions.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            LocalMedia media = list.get(position);
            int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
            String path = "";
            // A cut-only item uses its cut path, any compressed item uses its compressed path, and
            // everything else uses the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // centerCrop fills the square tile. DiskCacheStrategy.ALL caches both the source and
            // the cropped result.
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .centerCrop()
                    .placeholder(R.drawable.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
            // 视频
            if (pictureType == PictureConfig.TYPE_VIDEO) {
                holder.iv_cover.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cover.setVisibility(View.INVISIBLE);
            }

            // The click listener is attached only if one was set before this bind. It reports the
            // holder's current adapter position, not the bound one.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    /**
     * Holds the image (fiv), the delete area (ll_del) and the video cover (iv_cover) looked up
     * once per inflated tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_del;
        ImageView mImg;
        ImageView iv_cover;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del =  view.findViewById(R.id.ll_del);
            iv_cover = view.findViewById(R.id.iv_cover);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(FeedbackPictureRecyclerViewAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
