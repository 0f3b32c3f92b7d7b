/*
 * Fills a grid with at most three square image cells, each a third of the screen width wide.
 * getCount caps the list. getView inflates a new cell on every call, ignoring convertView, and
 * loads the cell's bitmap with Bimp.revitionImageSize from the list entry.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytenia.bonedict.R;
import com.snail.photo.util.Bimp;

import java.util.List;

public class NoScrollBitmapGridAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> imageUrls;
	public NoScrollBitmapGridAdapter(Context ctx,List<String> imgUrlList) {
		this.ctx = ctx;
		imageUrls = imgUrlList;
	}
	@Override
	public int getCount() {
		// A null list gives 0. Longer lists are cut to their first three entries, so five paths
		// show three cells.
		int count = 0;
		if (imageUrls == null) {
			count = 0;
		}else {
			count = imageUrls.size() > 3 ? 3 : imageUrls.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Not capped like getCount, so it returns any position the list holds.
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(ctx).inflate(
				R.layout.item_gridview, null);
		final ImageView iv_image = (ImageView) convertView
				.findViewById(R.id.iv_image);
		float horizontalSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, ctx.getResources().getDisplayMetrics());
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ctx.getResources().getDisplayMetrics());
		int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		// three square cells per row
		int width = (int) (screenWidth - (padding + horizontalSpacing) * 2) / 3;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, width);
		iv_image.setLayoutParams(layoutParams);
		iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty entry leaves the cell without a bitmap.
		if (imageUrls.get(position) != null) {
			if (imageUrls.get(position) != null
					&& !imageUrls.get(position).equals("")) {
					// If loading the bitmap throws, the stack trace is printed and the cell stays
					// empty.
					try {
						
						Bitmap bitmap = Bimp.revitionImageSize(imageUrls.get(position));
						iv_image.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}

		return convertView;
	}

}
