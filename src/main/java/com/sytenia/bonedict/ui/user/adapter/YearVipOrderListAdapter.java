/*
 * Binds membership order records to rows of a list widget, reusing one inflated item view per row
 * through a holder kept in its tag. updateData replaces the rows and triggers a redraw. getView
 * then sets the image, a title chosen from the order type code, the price, and a status button.
 * The button's label, colors and tap action depend on the status and on whether the order has an
 * invoice id. Row and status-1 button taps go to the wait-pay callback, and cancel-link taps go to
 * the cancel callback. A finished order's button opens one of two invoice screens directly.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.YearVipOrderListResult;
import com.sytenia.bonedict.ui.yearvip.YearInvoiceInfoActivity;
import com.sytenia.bonedict.ui.yearvip.YearLookInvoiceInfoActivity;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class YearVipOrderListAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own copy of the rows, and updateData refills it in place.
     */
    private List<YearVipOrderListResult.ResultDataBean> list = new ArrayList<>();
    private OnWaitPayClickListener onWaitPayClickListener;
    private OnCancleOrderClickListener onCancleOrderClickListener;
    Context context;

    public YearVipOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must be non-null. Its entries are copied, so changes to the caller's list show
     * only after another call.
     */
    public void updateData(List<YearVipOrderListResult.ResultDataBean> list) {
        this.list.clear();
        this.list.addAll(list);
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
        // The id is the position, so an id refers to a different order after the rows change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row reuses the holder from its tag, so lookups run only once per inflated
        // view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.year_vip_order_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final YearVipOrderListResult.ResultDataBean resultDataBean = list.get(position);

        // Kept as finals so the click listener built below can read them after getView returns.
        final String orderNum = resultDataBean.getOrderNum();
        final String invoiceGid = resultDataBean.getInvoiceGid();

        // The picture address is used as given, with no prefix added. The image is sized to 110 by
        // 75 dp in pixels, with rounded corners and a placeholder.
        Glide.with(context)
                .load(resultDataBean.getPic())
                .priority(Priority.IMMEDIATE)
                .transform(PictureUtil.getRoundedCorners(5))
                .override(Utils.dip2px(context, 110), Utils.dip2px(context, 75))
                .placeholder(R.drawable.ic_loading_bg)
                .into(viewHolder.imageview);


        // Switching on a String needs a non-null order type. Each listed code maps to a fixed
        // title, and any unlisted code falls to the default title.
        String orderType = resultDataBean.getOrderType();
        switch (orderType) {
            case "2":
                //标题
                viewHolder.title.setText("尊享会员");
                break;
            case "9":
                //标题
                viewHolder.title.setText("菁英会员");
                break;
            case "8":
                //标题
                viewHolder.title.setText("直播回放会员");
                break;
            case "5":
                //标题
                viewHolder.title.setText("专业会员 - 创伤");
                break;
            case "6":
                //标题
                viewHolder.title.setText("专业会员 - 脊柱");
                break;
            case "4":
                viewHolder.title.setText("专业会员 - 关节");
                break;
            default:
                viewHolder.title.setText("年会员");
                break;
        }


        //价格
        viewHolder.price.setText(resultDataBean.getTotalPrice() + "元");

        // Each status branch sets the label, background, text color and click listener, because a
        // recycled row would otherwise keep the previous order's values. For the same reason,
        // status 0 gets an empty listener so that tapping it does nothing.
        viewHolder.buttonShow.setVisibility(View.VISIBLE);
        if (resultDataBean.getStatus() == 0) {
            viewHolder.buttonShow.setText("已取消");
            viewHolder.tvCancleOrder.setVisibility(View.INVISIBLE);
            viewHolder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
            viewHolder.buttonShow.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.buttonShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (1 == resultDataBean.getStatus()) {
            // Status 1 shows the cancel link and passes button taps to the wait-pay callback with
            // the current status.
            viewHolder.buttonShow.setText("待付款");
            viewHolder.tvCancleOrder.setVisibility(View.VISIBLE);
            viewHolder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_orange);
            viewHolder.buttonShow.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.buttonShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWaitPayClickListener.onWaitPayClick(position, resultDataBean.getStatus());
                }
            });
        } else {
            // Any other status offers an invoice action. TextUtils.isEmpty treats both a null id
            // and an empty id as having no invoice yet, and that choice picks the first label; any
            // other id picks the second.
            if(TextUtils.isEmpty(invoiceGid)){
                viewHolder.buttonShow.setText("开发票");
            }else{
                viewHolder.buttonShow.setText("查看发票");
            }
            viewHolder.tvCancleOrder.setVisibility(View.INVISIBLE);
            viewHolder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_orange2);
            viewHolder.buttonShow.setTextColor(context.getResources().getColor(R.color.a83515));
            viewHolder.buttonShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same test as the label. With no invoice id, it opens the invoice
                    // form with the order number under the orderNum extra. Otherwise it opens the
                    // viewer with the id under the invoiceGid extra.
                    if(TextUtils.isEmpty(invoiceGid)) {
                        Intent intent = new Intent(context, YearInvoiceInfoActivity.class);
                        intent.putExtra("orderNum",orderNum);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, YearLookInvoiceInfoActivity.class);
                        intent.putExtra("invoiceGid",invoiceGid);
                        context.startActivity(intent);
                    }
                }
            });
        }

        // A tap anywhere on the row reports the position and current status to the wait-pay
        // callback, whatever the status is.
        viewHolder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWaitPayClickListener.onWaitPayClick(position, resultDataBean.getStatus());
            }
        });

        // Only the position is reported, and the link is shown only at status 1. The registered
        // callback is checked first, so a tap does nothing without one.
        viewHolder.tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancleOrderClickListener != null) {
                    onCancleOrderClickListener.onCancleOrderClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and stored in its tag.
     */
    class ViewHolder {
        RelativeLayout root_view;
        ImageView imageview;
        RelativeLayout rlTitle;
        TextView title;
        TextView price;
        TextView buttonShow;
        TextView tvCancleOrder;

        ViewHolder(View view) {
            root_view = view.findViewById(R.id.root_view);
            imageview = view.findViewById(R.id.imageview);
            rlTitle = view.findViewById(R.id.rl_title);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
            buttonShow = view.findViewById(R.id.show_text);
            tvCancleOrder = view.findViewById(R.id.tv_cancle_order);
        }
    }

    /**
     * The status passed in is read from the bound record at the moment of the tap.
     */
    public interface OnWaitPayClickListener {
        void onWaitPayClick(int position, int status);
    }

    public void setOnWaitPayClickListener(OnWaitPayClickListener onWaitPayClickListener) {
        this.onWaitPayClickListener = onWaitPayClickListener;
    }

    public void setOnCancleOrderClickListener(OnCancleOrderClickListener onCancleOrderClickListener) {
        this.onCancleOrderClickListener = onCancleOrderClickListener;
    }

    public interface OnCancleOrderClickListener {
        void onCancleOrderClick(int position);
    }
}
