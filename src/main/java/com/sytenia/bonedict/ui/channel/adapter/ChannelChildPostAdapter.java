/*
 * Lists the child posts under one parent post. update stores the parent and copies the children,
 * then refreshes the view. getView formats each child's time, title, text and comma-separated
 * images into a row, and shows a delete button only when the signed-in user owns the parent post.
 * Tapping delete sends a request through ChannelManger, and on success the registered
 * AdapterUpdateListener is told so its owner can reload the list. Tapping an image opens
 * ImagePagerActivity at that image.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelChildPost;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelChildPostAdapter extends BaseAdapter {

	private Context context;
	private List<ChannelChildPost> channelPostList = new ArrayList<ChannelChildPost>();
	/**
	 * Stays null until update is called, and while it is null no row shows the delete button.
	 */
	private ChannelPost mParentPost;
	/**
	 * Must be set through setAdapterUpdateListener before a delete can succeed, because success()
	 * calls it directly.
	 */
	private AdapterUpdateListener updateListener;

	/**
	 * Tells the owner that a child post was deleted; the adapter does not remove the row itself.
	 */
	public interface AdapterUpdateListener {
		public void update();
	}

	class ViewHolder {
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_time;
		private NoScrollGridView gv_imageGridView;
		private ImageView iv_delete;
	}

	public ChannelChildPostAdapter(Context context, List<ChannelChildPost> channelPosts) {
		super();
		this.context = context;
		channelPostList.clear();
		channelPostList.addAll(channelPosts);
	}

	public void setAdapterUpdateListener(AdapterUpdateListener listener) {
		this.updateListener = listener;
	}

	/**
	 * 更新子帖列表
	 * 
	 * @param post
	 * @param channelPosts
	 */
	public void update(ChannelPost post, List<ChannelChildPost> channelPosts) {
		// The parent is replaced together with its children, so the ownership check in getView
		// compares against the matching parent.
		this.mParentPost = post;
		this.channelPostList.clear();
		this.channelPostList.addAll(channelPosts);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getPostCount();
	}

	@Override
	public Object getItem(int position) {
		return getInformation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_post_child, null);
			holder = new ViewHolder();
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_post_delete);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_post_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_post_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_post_time);
			holder.gv_imageGridView = (NoScrollGridView) convertView.findViewById(R.id.imageGridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChannelChildPost channelPost = channelPostList.get(position);
		
		String time = channelPost.time;
		// Drops the first five and last three characters; for a 19-character value this keeps
		// indexes 5 to 15. time must be non-null and at least 8 characters long, or substring
		// throws.
		time = time.substring(5, time.length() - 3);
		// Only one leading zero is removed.
		if (time.startsWith("0")) {
			time = time.substring(1);
		}
		holder.tv_time.setText(time);

		// Every branch sets visibility, so a recycled row never keeps a title that belonged to an
		// earlier post.
		if (TextUtils.isEmpty(channelPost.title)) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(channelPost.title);
		}
		holder.tv_content.setText(channelPost.detail);
		
		final ArrayList<String> imageList;
		String image = channelPost.pic;
		if (!TextUtils.isEmpty(image)) {
			holder.gv_imageGridView.setVisibility(View.VISIBLE);
			imageList = getListFromString(image);
			// Column count: 4 images give 2 columns (a 2x2 grid), 1 or 2 images give that many
			// columns, and 3 or 5 or more give 3.
			if (imageList.size() == 4) {
				holder.gv_imageGridView.setNumColumns(2);
			} else if (imageList.size() < 3) {
				holder.gv_imageGridView.setNumColumns(imageList.size());
			} else {
				holder.gv_imageGridView.setNumColumns(3);
			}
			// A new grid adapter is built on each bind, since a recycled row may still hold an
			// earlier post's images.
			holder.gv_imageGridView.setAdapter(new NoScrollGridAdapter(context, imageList));
			holder.gv_imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, imageList);
				}
			});
		} else {
			holder.gv_imageGridView.setVisibility(View.GONE);
		}

		// The button shows only when a user is signed in and the parent's user id equals that
		// user's id; every other case hides it.
		if (AuthManager.getInstance().isAuthenticated()) {
			String uid = AuthManager.getInstance().getAccessToken().getUserId();
			if (mParentPost != null && mParentPost.getUserId().equals(uid)) {
				holder.iv_delete.setVisibility(View.VISIBLE);
			} else {
				holder.iv_delete.setVisibility(View.GONE);
			}
		} else {
			holder.iv_delete.setVisibility(View.GONE);
		}

		// The listener is attached again on each bind, so the click uses this row's gid and not
		// the one a recycled row held before.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestDelete(channelPost.gid);
			}
		});

		return convertView;
	}

	/**
	 * On failure only a toast appears and the list stays as it is; on success the listener is
	 * notified first and then the success toast is shown.
	 */
	private void requestDelete(String gid) {
		ChannelManger.getInstance().requestChildPostDelete(gid, new HttpCallBack() {

			@Override
			public void failure(ServiceError error) {
				Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success() {
				updateListener.update();
				String toastMeeage = context.getResources().getString(R.string.deletePostSuccess);
				Toast.makeText(context, toastMeeage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private ArrayList<String> getListFromString(String image) {
		ArrayList<String> imageList = new ArrayList<String>();
		// String.split drops trailing empty pieces, so "a,b," yields two URLs, kept in their
		// original order.
		String[] images = image.split(",");
		for (String imageName : images) {
			imageList.add(StringUtils.getImageUrl(imageName));
		}
		return imageList;
	}

	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The URL list is sent as a Serializable ArrayList, together with the start index, under
		// the keys "image_urls" and "image_index".
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	private int getPostCount() {
		return channelPostList.size();
	}

	private ChannelChildPost getInformation(int position) {
		return channelPostList.get(position);
	}

}
