/*
 * Builds home-page tiles from SyteniaAcadeHomeBean activity entries. Each tile shows the entry's
 * title and a rounded image loaded from Constants.PIC_PRE_URL plus the entry's pic path. A tap
 * launches BrandCourseActivity carrying the entry's gid and title together with the gid the
 * adapter was created with. The callback field and setter use BrandActivityAdapter.CallClickBack,
 * so a listener written for that adapter fits here, while the CallClickBack nested in this class
 * is not accepted by setCallClickBack.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.BrandCourseActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.view.RoundImageView;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

/**
 * Home version of the activity list, with the same binding and navigation as BrandActivityAdapter
 * but inflating sytenia_band_item.
 */
public class HomeBrandAdapter extends RecyclerView.Adapter<HomeBrandAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private BrandActivityAdapter.CallClickBack mClickBack;
    private List<SyteniaAcadeHomeBean.ActivityListBean> activityList;
    /**
     * One value for all rows, forwarded as the "getGid" extra.
     */
    private String getGid;

    public HomeBrandAdapter(Context context, List<SyteniaAcadeHomeBean.ActivityListBean> activityList,String getGid) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.activityList=activityList;
        this.getGid=getGid;
    }

    @Override
    public HomeBrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // sytenia_band_item has to contain click_ly, brand_iv and brand_title; otherwise the
        // lookups in ViewHolder return null and binding throws.
        return new HomeBrandAdapter.ViewHolder(mInflater.inflate(R.layout.sytenia_band_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final HomeBrandAdapter.ViewHolder holder, final int position) {
        final  SyteniaAcadeHomeBean.ActivityListBean bean = activityList.get(position);
        holder.brand_title.setText(bean.title);
        // Plain string concatenation of the prefix and the relative pic path.
        GlideUtils.loadCourseCornerImage(context,  Constants.PIC_PRE_URL+bean.pic, holder.brand_iv);

        // Each bind replaces the listener, so the captured bean matches the row currently shown.
        holder.click_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    Intent intent = new Intent(context, BrandCourseActivity.class);
                    intent.putExtra("collegeGid", bean.gid);
                    intent.putExtra("collegeTitle", bean.title);
                    intent.putExtra("getGid", getGid);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null activityList throws here.
        return activityList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout click_ly;
        RoundImageView brand_iv;
        TextView brand_title;

        public ViewHolder(View itemView) {
            super(itemView);
            click_ly = (LinearLayout) itemView.findViewById(R.id.click_ly);
            brand_iv = (RoundImageView) itemView.findViewById(R.id.brand_iv);
            brand_title = (TextView) itemView.findViewById(R.id.brand_title);
        }
    }

    public interface CallClickBack {
        void clickItem(int position);
    }

    /**
     * Takes the sibling adapter's interface type, not the one declared below it.
     */
    public void setCallClickBack(BrandActivityAdapter.CallClickBack callClickBack) {
        mClickBack = callClickBack;
    }
}
