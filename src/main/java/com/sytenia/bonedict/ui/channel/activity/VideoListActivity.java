/*
 * Lets the user pick a video from the device. VideoProvider supplies the list, and a fixed thread
 * pool builds a thumbnail for each video while VideoListAdapter shows the list. Each finished task
 * posts to the UI thread, which redraws the list and counts completions in mVideoCount. Taps are
 * ignored until that count reaches the list size; after that, the chosen video's path and MIME
 * type go back to the caller with RESULT_OK.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.DateUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.multimediaUtil.Video;
import com.sytenia.bonedict.util.multimediaUtil.VideoProvider;
import com.sytenia.bonedict.util.multimediaUtil.VideoThumbnailUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoListActivity extends BaseActivity {
	/**
	 * 固定 线程池个数
	 */
	private static int COUNT_THREAD_FIXED = 3;

	private Context mContext;
	private List<Video> mVideoList = new ArrayList<Video>();
	private ListView mListView;
	private VideoListAdapter mVideoAdapter;
	/**
	 * Changed only on the UI thread, once per finished task, even when the thumbnail came back
	 * null, so it reaches the list size once every video has been attempted.
	 */
	private int mVideoCount;
	private ExecutorService mFixedExecutor = Executors.newFixedThreadPool(COUNT_THREAD_FIXED);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_list);

		mListView = (ListView) findViewById(R.id.lv_video);
		setTitleText("选择视频");
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow drops queued thumbnail tasks and interrupts running ones once the screen is
		// gone.
		mFixedExecutor.shutdownNow();
	}

	private void init() {
		mContext = this;
		VideoProvider videoProvider = new VideoProvider(this);
		mVideoList = (List<Video>) (Object) videoProvider.getList();
		mVideoAdapter = new VideoListAdapter(this);
		mListView.setAdapter(mVideoAdapter);

		// One task runs per video. With an empty list no task runs, and the count already equals
		// the size of zero.
		for (final Video video : mVideoList) {
			mFixedExecutor.submit(new Runnable() {
				@Override
				public void run() {
					Bitmap bm = VideoThumbnailUtil.getVideoThumbnail(video.getPath(), 100, 100, MediaStore.Images.Thumbnails.MICRO_KIND);
					// The thumbnail is stored on the Video itself, where getView reads it, so a
					// redraw is enough to show it.
					video.setThumbnailBitmap(bm);
					updateListView();
				}
			});
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with 5 videos and 3 thumbnails done, mVideoCount is 3, which is below
				// 5, so the tap returns without a result.
				if (mVideoCount < mVideoList.size()) return;
				Intent intent = new Intent();
				intent.putExtra("extra_path_video", mVideoList.get(position).getPath());
				intent.putExtra("extra_type_video", mVideoList.get(position).getMimeType());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void updateListView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVideoAdapter.notifyDataSetChanged();
				mVideoCount++;
				Logger.e("mVideoCount: " + mVideoCount + "/" + mVideoList.size());
			}
		});
	}

	class ViewHolder {
		private ImageView riv_video_pic;
		private TextView tv_title;
		private TextView tv_size;
		private TextView tv_time;
	}

	public class VideoListAdapter extends BaseAdapter {
		private Context myContext;

		public VideoListAdapter(Context myContext) {
			this.myContext = myContext;
		}

		public int getCount() {
			return VideoListActivity.this.mVideoList.size();
		}

		public Object getItem(int position) {
			return VideoListActivity.this.mVideoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(this.myContext, R.layout.item_video_listview, null);
				holder = new ViewHolder();

				holder.riv_video_pic = ((ImageView) convertView.findViewById(R.id.riv_video_pic));
				holder.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
				holder.tv_size = ((TextView) convertView.findViewById(R.id.tv_size));
				holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Video currentVideo = VideoListActivity.this.mVideoList.get(position);
			Bitmap bm = currentVideo.getThumbnailBitmap();
			// Falls back to ic_default when no thumbnail is ready, so a recycled row never keeps
			// another video's picture.
			if (bm != null) {
				holder.riv_video_pic.setImageBitmap(bm);
			} else {
				holder.riv_video_pic.setImageResource(R.drawable.ic_default);
			}
			holder.tv_title.setText(currentVideo.getDisplayName());
			// Integer division truncates: 5,500,000 bytes gives 5371 KB, then 5 MB.
			holder.tv_size.setText(VideoListActivity.this.mVideoList.get(position).getSize() / 1024L / 1024L + "MB");
			// getDate is multiplied by 1000 because the formatter takes milliseconds, so the
			// stored value is read as seconds.
			String time = DateUtils.getFormatDate("yyyy-MM-dd HH:mm", currentVideo.getDate() * 1000L);
			holder.tv_time.setText(time);
			return convertView;
		}
	}
}
