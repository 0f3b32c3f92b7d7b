/*
 * Feeds a ListView with subject content entries, one recycled row per entry showing a thumbnail, a
 * type label, the author, the creation time and a title. The caller pushes a new list through
 * updateData, which redraws the rows. For each entry, getView picks the thumbnail field, label and
 * video icon from the entry's type, and attaches a click handler that opens a screen chosen by the
 * same type.
 */
package com.sytenia.bonedict.ui.subject.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.SubjectContentListResult.ResultDataBean;
import com.sytenia.bonedict.ui.subject.SubjectActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class SubjectClassifyListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before the first updateData; updateData then replaces
	 * this reference with the caller's list rather than copying it.
	 */
	private List<ResultDataBean> list = new ArrayList<>();
	private Context mContext;

	public SubjectClassifyListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * A null argument would make the next getCount throw, since getCount calls size on the stored
	 * list.
	 */
	public void updateData(List<ResultDataBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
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
		// Ids are plain positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row and its ViewHolder are created only when the ListView hands back no old view;
		// otherwise the holder cached in the tag is reused, so findViewById runs once per row.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.subject_classify_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ResultDataBean resultDataBean = list.get(position);

		// Loads the avatar for every entry, downscaled to 100 by 72, with the default drawable
		// shown while loading and on failure; types 3 and 4 below load the pic field instead.
		Glide.with(mContext).load(Constants.PIC_PRE_URL+resultDataBean.getAvatar()).error(R.drawable.ic_default).override(100, 72).placeholder(R.drawable.ic_default).into(viewHolder.image);
		viewHolder.time.setText(resultDataBean.getCreateTime());
		// An empty or null author is written as an empty string, so a recycled row does not keep
		// the previous entry's author.
		if (!TextUtils.isEmpty(resultDataBean.getAuthor())){
			viewHolder.resourceNum.setText(resultDataBean.getAuthor());
		} else {
			viewHolder.resourceNum.setText("");
		}
		// Every title gets the same fixed space prefix; type 4 below overwrites it with the name
		// field, using the same prefix.
		viewHolder.title.setText("             " + resultDataBean.getTitle());
		// Types 1 and 2 show the video icon and types 3 and 4 hide it; a type outside 1 to 4
		// matches no case, so the label and icon keep what the recycled row last had.
		switch (resultDataBean.getType()) {
//			视频
			case 1:
				Glide.with(mContext).load(Constants.PIC_PRE_URL+resultDataBean.getAvatar()).error(R.drawable.ic_default).override(100, 72).placeholder(R.drawable.ic_default).into(viewHolder.image);
				viewHolder.typeTag.setText(R.string.muker);
				viewHolder.imageVideo.setVisibility(View.VISIBLE);
				break;
//			视频
			case 2:
				Glide.with(mContext).load(Constants.PIC_PRE_URL+resultDataBean.getAvatar()).error(R.drawable.ic_default).override(100, 72).placeholder(R.drawable.ic_default).into(viewHolder.image);
				viewHolder.typeTag.setText(R.string.video);
				viewHolder.imageVideo.setVisibility(View.VISIBLE);
				break;
//			文档
			case 3:
				Glide.with(mContext).load(Constants.PIC_PRE_URL+resultDataBean.getPic()).error(R.drawable.ic_default).override(100, 72).placeholder(R.drawable.ic_default).into(viewHolder.image);
				viewHolder.typeTag.setText(R.string.discover);
				viewHolder.imageVideo.setVisibility(View.GONE);
				break;

//			专辑
			case 4:
				Glide.with(mContext).load(Constants.PIC_PRE_URL+resultDataBean.getPic()).error(R.drawable.ic_default).override(100, 72).placeholder(R.drawable.ic_default).into(viewHolder.image);
				viewHolder.title.setText("             " + resultDataBean.getName());
				viewHolder.typeTag.setText(R.string.special);
				viewHolder.imageVideo.setVisibility(View.GONE);
				break;
		}

		// A new listener is set on each bind and captures this position's entry. Types 1 and 2
		// open the same video screen with gid, title and type; type 3 opens the article detail by
		// gid; type 4 opens SubjectActivity with subjectGid; any other type does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				switch (resultDataBean.getType()){
					case 1:
						Intent intent1 = new Intent(mContext, MukerVideoActivity.class);

						intent1.putExtra("gid", resultDataBean.getGid());
						intent1.putExtra("title", resultDataBean.getTitle());
						intent1.putExtra("type", resultDataBean.getType());
						mContext.startActivity(intent1);
						break;
					case 2:
						Intent intent2 = new Intent(mContext, MukerVideoActivity.class);
						intent2.putExtra("gid", resultDataBean.getGid());
						intent2.putExtra("title", resultDataBean.getTitle());
						intent2.putExtra("type", resultDataBean.getType());
						mContext.startActivity(intent2);
						break;
					case 3:
						OrthopedicsGuideArticleDetailActivity.launch(mContext, resultDataBean.getGid());
						break;
					case 4:
						intent = new Intent(mContext, SubjectActivity.class);
						intent.putExtra("subjectGid", resultDataBean.getGid());
						intent.putExtras(intent);
						mContext.startActivity(intent);
						break;
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image, imageVideo;
		TextView typeTag, title, resourceNum, time;
		FrameLayout imageLayout, titleLayout;

		public ViewHolder(View itemView) {
			image = (ImageView) itemView.findViewById(R.id.image);
			imageVideo = (ImageView) itemView.findViewById(R.id.image_video);
			imageLayout = (FrameLayout) itemView.findViewById(R.id.image_layout);
			typeTag = (TextView) itemView.findViewById(R.id.type_tag);
			title = (TextView) itemView.findViewById(R.id.title);
			titleLayout = (FrameLayout) itemView.findViewById(R.id.title_layout);
			resourceNum = (TextView) itemView.findViewById(R.id.resource_num);
			time = (TextView) itemView.findViewById(R.id.time);

		}
	}
}
