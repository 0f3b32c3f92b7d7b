// Stand-in for the in-house com.snail photo module: the album grid; each cell shows a picture
// with a check box and reports taps to its OnItemClickListener.
package com.snail.photo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.snail.photo.util.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class AlbumGridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(ToggleButton view, int position, boolean isChecked, CheckBox chooseBt);
    }

    private final Context mContext;
    private final ArrayList<ImageItem> dataList;
    private final ArrayList<ImageItem> selectedDataList;
    private OnItemClickListener mOnItemClickListener;

    public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
        mContext = c;
        this.dataList = dataList;
        this.selectedDataList = selectedDataList;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        ImageView imageView;
        ToggleButton toggleButton;
        CheckBox choosetoggle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(mContext);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            holder = new ViewHolder();
            holder.imageView = new ImageView(mContext);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setBackgroundColor(Color.LTGRAY);
            cell.addView(holder.imageView, new FrameLayout.LayoutParams(-1, -1));
            holder.toggleButton = new ToggleButton(mContext);
            holder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
            holder.toggleButton.setTextOn("");
            holder.toggleButton.setTextOff("");
            holder.toggleButton.setText("");
            cell.addView(holder.toggleButton, new FrameLayout.LayoutParams(-1, -1));
            holder.choosetoggle = new CheckBox(mContext);
            holder.choosetoggle.setClickable(false);
            cell.addView(holder.choosetoggle, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = dataList.get(position);
        String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
        if (path != null) {
            Glide.with(mContext).load(new File(path)).into(holder.imageView);
        } else {
            holder.imageView.setImageBitmap(item.getBitmap());
        }
        final ToggleButton toggle = holder.toggleButton;
        final CheckBox choose = holder.choosetoggle;
        boolean selected = selectedDataList.contains(item);
        toggle.setOnClickListener(null);
        toggle.setChecked(selected);
        choose.setChecked(selected);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(toggle, position, toggle.isChecked(), choose);
                }
            }
        });
        return convertView;
    }
}
