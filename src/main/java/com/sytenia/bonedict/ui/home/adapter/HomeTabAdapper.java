/*
 * Shows a RecyclerView of college entries, each with a title and an image that Glide loads from
 * Constants.PIC_PRE_URL plus the entry's picture path. A tap chooses by status: 0 shows a toast, 1
 * opens AcademActivity, and any other value opens one of two academy activities, picked by whether
 * the gid matches a fixed value, passing the gid and title. Whatever the status, each tap then
 * sends an analytics event through addDataBuried with the 1-based row position.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.AcademActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcadeActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.SyteniaAcademyActivity;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeTabAdapper extends RecyclerView.Adapter<HomeTabAdapper.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; getItemCount calls size on it directly, so it must not be null.
     */
    private List<HomeFragmentResult.ResultDataBean.CollegeBean> collegeArrBeans;
    private OnItemClickListener mOnItemClickListener;

    interface OnItemClickListener { //点击事件接口
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener) { //设置点击事件
        mOnItemClickListener = itemClickListener;
    }

    public HomeTabAdapper(Context context, List<HomeFragmentResult.ResultDataBean.CollegeBean>college){
        this.mContext = context;
        this.collegeArrBeans = college;

    }

    @NonNull
    @Override
    public HomeTabAdapper.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Child views are looked up once here and stored on the holder, so bindData2 can reach
        // them without searching again.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_praise,viewGroup,false);
        ViewHolder vh = new ViewHolder(itemView);
        vh.iv_avatar = itemView.findViewById(R.id.iv_avatar);
        vh.titlt = itemView.findViewById(R.id.titlt_tv);
        vh.alllayout = itemView.findViewById(R.id.all_use);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTabAdapper.ViewHolder viewHolder, final int position) {
        viewHolder.bindData2(collegeArrBeans.get(position),position);

    }

    @Override
    public int getItemCount() {
        return collegeArrBeans.size() ;
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_avatar;
        TextView titlt;
        LinearLayout alllayout;

        public ViewHolder(View itemView) {
            super(itemView);

        }

        public void bindData2(HomeFragmentResult.ResultDataBean.CollegeBean mImages,final int position) {

            // Memory and disk caching are both turned off, so each bind fetches the image again;
            // ic_default shows while loading and when loading fails.
            Glide.with(mContext)
                    .load(Constants.PIC_PRE_URL +mImages.getPic())
                    .error(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_avatar);

            titlt.setText(mImages.getTitle());
            alllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    // Status 0 only shows a toast and starts no activity, but the event below is
                    // still sent.
                    if (mImages.getStatus() == 0) {
                        ToastUtil.showToastInScreenMiddle(mContext, "上新中...");
                    } else if (mImages.getStatus() == 1) {
                        intent.setClass(mContext, AcademActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // getGid is the receiver of equals, so it must not be null when this
                        // branch runs.
                        if (mImages.getGid().equals("5fd856b8-5647-4f9e-a523-e27f747cd8df")) {
                            intent.setClass(mContext, SyteniaAcadeActivity.class);
                        } else {
                            intent.setClass(mContext, SyteniaAcademyActivity.class);
                        }
                        // Both academy screens receive the gid and title under the keys "getGid"
                        // and "title".
                        intent.putExtra("getGid", mImages.getGid());
                        intent.putExtra("title", mImages.getTitle());
                        mContext.startActivity(intent);
                    }
                    // The position is shifted to 1-based, so the first row is reported as 1.
                    addDataBuried("1","4", position + 1,"学院");

                }
            });

        }
    }

    /**
     * Builds the event string with AppUtils.getDataBuriedInfo, splits it on commas and sends the
     * first nine parts to DataBuriedManager, with the third part parsed as an int. The string must
     * have at least nine comma-separated parts and an integer third part, or the indexing or the
     * parse throws. A successful send only logs the event string, and a failure is ignored.
     */
    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail){
        Log.d("lala",moduleType+subModuleType+locationType+detail);
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType,subModuleType,locationType,detail);

        String[] split = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(split[0],split[1],Integer.parseInt(split[2]),split[3],split[4],
                split[5],split[6],split[7],split[8],new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        Logger.d(dataBuriedInfo.toString()+"");
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }
}
