/*
 * Shows coupons that can no longer be used in a RecyclerView, one row per UsedBean. updateData
 * copies the given list into the adapter and redraws. Each bind fills in the discount, code, a
 * type label, the threshold text and the validity period, then picks a stamp image from the inuse
 * value.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.QueryCouponClassResult;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<QueryCouponClassResult.ResultDataBean.UsedBean> data = new ArrayList<>();
    private Context mContext;

    public UsedCouponRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the adapter's own list, so the caller keeps ownership of the argument,
     * which must not be null because addAll reads it.
     */
    public void updateData(List<QueryCouponClassResult.ResultDataBean.UsedBean> inUsedCouponList) {
        data.clear();
        data.addAll(inUsedCouponList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the item's layout params apply
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_used_coupon_dapter, parent, false);
        return new UsedCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UsedCouponViewHolder) holder).bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class UsedCouponViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvCouponCode;
        TextView tvType;
        TextView tvAccomplish;
        ImageView ivUsed;
        TextView tvDeadline;

        public UsedCouponViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            tvCouponCode = view.findViewById(R.id.tv_coupon_code);
            tvType = view.findViewById(R.id.tv_type);
            tvAccomplish = view.findViewById(R.id.tv_accomplish);
            ivUsed = view.findViewById(R.id.iv_used);
            tvDeadline = view.findViewById(R.id.tv_deadline);
        }

        public void bindData(QueryCouponClassResult.ResultDataBean.UsedBean bean) {
            tvMoney.setText(bean.getDiscount());
            tvCouponCode.setText(bean.getCouponCode());
            // Type must be a numeric string or parseInt throws NumberFormatException; the labels
            // follow the same mapping as the usable-coupon adapter, with -1 and 2 sharing one
            // label.
            switch (Integer.parseInt(bean.getType())) {
                case 1:
                    tvType.setText("视频专用");
                    break;
                case 2:
                    tvType.setText("全场通用");
                    break;
                case 3:
                    tvType.setText("报名专用");
                    break;
                case 4:
                    tvType.setText("关节年会员专用");
                    break;
                case 5:
                    tvType.setText("创伤年会员专用");
                    break;
                case 6:
                    tvType.setText("脊柱年会员专用");
                    break;
                case 7:
                    tvType.setText("尊享年会员专用");
                    break;
                case 8:
                    tvType.setText("直播年会员专用");
                    break;
                case 9:
                    tvType.setText("菁英年会员专用");
                    break;
                case -1:
                    tvType.setText("全场通用");
                    break;
            }

            // The threshold line is built from the fill_money_discount string resource with the
            // accomplish value as its format argument.
            tvAccomplish.setText(UsedCouponRecyclerViewAdapter.this.mContext.getResources().getString(R.string.fill_money_discount, bean.getAccomplish()));
            tvDeadline.setText(bean.getBeginTime() + "至" + bean.getEndTime());
            // inuse must also be numeric; 1 sets the used stamp and 2 the out-of-time stamp as the
            // background, and any other value leaves the background untouched.
            int inuse = Integer.parseInt(bean.getInuse());
            switch (inuse) {
                case 1:
                    // ResourcesCompat with a null theme loads the drawable the same way on older
                    // API levels.
                    ivUsed.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.coupon_used, null));
                    break;
                case 2:
                    ivUsed.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.coupon_out_time, null));
                    break;
            }
        }
    }
}
