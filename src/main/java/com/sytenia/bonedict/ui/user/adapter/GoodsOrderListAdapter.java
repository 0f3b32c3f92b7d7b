/*
 * Shows goods orders as reusable list rows, each with a rounded thumbnail, a name, a total price
 * and a state label. State 0 shows a cancel label. States 1 to 3 each have their own label, and
 * any other value gets an unknown-state label. Taps on the whole row or on the label send the
 * position and a simplified status to the pay callback. The cancel label sends only the position
 * to the cancel callback. updateData copies the new entries in and redraws.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.bean.GoodsResultBean;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderListAdapter extends BaseAdapter {

    private OnWaitPayClickListener onWaitPayClickListener;
    private OnCancleOrderClickListener onCancleOrderClickListener;

    Context context;
    /**
     * Owned by the adapter and refilled by updateData, so the caller's list is copied rather than
     * kept.
     */
    private List<GoodsResultBean> list = new ArrayList<>();
    private boolean isVideo;

    public GoodsOrderListAdapter(Context context, boolean isVideo) {
        this.context = context;
        this.isVideo = isVideo;
    }

    /**
     * Clears the current rows, adds every given entry and asks the attached list to redraw. An
     * empty list leaves no rows.
     */
    public void updateData(List<GoodsResultBean> result_data) {
        list.clear();
        list.addAll(result_data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row slot, not the order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and tagged with a holder. Recycled rows reuse the tagged holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goods_order_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsResultBean goodsOrderEntity = list.get(position);

        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads the thumbnail scaled to 110 by 75 dp converted to pixels, with corners rounded by
        // a radius of 5. It uses IMMEDIATE priority, shows a placeholder while loading and the
        // default image if loading fails.
        Glide.with(context)
                .load(goodsOrderEntity.goodsThumb)
                .error(R.drawable.ic_default)//设置错误图片
                .priority(Priority.IMMEDIATE)//优先级
                .override(Utils.dip2px(context, 110), Utils.dip2px(context, 75))
                .placeholder(R.drawable.ic_loading_bg)
                .transform(PictureUtil.getRoundedCorners(5))
                .into(holder.imageview);
        holder.title.setText(goodsOrderEntity.goosName);
        holder.price.setText(goodsOrderEntity.totalPrice + "元");
		/* 订单状态：0(待付款)、1（已支付）、2（已发货）、3（已签收） */

        if (0 == goodsOrderEntity.state) {
            // State 0 is the only state that shows the cancel label. The other branches use GONE,
            // so the label takes no space in those rows.
            holder.buttonShow.setText("待付款");
            holder.tvCancleOrder.setVisibility(View.VISIBLE);
        } else if (1 == goodsOrderEntity.state) {
            holder.tvCancleOrder.setVisibility(View.GONE);
            holder.buttonShow.setText("已支付");
        } else if (2 == goodsOrderEntity.state) {
            holder.tvCancleOrder.setVisibility(View.GONE);
            holder.buttonShow.setText("已发货");
        } else if (3 == goodsOrderEntity.state) {
            holder.tvCancleOrder.setVisibility(View.GONE);
            holder.buttonShow.setText("已签收");
        } else {
            holder.tvCancleOrder.setVisibility(View.GONE);
            // The fallback for state values outside 0 to 3.
            holder.buttonShow.setText("不明状态");
        }

        //整个条目点击事件
        holder.itemRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onWaitPayClickListener != null) {
                    //待付款状态传1，其他状态传2
                    if (0 == goodsOrderEntity.state) {
                        // The callback gets a mapped status, not the raw state: state 0 sends 1,
                        // and every other state sends 2. For example, a signed-for order with
                        // state 3 sends 2.
                        onWaitPayClickListener.onWaitPayClick(position, 1);
                    } else {
                        onWaitPayClickListener.onWaitPayClick(position, 2);
                    }
                }
            }
        });
        //状态栏的点击事件
        holder.buttonShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onWaitPayClickListener != null) {
                    //待付款状态传1，其他状态传2
                    if (0 == goodsOrderEntity.state) {
                        // This repeats the row handler's mapping. Both handlers must change
                        // together, or tapping the row and tapping the label will report different
                        // statuses.
                        onWaitPayClickListener.onWaitPayClick(position, 1);
                    } else {
                        onWaitPayClickListener.onWaitPayClick(position, 2);
                    }
                }
            }
        });
        holder.tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancleOrderClickListener != null) {
                    // Only the position is sent. The receiver must read the entry, for example
                    // through getItem, to learn which order to cancel.
                    onCancleOrderClickListener.onCancleOrderClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnWaitPayClickListener(OnWaitPayClickListener onWaitPayClickListener) {
        this.onWaitPayClickListener = onWaitPayClickListener;
    }

    public void setOnCancleOrderClickListener(OnCancleOrderClickListener onCancleOrderClickListener) {
        this.onCancleOrderClickListener = onCancleOrderClickListener;
    }

    public interface OnWaitPayClickListener {
        void onWaitPayClick(int position, int status);
    }

    public interface OnCancleOrderClickListener {
        void onCancleOrderClick(int position);
    }

    /**
     * Holds the child views of one row so they are looked up only when the row is inflated.
     */
    class ViewHolder {
        ImageView imageview;
        TextView title;
        TextView location;
        TextView price;

        TextView buttonShow;
        RelativeLayout rlTitle;
        TextView tvCancleOrder;
        RelativeLayout itemRelative;

        ViewHolder(View view) {
            imageview = (ImageView) view.findViewById(R.id.imageview);
            rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
            title = (TextView) view.findViewById(R.id.title);
            location = (TextView) view.findViewById(R.id.location);
            price = (TextView) view.findViewById(R.id.price);

            buttonShow = (TextView) view.findViewById(R.id.show_text);
            tvCancleOrder = view.findViewById(R.id.tv_cancle_order);
            // The row's root layout carries the whole-row click listener.
            itemRelative = view.findViewById(R.id.root_view);
        }
    }
}
