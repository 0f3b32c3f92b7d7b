/*
 * Shows a column's detail page as one list. Position 0 is a header built from the column-level
 * QueryColumnResultDataBean, and each later position shows one ColumnContentsBean, offset by one.
 * updateData replaces the header bean and the content list together and redraws all rows. Each tap
 * on the header's sort label flips a shared isSort flag and reports the new value to
 * OnSortClickListener; the adapter itself never reorders data. Content rows report taps with their
 * view, bean and adapter position to OnItemClickListener.
 */
package com.sytenia.bonedict.ui.subscribe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.subscribe.ColumnContentsBean;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResultDataBean;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscribedColumnContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ColumnContentsBean> data = new ArrayList<>();
    /**
     * View types: ITEM0 is the header at position 0, and ITEM1 is every content row.
     */
    private static final int ITEM0 = 0;
    private static final int ITEM1 = 1;
    private QueryColumnResultDataBean queryColumnResultDataBean;
    /**
     * Sort direction toggled from the header. It starts false and survives rebinding, because it
     * lives on the adapter, not the holder.
     */
    private boolean isSort;

    public void updateData(QueryColumnResultDataBean columnListBeans, List<ColumnContentsBean> columnContentsBeans) {
        this.queryColumnResultDataBean = columnListBeans;
        this.data = columnContentsBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields ITEM0 or ITEM1, so one of these two branches builds the
        // holder.
        if (viewType == ITEM0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_title_subscribed_column_content, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == ITEM1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_list_subscribed_column_content, parent, false);
            return new ListViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            // Without column data the header is left unbound, as before the first updateData call.
            if (queryColumnResultDataBean == null) {
                return;
            }
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            Glide.with(titleViewHolder.imageView.getContext()).load(StringUtils.getImageUrl(queryColumnResultDataBean.getPic())).placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default).into(titleViewHolder.imageView);
            // Counts are joined with an empty string so setText receives text. A bare int would be
            // taken as a resource id.
            titleViewHolder.number.setText(queryColumnResultDataBean.getUpdateCount() + "");
            titleViewHolder.learnNumber.setText(queryColumnResultDataBean.getStudyCount() + "");
            titleViewHolder.introduction.setText(queryColumnResultDataBean.getIntroduction());

            // The update label is hidden when the column bean's own content list is empty. This
            // reads the bean's list, not this adapter's data field.
            if (queryColumnResultDataBean.getColumnContents().size() == 0) {
                titleViewHolder.update.setVisibility(View.GONE);
            } else {
                titleViewHolder.update.setVisibility(View.VISIBLE);
            }

            // Each tap flips isSort and relabels: true shows "正序" (ascending) and false shows "倒序"
            // (descending). Until the first tap, the label keeps the layout's own text. The new
            // value is then passed to the sort listener.
            titleViewHolder.sortTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSort) {
                        isSort = false;
                        titleViewHolder.sortTv.setText("倒序");
                    } else {
                        isSort = true;
                        titleViewHolder.sortTv.setText("正序");
                    }
                    onSortClickListener.sortClick(isSort);
                }
            });

        } else if (holder instanceof ListViewHolder) {
            // Adapter position p maps to data index p - 1; for example, position 3 reads
            // data.get(2).
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            // position 0 is the title row
            final ColumnContentsBean contentsBean = data.get(position - 1);
            listViewHolder.title.setText(contentsBean.getTitle());
            listViewHolder.time.setText(contentsBean.getUpdateTime());
            // Type 2 is labelled as video ("视频"); any other type is labelled as article ("文章").
            if ((contentsBean.getType() == 2)) {
                listViewHolder.typeTv.setText("视频");
            } else {
                listViewHolder.typeTv.setText("文章");
            }

            // Count text is filled only for a positive watch count; for example, 15 gives
            // "15人已加入学习".
            if (contentsBean.getWatchnum() > 0) {
                listViewHolder.llStudyNum.setVisibility(View.INVISIBLE);
                listViewHolder.tvStudyNum.setText(contentsBean.getWatchnum() + "人已加入学习");
            } else {
                listViewHolder.llStudyNum.setVisibility(View.INVISIBLE);
            }
            // Status "2" marks the row as coming soon ("即将上线"). Comparing against the literal
            // first keeps a null status from throwing.
            if ("2".equals(contentsBean.getStatus())) {
                listViewHolder.hadStudy.setVisibility(View.VISIBLE);
                listViewHolder.hadStudy.setText("即将上线");
                listViewHolder.llStudyNum.setVisibility(View.INVISIBLE);
            }

            // getBindingAdapterPosition counts the header, so the first content row reports 1, not
            // 0.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.itemClick(v, contentsBean, holder.getBindingAdapterPosition());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so five items give six rows. A null list gives zero rows,
        // so the header is not shown either.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM0;
        } else {
            return ITEM1;
        }
    }

    /**
     * Header holder; its views are looked up once when the header is created.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView number;
        private TextView learnNumber;
        private TextView introduction;
        private TextView update;
        private TextView sortTv;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = ((ImageView) itemView.findViewById(R.id.imageView));
            number = (TextView) itemView.findViewById(R.id.number);
            learnNumber = (TextView) itemView.findViewById(R.id.learn_number);
            introduction = (TextView) itemView.findViewById(R.id.introduction);
            update = (TextView) itemView.findViewById(R.id.update);
            sortTv = (TextView) itemView.findViewById(R.id.sortTv);
        }
    }

    private class ListViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView hadStudy;
        private LinearLayout llStudyNum;
        private TextView tvStudyNum;
        private TextView typeTv;
        private ImageView play_image;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            hadStudy = (TextView) itemView.findViewById(R.id.hadStudy);
            llStudyNum = (LinearLayout) itemView.findViewById(R.id.ll_study_num);
            tvStudyNum = (TextView) itemView.findViewById(R.id.tv_study_num);
            play_image = (ImageView) itemView.findViewById(R.id.play_image);
            typeTv = (TextView) itemView.findViewById(R.id.typeTv);
        }
    }

    private OnSortClickListener onSortClickListener;

    /**
     * Receives isSort after the flip: true after an odd number of taps, false after an even
     * number.
     */
    public interface OnSortClickListener {
        void sortClick(boolean isSort);
    }

    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the tapped view, the content bean and its adapter position, which counts the header
     * row.
     */
    public interface OnItemClickListener {
        void itemClick(View view, ColumnContentsBean tid, int tp);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
