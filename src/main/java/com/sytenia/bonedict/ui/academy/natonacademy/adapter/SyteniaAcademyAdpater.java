/*
 * Binds academy video entries to list rows that show a cover, title, author, hospital, watch count
 * and an optional badge, and handles taps on each row. A tap on type "1" or "2" goes straight
 * through. Any other type first needs a logged-in user; without one, the login screen opens and
 * nothing else happens. After navigating through JumpIntoAcademyDetail, the adapter asks
 * AcademyServiceIml to raise the item's watch count and ignores the reply. The list passed to the
 * constructor replaces the empty default and is read directly, so the caller owns its contents.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyVoidListResult;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.JumpIntoAcademyDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyteniaAcademyAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<AcademyVoidListResult.ResultDataBean> result_data=new ArrayList<>();
    private Context context;

    public SyteniaAcademyAdpater(FragmentActivity activity, List<AcademyVoidListResult.ResultDataBean> result_data) {
        this.result_data=result_data;
        this.context=activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sytenia_list,parent,false);
        return new ColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ColumnViewHolder holder = (ColumnViewHolder) viewHolder;
        // FIT_XY stretches the cover to fill the view whatever its aspect ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // pic is always treated as a path relative to Constants.PIC_PRE_URL.
        Glide.with(context).load(Constants.PIC_PRE_URL + result_data.get(position).getPic()).into(holder.imageView);
        holder.title.setText(result_data.get(position).getTitle());
        holder.CourseAuthor.setText(result_data.get(position).getAuthor());
        holder.Hospital.setText(result_data.get(position).getHospital());
        // Appending an empty string turns the number into text, because a bare int passed to
        // setText would be read as a string resource id.
        holder.watchNumber.setText(result_data.get(position).getWatchNumber()+"");
        //是否是最新，0：否，1：是
        if (1==result_data.get(position).getAuthType()){
            holder.newLable.setVisibility(View.VISIBLE);
        }else {
            holder.newLable.setVisibility(View.GONE);
        }
        holder.all_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Types "1" and "2" skip the login check. Comparing with the constant first
                    // means a null type falls into the checked branch instead of throwing.
                    if (!"1".equals(result_data.get(position).getType()) && !"2".equals(result_data.get(position).getType())) {
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            // Without authentication the user is sent to code login, and the
                            // return stops both the navigation and the watch-count call.
                            context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                            return;
                        }
                    }
                    BannerBean mBean = new BannerBean();
                    mBean.setTypestr(result_data.get(position).getType());
                    mBean.setUrl(result_data.get(position).getUrl());
                    JumpIntoAcademyDetail.getInstance().into(context, mBean);
                    // The watch-count request runs after navigation has started. Both callbacks
                    // are empty, so success or failure leaves the list as it is and the count
                    // shown on screen is not refreshed.
                    AcademyServiceIml.getInstance().addWatchNumber(result_data.get(position).getId(), new Callback<VideoDetailModule>() {
                        @Override
                        public void success(VideoDetailModule module, Response response) {


                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return result_data.size();
    }
    private class ColumnViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView, newLable;
        private TextView title,CourseAuthor,Hospital,watchNumber;
        private LinearLayout all_use;
        public ColumnViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            newLable = (ImageView) itemView.findViewById(R.id.imageView_authType);
            title = itemView.findViewById(R.id.title_tv);
            CourseAuthor = itemView.findViewById(R.id.tybe_tv);
            Hospital = itemView.findViewById(R.id.tv_agreement);
            watchNumber = itemView.findViewById(R.id.num_tv);
            all_use=itemView.findViewById(R.id.all_use);
        }
    }
}
