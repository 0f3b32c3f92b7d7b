/*
 * Shows the contents of one column as a flat list, one row per ColumnContentsBean, with no header
 * row. updateData swaps in the column-level bean and the row list together, then redraws every
 * row. In onBindViewHolder, the column bean's purchase value decides whether each row can show a
 * trial-read tag. A row tap hands four things to the registered OnItemClickListener: the row's
 * bean, its current adapter position, and the column's read count and purchase value.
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

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.subscribe.ColumnContentsBean;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResultDataBean;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before updateData runs. updateData may
     * later replace it with null, which getItemCount also counts as zero rows.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();
    /**
     * Column-level data shared by every row. Its purchase value drives each row's tag, and its
     * read count is forwarded on click.
     */
    private QueryColumnResultDataBean queryColumnResultDataBean;

    /**
     * Keeps the caller's list reference itself. Later changes the caller makes to that list appear
     * only after another notify call.
     */
    public void updateData(QueryColumnResultDataBean columnListBeans, List<ColumnContentsBean> columnContentsBeans) {
        this.queryColumnResultDataBean = columnListBeans;
        this.data = columnContentsBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_list_subscribed_column_content, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position maps straight to the list index, since this adapter has no header row.
        ColumnContentsBean contentsBean = data.get(position);
        ListViewHolder listViewHolder = (ListViewHolder) holder;
        listViewHolder.title.setText(contentsBean.getTitle());
        // Type 2 is labelled as video ("视频"). Every other type value, including 0, falls back to
        // article ("文章").
        if ((contentsBean.getType() == 2)) {
            listViewHolder.typeTv.setText("视频");
        } else {
            listViewHolder.typeTv.setText("文章");
        }
        listViewHolder.time.setText(contentsBean.getUpdateTime());

        // The study-count text is filled only when the watch count is positive. For example, 15
        // gives "15人已加入学习".
        if (contentsBean.getWatchnum() > 0) {
            listViewHolder.llStudyNum.setVisibility(View.INVISIBLE);
            listViewHolder.tvStudyNum.setText(contentsBean.getWatchnum() + "人已加入学习");
        } else {
            listViewHolder.llStudyNum.setVisibility(View.INVISIBLE);
        }
        // Status "2" takes priority: the row is tagged as coming soon ("即将上线") and the purchase
        // and trial-read checks are skipped. Comparing against the literal first keeps a null
        // status from throwing.
        if ("2".equals(contentsBean.getStatus())) {
            listViewHolder.hadStudy.setVisibility(View.VISIBLE);
            listViewHolder.hadStudy.setText("即将上线");
            listViewHolder.llStudyNum.setVisibility(View.INVISIBLE);
        } else if (queryColumnResultDataBean != null) {
            // Purchase "1" hides the tag. Otherwise, isRead 1 shows the trial-read tag ("已试读") and
            // any other value hides it, so recycled rows are reset.
            if ("1".equals(queryColumnResultDataBean.getPurchase())) {
                listViewHolder.hadStudy.setVisibility(View.INVISIBLE);
            } else {
                if ((contentsBean.getIsRead() == 1)) {
                    listViewHolder.hadStudy.setVisibility(View.VISIBLE);
                    listViewHolder.hadStudy.setText("已试读");
                } else {
                    listViewHolder.hadStudy.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The listener is read at click time, so one set after binding still receives taps.
        // getBindingAdapterPosition gives the row's position at click time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(contentsBean, holder.getBindingAdapterPosition(),
                            queryColumnResultDataBean.getReadCount(),
                            queryColumnResultDataBean.getPurchase());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the row's views once at creation, so binding does not search the layout again.
     */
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

    private OnItemClickListener onItemClickListener;

    /**
     * Callback for row taps. It receives the tapped content bean, its adapter position, and the
     * column's read count and purchase value.
     */
    public interface OnItemClickListener {
        void itemClick(ColumnContentsBean gid, int position, int readCount, String purchase);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
