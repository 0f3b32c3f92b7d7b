/*
 * Custom view for one disease-course entry: a date, a type, an optional detail block and a one-row
 * horizontal grid of media thumbnails. The value-based constructor copies the shared
 * Bimp.tempSelectBitmap selection, binds the views at once and opens CourseOfDisease for result
 * when tapped. The CourseEntity constructor splits comma-separated media ids and builds thumbnails
 * on a worker thread. The handler then binds the views and makes the root open
 * CourseOfDisease_edit. Before any screen is opened, this view's list is copied into
 * Bimp.tempSelectBitmap, and that is how the next screen receives the media.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.CourseEntity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：病案详情网格自定义View(病情描述)
 */
public class CaseDetail_new_caseView extends FrameLayout implements Serializable {
	/**
	 * Passed as the position argument of CourseOfDisease.launchForResult and set through setIndex.
	 */
	private int index;// 布局删除的对象
	private TextView tv_date, tv_type, tv_detail;
	private GridView grid;
	private GridViewAdapter mAdapter;
	/**
	 * Thumbnails in grid order; the adapter reads this list directly, so a grid position is an
	 * index into it.
	 */
	private ArrayList<ImageItem> list = new ArrayList<ImageItem>();
	private LinearLayout ll_detail;
	private LinearLayout ll_root;// 根布局
	private Context mContext;

	private String mData;
	private String mType;
	private String mDetail;
	private int requestCode;
	private CourseEntity mCourseEntity;
	private String courseId;
	private String gid;
	private boolean from_CaseDetail_show = false;
	private static final int EDIT_COURSE_OF_DISEASE_KEY = 10005;
	private String[] audioArray;
	private String[] picArray;
	private String[] videoPicArray;
	private String[] vidArray;

	/**
	 * @param context
	 * @param date
	 * @param type
	 * @param detail
	 */
	public CaseDetail_new_caseView(Context context, int requestCode,
			String date, String type, String detail) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.case_detail__new__case_view, this, true);
		this.mContext = context;
		// Copies the items that are selected now; later changes to Bimp.tempSelectBitmap do not
		// reach this list.
		list.addAll(Bimp.tempSelectBitmap);
		mData = date;
		mType = type;
		mDetail = detail;
		this.requestCode = requestCode;
		initViews();
		// 设置布局 监听
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the shared static selection with this view's items, so the opened
				// screen sees this entry's media.
				Bimp.tempSelectBitmap.clear();
				Bimp.tempSelectBitmap.addAll(list);
				Logger.e("onclick ..." + super.toString()
						+ "---------list.size(): " + list.toString() + "---size: "
						+ list.size());
				CourseOfDisease
						.launchForResult(((Activity) mContext), index,
								EDIT_COURSE_OF_DISEASE_KEY, mData, mType,
								mDetail);
			}
		});
	}

	public CaseDetail_new_caseView( Context context,
			CourseEntity courseEntity) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.case_detail__new__case_view, this, true);
		this.mContext = context;
		mCourseEntity = courseEntity;
		from_CaseDetail_show = true;

		String audio = courseEntity.getAudio();
		courseId = courseEntity.getCourseId();
		mData = courseEntity.getDate();
		mDetail = courseEntity.getDetail();
		gid = courseEntity.getGid();
		String pic = courseEntity.getPic();
		mType = courseEntity.getType();
		String vid = courseEntity.getVid();
		String videoPic = courseEntity.getVideoPic();
		// Each field becomes an array only when non-empty, e.g. "a,b" gives two ids; an empty
		// field leaves its array null, and the loops in getImageItemList skip it.
		if (!TextUtils.isEmpty(audio))
			audioArray = audio.split(",");
		if (!TextUtils.isEmpty(pic))
			picArray = pic.split(",");
		if (!TextUtils.isEmpty(videoPic))
			videoPicArray = videoPic.split(",");
		if (!TextUtils.isEmpty(vid))
			vidArray = vid.split(",");

		// The handler field initializer runs before this constructor body, so handler already
		// exists when the worker posts to it.
		if (from_CaseDetail_show) {
			// 在后台线程加载图片, 完成后由handler刷新界面
			new Thread() {
				@Override
				public void run() {
					getImageItemList();
				}
			}.start();
		}
	}

	/**
	 * Appends items in a fixed order: pictures (type "1"), then video covers (type "3"), then
	 * audio (type "2"). For example, 2 pictures, 1 video and 1 audio give grid positions 0-1, 2
	 * and 3. It then posts the list to handler; the caller ignores the return value.
	 */
	private List<ImageItem> getImageItemList() {
		if (picArray != null) {
			for (int i = 0; i < picArray.length; i++) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_default) // 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.ic_default)// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.ic_default) // 设置图片加载/解码过程中错误时候显示的图片
						.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
						.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
						.build(); // 创建配置过得DisplayImageOption对象

				ImageItem imageItem = new ImageItem();
				// loadImageSync blocks until the image is fetched, which is why this method runs
				// off the main thread; picture options turn the memory cache off, while video
				// covers keep it on.
				imageItem.setBitmap(com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().loadImageSync(
								StringUtils.getImageUrl(picArray[i]), options));
				PicInfo mPicInfo = new PicInfo();
				mPicInfo.type = "1";
				mPicInfo.pic = picArray[i];
				imageItem.tag = mPicInfo;
				list.add(imageItem);
			}
		}
		if (videoPicArray != null) {
			for (int i = 0; i < videoPicArray.length; i++) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_default) // 设置图片在下载期间显示的图片
						.showImageForEmptyUri(R.drawable.ic_default)// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.ic_default) // 设置图片加载/解码过程中错误时候显示的图片
						.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
						.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
						.build(); // 创建配置过得DisplayImageOption对象
				ImageItem imageItem = new ImageItem();
				new Thread(){
					@Override
					public void run() {

					};
				}.start();
				// Video covers are resolved through StringUtils.getVideoUrl rather than
				// getImageUrl.
				imageItem.setBitmap(com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().loadImageSync(
								StringUtils.getVideoUrl(videoPicArray[i]),
								options));
				PicInfo mPicInfo = new PicInfo();
				mPicInfo.type = "3";
				// Pairs video ids with covers by index; if vidArray is null or shorter, e.g. 2
				// covers and 1 id, the second cover gets a null vid.
				mPicInfo.vid = (vidArray != null && i < vidArray.length) ? vidArray[i] : null;
				mPicInfo.vic = videoPicArray[i];
				imageItem.tag = mPicInfo;
				list.add(imageItem);
			}
		}
		if(audioArray!=null){
			for (int i = 0; i < audioArray.length; i++) {
				ImageItem imageItem = new ImageItem();
				// Audio has no thumbnail of its own, so every audio item shows the same bundled
				// drawable.
				imageItem.setBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable._32_2x));// 32-2x
				PicInfo mPicInfo = new PicInfo();
				mPicInfo.type = "2";
				mPicInfo.audioId = audioArray[i];
				imageItem.tag = mPicInfo;
				list.add(imageItem);
			}
		}
		// Handler() binds to the looper of the thread that built this view, so handleMessage runs
		// there and not on this worker.
		Message msg = handler.obtainMessage();
		msg.obj = list;
		handler.sendMessage(msg);
		return list;
	}

	public ArrayList<ImageItem> getList() {
		return list;
	}

	public String getDetail() {
		return mDetail;
	}

	/**
	 * 重新载入imageItem
	 * 
	 * @param list
	 */
	public void setList(ArrayList<ImageItem> list) {
		// Copies the entries instead of keeping the caller's list, then resizes the grid for the
		// new count before the adapter refreshes.
		this.list.clear();
		this.list.addAll(list);
		setGridViewParam();
		mAdapter.notifyDataSetChanged();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * 设置布局删除的对象
	 * 
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 重新加载数据
	 */
	public void setCourse() {
		// Only resizes and refreshes, so call it after the list has changed in place.
		setGridViewParam();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * TextView 显示日期
	 * 
	 * @param date
	 */
	public void setData(String date) {
		tv_date.setText(date);
	}

	/**
	 * TextView 显示类型
	 * 
	 * @param type
	 */
	public void setType(String type) {
		tv_type.setText(type);
	}

	/**
	 * TextView 显示detail数据
	 * 
	 * @param detail
	 */
	public void setDetail(String detail) {
		tv_detail.setText(detail);
		if (!TextUtils.isEmpty(detail)) {
			ll_detail.setVisibility(View.VISIBLE);
			tv_detail.setText(detail);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 控件
	 */
	private void initViews() {
		// Requires the inflated layout. The CourseEntity constructor leaves this to the handler,
		// so setData, setType and setDetail need the handler to have run first.
		tv_date = (TextView) findViewById(R.id.tv_time);
		tv_type = (TextView) findViewById(R.id.tv_type);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		// The detail block is only ever made visible here, so an empty detail keeps the visibility
		// the layout gives it.
		if (!TextUtils.isEmpty(mDetail)) {
			ll_detail.setVisibility(View.VISIBLE);
			tv_detail.setText(mDetail);
		}
		tv_date.setText(mData);
		tv_type.setText(mType);
		grid = (GridView) findViewById(R.id.grid);
		setGridViewParam();
		mAdapter = new GridViewAdapter();
		grid.setAdapter(mAdapter);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
	}

	/**
	 * 设置网格数据
	 */
	private void setGridViewParam() {
		// Fits every item in one row: one column per item, each 100dp wide with 5dp spacing, and a
		// total width of 105dp per item. For example, 3 items give a 315dp grid; an empty list
		// gives width 0 and 0 columns.
		int num = list.size();
		int gridWidth = AndTools.dp2px(mContext, 105 * num);
		int columnWidth = AndTools.dp2px(mContext, 100);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(columnWidth);
		grid.setHorizontalSpacing(AndTools.dp2px(mContext, 5.0F));
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(num);
	}

	/**
	 * @类描述：图片自定义适配器
	 */
	class GridViewAdapter extends BaseAdapter implements Serializable {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_casedetail_new_grid, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			iv_pic.setImageBitmap(list.get(position).getBitmap());
			// 设置布局 监听
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured for each item view, so the review screen opens at the
					// tapped entry of the copied selection.
					Bimp.tempSelectBitmap.clear();
					Bimp.tempSelectBitmap.addAll(list);
					Intent intent = new Intent(mContext, ReviewMultimediaActivity.class);
							intent.putExtra("extra_index_review", position);
					mContext.startActivity(intent);
				}
			});
			return view;
		}

	}

	/**
	 * @类描述: 病情描述--Handler
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is the list getImageItemList filled; it is then published to the shared
			// selection that the next screens read.
			list = (ArrayList<ImageItem>) msg.obj;
			Bimp.tempSelectBitmap.clear();
			Bimp.tempSelectBitmap.addAll(list);
			// Views are bound only now, after every thumbnail exists, so the grid is sized for the
			// full list; each call also creates a new adapter.
			initViews();
			/** 设置 点击事件 */
			ll_root.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 病情描述 launch编辑或新建描述
					Bimp.tempSelectBitmap.clear();
					Bimp.tempSelectBitmap.addAll(list);
					// Passes the split id arrays rather than bitmaps; any of them is null when its
					// field was empty.
					CourseOfDisease_edit.launch(((Activity) mContext), gid,
							courseId, mData, mType, mDetail, audioArray,
							picArray, videoPicArray, vidArray);
				}
			});
		}

	};


}
