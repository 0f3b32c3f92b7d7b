/*
 * Backs a list of channels. The constructor and update copy the caller's list into this adapter's
 * own list, and getView binds each channel's name, slogan and avatar into a recycled row. update
 * ends with notifyDataSetChanged, so the list view asks getCount and getView again for the new
 * contents.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.Channel;
import com.sytenia.bonedict.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter keeps its own list: the constructor and update clear it and refill it, so later
	 * changes to a list passed in do not show until update is called again.
	 */
	private List<Channel> channelList = new ArrayList<Channel>();

	/**
	 * Holds a row's child views and is stored in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		private RoundedImageView iv_avatar;
		private TextView timeText;
		private TextView tv_title;
		private TextView tv_content;
	}

	public ChannelAdapter(Context context, List<Channel> allchannels) {
		super();
		this.context = context;
		channelList.clear();
		// allchannels must not be null, since ArrayList.addAll throws NullPointerException on
		// null.
		channelList.addAll(allchannels);
	}

	/**
	 * 更新频道列表
	 * 
	 * @param channels
	 */
	public void update(List<Channel> channels) {
		this.channelList.clear();
		this.channelList.addAll(channels);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getChannelCount();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same id can refer to a different channel after
		// update.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and wired; a recycled convertView already carries its holder
		// in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_channel, null);
			holder = new ViewHolder();
			holder.iv_avatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Channel channel = channelList.get(position);
		
		holder.tv_title.setText(channel.getName());
		holder.tv_content.setText(channel.getSlogan());
		// The remote avatar, built into a URL by StringUtils.getImageUrl, is loaded only when the
		// channel's all-count is non-empty; an empty or null count takes the branch below.
		if (!TextUtils.isEmpty(channel.getAllCount())) {
			ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(channel.getAvatar()), holder.iv_avatar);
		} else {
			// Fallback to a bundled drawable resource
			ImageLoader.getInstance().displayImage("drawable://2131231370", holder.iv_avatar);
		}

		return convertView;
	}

	private int getChannelCount() {
		if (channelList != null) {
			return channelList.size();
		} else {
			return 1;
		}
	}

	private Channel getChannel(int position) {
		if (channelList != null) {
			return channelList.get(position);
		} else {
			return null;
		}
	}

}
