/*
 * Displays a RecyclerView of module entries, each with its name and an image that Glide loads from
 * Constants.PIC_PRE_URL plus the entry's picture path. Tapping an entry opens PublicClassActivity
 * when its layout type is "2", and otherwise opens HomeListActivity with the entry's type and name
 * as extras. After either screen starts, the holder's own addDataBuried sends an analytics event
 * built from fixed module codes and the 1-based row position.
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
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import com.sytenia.bonedict.ui.home.HomeListActivity;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeTabOneAdapper extends RecyclerView.Adapter<HomeTabOneAdapper.ViewHolder> {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which may be null; getItemCount
     * treats null as no rows.
     */
    private List<HomeFragmentResult.ResultDataBean.ModuleArrBean> mImages = new ArrayList<>();

    public HomeTabOneAdapper(Context context, List<HomeFragmentResult.ResultDataBean.ModuleArrBean> images) {
        this.mContext = context;
        mImages = images;

    }

    @NonNull
    @Override
    public HomeTabOneAdapper.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Child views are found once per holder here, so bindData does no lookups.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_onepraise, viewGroup, false);
        ViewHolder vh = new ViewHolder(itemView);
        vh.iv_avatar = itemView.findViewById(R.id.iv_avatar);
        vh.titlt = itemView.findViewById(R.id.titlt_tv);
        vh.alllayout = itemView.findViewById(R.id.all_use);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTabOneAdapper.ViewHolder viewHolder, final int position) {
        viewHolder.bindData(mImages.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mImages == null ? 0 : mImages.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_avatar;
        TextView titlt;
        LinearLayout alllayout;

        public ViewHolder(View itemView) {
            super(itemView);

        }

        public void bindData(HomeFragmentResult.ResultDataBean.ModuleArrBean mImages, final int position) {

            // Both cache levels are off, so the image is fetched on every bind; ic_loading_bg
            // serves as both placeholder and error image.
            Glide.with(mContext)
                    .load(Constants.PIC_PRE_URL + mImages.getPic())
                    .error(R.drawable.ic_loading_bg)
                    .placeholder(R.drawable.ic_loading_bg)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_avatar);

            titlt.setText(mImages.getName());
            alllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calling equals on the literal means a null layout type does not throw and
                    // falls through to the HomeListActivity branch.
                    if ("2".equals(mImages.getLayoutType())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PublicClassActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomeListActivity.class);
                        intent.putExtra("type", mImages.getType());
                        intent.putExtra("name", mImages.getName());
                        mContext.startActivity(intent);
                    }
                    // The position is shifted to 1-based, so the third row is reported as 3.
                    addDataBuried("1","3", position + 1,"会员");

                }
            });

        }

        /**
         * Builds the event string with AppUtils.getDataBuriedInfo, splits it on commas and passes
         * the first nine parts on, parsing the third as an int. The string must therefore have at
         * least nine parts and an integer third part. Success only logs the string, and failure is
         * ignored.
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


}
