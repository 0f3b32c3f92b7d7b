/*
 * Shows a list of columns. Each row has a thumbnail, an optional new badge, title, author and a
 * fixed "戳此学习" (tap to study) label. updateData replaces the list and redraws it. A row tap sends
 * the column's gid and the row's current adapter position to the SubscribeClick callback, with
 * isSubscribe always true.
 */
package com.sytenia.bonedict.ui.subscribe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.subscribe.ColumnListBean;
import com.sytenia.bonedict.util.StringUtils;
import com.view.text.view.TagTextView;

import java.util.List;

public class OrderColumnListFragmentAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as null, unlike the other adapters; getItemCount returns 0 until updateData supplies
     * a list.
     */
    private List<ColumnListBean> data;

    public void updateData(List<ColumnListBean> mdata) {
        this.data = mdata;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_all_column_list, parent, false);
        return new ColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever builds ColumnViewHolder, so this check holds for every
        // holder it creates.
        if (holder instanceof ColumnViewHolder) {
            final ColumnListBean columnListBean = data.get(position);
            ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
            // Glide is tied to the image view's context. The default drawable covers both loading
            // and failure.
            Glide.with(columnViewHolder.imageView.getContext()).load(StringUtils.getImageUrl(columnListBean.getThumbnail()))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(columnViewHolder.imageView);

            // The badge uses GONE rather than INVISIBLE, so it takes no space when the column is
            // not new. Setting it in both branches resets recycled rows.
            if (columnListBean.isIsNew()) {
                columnViewHolder.newLable.setVisibility(View.VISIBLE);
            } else {
                columnViewHolder.newLable.setVisibility(View.GONE);
            }
            columnViewHolder.title.setText(columnListBean.getTitle());

            columnViewHolder.introductionDetail.setText(columnListBean.getTitle());
            columnViewHolder.name.setText(columnListBean.getAuthor());
            columnViewHolder.number.setText("戳此学习");

            // The position is read when the tap happens, so it stays correct after items move; the
            // gid is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribeClick != null) {
                        subscribeClick.onClick(true, holder.getBindingAdapterPosition(), columnListBean.getGid());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Holds one row's views, looked up once; the title is a TagTextView rather than a plain
     * TextView.
     */
    private class ColumnViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView newLable;
        private TagTextView title;
        private TextView introductionDetail;
        private TextView name;
        private TextView number;

        public ColumnViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = ((ImageView) itemView.findViewById(R.id.imageView));
            newLable = ((ImageView) itemView.findViewById(R.id.newLable));
            title = ((TagTextView) itemView.findViewById(R.id.title));
            introductionDetail = ((TextView) itemView.findViewById(R.id.introduction_detail));
            name = ((TextView) itemView.findViewById(R.id.name));
            number = ((TextView) itemView.findViewById(R.id.number));
        }
    }

    private SubscribeClick subscribeClick;

    /**
     * Receives a subscribe flag, the tapped row's adapter position and the column's gid.
     */
    public interface SubscribeClick {
        void onClick(boolean isSubscribe, int position, String gid);
    }

    public void setOnClick(SubscribeClick subscribeClick) {
        this.subscribeClick = subscribeClick;
    }

}
