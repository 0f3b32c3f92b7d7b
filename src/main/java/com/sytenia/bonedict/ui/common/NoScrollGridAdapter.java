/*
 * Adapter for a picture grid over a list of strings, each turned into an address by
 * StringUtils.getImageUrl and shown through the shared Universal Image Loader instance. The video
 * flag only toggles the play overlay, the same for every cell.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.StringUtils;

import java.util.List;

/**
 * Grid of post pictures (gids or URLs). With isVideo the cells are video stills with a play mark.
 */
public class NoScrollGridAdapter extends BaseAdapter {

    private final Context ctx;
    private final List<String> imageUrls;
    private final boolean isVideo;

    public NoScrollGridAdapter(Context ctx, List<String> imageUrls) {
        this(ctx, imageUrls, false);
    }

    public NoScrollGridAdapter(Context ctx, List<String> imageUrls, boolean isVideo) {
        this.ctx = ctx;
        this.imageUrls = imageUrls;
        this.isVideo = isVideo;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered; child views are looked up
            // on each call since no holder is kept.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_gridview, parent, false);
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        View ivPlay = convertView.findViewById(R.id.iv_video_play);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String item = imageUrls.get(position);
        // Runs on every bind, recycled or not, so a reused cell gets the picture for its new
        // position.
        ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(item), ivImage);
        // The play overlay is optional in the layout; when absent, the flag has no effect.
        if (ivPlay != null) {
            ivPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
