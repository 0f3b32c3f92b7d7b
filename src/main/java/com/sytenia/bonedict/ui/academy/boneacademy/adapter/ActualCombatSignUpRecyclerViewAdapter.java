/*
 * Binds sign-up course cards into a RecyclerView. Each card shows a cover loaded with Glide,
 * title, begin time, price, and the previous price struck through. updateData swaps the list
 * reference. Row taps go to an OnItemClickListener only if one was set before that row was bound,
 * so setOnItemClickListener must be called before the first bind.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyListResult;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActualCombatSignUpRecyclerViewAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<BoneAcademyListResult.ResultDataBean> data = new ArrayList<>();

    public ActualCombatSignUpRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the reference only; callers must notify the adapter themselves for the RecyclerView
     * to redraw.
     */
    public void updateData(List<BoneAcademyListResult.ResultDataBean> effectiveData) {
        this.data = effectiveData;
    }

    /**
     * Looks up the card's child views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvVip;
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvPreprice;

        public ViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPreprice = (TextView) itemView.findViewById(R.id.tv_preprice);
            tvVip = (TextView) itemView.findViewById(R.id.tv_vip);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_academy_actual_combat_sign_up_recycler_view, parent, false);
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        BoneAcademyListResult.ResultDataBean bean = data.get(position);

        // Any exception while building the Glide request is caught and printed, so the rest of the
        // card still binds. Both the placeholder and the error image are ic_default.
        try {
            Glide.with(mContext).load(StringUtils.getImageUrl(bean.getBannerPic())).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).priority(Priority.IMMEDIATE).dontAnimate().into(viewHolder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tvTitle.setText(bean.getTitle());
        viewHolder.tvTime.setText(bean.getBeginTime());

        // Each price is prefixed with a full-width yen sign and shown as returned by the bean.
        viewHolder.tvPrice.setText("￥" + bean.getPrice());
        viewHolder.tvPreprice.setText("￥" + bean.getPreprice());
        // OR-ing in the flag keeps the existing paint flags. Every card strikes through its
        // previous price, so recycled holders never need the flag cleared.
        viewHolder.tvPreprice.setPaintFlags(viewHolder.tvPreprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is attached only if one is set at bind time; holders bound earlier keep the
        // listener they had, or none.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current layout position at tap time, so the position
                    // reported follows any moves since the row was bound.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }


}
