/*
 * Lists activity entries from SyteniaAcadeHomeBean, each row showing a title and a rounded cover
 * image. Tapping a row opens BrandCourseActivity with the entry's gid and title and with the gid
 * passed to the constructor. The list is kept as the caller's own reference, so changes the caller
 * makes appear after a notify call.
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

public class BrandActivityAdapter extends RecyclerView.Adapter<BrandActivityAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private CallClickBack mClickBack;
    private List<SyteniaAcadeHomeBean.ActivityListBean> activityList;
    /**
     * Same value for every row; passed unchanged to each launched BrandCourseActivity as the
     * "getGid" extra.
     */
    private String getGid;

    public BrandActivityAdapter(Context context, List<SyteniaAcadeHomeBean.ActivityListBean> activityList,String getGid) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.activityList=activityList;
        this.getGid=getGid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.brand_activity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final  SyteniaAcadeHomeBean.ActivityListBean bean = activityList.get(position);
        holder.brand_title.setText(bean.title);
        // bean.pic is joined to Constants.PIC_PRE_URL by plain concatenation with no separator
        // added.
        GlideUtils.loadCourseCornerImage(context,  Constants.PIC_PRE_URL+bean.pic, holder.brand_iv);

        // A new listener is set on every bind, replacing the one left on a recycled row, so the
        // captured bean is the row's current entry.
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
        // A null activityList throws here; the constructor does not check it.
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

    public void setCallClickBack(CallClickBack callClickBack) {
        mClickBack = callClickBack;
    }
}
