/*
 * Grid adapter for two share targets. Each cell pairs a label from names with an icon from imgIds
 * at the same index. The position a tapped cell reports is the index into both arrays, so the two
 * arrays must keep the same length and matching order.
 */
package com.sytenia.bonedict.ui.user.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.R;

/**
 * The two targets of the WeChat invitation popup: position 0 a chat, position 1 the timeline (the
 * order InvitationWeChatFriendPopupWindow.share expects).
 */
public class InvitationWeChatFriendPopupWindowGridViewAdapter extends BaseAdapter {

    /**
     * getCount follows the length of this array, so imgIds needs at least as many entries or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] names = {"微信好友", "朋友圈"};
    private static final int[] imgIds = {R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle};

    private LayoutInflater inflater;

    public InvitationWeChatFriendPopupWindowGridViewAdapter(Context context) {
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
        // A recycled cell already holds both child views, so only the icon and the label are
        // rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_share_user_invite_friends, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.share_icon);
        TextView textView = (TextView) convertView.findViewById(R.id.share_title);
        imageView.setImageResource(imgIds[position]);
        textView.setText(names[position]);
        return convertView;
    }
}
