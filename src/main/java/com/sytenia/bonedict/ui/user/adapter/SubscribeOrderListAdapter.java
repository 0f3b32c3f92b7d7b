/*
 * Adapts a list of subscription orders to a ListView, inflating one order row per item and reusing
 * rows through a ViewHolder kept in each row's tag. The owner pushes data with updateData and can
 * register two optional callbacks. getView binds the image, title, author and price, and binds a
 * status badge and cancel link only when isVideo is false. Taps on the image, title area or status
 * badge go to the wait-pay listener with the row position, order status and order type, while a
 * tap on the cancel link sends only the position to the cancel listener.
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
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.bean.SubscribeOrderListResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约订单列表（录播， 直播）,
 * 实际类型由isVideo决定
 * */
public class SubscribeOrderListAdapter extends BaseAdapter {



    /**
     * Starts empty so getCount returns 0 before the first updateData; after that it is the
     * caller's list itself, not a copy.
     */
    private List<SubscribeOrderListResult.ResultDataBean> list = new ArrayList<>();

    Context context;
   /**
    * Fixed at construction; when true every row hides the status badge and the status-specific
    * styling in getView is skipped.
    */
   private boolean isVideo;
    public SubscribeOrderListAdapter(Context context, boolean isVideo) {
        this.context = context;
        this.isVideo=isVideo;
    }

    /**
     * Swaps in the caller's list by reference and redraws; the list must not be null because
     * getCount calls size() on it, and later changes the caller makes to it appear at the next
     * redraw.
     */
    public void updateData(List<SubscribeOrderListResult.ResultDataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        // The position doubles as the id, so ids do not follow an order when updateData reorders
        // or replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        // A new row is inflated only when the list view has nothing to recycle; the holder goes
        // into the tag so rebinding a recycled row skips every findViewById lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_order_list_item, null);
            v = new ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        final SubscribeOrderListResult.ResultDataBean subscribeOrderEntity = list.get(position);
        v.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        // The picture URL is the shared prefix plus the item's path; Glide sizes it to 110×75 dp
        // converted to pixels, rounds the corners, shows the loading background meanwhile and the
        // default icon if the load fails.
        Glide.with(context).load(Constants.PIC_PRE_URL + subscribeOrderEntity.getPic()).error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .override(Utils.dip2px(context, 110), Utils.dip2px(context, 75))
                .transform(PictureUtil.getRoundedCorners(5))
                .placeholder(R.drawable.ic_loading_bg)
                .into(v.imageview);

        v.title.setText(subscribeOrderEntity.getTitle());
        v.location.setText(subscribeOrderEntity.getAuthor());

        // The total price gets the yuan sign appended as plain text, so a price of 99 shows as
        // "99元".
        v.price.setText(subscribeOrderEntity.getTotalPrice() + "元");
        if(isVideo){
            /*录播不显示状态*/
            v.buttonShow.setVisibility(View.INVISIBLE);
        }else {
            v.buttonShow.setVisibility(View.VISIBLE);
            // Status 0 gives the gray cancelled badge and 1 the orange pending-payment badge with
            // the cancel link shown; any other value, such as 2, falls through to the gray
            // completed badge with the cancel link hidden.
            if (subscribeOrderEntity.getStatus() == 0) {
                v.buttonShow.setText("已取消");
                v.tvCancleOrder.setVisibility(View.INVISIBLE);
                v.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
            } else if (1 == subscribeOrderEntity.getStatus()) {
                v.buttonShow.setText("待付款");
                v.tvCancleOrder.setVisibility(View.VISIBLE);
                v.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_orange);
            } else {
                v.buttonShow.setText("已完成");
                v.tvCancleOrder.setVisibility(View.INVISIBLE);
                v.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
            }
        }

        // Listeners are rebuilt on every bind and capture this call's position and entity, so a
        // recycled row never reports the item it showed before; the order status is passed in the
        // payType argument.
        v.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onWaitPayClickListener!=null){
                    onWaitPayClickListener.onWaitPayClick(position, subscribeOrderEntity.getStatus(),subscribeOrderEntity.getOrderType());
                }
            }
        });
        v.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onWaitPayClickListener!=null){
                    onWaitPayClickListener.onWaitPayClick(position, subscribeOrderEntity.getStatus(),subscribeOrderEntity.getOrderType());
                }
            }
        });
        v.buttonShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onWaitPayClickListener!=null){
                    onWaitPayClickListener.onWaitPayClick(position, subscribeOrderEntity.getStatus(),subscribeOrderEntity.getOrderType());
                }
            }
        });
        // Reports only the position, which indexes the list last given to updateData.
        v.tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCancleOrderClickListener!=null){
                    onCancleOrderClickListener.onCancleOrderClick(position);
                }
            }
        });


        return convertView;
    }

    /**
     * Both listeners are optional; every click handler checks for null first, so a tap with no
     * listener registered does nothing.
     */
    private OnWaitPayClickListener onWaitPayClickListener;

    public void setOnWaitPayClickListener(OnWaitPayClickListener onWaitPayClickListener) {
        this.onWaitPayClickListener = onWaitPayClickListener;
    }

    public interface OnWaitPayClickListener {
        void onWaitPayClick(int position, int payType, String orderType);
    }



    private OnCancleOrderClickListener onCancleOrderClickListener;

    public void setOnCancleOrderClickListener(OnCancleOrderClickListener onCancleOrderClickListener) {
        this.onCancleOrderClickListener = onCancleOrderClickListener;
    }

    public interface OnCancleOrderClickListener {
        void onCancleOrderClick(int position);
    }

    /**
     * Caches the row's child views once per inflated row so each later bind only sets content.
     */
    class ViewHolder {
        RelativeLayout rootView;
        ImageView imageview;
        RelativeLayout rlTitle;
        TextView title;
        TextView location;
        TextView price;
        TextView buttonShow;
        TextView tvCancleOrder;
        ViewHolder(View view) {
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
            imageview = (ImageView) view.findViewById(R.id.imageview);
            rlTitle= (RelativeLayout) view.findViewById(R.id.rl_title);
            title = (TextView) view.findViewById(R.id.title);
            location = (TextView) view.findViewById(R.id.location);
            price = (TextView) view.findViewById(R.id.price);
            buttonShow = view.findViewById(R.id.show_text);
            tvCancleOrder = view.findViewById(R.id.tv_cancle_order);

        }
    }
}
