/*
 * Feeds image URLs into a banner: each page is an ImageView inflated from home_jy_banner_image and
 * filled by PictureUtil.loadRoundedCorners with a corner value of 10 and a loading drawable as
 * placeholder.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.PictureUtil;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeJyImageNetAdapter extends BannerAdapter<String, HomeJyImageNetAdapter.ImageHolder> {
    private final Context context;

    public HomeJyImageNetAdapter(List<String> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageHolder(View view) {
            super(view);
            // The holder's view is cast straight to ImageView, so the page layout's root has to be
            // an ImageView.
            this.imageView = (ImageView) view;
        }
    }
    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Same requirement: the inflated root is cast, which throws ClassCastException for any
        // other view type.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.home_jy_banner_image);
        return new ImageHolder(imageView);
    }
    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        // The stored context is cast to Activity, so the adapter must be built with an Activity;
        // an application context throws ClassCastException here. position and size are not used.
        PictureUtil.loadRoundedCorners((Activity) context, holder.imageView, data, 10, ContextCompat.getDrawable(context, R.drawable.ic_loading_bg));
    }


}
