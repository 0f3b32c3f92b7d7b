/*
 * Shows academy videos as image cards whose height follows the screen width. Each bind resizes the
 * image view, hides the chapter label, loads the cover through Glide and sets the tap listener.
 * The listener checks login for types other than "1" and "2", opens the detail through
 * JumpIntoAcademyDetail and asks for the watch count to be raised. The list given to the
 * constructor is kept and read directly.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyVoidListResult;
import com.sytenia.bonedict.ui.muker.module.VideoDetailModule;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.JumpIntoAcademyDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Image-only cards for academy videos. The click rules are the same as in SyteniaAcademyAdpater.
 */
public class SyteniaVoidListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to measure the screen and to start activities from the click listener.
     */
    private final Context mContext;
    private List<AcademyVoidListResult.ResultDataBean> data = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public SyteniaVoidListViewAdapter(Context context, List<AcademyVoidListResult.ResultDataBean> typeLists) {
        mContext = context;
        this.data = typeLists;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_academy_actual_combat,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AcademyVoidListResult.ResultDataBean academyListBean = data.get(position);
        ViewHolder holder = (ViewHolder)viewHolder;
        ViewGroup.LayoutParams para = holder.image_view.getLayoutParams();
        // Card height is the screen width minus 50 dp of margin, scaled by 302/750. With a 1080 px
        // wide screen and 150 px for the margin, (1080 - 150) * 302 / 750 gives 374 px after
        // integer division. Multiplying before dividing matters, because 302 / 750 alone would
        // truncate to zero.
        int w = (Utils.getScreenMetrics(mContext).x - Utils.dip2px(mContext, 50)) * 302 / 750;
        para.height = w;
        // Setting the params back is what applies the new height; changing the object alone does
        // not request a new layout.
        holder.image_view.setLayoutParams(para);

        // The chapter label is hidden on every card, so only the image shows.
        holder.image_logo.setVisibility(View.GONE);
        holder.image_view.setScaleType(ImageView.ScaleType.FIT_XY);
        // ic_default shows while the cover loads and when the load fails, and IMMEDIATE priority
        // asks Glide to fetch these covers ahead of lower-priority loads.
        Glide.with(mContext).load(Constants.PIC_PRE_URL + academyListBean.getPic()).error(R.drawable.ic_default)
                .placeholder(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .into(holder.image_view);
        holder.all_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A null type is neither "1" nor "2", so it goes through the login check.
                    if (!"1".equals(academyListBean.getType()) && !"2".equals(academyListBean.getType())) {
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            mContext.startActivity(new Intent(mContext, VerifyCodeLoginActivity.class));
                            return;
                        }
                    }
                    BannerBean mBean = new BannerBean();
                    mBean.setTypestr(academyListBean.getType());
                    mBean.setUrl(academyListBean.getUrl());
                    JumpIntoAcademyDetail.getInstance().into(mContext, mBean);
                    // This request is sent only after navigation, and the empty callbacks mean its
                    // outcome changes nothing on screen.
                    AcademyServiceIml.getInstance().addWatchNumber(academyListBean.getId(), new Callback<VideoDetailModule>() {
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
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView image_view;
        private TextView image_logo;
        private LinearLayout all_use;

        public ViewHolder(View itemView) {
            super(itemView);
            image_view = (ImageView) itemView.findViewById(R.id.image_view);
            image_logo = itemView.findViewById(R.id.tv_chapter);
            all_use = itemView.findViewById(R.id.all_use);
        }
    }
}
