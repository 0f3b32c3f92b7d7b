/*
 * Wraps Glide loads for server pictures given as a gid or URL. Each loader first checks usable(),
 * which rejects a null context or a finishing or destroyed Activity, and skips a null ImageView.
 * url() turns the picture reference into a URL. The rounded variants centre-crop first and then
 * round the corners by a dp radius converted through px().
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide helpers for server pictures (gid or URL): plain, circular and rounded.
 */
public class PictureUtil {

    private static boolean usable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            // Glide.with throws for a destroyed Activity, so loads for a closing screen are
            // dropped here instead.
            return !a.isFinishing() && !a.isDestroyed();
        }
        return true;
    }

    private static String url(String gidOrUrl) {
        // Empty input becomes a null model, so Glide requests nothing and shows the error or
        // placeholder drawable if one is set.
        return TextUtils.isEmpty(gidOrUrl) ? null : StringUtils.getImageUrl(gidOrUrl);
    }

    private static int px(int dp) {
        // Converts dp to px, rounding to the nearest pixel with a minimum of 1. For example, 8 dp
        // at density 3 gives 24.5, which becomes 24. RoundedCorners rejects a radius of 0, so 0 dp
        // becomes 1 px. The system display density is used, not the context's.
        return Math.max(1, (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f));
    }

    /** Rounded-corner transformation with the radius in dp. */
    public static RoundedCorners getRoundedCorners(int radiusDp) {
        return new RoundedCorners(px(radiusDp));
    }

    public static void loadNormalImage(Context context, ImageView imageView, String gidOrUrl) {
        if (!usable(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url(gidOrUrl)).into(imageView);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String gidOrUrl, Drawable placeholder) {
        if (!usable(context) || imageView == null) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        if (placeholder != null) {
            // The placeholder doubles as the error picture, so a failed or empty load keeps the
            // placeholder look.
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(context).load(url(gidOrUrl)).apply(options).into(imageView);
    }

    /** A round avatar. */
    public static void loadYuanIconImage(Context context, ImageView imageView, String gidOrUrl) {
        loadCircleImage(context, imageView, gidOrUrl, null);
    }

    public static void loadRoundedCorners(Context context, ImageView imageView, String gidOrUrl, int radiusDp) {
        loadRoundedCorners(context, imageView, gidOrUrl, radiusDp, null);
    }

    public static void loadRoundedCorners(Context context, ImageView imageView, String gidOrUrl, int radiusDp,
                                          Drawable placeholder) {
        if (!usable(context) || imageView == null) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped picture
        // that fills the view.
        RequestBuilder<Drawable> request = Glide.with(context).load(url(gidOrUrl))
                .transform(new CenterCrop(), getRoundedCorners(radiusDp));
        if (placeholder != null) {
            // Here the drawable is only a placeholder, and a failed load sets no error image.
            request = request.placeholder(placeholder);
        }
        request.into(imageView);
    }

    public static void loadRoundedCornersAndError(Context context, ImageView imageView, String gidOrUrl,
                                                  int radiusDp, Drawable error) {
        if (!usable(context) || imageView == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url(gidOrUrl))
                .transform(new CenterCrop(), getRoundedCorners(radiusDp));
        if (error != null) {
            // The error drawable also shows while the picture loads.
            request = request.placeholder(error).error(error);
        }
        request.into(imageView);
    }

    /** Scaled to fill the view (centre crop) with rounded corners. */
    public static void roundedAndScale(Context context, ImageView imageView, String gidOrUrl, Drawable placeholder,
                                       int radiusDp) {
        loadRoundedCornersAndError(context, imageView, gidOrUrl, radiusDp, placeholder);
    }

    /** Shows a local drawable with rounded corners. */
    public static void loadBitmap(Context context, ImageView imageView, Drawable drawable, int radiusDp) {
        if (!usable(context) || imageView == null) {
            return;
        }
        // A local drawable goes through the same centre-crop and rounding as the remote loaders.
        Glide.with(context).load(drawable)
                .transform(new CenterCrop(), getRoundedCorners(radiusDp))
                .into(imageView);
    }
}
