/*
 * Binds the combined friend list of colleagues and contact-book friends to list rows, and opens a
 * user's personal homepage when a row is tapped. Rows are reused through a ViewHolder stored in
 * the view tag, so each bind must reset every field an earlier item may have set. The type field
 * chooses the label text and whether the phone number is shown.
 */
package com.sytenia.bonedict.ui.user.friend.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.friend.activity.MyFriendActivity;
import com.sytenia.bonedict.ui.user.friend.bean.GetAllRelationList;
import com.sytenia.bonedict.util.Constants;

import java.util.List;

/**
 * 我的好友列表适配器
 */

public class MyFriendListViewAdapter extends BaseAdapter {
	private final MyFriendActivity mContext;
	private final List<GetAllRelationList.RelationListBean> myFriendList;

	public MyFriendListViewAdapter(MyFriendActivity mContext, List<GetAllRelationList.RelationListBean> myFriendList) {
		this.mContext = mContext;
		this.myFriendList = myFriendList;
	}

	@Override
	public int getCount() {
		return myFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return myFriendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable across changes to the list.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row caches its five child views in its tag, and a reused row reads them back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_my_friend_list_view_item, null);
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			viewHolder.tvHospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);

			viewHolder.tvFriendType = (TextView) convertView.findViewById(R.id.tv_friend_type);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//2.获取数据
		final GetAllRelationList.RelationListBean relationListBean = myFriendList.get(position);

		//3.展示数据

		Glide.with(mContext).load(Constants.PIC_PRE_URL + relationListBean.getUserAvatars())
				.error(R.drawable.ic_default)
				.override(44, 44)
				.placeholder(R.drawable.ic_default)
				.into(viewHolder.ivHead);

		viewHolder.tvName.setText(TextUtils.isEmpty(relationListBean.getUserRealName()) ? relationListBean.getUserName() : relationListBean.getUserRealName());

		// A null or empty hospital shows fixed placeholder text instead of a blank.
		viewHolder.tvHospitalName.setText(TextUtils.isEmpty(relationListBean.getUserHospital()) ? "未填写医院信息" : relationListBean.getUserHospital());


		// Type "1" marks a colleague, and any other value is treated as a contact-book friend. A
		// null type throws here.
		boolean isColleague = relationListBean.getType().equals("1");
		if (isColleague) {
			//同事
			viewHolder.tvFriendType.setText("同事好友");
			// The phone is cleared rather than left alone, because a reused row may still hold the
			// phone of the contact shown there before.
			viewHolder.tvPhone.setText("");
		} else {
			//通讯录
			viewHolder.tvFriendType.setText("通讯录好友");
			// Only contact-book friends show a phone, and a null or empty phone becomes "".
			viewHolder.tvPhone.setText(TextUtils.isEmpty(relationListBean.getUserPhone()) ? "" : relationListBean.getUserPhone());
		}

		//4.点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on each bind so a reused row opens the user now at
				// this position. The user's gid is passed under the extra key "extra_post".
				Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
				intent.putExtra("extra_post", relationListBean.getUserGid());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView ivHead;
		private TextView tvName;
		private TextView tvPhone;
		private TextView tvHospitalName;
		private TextView tvFriendType;
	}
}
