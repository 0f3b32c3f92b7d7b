/*
 * Binding adapters that let layouts load an image into an ImageView from a URL attribute, each
 * handing off to PictureUtil or GlideUtils with a fixed shape: plain, circular, rounded corners,
 * or rounded and scaled. askImg, the single-attribute loadPic, loadPinPic and loadRoundPic first
 * pass the URL through StringUtils.getImageUrl, while imageUrl, the two-attribute loadPic and
 * radiusPic pass it unchanged.
 */
package com.sytenia.bonedict.bindingadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.widget.GlideUtils;

public class CommAdapter {
    @BindingAdapter({"imageUrl"})
    public static void loadImageNormal(ImageView tagImg, String imgUrl) {
        PictureUtil.loadNormalImage(tagImg.getContext(), tagImg, imgUrl);
    }

    @BindingAdapter("askImg")
    public static void loadAskPic(ImageView imageView, String url) {
        PictureUtil.loadNormalImage(imageView.getContext(), imageView, StringUtils.getImageUrl(url));
    }

    @BindingAdapter("loadPic")
    public static void loadIconPic(ImageView imageView, String url){
        PictureUtil.loadYuanIconImage(imageView.getContext(), imageView, StringUtils.getImageUrl(url));
    }

    /**
     * When a layout sets both loadPic and loadPicDefault, data binding picks this adapter over the
     * single-attribute one, and the drawable goes to loadCircleImage.
     */
    @BindingAdapter({"loadPic", "loadPicDefault"})
    public static void loadIcon(ImageView imageView, String url, Drawable drawable) {
        PictureUtil.loadCircleImage(imageView.getContext(), imageView, url, drawable);
    }

    @BindingAdapter("radiusPic")
    public static void loadRadiusPic(ImageView imageView, String url){
        // The view's context is cast to Activity, so this works only for views inflated with an
        // Activity context; the radius argument is fixed at 5.
        PictureUtil.loadRoundedCorners((Activity) imageView.getContext(), imageView, url, 5);
    }

    @BindingAdapter("loadPinPic")
    public static void loadPinRadiusPic(ImageView imageView, String url) {
        GlideUtils.loadCourseCornerImage2((Activity) imageView.getContext(), StringUtils.getImageUrl(url), imageView);
    }

    @BindingAdapter({"loadRoundPic", "roundDefault"})
    public static void roundedAndCenterCrop(ImageView imageView, String url, Drawable drawable){
        PictureUtil.roundedAndScale(imageView.getContext(), imageView, StringUtils.getImageUrl(url), drawable, 5);
    }

}
