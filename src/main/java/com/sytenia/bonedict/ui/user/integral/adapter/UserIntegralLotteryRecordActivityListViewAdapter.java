/*
 * Shows lottery prize records using the same row layout as the exchange record list, with the
 * thumbnail and the lottery score in place of the pic and points. A record's type drives the
 * action button. Type 0 hides it, and types 1 and 2 show the order state and stay tappable only
 * while no delivery address is recorded. Type 3 is always usable, type 4 while its coupon is
 * unused, and type 5 is a fixed disabled label. The click handler is on the button, and by type it
 * opens the address form for the prize, the video screen, or the VIP centre with the coupon code.
 * The list starts empty, and updateData replaces it and refreshes the view.
 */
package com.sytenia.bonedict.ui.user.integral.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.integral.GetScoreRecordResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralAddNewAddressActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryRecordActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;

import java.util.ArrayList;
import java.util.List;

public class UserIntegralLotteryRecordActivityListViewAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before the first updateData call.
     */
    private List<GetScoreRecordResult.ResultDataBean> data = new ArrayList<>();
    private final UserIntegralLotteryRecordActivity mContext;

    public UserIntegralLotteryRecordActivityListViewAdapter(UserIntegralLotteryRecordActivity lotteryRecordActivity) {
        mContext = lotteryRecordActivity;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the ListView rebuilds its rows.
     */
    public void updateData(List<GetScoreRecordResult.ResultDataBean> result_data) {
        data = result_data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a different record after updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Reuses the exchange-record row layout, so the ViewHolder below looks up the same ids
            // as that adapter's holder.
            convertView = View.inflate(mContext, R.layout.item_user_integral_exchange_record_activity_list_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetScoreRecordResult.ResultDataBean dataBean = data.get(position);
        // Uses the thumbnail URL, with the default drawable while loading and on error.
        Glide.with(mContext)
                .load(dataBean.getThumb())
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default)
                .into(holder.imageView);
        holder.tvName.setText(dataBean.getName());
        // Concatenation turns the lottery score into a String, so setText shows it as text rather
        // than taking a number as a resource id.
        holder.tvIntegralCount.setText("" + dataBean.getLotteryScore());
        holder.tvCount.setText("x" + dataBean.getCount());
        holder.tvAddress.setText(dataBean.getAddress());
        // Clearing the label in the else branch matters because a reused row would otherwise keep
        // the previous record's tracking number.
        if (!TextUtils.isEmpty(dataBean.getExpressNum())) {
            holder.tvOrderNumber.setText("单号: " + dataBean.getExpressNum());
        } else {
            holder.tvOrderNumber.setText("");
        }
        // Declared final so the button's anonymous listener can capture it.
        final int type = dataBean.getType();
        int state = dataBean.getState();
        switch (type) {
            case 0:
                holder.button.setEnabled(false);
                holder.button.setText(getState(state));
                // INVISIBLE keeps the button's space in the row so nothing around it shifts; text
                // and enabled state are still set for this row.
                holder.button.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 2:
                // The enabled state here is what lets the click handler below open the address
                // form; a record that already has an address gets a disabled button.
                if (TextUtils.isEmpty(dataBean.getAddress())) {     // 没获奖地址
                    holder.button.setEnabled(true);
                } else {
                    holder.button.setEnabled(false);
                }
                holder.button.setText(getState(state));
                // Every shown case sets VISIBLE explicitly because a reused row may have been
                // hidden while it displayed a type 0 record.
                holder.button.setVisibility(View.VISIBLE);
                break;
            case 4:
                if ("-1".equals(dataBean.getInuse())) {
                    holder.button.setEnabled(true);
                    holder.button.setText("去使用");
                } else {
                    holder.button.setEnabled(false);
                    holder.button.setText("已使用");
                }
                holder.button.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.button.setEnabled(false);
                holder.button.setText("已开通");
                holder.button.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.button.setEnabled(true);
                holder.button.setText("去使用");
                holder.button.setVisibility(View.VISIBLE);
                break;
        }
        // The handler goes on the button itself, and a disabled button delivers no clicks; types 0
        // and 5 have no branch here, so clicks on them do nothing.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                    case 2:
                        // Checked again here so a record that already has an address never opens
                        // the form.
                        if (TextUtils.isEmpty(dataBean.getAddress())) {
                            Intent intent = new Intent(mContext, UserIntegralAddNewAddressActivity.class);
                            intent.putExtra("gid", dataBean.getGid());
                            intent.putExtra("LotteryGoods", true);
                            mContext.startActivity(intent);
                        }
                        break;
                    case 3: {
                        Intent intent = new Intent(mContext, MukerVideoActivity.class);
                        // A subType of "1" sends type 1 to the video screen; any other value, null
                        // included, sends 2.
                        if ("1".equals(dataBean.getSubType()))
                            intent.putExtra("type", 1);
                        else
                            intent.putExtra("type", 2);
                        intent.putExtra("gid", dataBean.getObjectGid());
                        mContext.startActivity(intent);
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(mContext, VipCentreActivity.class);
                        intent.putExtra("couponCode", dataBean.getCode());
                        mContext.startActivity(intent);
                        break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Maps an order state to its label: 1 paid, 2 shipped, 3 received. Any other value, for
     * example 0, falls to the default unpaid label.
     */
    private String getState(int state) {
        switch (state) {
            case 1:
                return "已支付";
            case 2:
                return "已发货";
            case 3:
                return "已签收";
            default:
                return "未支付";
        }
    }

    /**
     * Static holder with no adapter reference; the constructor finds every child once per inflated
     * row.
     */
    static class ViewHolder {
        ConstraintLayout rootView;
        ImageView imageView;
        TextView tvName;
        TextView tvAddress;
        TextView tvOrderNumber;
        TextView tvIntegralCount;
        TextView tvCount;
        Button button;

        ViewHolder(View view) {
            rootView = (ConstraintLayout) view.findViewById(R.id.rootView);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvOrderNumber = (TextView) view.findViewById(R.id.tvOrderNumber);
            tvIntegralCount = (TextView) view.findViewById(R.id.tvIntegralCount);
            tvCount = (TextView) view.findViewById(R.id.tvCount);
            button = (Button) view.findViewById(R.id.button);
        }
    }
}
