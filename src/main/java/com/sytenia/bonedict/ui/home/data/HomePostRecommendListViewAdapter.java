/*
 * Shows up to three recommended posts on the home screen. Each row holds a picture, title, author
 * and time, and tapping a row opens that post's detail screen. updateData replaces the adapter's
 * own copy of the posts and refreshes the list, and getView reuses row views through a ViewHolder
 * that ButterKnife fills.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.CourseHomePageResult.ResultDataBean.PostsBean;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomePostRecommendListViewAdapter extends BaseAdapter {
	
	
	private Context context;
	/**
	 * The adapter's own list; updateData copies into it, so later changes to the caller's list do
	 * not show up here.
	 */
	private List<PostsBean> list = new ArrayList<PostsBean>();
	
	public HomePostRecommendListViewAdapter(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * list must not be null, because addAll throws on null.
	 */
	public void updateData(List<PostsBean> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if (list.size() <= 3) {
			return list.size();
		} else {
			return 3;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated and tagged with a new holder only when there is no view to recycle; a
		// recycled row reuses the holder stored in its tag.
		if(convertView==null) {
			convertView = View.inflate(context, R.layout.home_post_recommend_list_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final PostsBean item = list.get(position);
		// The picture is loaded at 100 by 72 dp converted to pixels, with the default drawable
		// while loading and on error.
		Glide.with(context).load(Constants.PIC_PRE_URL + item.getPic())
                .placeholder(R.drawable.ic_default).error(R.drawable.ic_default)
                .override(Utils.dip2px(context,100),Utils.dip2px(context,72))
                .into(vh.imageview);
		
		vh.title.setText(item.getTitle());
		vh.author.setText(item.getUserName());
		vh.time.setText(item.getCreateTime());
		// A new listener is set on every bind, so a recycled row opens the post it shows now, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				item.getType();
				try {
					Intent intent = new Intent();
					intent.setClass(context, PostDetailActivity.class);
					intent.putExtra("extra_notification_gid", item.getGid());
					intent.putExtra("is_from", true);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/**
	 * Keeps the row's views so that getView does not look them up again on each bind.
	 */
	class ViewHolder {
		@InjectView(R.id.imageview)
        ImageView imageview;
        @InjectView(R.id.title)
        TextView title;
        @InjectView(R.id.author)
        TextView author;
        @InjectView(R.id.time)
        TextView time;

        ViewHolder(View view) {
			ButterKnife.inject(this,view);
        }
    }

}
