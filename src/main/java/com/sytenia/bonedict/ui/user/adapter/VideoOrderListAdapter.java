/*
 * Binds a list of video order records to rows of a list widget, inflating one item layout and
 * reusing it through a holder kept in the view's tag. The owner passes new rows to updateData, and
 * the framework then calls getCount and getView. getView fills the cover image, title, expert
 * names and price. When the adapter was built with isVideo false, it also fills a status button
 * and a cancel link. Taps go to two optional callbacks: the image, title area and status button
 * report position and status, and the cancel link reports only the position.
 */
package com.sytenia.bonedict.ui.user.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.bean.VideoOrderResult;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoOrderListAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own copy of the rows; updateData refills this list in place and never
     * replaces the reference, so it is never null.
     */
    private List<VideoOrderResult.ResultDataBean> list = new ArrayList<>();
    private OnWaitPayClickListener onWaitPayClickListener;
    private OnCancleOrderClickListener onCancleOrderClickListener;
    Context context;
    /**
     * When true, getView hides the status button and leaves the cancel link's visibility as the
     * layout sets it.
     */
    private boolean isVideo;

    public VideoOrderListAdapter(Context context, boolean isVideo) {
        this.context = context;
        this.isVideo = isVideo;
    }

    /**
     * The argument must be non-null. Its entries are copied, so later changes to the caller's list
     * show only after another call.
     */
    public void updateData(List<VideoOrderResult.ResultDataBean> list) {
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
        // The id is just the position, so an id points to a different order once updateData
        // changes the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row reuses the holder in its tag, so findViewById runs once per inflated
        // view. Every property set below must be set on each call, because a recycled row still
        // carries the previous row's state.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_order_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final VideoOrderResult.ResultDataBean videoOrderEntity = list.get(position);

        // The cover address is the fixed prefix plus the record's avatar path, sized to 110 by 75
        // dp converted to pixels. It shows the placeholder until loaded and has rounded corners.
        viewHolder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(Constants.PIC_PRE_URL + videoOrderEntity.getVideoAvatar())
                .priority(Priority.IMMEDIATE)
                .override(Utils.dip2px(context, 110), Utils.dip2px(context, 75))
                .placeholder(R.drawable.ic_loading_bg)
                .transform(PictureUtil.getRoundedCorners(5))
                .into(viewHolder.imageview);

        // Order type 1 prefixes the course title with a bracketed tag and colors only that tag.
        // For a 6-character title the text has 10 characters and the span covers indices 0 to 4,
        // exclusive at both ends. Any other type shows the video title plain.
        if (videoOrderEntity.getOrderType() == 1) {
            //标题
            SpannableString spanString = new SpannableString("[合集]" + videoOrderEntity.getCourseTitle());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_f0463f));
            spanString.setSpan(foregroundColorSpan, 0, "[合集]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.title.setText(spanString);
        } else {
            //标题
            viewHolder.title.setText(videoOrderEntity.getVideoTitle());
        }

        //专家名
        String expertNameStr = "";
        // Joins names with commas and no trailing comma, so A, B, C gives "A,B,C". An empty list
        // gives an empty string, and a null list gives a fixed fallback name.
        if (videoOrderEntity.getExpertNames() != null) {
            for (int i = 0; i < videoOrderEntity.getExpertNames().size(); i++) {
                if (i == videoOrderEntity.getExpertNames().size() - 1) {
                    expertNameStr = expertNameStr + videoOrderEntity.getExpertNames().get(i).getExpertName();
                } else {
                    expertNameStr = expertNameStr + videoOrderEntity.getExpertNames().get(i).getExpertName() + ",";
                }
            }
        } else {
            expertNameStr = "骨今中外";
        }
        viewHolder.location.setText(expertNameStr);

        //价格
        viewHolder.price.setText(videoOrderEntity.getTotalPrice() + "元");

        // Status 0 and status 1 each get their own label and background, and only status 1 shows
        // the cancel link. Every other status shares a third label with the gray background.
        if (isVideo) {
            viewHolder.buttonShow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.buttonShow.setVisibility(View.VISIBLE);
            if (videoOrderEntity.getStatus() == 0) {
                viewHolder.buttonShow.setText("已取消");
                viewHolder.tvCancleOrder.setVisibility(View.INVISIBLE);
                viewHolder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
            } else if (1 == videoOrderEntity.getStatus()) {
                viewHolder.buttonShow.setText("待付款");
                viewHolder.tvCancleOrder.setVisibility(View.VISIBLE);
                viewHolder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_orange);
            } else {
                viewHolder.buttonShow.setText("已完成");
                viewHolder.tvCancleOrder.setVisibility(View.INVISIBLE);
                viewHolder.buttonShow.setBackgroundResource(R.drawable.bone_academy_order_gray);
            }
        }


        // These listeners are replaced on each bind, so they capture this row's position and
        // record. Each one checks for a registered callback, so a tap does nothing until
        // setOnWaitPayClickListener is called.
        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWaitPayClickListener != null) {
                    onWaitPayClickListener.onWaitPayClick(position, videoOrderEntity.getStatus());
                }
            }
        });

        viewHolder.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWaitPayClickListener != null) {
                    onWaitPayClickListener.onWaitPayClick(position, videoOrderEntity.getStatus());
                }
            }
        });

        viewHolder.buttonShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWaitPayClickListener != null) {
                    onWaitPayClickListener.onWaitPayClick(position, videoOrderEntity.getStatus());
                }
            }
        });

        // Only the position is reported, so the owner must find the order in the rows it passed to
        // updateData.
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

    class ViewHolder {
        ImageView imageview;
        RelativeLayout rlTitle;
        TextView title;
        TextView location;
        TextView price;
        TextView buttonShow;
        TextView tvCancleOrder;

        ViewHolder(View view) {
            imageview = view.findViewById(R.id.imageview);
            rlTitle = view.findViewById(R.id.rl_title);
            title = view.findViewById(R.id.title);
            location = view.findViewById(R.id.location);
            price = view.findViewById(R.id.price);
            buttonShow = view.findViewById(R.id.show_text);
            tvCancleOrder = view.findViewById(R.id.tv_cancle_order);
        }
    }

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
