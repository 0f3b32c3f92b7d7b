/*
 * Supplies rows for an AdapterView listing product items. Each row shows a rounded thumbnail, the
 * item name, a watch count and up to two brand entries. Tapping a row opens WebActivity on a
 * detail page built from the H5 base address and the item's gid, then records an event through
 * Utils.addDataBuried. The caller swaps in a new list with updateData, which replaces the
 * reference and asks the view to redraw; getCount, getItem and getView all read that same list.
 * Rows are recycled through a ViewHolder stored as the view's tag, so each bind must reset every
 * field it could have set for an earlier item.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeSearcProductListViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty so getCount returns 0 before updateData is first called.
     */
    private List<ProductContentItem> list = new ArrayList<>();

    public HomeSearcProductListViewAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<ProductContentItem> productLis) {
        // The list is kept by reference, and the argument must not be null because getCount calls
        // size on it.
        list = productLis;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id identifies a slot rather than a product and
        // changes meaning after updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On a row's first use the layout is inflated once and its child views are cached in a
        // holder kept as the tag; a recycled row skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_product_layout, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.icon1 = (ImageView) convertView.findViewById(R.id.icon1);
            viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
            viewHolder.icon2 = (ImageView) convertView.findViewById(R.id.icon2);
            viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
            viewHolder.watch_num = (TextView) convertView.findViewById(R.id.watch_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductContentItem productContentItem = list.get(position);
        // All image and text binding sits inside this check, since the image loads and the
        // drawable lookups both need mContext.
        if (mContext != null) {
            PictureUtil.loadRoundedCornersAndError(mContext, viewHolder.img, productContentItem.avatar, 5, ContextCompat.getDrawable(mContext, R.drawable.shape_background_action));
            viewHolder.title.setText(productContentItem.name);
            // Formats with the default locale so the digits follow the device's settings; 1200,
            // for example, is shown as "1200" with no grouping.
            viewHolder.watch_num.setText(String.format(Locale.getDefault(), "%d", productContentItem.watchNumber));
            // Branches on the brand count: with two or more only the first two are shown, with
            // exactly one the second slot is blanked, and with none both slots are blanked. The
            // blanking is needed because a recycled row may still show brands from an earlier
            // item.
            if (productContentItem.brandContent.size() > 1) {
                viewHolder.name1.setText(productContentItem.brandContent.get(0).getName());
                PictureUtil.loadCircleImage(mContext, viewHolder.icon1, productContentItem.brandContent.get(0).getAvatar(), ContextCompat.getDrawable(mContext, R.drawable.shape_background_action));
                viewHolder.name2.setText(productContentItem.brandContent.get(1).getName());
                PictureUtil.loadCircleImage(mContext, viewHolder.icon2, productContentItem.brandContent.get(1).getAvatar(), ContextCompat.getDrawable(mContext, R.drawable.shape_background_action));
            } else if (productContentItem.brandContent.size() > 0) {
                viewHolder.name1.setText(productContentItem.brandContent.get(0).getName());
                PictureUtil.loadCircleImage(mContext, viewHolder.icon1, productContentItem.brandContent.get(0).getAvatar(), ContextCompat.getDrawable(mContext, R.drawable.shape_background_action));
                viewHolder.name2.setText("");
                viewHolder.icon2.setImageDrawable(null);
            } else {
                viewHolder.name1.setText("");
                viewHolder.icon1.setImageDrawable(null);
                viewHolder.name2.setText("");
                viewHolder.icon2.setImageDrawable(null);
            }

        }
        // A new listener is attached on every bind, so a tap uses the item bound now rather than
        // the one a recycled row held first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", NTAPP.getH5_base() +"/firm/productDetail/"+ productContentItem.gid);
                intent.putExtra("pic", productContentItem.pic);
                intent.putExtra("content","骨今中外");
                intent.putExtra("title",productContentItem.name);
                mContext.startActivity(intent);
                Utils.addDataBuried("产品中心", "产品", 1,productContentItem.name);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView title;
        private ImageView icon1;
        private TextView name1;
        private ImageView icon2;
        private TextView name2;
        private TextView watch_num;
    }
}
