/*
 * Loads images into ImageViews through Glide, with each public static method building one request
 * chain from a URL string or a File and handing the decoded result to the view. The corner
 * variants round the image with a Glide RoundedCorners transformation. The circle variants decode
 * a center-cropped Bitmap and wrap it in a circular RoundedBitmapDrawable inside an overridden
 * BitmapImageViewTarget. Every public method first returns on a null context, and no state is kept
 * between calls, so they can be called in any order.
 */
package com.sytenia.bonedict.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.AndTools;

import java.io.File;

public class GlideUtils {

    /**
     * 通用glide加载 图片
     * @param context
     * @param url
     * @param view
     */
    public static void loadCourseImage(Context context, String url, ImageView view) {

        // A null context ends the call before any Glide request is built, and the same guard opens
        // every public method here.
        if (context == null) {
            return;
        }

        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk, and
        // the crossfade blends the new image in over 500 ms. No placeholder or error drawable is
        // set for this request.
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    public static void loadCourseCornerImage(Context context, String url, ImageView view) {

        if (context == null) {
            return;
        }

        // The radius comes from AndTools.dp2px(context, 10f), and bitmapTransform makes
        // RoundedCorners the request's transformation. The same drawable serves as the placeholder
        // while loading and as the error image when the load fails.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(AndTools.dp2px(context, 10f)));
        Glide.with(context)
                .load(url)
                .error(R.drawable.round_whiteline_10_r)
                .placeholder(R.drawable.round_whiteline_10_r)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(options)
                .into(view);
    }

    /**
     * Same chain as loadCourseCornerImage, but the radius is AndTools.dp2px(context, 20f).
     */
    public static void loadCourseCornerImage2(Context context, String url, ImageView view) {

        if (context == null) {
            return;
        }

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(AndTools.dp2px(context, 20f)));
        Glide.with(context)
                .load(url)
                .error(R.drawable.round_whiteline_10_r)
                .placeholder(R.drawable.round_whiteline_10_r)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .apply(options)
                .into(view);
    }


    /**
     * Makes a circular avatar from a local File. centerCrop first crops the decoded bitmap to fill
     * the view's size. The overridden setResource then shows it through
     * setNoBordRoundImageWithBorder instead of the target's default bitmap path, so the visible
     * result is a circle.
     */
    public static void loadSdCircleHeader(final Context context, File file,final ImageView view) {

        if (context == null) {
            return;
        }

        Glide.with(context).asBitmap()
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //在这里添加一些图片处理
                        RoundedBitmapDrawable circularBitmapDrawable =
                                setNoBordRoundImageWithBorder(context, resource);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Plain File load: asBitmap with centerCrop and full disk caching, straight into the view with
     * no rounding and no crossfade.
     */
    public static void loadSdPic(final Context context, File file, final ImageView view) {

        if (context == null) {
            return;
        }

        Glide.with(context).asBitmap()
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(view);
    }


    /**
     * Same circular pipeline as loadSdCircleHeader, but with a URL string as the source and no
     * placeholder or error drawable.
     */
    public static void loadCircleHeader(final Context context, String url, final ImageView view) {

        if (context == null) {
            return;
        }

        Glide.with(context).asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //在这里添加一些图片处理
                        RoundedBitmapDrawable circularBitmapDrawable =
                                setNoBordRoundImageWithBorder(context, resource);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void loadCircleHeader2(final Context context, String url, final ImageView view) {

        if (context == null) {
            return;
        }

        // The default avatar drawable serves as both the placeholder and the error image. Glide
        // hands these to the target's drawable path, not to setResource, so they appear as they
        // are rather than cut to a circle.
        Glide.with(context).asBitmap()
                .load(url)
                .error(R.drawable.user_header_default)
                .placeholder(R.drawable.user_header_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //在这里添加一些图片处理
                        RoundedBitmapDrawable circularBitmapDrawable =
                                setNoBordRoundImageWithBorder(context, resource);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Like loadCircleHeader2, but R.drawable.isinvite_tag is the placeholder and error image.
     */
    public static void loadCircleHeader3(final Context context, String url, final ImageView view){

        if(context == null){
            return;
        }

        Glide.with(context).asBitmap()
                .load(url)
                .error(R.drawable.isinvite_tag)
                .placeholder(R.drawable.isinvite_tag)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new BitmapImageViewTarget(view){
                    @Override
                    protected void setResource(Bitmap resource) {
                        //在这里添加一些图片处理
                        RoundedBitmapDrawable circularBitmapDrawable =
                                setNoBordRoundImageWithBorder(context, resource);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Same request chain and circular result as loadCircleHeader.
     */
    public static void loadCompanyCircleHeader(final Context context, String url, final ImageView view) {

        if (context == null) {
            return;
        }

        Glide.with(context).asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //在这里添加一些图片处理
                        RoundedBitmapDrawable circularBitmapDrawable =
                                setNoBordRoundImageWithBorder(context, resource);
                        view.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * Wraps the bitmap in a RoundedBitmapDrawable built with the context's Resources, which supply
     * its target density. setCircular(true) then draws the bitmap inside a circle whose radius is
     * half its smaller side, so a bitmap that is not square still shows as a circle.
     */
    private static RoundedBitmapDrawable setNoBordRoundImageWithBorder(Context mContext, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }


}
