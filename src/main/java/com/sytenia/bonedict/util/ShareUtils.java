/*
 * Builds share content for the Umeng share library and opens one of the share popups anchored to
 * the bottom center of a parent view. Every share method wraps the target URL in a UMWeb with a
 * title, description and thumbnail, and hands it to a popup. Some popups also receive the raw
 * fields. The thumbnail is either the launcher icon flattened onto white or a remote image URL
 * with a timestamp query parameter. The live-share methods also reset AutoSize density before
 * showing the popup. Two helpers flatten a bitmap onto white and scale a bitmap to 99 by 99
 * pixels.
 */
package com.sytenia.bonedict.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.share.CaseSharePopupWindow;
import com.sytenia.bonedict.ui.share.LiveSharePopupWindow;
import com.sytenia.bonedict.ui.share.SharePopupWindow;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.jessyan.autosize.AutoSize;

public class ShareUtils {

    /**
     * 分享视频、资料、教材等内容
     *
     * @param mContext
     * @param title
     * @param content
     * @param url
     * @param parent
     */
    public static void performShare(@NonNull Activity mContext, String title, String content, String url, View parent) {
        // Uses the app launcher icon as the thumbnail after flattening it onto white, so
        // transparent areas show as white and not black or a checkerboard.
        SharePopupWindow mSharePopupWindow = new SharePopupWindow(mContext);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_launcher);
        web.setThumb(new UMImage(mContext, changeColor(bitmap)));  //缩略图
        web.setDescription(content);//描述
        mSharePopupWindow.setShareContent(web);
        mSharePopupWindow.showShareWindow();
        mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 病例分享
     *
     * @param mContext
     * @param title
     * @param content
     * @param url
     * @param parent
     * @param id
     * @param isPstStatus
     */
    public static void casePerformShare(@NonNull Activity mContext, String title, String content,
                                        String url, View parent, String id, boolean isPstStatus) {
        // Same as the generic share, except that CaseSharePopupWindow also receives the case id
        // and the status flag and is opened with its case-specific layout.
        CaseSharePopupWindow mSharePopupWindow = new CaseSharePopupWindow(mContext, id, isPstStatus);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_launcher);
        web.setThumb(new UMImage(mContext, changeColor(bitmap)));  //缩略图
        web.setDescription(content);//描述
        mSharePopupWindow.setShareContent(web);
        mSharePopupWindow.showCaseShareWindow();
        mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * @param mBitmap 通过bitmap改变分享图片底色为白色
     * @return
     */
    public static Bitmap changeColor(Bitmap mBitmap) {//通过bitmap改变分享图片底色为白色
        // Returns null when given null, so decodeResource failing to decode passes through to
        // UMImage as a null bitmap.
        if (mBitmap == null) {
            return null;
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // Pixels are written row by row, so index i equals y * w + x, which is the layout
        // createBitmap expects for a stride of w.
        int[] pixels = new int[w * h];
        int pix;
        int i = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int color = mBitmap.getPixel(x, y);
                pix = getMixtureWhite(color);
                pixels[i] = pix;
                i++;
            }
        }
        // Each output pixel comes from Color.rgb and is fully opaque. The bitmap has the source's
        // width and height but no transparency.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 处理单个像素点
     *
     * @param color
     * @return
     */
    private static int getMixtureWhite(int color) {
        int alpha = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = getSingleMixtureWhite(r, alpha);
        g = getSingleMixtureWhite(g, alpha);
        b = getSingleMixtureWhite(b, alpha);
        // Alpha is dropped after blending, because the blended color already includes the white
        // background.
        return Color.rgb(r, g, b);
    }

    private static int getSingleMixtureWhite(int color, int alpha) {
        // Blends one channel over white: channel * alpha / 255 + (255 - alpha). For red 200 at
        // alpha 128: 200 * 128 / 255 = 100 by integer division, plus 127 gives 227. Alpha 0 gives
        // 255, which is white, and alpha 255 keeps the channel. The clamp keeps the result within
        // 255.
        int newColor = color * alpha / 255 + 255 - alpha;//公式
        return newColor <= 255 ? newColor : 255;
    }

    /**
     * @param mContext
     * @param title       标题
     * @param content     描述
     * @param imageUrl    图片地址
     * @param url         请求地址
     * @param parent
     */
    public static void performShare(@NonNull Activity mContext, String title, String content,
                                    String imageUrl, String url, View parent) {
        // Adds a time query parameter so each share uses a distinct thumbnail URL. "a.jpg" becomes
        // "a.jpg?time=<millis>", and "a.jpg?x=1" gets "&time=<millis>". imageUrl must be non-null,
        // because contains is called on it.
        if (imageUrl.contains("?")) {
            imageUrl = imageUrl.concat("&time=" + System.currentTimeMillis());
        } else {
            imageUrl = imageUrl.concat("?time=" + System.currentTimeMillis());
        }

        SharePopupWindow mSharePopupWindow = new SharePopupWindow(mContext);
        // Unlike the icon-based share, this popup also receives the raw URL, image URL, title and
        // description, alongside the UMWeb below.
        mSharePopupWindow.setParams(url, imageUrl, title, content);
        //使用后缀定制url
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        web.setThumb(new UMImage(mContext, imageUrl));  //缩略图
        mSharePopupWindow.setShareContent(web);
        mSharePopupWindow.showShareWindow();
        mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 直播分享
     *
     * @param mContext
     * @param title
     * @param content
     * @param imageUrl
     * @param url
     * @param liveId
     * @param parent
     */
    public static void performLiveShare(@NonNull Activity mContext, String title, String content,
                                        String imageUrl, String url, String liveId, View parent) {
        // Adds the same time parameter as the image share. A null imageUrl throws here.
        if (imageUrl.contains("?")) {
            imageUrl = imageUrl.concat("&time=" + System.currentTimeMillis());
        } else {
            imageUrl = imageUrl.concat("?time=" + System.currentTimeMillis());
        }

        LiveSharePopupWindow mSharePopupWindow = new LiveSharePopupWindow(mContext, parent);
        mSharePopupWindow.setParams(url, imageUrl, title, content, liveId);
        //使用后缀定制url
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        web.setThumb(new UMImage(mContext, imageUrl));  //缩略图
        mSharePopupWindow.setShareContent(web);
        mSharePopupWindow.showLiveShareWindow();
        // Density is recomputed against a 360 design size after the popup is built and before it
        // is shown. The last argument is false in landscape and true in portrait, which picks the
        // screen side the 360 is matched against.
        if (isLandscapeOrientation(mContext)) {
            AutoSize.autoConvertDensity(mContext, 360, false);
        } else {
            AutoSize.autoConvertDensity(mContext, 360, true);
        }
        mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 判断是否横屏
     *
     * @param context
     * @return true is landscape or false is portrait
     */
    public static boolean isLandscapeOrientation(@NonNull Context context) {
        // Reads the orientation from the current resource configuration. Undefined and square
        // configurations count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 直播分享-生成海报
     *
     * @param mContext
     * @param title
     * @param content
     * @param imageUrl
     * @param url
     * @param liveId
     * @param parent
     */
    public static void performLiveSharePoster(@NonNull Activity mContext, String title, String content,
                                              String imageUrl, String url, String liveId, View parent) {
        if (imageUrl.contains("?")) {
            imageUrl = imageUrl.concat("&time=" + System.currentTimeMillis());
        } else {
            imageUrl = imageUrl.concat("?time=" + System.currentTimeMillis());
        }
        LiveSharePopupWindow mSharePopupWindow = new LiveSharePopupWindow(mContext, parent);
        mSharePopupWindow.setParams(url, imageUrl, title, content, liveId);
        //使用后缀定制url
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        web.setThumb(new UMImage(mContext, imageUrl));  //缩略图
        mSharePopupWindow.setShareContent(web);
        // Opens the poster layout of the live popup. Density is always converted with true here,
        // whatever the orientation.
        mSharePopupWindow.showLiveSharePosterWindow();
        AutoSize.autoConvertDensity(mContext, 360, true);
        mSharePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 生成缩略图
     *
     * @param bitMap
     * @return
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Scales each axis on its own to exactly 99 by 99 pixels, so the aspect ratio is not kept.
        // A 198 by 396 bitmap gets scales of 0.5 and 0.25 and ends up 99 by 99. Filtering is
        // enabled for a smoother result. The input must be non-null.
        int WIDTH = 99;
        int HEIGHT = 99;
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        int newWidth = WIDTH;
        int newHeight = HEIGHT;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
    }
}
