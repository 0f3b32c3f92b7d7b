/*
 * Shows special-list entries as image rows in a ListView and caps the list at two rows until
 * addItemNum raises the cap. getView reuses each inflated row through a ViewHolder stored in the
 * view's tag. It sizes the image to a fixed aspect ratio, loads it with Glide and shows the
 * entry's tag text when there is one. A tap on a row copies the entry's fields into a BannerBean
 * and passes it to JumpIntoBannerDetail.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyMainResult;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AcademyActualCombatListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private List<BoneAcademyMainResult.ResultDataBean.SpecialListBean> data = new ArrayList<>();
    /**
     * Row cap used only when the list holds more than two entries; it starts at 2 and is replaced
     * by addItemNum.
     */
    private int itemCount = 2;
    public AcademyActualCombatListViewAdapter(Context mContext, List<BoneAcademyMainResult.ResultDataBean.SpecialListBean> typeLists) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so later changes to it show up after
        // notifyDataSetChanged.
        data = typeLists;
    }

    @Override
    public int getCount() {
        // Lists of two or fewer entries always show in full. Longer lists show itemCount rows:
        // with 5 entries, the count is 2 at first and 5 after addItemNum(5).
        if (data.size()>2){
            return itemCount;
        }else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; otherwise the cached holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_academy_actual_combat, null);
            holder = new ViewHolder();
            holder.image_view = convertView.findViewById(R.id.image_view);
            holder.image_logo = convertView.findViewById(R.id.tv_chapter);
            holder.all_use = convertView.findViewById(R.id.all_use);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image height is set on every bind, so recycled rows keep the same aspect ratio.
        ViewGroup.LayoutParams params = holder.image_view.getLayoutParams();
        int screenW = (Utils.getScreenMetrics(mContext).x-Utils.dip2px(mContext,50));
        // Height is the usable width times 302/750. Multiplying before the integer division keeps
        // precision: a width of 1080px minus 150px for 50dp gives 930*302/750 = 374.
        params.height = screenW*302/750;
        holder.image_view.setLayoutParams(params);
        holder.image_view.setScaleType(ImageView.ScaleType.FIT_XY);
        final BoneAcademyMainResult.ResultDataBean.SpecialListBean academyListBean = data.get(position);
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL+academyListBean.getPic())
                .error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.image_view);
        // Hiding the label first stops a recycled row from keeping the previous entry's tag when
        // this entry has none.
        holder.image_logo.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(academyListBean.getTag())){
            holder.image_logo.setVisibility(View.VISIBLE);
            holder.image_logo.setText(""+academyListBean.getTag());
        }
        // The listener is replaced on every bind, and the final academyListBean ties each tap to
        // the entry now shown at this position.
        holder.all_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerBean bannerBean = new BannerBean();
                bannerBean.setTypestr(academyListBean.getType());
                bannerBean.setLogintype(academyListBean.getLogintype());
                bannerBean.setUrl(academyListBean.getUrl());

                bannerBean.setTitle(academyListBean.getTitle());
                bannerBean.setContent(academyListBean.getContent());
                bannerBean.setPic(academyListBean.getPic());
                bannerBean.setSubType(academyListBean.getSubType());
                JumpIntoBannerDetail.getInstance().into(mContext,bannerBean);

            }
        });

        return convertView;
    }

    /**
     * Sets the row cap rather than adding to it. The caller must call notifyDataSetChanged for the
     * list to redraw.
     */
    public void addItemNum(int num){
        itemCount = num;
    }

    /**
     * Caches the row's three child views so findViewById runs once per inflated row. image_logo
     * holds the tv_chapter text view.
     */
    class ViewHolder{
        private ImageView image_view;
        private TextView image_logo;
        private LinearLayout all_use;
    }
}
