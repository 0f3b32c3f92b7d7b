/*
 * Fills a RecyclerView with items that can be bought with points: each cell shows the product
 * name, its points price and a rounded thumbnail. Tapping the cell opens
 * UserIntegralStoreDetailsActivity, and tapping the exchange button opens
 * UserIntegralSubmitOrderActivity, both with the product's fields passed as intent extras. The
 * Context given to the constructor is used for inflation and to start those screens. It is also
 * cast to Activity for image loading, so it has to be an Activity.
 */
package com.sytenia.bonedict.ui.user.integral.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.integral.ScoreGoodsResult;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralStoreDetailsActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralSubmitOrderActivity;
import com.sytenia.bonedict.util.PictureUtil;

import java.util.List;
import java.util.Locale;

public class UserIntegralExchangeRecyclerViewAdapter extends RecyclerView.Adapter<UserIntegralExchangeRecyclerViewAdapter.MyViewHolder> {

    /**
     * Read on every getItemCount and bind, so it must not be null.
     */
    private List<ScoreGoodsResult.ResultDataBean> data;
    private final Context mContext;

    public UserIntegralExchangeRecyclerViewAdapter(Context context, List<ScoreGoodsResult.ResultDataBean> list) {
        mContext = context;
        data = list;
    }

    /**
     * Swaps the list reference only; the RecyclerView shows the new items after one of the
     * adapter's notify methods is called.
     */
    public void updateData(List<ScoreGoodsResult.ResultDataBean> list) {
        data = list;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item takes its layout params
        // from the RecyclerView, which attaches the view itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_integral_exchange_recycler_view, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ScoreGoodsResult.ResultDataBean resultDataBean = data.get(position);
        holder.tvProductName.setText(resultDataBean.getName());
        // A score of 200 reads "200 积分"; Locale.CHINA is fixed so the formatting does not follow
        // the device locale.
        holder.tvIntegralCount.setText(String.format(Locale.CHINA, "%s 积分", resultDataBean.getScore()));
        // The cast throws ClassCastException if the adapter was built with a non-Activity Context;
        // 10 is the corner value handed to PictureUtil.
        PictureUtil.loadRoundedCorners((Activity) mContext, holder.ivProduct, resultDataBean.getThumb(), 10);

        // Both listeners are set again on every bind so they capture the item now at this
        // position. The details screen also receives pic, thumb and detailUrl.
        holder.rootView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserIntegralStoreDetailsActivity.class);
            intent.putExtra("productName", resultDataBean.getName());
            intent.putExtra("integralCount", resultDataBean.getScore());
            intent.putExtra("pic", resultDataBean.getPic());
            intent.putExtra("thumb", resultDataBean.getThumb());
            intent.putExtra("count", resultDataBean.getCount());
            intent.putExtra("gid", resultDataBean.getGid());
            intent.putExtra("detailUrl", resultDataBean.getDetailUrl());
            intent.putExtra("productType", resultDataBean.getType());
            mContext.startActivity(intent);
        });

        holder.btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserIntegralSubmitOrderActivity.class);
                intent.putExtra("productName", resultDataBean.getName());
                intent.putExtra("integralCount", resultDataBean.getScore());
                // The thumbnail goes under the key pic here, while the details screen gets pic and
                // thumb as separate extras.
                intent.putExtra("pic", resultDataBean.getThumb());
                intent.putExtra("count", resultDataBean.getCount());
                intent.putExtra("gid", resultDataBean.getGid());
                intent.putExtra("productType", resultDataBean.getType());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivProduct, ivNew;
        private TextView tvProductName, tvIntegralCount, btnExchange;
        private ConstraintLayout rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivProduct = itemView.findViewById(R.id.iv_product);
            ivNew = itemView.findViewById(R.id.iv_new);
            tvIntegralCount = itemView.findViewById(R.id.tv_integral_count);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            btnExchange = itemView.findViewById(R.id.btn_exchange);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }
}
