/*
 * BaseAdapter over two parallel static arrays of labels and icon drawables. Each row inflates the
 * shared share-item layout and fills in its icon and title, and the position also serves as the
 * item id.
 */
package com.sytenia.bonedict.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.R;

/**
 * Items of the live share sheet, in the order LiveSharePopupWindow.share handles them: WeChat
 * friends, Moments, poster.
 */
public class LiveSharePopupWindowAdapter extends BaseAdapter {

    /**
     * Parallel to imgIds: label i goes with imgIds[i], so both arrays keep the same length and
     * order. getCount reads only this one.
     */
    private static final String[] names = {"微信好友", "朋友圈", "生成海报"};
    private static final int[] imgIds = {R.drawable.umeng_socialize_wechat,
            R.drawable.umeng_socialize_wxcircle,
            R.drawable.live_share_poster};

    private LayoutInflater inflater;

    public LiveSharePopupWindowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The icon and title are set on every call, so a
        // recycled row never keeps another entry's content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_user_invite_friends, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(imgIds[position]);
        ((TextView) convertView.findViewById(R.id.share_title)).setText(names[position]);
        return convertView;
    }
}
