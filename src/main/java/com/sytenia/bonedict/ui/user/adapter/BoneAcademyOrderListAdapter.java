/*
 * Shows academy order records as reusable list rows. Each row has a cover image, a title, a date
 * range, a location, a starting price, a struck-through original price and a status badge. The
 * host screen swaps in data with updateData and can register two optional callbacks. Taps on the
 * image, the title block or the badge report the row position and raw status through the pay
 * callback. The cancel label reports only the position through the cancel callback. Recycled rows
 * keep their old views, so each bind resets the badge text, the cancel label's visibility and the
 * badge background.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.bindingadapter.CommAdapter;
import com.sytenia.bonedict.ui.user.bean.BoneAcademyOrderResult;

import java.util.ArrayList;
import java.util.List;

public class BoneAcademyOrderListAdapter extends BaseAdapter {

    /**
     * Both listeners are optional: every click handler checks for null first, so rows still bind
     * and tap without them.
     */
    private OnWaitPayClickListener onWaitPayClickListener;
    private OnCancleOrderClickListener onCancleOrderClickListener;

    Context context;
    /**
     * The adapter owns this list, and updateData clears and refills it. The caller's list is
     * copied in, so later edits to it do not show until the next updateData.
     */
    private List<BoneAcademyOrderResult.ResultDataBean> list = new ArrayList<>();

    public BoneAcademyOrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row with the given entries and redraws the attached list. An empty list gives
     * zero rows.
     */
    public void updateData(List<BoneAcademyOrderResult.ResultDataBean> result_data) {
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
        // The position doubles as the id, so ids are not stable across calls to updateData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a brand-new row: inflate it and attach a holder as its tag.
        // Otherwise reuse the holder so findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.muker_academy_order_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so the click handlers below report the status this entry had when the
        // row was bound.
        final BoneAcademyOrderResult.ResultDataBean academyListEntity = list.get(position);

        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        CommAdapter.loadPinRadiusPic(holder.imageview, academyListEntity.getPicGid());

        holder.title.setText(academyListEntity.getTitle());
        // Each date is trimmed to its first 11 characters only when both dates are longer than 11.
        // For example, a 19-character begin paired with a 10-character end prints both unchanged.
        if(academyListEntity.getBegindate().length() > 11 && academyListEntity.getEnddate().length() > 11){
            String begindate = academyListEntity.getBegindate().substring(0,11);
            String enddate = academyListEntity.getEnddate().substring(0,11);
            holder.time.setText(begindate + " 至 " + enddate);
        }else{
            holder.time.setText(academyListEntity.getBegindate() + " 至 " + academyListEntity.getEnddate());
        }
        holder.location.setText(academyListEntity.getLocal());
        // The price gets a suffix marking it as a starting price in yuan.
        holder.price.setText(String.valueOf(academyListEntity.getPrice()) + "元起");

        holder.mPrePrice.setText("￥" + academyListEntity.getPreprice());
        // The strike-through flag is OR-ed into the current paint flags, so other flags are kept
        // and repeated binds leave it set.
        holder.mPrePrice.getPaint().setFlags(holder.mPrePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //0：已取消 1：待付款
        if (academyListEntity.getStatus() == 0) {
            // Status 0 shows a gray badge and hides the cancel label. INVISIBLE hides it but keeps
            // its space in the layout.
            holder.buttonShow.setText("已取消");
            holder.tvCancleOrder.setVisibility(View.INVISIBLE);
            holder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
        } else if (1 == academyListEntity.getStatus()) {
            holder.buttonShow.setText("待付款");
            holder.tvCancleOrder.setVisibility(View.VISIBLE);
            holder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_orange);
        } else {
            // Every status other than 0 and 1, including unexpected values, is shown as completed.
            holder.buttonShow.setText("已完成");
            holder.tvCancleOrder.setVisibility(View.INVISIBLE);
            holder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
        }
        // The image, title block and badge all send the same position-and-status pair, so the
        // receiver chooses the action per status.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onWaitPayClickListener != null) {
                    onWaitPayClickListener.onWaitPayClick(position, academyListEntity.getStatus());
                }
            }
        });

        holder.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onWaitPayClickListener != null) {
                    onWaitPayClickListener.onWaitPayClick(position, academyListEntity.getStatus());
                }
            }
        });
        holder.buttonShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onWaitPayClickListener != null) {
                    onWaitPayClickListener.onWaitPayClick(position, academyListEntity.getStatus());
                }
            }
        });
        // The cancel label sends only the position. The host must look up the entry itself, for
        // example through getItem.
        holder.tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancleOrderClickListener != null) {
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
     * Caches the child views of one inflated row so rebinding only sets values.
     */
    class ViewHolder {
        ImageView imageview;
        TextView title;
        TextView time;
        TextView location;
        TextView price, mPrePrice;

        TextView buttonShow;
        RelativeLayout rlTitle;
        TextView tvCancleOrder;

        ViewHolder(View view) {
            imageview = (ImageView) view.findViewById(R.id.imageview);
            rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            location = (TextView) view.findViewById(R.id.location);
            price = (TextView) view.findViewById(R.id.price);

            buttonShow = (TextView) view.findViewById(R.id.show_text);
            mPrePrice = (TextView) view.findViewById(R.id.conference_original_unit_price);
            tvCancleOrder = view.findViewById(R.id.tv_cancle_order);
        }
    }
}
