/*
 * Banner adapter for a list of image URL strings. Each page inflates banner_image as a single
 * ImageView and loads the string into it with corner radius 10 and ic_loading_bg as placeholder.
 * The constructor's context must be an Activity, because onBindView casts it to one.
 */
package com.sytenia.bonedict.ui.home.adapter;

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

public class ImageNetAdapter extends BannerAdapter<String, ImageNetAdapter.ImageHolder> {
    private final Context context;

    public ImageNetAdapter(List<String> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    //创建ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, since it is cast and used as the holder's only
        // view.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        return new ImageHolder(imageView);
    }

    //绑定数据
    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        //这里五个参数：activity，imageview，data数据，圆角大小，占位符
        PictureUtil.loadRoundedCorners((Activity) context,holder.imageView,data,10,ContextCompat.getDrawable(context,R.drawable.ic_loading_bg));
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View view) {
            super(view);
            // The page view and the image are the same object, so nothing is searched for.
            this.imageView = (ImageView) view;
        }
    }
}
