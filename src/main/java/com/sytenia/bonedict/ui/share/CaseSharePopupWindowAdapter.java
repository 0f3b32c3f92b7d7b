/*
 * Supplies the icon-and-label cells for the case share popup's grid, choosing between two parallel
 * lists. With pstStatus true it shows five entries including sync, otherwise four without it.
 * Positions must stay in step with CaseSharePopupWindow.shareToWhere, which dispatches by the same
 * index.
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

public class CaseSharePopupWindowAdapter extends BaseAdapter {

    /**
     * names and img_ids match index for index, and so do names2 and img2_ids; adding or reordering
     * an entry means changing both arrays and the popup's position switch.
     */
    private static String names[] = {"微信好友", "朋友圈", "编辑", "同步", "删除"};
    private static String names2[] = {"微信好友", "朋友圈", "编辑", "删除"};

    private int[] img_ids = {R.drawable.umeng_socialize_wechat,
            R.drawable.umeng_socialize_wxcircle,
            R.drawable.case_share_edit,
            R.drawable.case_sync,
            R.drawable.case_share_delete};
    private int[] img2_ids = {R.drawable.umeng_socialize_wechat,
            R.drawable.umeng_socialize_wxcircle,
            R.drawable.case_share_edit,
            R.drawable.case_share_delete};
    private LayoutInflater inflater;
    private boolean pstStatus;

    public CaseSharePopupWindowAdapter(Context context, boolean pstStatus) {
        inflater = LayoutInflater.from(context);
        this.pstStatus = pstStatus;
    }

    /**
     * The count comes from the label array, so each icon array must be at least as long as its
     * label array.
     */
    @Override
    public int getCount() {
        if (pstStatus) {
            return names.length;
        } else {
            return names2.length;
        }
    }

    /**
     * No item object or id is provided, since clicks are dispatched by position alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; both branches set the icon and the text, so it never
        // keeps content from an earlier position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_user_invite_friends, null);
        }
        if (pstStatus) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.share_icon);
            TextView textView = (TextView) convertView.findViewById(R.id.share_title);
            imageView.setImageResource(img_ids[position]);
            textView.setText(names[position]);
        } else {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.share_icon);
            TextView textView = (TextView) convertView.findViewById(R.id.share_title);
            imageView.setImageResource(img2_ids[position]);
            textView.setText(names2[position]);
        }
        return convertView;
    }
}
