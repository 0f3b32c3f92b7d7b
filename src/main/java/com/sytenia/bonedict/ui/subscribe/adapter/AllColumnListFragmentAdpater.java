/*
 * Shows a list of subscribable columns in a RecyclerView, one row per
 * QueryColumnListResultDataBean. The owner supplies rows through updateData and can set two click
 * listeners and the showSync switch. Each bind reads those fields, so a change to any of them
 * shows up only when rows are next bound. A row shows a Glide-loaded thumbnail, title,
 * introduction, author, price or lesson count, learner count and a new badge, plus a selection box
 * in sync mode. Taps are not handled here but forwarded with the row's current position and the
 * column gid.
 */
package com.sytenia.bonedict.ui.subscribe.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResultDataBean;
import com.sytenia.bonedict.util.StringUtils;
import com.view.text.TextViewExKt;
import com.view.text.config.TagConfig;
import com.view.text.config.Type;
import com.view.text.view.TagTextView;

import java.util.List;

public class AllColumnListFragmentAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until updateData is called; getItemCount treats null as an empty list.
     */
    private List<QueryColumnListResultDataBean> data;
    private SubscribeClick subscribeClick;

    // 数据更新方法
    public void updateData(List<QueryColumnListResultDataBean> data) {
        // Keeps the caller's list reference rather than copying it, so later edits to that list
        // appear only after another notify call. notifyDataSetChanged rebinds every visible row.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_all_column_list,viewGroup,false);
        return new ColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ColumnViewHolder){
            // data is non-null here, because getItemCount returned a positive count for this
            // position to be bound.
            final QueryColumnListResultDataBean bean = data.get(i);
            ColumnViewHolder holder = (ColumnViewHolder) viewHolder;
            Glide.with(holder.imageView.getContext())
                    .load(StringUtils.getImageUrl(bean.getThumbnail()))
                    .placeholder(R.drawable.ic_default) //占位图
                    .error(R.drawable.ic_default) //错误图
                    .into(holder.imageView);
            holder.title.setText(bean.getTitle().trim());
            holder.introductionDetail.setText(bean.getIntroduction());
            holder.name.setText(bean.getAuthor());
            // In sync mode, columns already subscribed get no selection box. Any other column
            // shows the selected or unselected icon according to its isCheckBoxStatus flag.
            // Outside sync mode the box is always hidden.
            if (showSync){// 显示同步内容
                holder.checkboxLy.setVisibility(View.VISIBLE);
                if (bean.isPstStatus()){// 已订阅
                    holder.checkboxLy.setVisibility(View.GONE);
                }else {// 未订阅
                    holder.checkboxLy.setVisibility(View.VISIBLE);
                    if (bean.isCheckBoxStatus()){// 选中状态
                        holder.iv_select.setVisibility(View.VISIBLE);
                        holder.iv_unselect.setVisibility(View.GONE);
                    }else {// 未选中
                        holder.iv_select.setVisibility(View.GONE);
                        holder.iv_unselect.setVisibility(View.VISIBLE);
                    }
                }
            }else {// 不显示同步内容
                holder.checkboxLy.setVisibility(View.GONE);
            }

            // Purchased columns show the study prompt instead of any price.
            if (bean.isPurchase()){
                holder.number.setText("戳此学习");
            }else {
                // Only the exact string "0" counts as free. For example, priceIII "0" with 12
                // lessons adds the red 免费 tag and shows "12讲", while "99" shows "12讲/￥99起".
                if(!TextUtils.isEmpty(bean.getPriceIII()) && bean.getPriceIII().equals("0")){
                    TagConfig config = new TagConfig(Type.TEXT);
                    config.setText("免费");
                    config.setRightPadding(18);
                    config.setLeftPadding(18);
                    config.setMarginRight(6);
                    config.setRightTopRadius(10f);
                    config.setRightBottomRadius(10f);
                    config.setLeftTopRadius(10f);
                    config.setLeftBottomRadius(10f);
                    config.setBackgroundColor(Color.parseColor("#F72828"));
                    TextViewExKt.addTag(holder.title,config);
                    holder.number.setText(bean.getColumnContentSize()+"讲");
                }else {
                    holder.number.setText(bean.getColumnContentSize()+"讲"+"/￥"+bean.getPriceIII()+"起");
                }
            }

            if(bean.getStudyCount() > 0){
                // For example, 35 gives "35人加入学习"; a count of 0 or less clears the text.
                holder.tvLearnCount.setText(bean.getStudyCount()+"人加入学习");
            }else {
                holder.tvLearnCount.setText("");
            }

            // Shows the new badge only when isIsNew is true, and hides it otherwise so a recycled
            // row does not keep an old badge.
            if (bean.isIsNew()){
                holder.newLable.setVisibility(View.VISIBLE);
            }else {
                holder.newLable.setVisibility(View.GONE);
            }

            // Reports the bean's current selection flag, before any change, and does not flip it.
            // The caller has to update isCheckBoxStatus and rebind for the icons to change.
            holder.checkboxLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isCheckBoxStatus()){
                        if (checkBoxClick != null){
                            // getBindingAdapterPosition is read at tap time, so it reflects
                            // inserts or removals since binding. It can be
                            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                            checkBoxClick.onClick(true,viewHolder.getBindingAdapterPosition(),bean.getGid());
                        }
                    }else {
                        if (checkBoxClick != null){
                            checkBoxClick.onClick(false,viewHolder.getBindingAdapterPosition(),bean.getGid());
                        }
                    }
                }
            });

            // Passes isPurchase so the receiver can choose between opening purchased content and
            // the buy flow.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribeClick != null){
                        subscribeClick.onClick(bean.isPurchase(),viewHolder.getBindingAdapterPosition(),bean.getGid());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Returns zero rows until updateData supplies a list.
        return data == null ? 0 : data.size();
    }


    public void setOnClick(SubscribeClick subscribeClick){
        this.subscribeClick = subscribeClick;
    }

    /**
     * Looks up each row view once by id, so binding does not need repeated findViewById calls.
     */
    private class ColumnViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private ImageView newLable;
        private TagTextView title;
        private TextView introductionDetail;
        private TextView name;
        private TextView number,tvLearnCount;
        private RelativeLayout checkboxLy;
        private ImageView iv_select,iv_unselect;

        public ColumnViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            newLable = (ImageView) itemView.findViewById(R.id.newLable);
            title = (TagTextView) itemView.findViewById(R.id.title);
            introductionDetail = (TextView) itemView.findViewById(R.id.introduction_detail);
            name = (TextView) itemView.findViewById(R.id.name);
            number = (TextView) itemView.findViewById(R.id.number);
            tvLearnCount = (TextView) itemView.findViewById(R.id.tv_learn_count);

            checkboxLy = (RelativeLayout) itemView.findViewById(R.id.checkboxLy);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            iv_unselect = (ImageView) itemView.findViewById(R.id.iv_unselect);
        }
    }


    /**
     * Callback for a tap on a whole row: the purchase flag, the row's position at tap time, and
     * the column gid.
     */
    public interface SubscribeClick{
        void onClick(boolean isPurchase,int position,String gid);

    }


    /**
     * May be null; the checkbox tap handler checks it before calling.
     */
    private CheckBoxClick checkBoxClick;
    public void setCheckBoxClick(CheckBoxClick checkBoxClick){
        this.checkBoxClick = checkBoxClick;
    }
    public interface CheckBoxClick{
        void onClick(boolean isSelected,int position,String gid);
    }

    /**
     * 是否显示同步已有栏目列表
     */
    private boolean showSync;
    /**
     * Only read in onBindViewHolder, so the caller must refresh the adapter for visible rows to
     * change.
     */
    public void setShowSync(boolean showSync){
        this.showSync = showSync;
    }
}
