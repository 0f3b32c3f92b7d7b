/*
 * Binds a list of colleague friends to list rows showing an avatar, a display name and a hospital.
 * Each row is inflated once and then reused through a ViewHolder kept in the view's tag. The
 * adapter keeps the activity's list by reference, so changes to that list appear only after the
 * list view is refreshed.
 */
package com.sytenia.bonedict.ui.user.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.friend.activity.ColleagueFriendActivity;
import com.sytenia.bonedict.ui.user.friend.bean.GetFriendList;
import com.sytenia.bonedict.util.Constants;

import java.util.List;

/**
 * 同事好友列表适配器
 */

public class ColleagueFriendListViewAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and as the Glide owner, so image loads follow this activity's
	 * lifecycle.
	 */
	private final ColleagueFriendActivity mContext;
	private final List<GetFriendList.FriendListBean> colleagueFriendList;

	public ColleagueFriendListViewAdapter(ColleagueFriendActivity mContext, List<GetFriendList.FriendListBean> colleagueFriendList) {
		this.mContext = mContext;
		this.colleagueFriendList = colleagueFriendList;
	}

	@Override
	public int getCount() {
		return colleagueFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return colleagueFriendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse. The new row's child views are looked
		// up once and cached in its tag, so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_colleague_friend_list_view_adapter, null);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvHospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//2.获取数据
		GetFriendList.FriendListBean friendListBean = colleagueFriendList.get(position);

		//3.展示数据
		Glide.with(mContext).load(Constants.PIC_PRE_URL + friendListBean.getUserAvatars())
				.error(R.drawable.ic_default)
				.override(44, 44)
				.placeholder(R.drawable.ic_default)
				.into(viewHolder.ivHead);

		// Prefers the real name and falls back to the account name when the real name is null or
		// empty. For example, a real name of "" and a user name of "doc01" shows "doc01".
		viewHolder.tvName.setText(TextUtils.isEmpty(friendListBean.getUserRealName()) ? friendListBean.getUserName() : friendListBean.getUserRealName());
		viewHolder.tvHospitalName.setText(friendListBean.getUserHospital());

		return convertView;
	}

	class ViewHolder {
		private ImageView ivHead;
		private TextView tvName;
		private TextView tvHospitalName;
	}
}
