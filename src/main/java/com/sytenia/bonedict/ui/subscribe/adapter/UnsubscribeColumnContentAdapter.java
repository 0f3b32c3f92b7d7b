/*
 * Feeds a RecyclerView that shows one header row for a column, followed by one row per content
 * entry. updateData stores the column bean and the content list together, then forces a full
 * rebind. getItemViewType makes position 0 the header and every later position a list row, so
 * getItemCount adds one to the list size. The header binds from the column bean and flips the
 * shared isSort flag when its sort label is tapped, then reports the new value to the sort
 * listener. List rows bind from data and report taps to the item listener, together with the
 * column's read count and purchase value.
 */
package com.sytenia.bonedict.ui.subscribe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class UnsubscribeColumnContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: ITEM0 is returned only for position 0 (the header), and ITEM1 for every
     * later position.
     */
    private final static int ITEM0 = 0;
    private final static int ITEM1 = 1;

    /**
     * Column-level bean behind the header and behind the purchase and read rules of list rows;
     * while it is null, the header views are left unbound.
     */
    private QueryColumnResultDataBean queryColumnResultDataBean;

    /**
     * Content rows; list index i appears at adapter position i + 1.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    private OnSortClickListener onSortClickListener;

    /**
     * Current sort direction, toggled by the header's sort label; it lives on the adapter, so it
     * survives header rebinds and starts as false.
     */
    private boolean isSort;

    /**
     * Keeps the given list reference rather than a copy, and calls notifyDataSetChanged so every
     * row, the header included, is rebound.
     */
    public void updateData(QueryColumnResultDataBean queryColumnResultDataBean, List<ColumnContentsBean> data) {
        this.queryColumnResultDataBean = queryColumnResultDataBean;
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Picks the header layout for ITEM0 and the list-row layout for ITEM1, matching
        // getItemViewType.
        if (viewType == ITEM0) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_title_unsubscribed_column_content, viewGroup, false);
            return new TitleViewHolder(view);
        } else if (viewType == ITEM1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_list_subscribed_column_content, viewGroup, false);
            return new ListViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TitleViewHolder) {
            if (queryColumnResultDataBean != null) {
                // The picture path goes through StringUtils.getImageUrl, and ic_default shows
                // while loading or on error; counts become text by concatenation, and the read
                // count is shown out of 2, so a read count of 1 displays as "1/2".
                Glide.with(((TitleViewHolder) viewHolder).imageView.getContext())
                        .load(StringUtils.getImageUrl(queryColumnResultDataBean.getPic()))
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(((TitleViewHolder) viewHolder).imageView);
                ((TitleViewHolder) viewHolder).number.setText(queryColumnResultDataBean.getUpdateCount() + "");
                ((TitleViewHolder) viewHolder).learnNumber.setText(queryColumnResultDataBean.getStudyCount() + "");
                ((TitleViewHolder) viewHolder).readNumber.setText(queryColumnResultDataBean.getReadCount() + "/2");
                ((TitleViewHolder) viewHolder).introduction.setText(queryColumnResultDataBean.getIntroduction());

                // The update view depends on the column bean's own content list being empty, not
                // on the adapter's data list.
                int listSize = queryColumnResultDataBean.getColumnContents().size();
                if (listSize == 0) {
                    ((TitleViewHolder) viewHolder).update.setVisibility(View.GONE);
                } else {
                    ((TitleViewHolder) viewHolder).update.setVisibility(View.VISIBLE);
                }
                // A priceIII of exactly "0" hides the try-read block and any other value shows it;
                // getPriceIII() must be non-null here because equals is called on it.
                if (queryColumnResultDataBean.getPriceIII().equals("0")) {
                    ((TitleViewHolder) viewHolder).rl_try_read.setVisibility(View.GONE);
                } else {
                    ((TitleViewHolder) viewHolder).rl_try_read.setVisibility(View.VISIBLE);
                }
                ((TitleViewHolder) viewHolder).sortTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips isSort: going from true to false sets the label to 倒序,
                        // and from false to true sets it to 正序. The new value then goes to the
                        // sort listener, which must be set before the first tap.
                        if (isSort) {
                            isSort = false;
                            ((TitleViewHolder) viewHolder).sortTv.setText("倒序");
                        } else {
                            isSort = true;
                            ((TitleViewHolder) viewHolder).sortTv.setText("正序");
                        }
                        onSortClickListener.sortClick(isSort);
                    }
                });
            }
        } else if (viewHolder instanceof ListViewHolder) {
            // position 0 is the header, so content rows start at index 0 of data
            final ColumnContentsBean bean = data.get(position - 1);
            ((ListViewHolder) viewHolder).title.setText(bean.getTitle());
            // Type 2 is labelled as video; every other type value is labelled as article.
            if (bean.getType() == 2) {//视频
                ((ListViewHolder) viewHolder).typeTv.setText("视频");
            } else {
                ((ListViewHolder) viewHolder).typeTv.setText("文章");
            }

            ((ListViewHolder) viewHolder).time.setText(bean.getUpdateTime());
            // The study-count text is filled only for a positive watchnum, e.g. 12 becomes
            // "12人已加入学习".
            if (bean.getWatchnum() > 0) {
                ((ListViewHolder) viewHolder).llStudyNum.setVisibility(View.INVISIBLE);
                ((ListViewHolder) viewHolder).tvStudyNum.setText(bean.getWatchnum() + "人已加入学习");
            } else {
                ((ListViewHolder) viewHolder).llStudyNum.setVisibility(View.INVISIBLE);
            }


            // Status "2" takes priority: the row is marked 即将上线 whatever the purchase or read
            // state. Putting the literal first keeps a null status from throwing.
            if ("2".equals(bean.getStatus())){
                ((ListViewHolder)viewHolder).hadStudy.setVisibility(View.VISIBLE);
                ((ListViewHolder)viewHolder).hadStudy.setText("即将上线");
                ((ListViewHolder) viewHolder).llStudyNum.setVisibility(View.INVISIBLE);
            }else {
                if (queryColumnResultDataBean!=null){
                    // For other statuses, a column purchase value of "1" hides the marker.
                    // Otherwise the marker shows 已试读 only when this entry's isRead is 1.
                    if ("1".equals(queryColumnResultDataBean.getPurchase())){
                        ((ListViewHolder)viewHolder).hadStudy.setVisibility(View.INVISIBLE);
                    }else {
                        if (bean.getIsRead()==1){
                            ((ListViewHolder)viewHolder).hadStudy.setVisibility(View.VISIBLE);
                            ((ListViewHolder)viewHolder).hadStudy.setText("已试读");
                        }else {
                            ((ListViewHolder)viewHolder).hadStudy.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // The click hands back the bean captured at bind time and the holder's current adapter
            // position. That position counts the header, so the first entry reports 1.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.itemClick(bean, viewHolder.getBindingAdapterPosition(),
                                queryColumnResultDataBean.getReadCount(),queryColumnResultDataBean.getPurchase());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so not even the header row is shown.
        if (data == null) {
            return 0;
        }
        return 1 + data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; any other position is a list row whose data index is
        // position - 1.
        if (position == 0) {
            return ITEM0;
        }
        return ITEM1;
    }

    /**
     * Receives the tapped entry, its adapter position (offset by the header), the column read
     * count and the column purchase value.
     */
    public interface OnItemClickListener {
        void itemClick(ColumnContentsBean bean, int position,int read,String purchase);
    }

    public interface OnSortClickListener {
        void sortClick(boolean isSort);
    }

    /**
     * Header views are looked up once when the holder is created, so binding only sets their
     * content.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView update;

        private ImageView imageView;

        private TextView number;

        private TextView learnNumber;

        private TextView introduction;

        private RelativeLayout rl_try_read;

        private TextView readNumber;

        private TextView sortTv;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_try_read = itemView.findViewById(R.id.rl_try_read);
            imageView = itemView.findViewById(R.id.imageView);
            number = itemView.findViewById(R.id.number);
            learnNumber = itemView.findViewById(R.id.learn_number);
            introduction = itemView.findViewById(R.id.introduction);
            update = itemView.findViewById(R.id.update);
            readNumber = itemView.findViewById(R.id.tv_try_read_num);
            sortTv = itemView.findViewById(R.id.sortTv);
        }
    }

    /**
     * Views of one content row, looked up once when the holder is created.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView time;

        private TextView hadStudy;

        private TextView tvStudyNum;
        private LinearLayout llStudyNum;

        private ImageView play_image;
        private TextView typeTv;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            hadStudy = itemView.findViewById(R.id.hadStudy);
            llStudyNum = itemView.findViewById(R.id.ll_study_num);
            tvStudyNum = itemView.findViewById(R.id.tv_study_num);
            play_image = itemView.findViewById(R.id.play_image);
            typeTv = itemView.findViewById(R.id.typeTv);
        }
    }
}
