/*
 * Backs a grid of chosen images and videos. Each LocalMedia in the list gets a thumbnail cell with
 * a delete button. One extra add cell is appended while fewer than selectMax items are chosen.
 * getItemCount and isShowAddItem decide whether the add cell exists and where it sits.
 * onBindViewHolder draws either kind of cell and wires its clicks. The delete handler removes
 * items from the very list the caller passed to setList, so the caller sees those removals too.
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
import com.luck.picture.lib.entity.LocalMedia;
import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖时一个栏目的已选图片/视频网格：末尾是"添加"格（未到上限时），每项可删除，点击项预览。
 */
public class GridImageHealthCheckupAdapter extends RecyclerView.Adapter<GridImageHealthCheckupAdapter.ViewHolder> {
    /**
     * View type of the add cell; TYPE_PICTURE is used for every media cell.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The upper limit on chosen items; once the list reaches this size, the add cell disappears.
     */
    private int selectMax = 15;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageHealthCheckupAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Stores the caller's list itself, not a copy, and triggers no redraw, so a notify call
        // must follow before the grid shows the new list.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * With selectMax 15, 3 items give 4 cells, the last being the add cell, and 15 items give 15
     * cells with no add cell. A null list counts as empty, so only the add cell shows.
     */
    @Override
    public int getItemCount() {
        int size = list == null ? 0 : list.size();
        return size < selectMax ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    /**
     * Only the position just after the last media item can be the add cell. That position exists
     * only when getItemCount added the extra cell.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null ? 0 : list.size();
        return position == size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The add cell hides the delete button and the video marker, both of which the media
            // branch sets explicitly.
            viewHolder.mImg.setImageResource(R.drawable.addimg_1x);
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            viewHolder.iv_cover.setVisibility(View.GONE);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // Picks the compressed file whenever there is one, the cropped file when the item is
        // cropped but not compressed, and the original path otherwise. A cropped and compressed
        // item therefore shows its compressed file.
        String path = media.isCut() && !media.isCompressed() ? media.getCutPath()
                : media.isCompressed() ? media.getCompressPath() : media.getPath();
        // A type such as "video/mp4" shows the cover marker over the thumbnail. A null type counts
        // as not a video.
        boolean isVideo = media.getPictureType() != null && media.getPictureType().startsWith("video");
        viewHolder.iv_cover.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        viewHolder.ll_del.setVisibility(View.VISIBLE);
        Glide.with(viewHolder.itemView.getContext()).load(path).centerCrop()
                .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(viewHolder.mImg);
        viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because earlier deletions shift the items
                // after the one bound here.
                int index = viewHolder.getAdapterPosition();
                // Rejects a holder that is no longer in the adapter and any index past the media
                // items.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // With selectMax 15 and 15 items, deleting one leaves 14, so the add cell is
                    // inserted again at position 14.
                    if (list.size() == selectMax - 1) {
                        // the grid was full: the "add" cell comes back at the end
                        notifyItemInserted(list.size());
                    }
                    // Rebinds the cells from the removed index onward, so they show their shifted
                    // contents.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        ImageView iv_cover;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            iv_cover = view.findViewById(R.id.iv_cover);
        }
    }
}
