/*
 * Screen for creating or editing one course-of-disease entry: a date, a type label, free text, and
 * photos or videos. Media items live in the static Bimp.tempSelectBitmap list, which GridAdapter
 * reads directly for its count and thumbnails, so every add or remove is followed by
 * adapter.update(). Camera photos and recorded videos come back through onActivityResult. Videos
 * chosen from a list arrive as a VideoRefreshEvent on the EventBus, get thumbnails on a thread
 * pool, and are handed back to the main thread through handler. Saving or deleting returns the
 * text fields to the caller under result code 5, 6 or 7.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoRefreshEvent;
import com.sytenia.bonedict.ui.channel.upload.AlbumActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.util.multimediaUtil.Video;
import com.sytenia.bonedict.util.multimediaUtil.VideoThumbnailUtil;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PicInfo;
import com.snail.photo.util.Res;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseOfDisease  extends BaseActivity implements OnClickListener{
	/**
	 * Request code for the camera photo intent; onActivityResult matches the TAKE_PICTURE case
	 * against it.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private LinearLayout ll_create_time,ll_course_type;
	/**
	 * Size of mFixedExecutor, so at most six video thumbnails are built at the same time.
	 */
	private static int COUNT_THREAD_FIXED = 6;

	private RadioGroup tab_menu;
	private RadioButton rb_take_photo,rb_photo_album,rb_text,rb_voifce,rb_video;
	private TextView tv_date,tv_type;
	/**
	 * Public and static, so it outlives any one instance; onEventMainThread builds one grid item
	 * per entry, and onDestroy clears it.
	 */
	public static List<Video> selectedVideoList = new ArrayList<Video>();
	private NoScrollGridView noScrollgridview;
	private EditText et_detail;
	/**
	 * True when the launching intent carried any of the date, type, detail or index extras;
	 * initTitle reads it to choose the edit title bar over the create one.
	 */
	private boolean edit_again;
	/**
	 * Position of the edited entry in the caller's list, sent back with result codes 6 and 7;
	 * stays 0 when no index extra is given.
	 */
	private int index;
	private PopupWindow pop;
	private GridAdapter adapter;
	private static final int ADD_VIDEO_KEY = 100000;
	/**
	 * Counts thumbnails handed to the main thread for the current batch, and is reset to 0 once it
	 * reaches selectedVideoList.size().
	 */
	private int selectVideoCount;
	private ExecutorService mFixedExecutor = Executors.newFixedThreadPool(COUNT_THREAD_FIXED);

	/**
	 * Opens the screen with no extras, so it starts in create mode.
	 */
	public static void launchForResult(Activity activity, int requestCode) {
		Intent intent=new Intent();
		intent.setClass(activity, CourseOfDisease.class);
		activity.startActivityForResult(intent, requestCode);
	}
	/**
	 * Opens the screen in edit mode. The date goes in under the key "data", while the results from
	 * this screen put it under "date".
	 */
	public static void launchForResult(Activity activity,int index, int requestCode,String date,String type,String detail) {
		Intent intent=new Intent();
		intent.putExtra("data",date);
		intent.putExtra("type",type);
		intent.putExtra("detail",detail);
		intent.putExtra("index",index);
		intent.setClass(activity, CourseOfDisease.class);
		activity.startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_of_disease);
		// Pairs with the unregister in onDestroy, so events reach only a live instance.
		EventBus.getDefault().register(this);
		Res.init(this);
		// initView must run before initTitle, because it sets edit_again and index, and initTitle
		// reads both.
		initView();
		initTitle();
		addListener();

	}



	@Override protected void onRestart() {
		super.onRestart();
		// The grid reads the shared list directly, so it is redrawn on return from another screen
		// in case that list changed.
		adapter.update();
	}

	public void onEventMainThread(VideoRefreshEvent event) {
		// Only events of type 1 are handled; any other type is ignored.
		if (event.type == 1) {
			// Every video item (tag type "3") is removed first, so the new selection replaces the
			// old one instead of adding to it. The items are collected before removal so the list
			// is not changed while it is being looped over.
			List<ImageItem> list = new ArrayList<>();
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				if (Bimp.tempSelectBitmap.get(i).tag.type.equals("3")) {
					list.add(Bimp.tempSelectBitmap.get(i));
				}
			}
			for (int i=0;i<list.size();i++) {
				Bimp.tempSelectBitmap.remove(list.get(i));
			}

			// A single wait toast for the whole batch rather than one per video.
			if (selectedVideoList.size() > 0) {
				handler.sendEmptyMessage(0);
			}
			for (final Video video : selectedVideoList) {
				// Each task builds its thumbnail on a pool thread. Adding the item and the UI update
				// are posted through handler because the shared list and the adapter must only be
				// touched on the main thread.
				mFixedExecutor.submit(new Runnable() {
					@Override public void run() {
						Bitmap bitmap = VideoThumbnailUtil.getVideoThumbnail(video.getPath(), 100, 100,
								MediaStore.Video.Thumbnails.MICRO_KIND);
						video.setThumbnailBitmap(bitmap);
						PicInfo picInfo = new PicInfo();
						picInfo.type = "3";
						picInfo.isNew = true;
						picInfo.path = video.getPath();
						final ImageItem imageItem = new ImageItem();
						imageItem.setBitmap(video.getThumbnailBitmap());
						imageItem.tag = picInfo;
						handler.post(new Runnable() {
							@Override public void run() {
								Bimp.tempSelectBitmap.add(imageItem);
								handler.sendEmptyMessage(1);
							}
						});
					}
				});
			}
		}
	}
	private void initTitle() {
		setTitleText("新建病程");
		// In edit mode, a more icon opens the delete popup and a middle text button saves; in
		// create mode, only a right text button saves.
		if (edit_again) {
			setRightImage(R.drawable.icon_more);
			ImageView right_imbt=(ImageView)getActionBar().getCustomView().findViewById(R.id.right_imbt);
			// Left padding of 20dp, converted to pixels for this screen's density.
			right_imbt.setPadding(AndTools.dp2px(this,20),0,0,0);
			setRightImageListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPopupWindow(v);
				}
			});
			setMiddleText("保存");
			setMiddleTextListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("date",tv_date.getText());
					intent.putExtra("type",tv_type.getText());
					intent.putExtra("detail",et_detail.getText().toString());
					intent.putExtra("index",index);
					// Result code 6 marks an edited entry: date, type, detail and the index to
					// replace. Media are not put in the intent; they stay in
					// Bimp.tempSelectBitmap.
					setResult(6,intent);
					finish();
				}
			});
			
		}else{
			setRightText("保存");
			setRightTextListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String detail = et_detail.getText().toString();
					// With no media and no text, the screen finishes without setResult, so the
					// caller gets RESULT_CANCELED and nothing is created. Example: one photo with
					// empty text still returns code 5.
					if (Bimp.tempSelectBitmap.size()==0&& TextUtils.isEmpty(detail) ) {
						finish();
						
					}else{
						Intent intent=new Intent();
						intent.putExtra("date",tv_date.getText());
						intent.putExtra("type",tv_type.getText());
						intent.putExtra("detail",detail);
						// Result code 5 marks a new entry, with date, type and detail but no
						// index.
						setResult(5,intent);
						finish();
					}
				}
			});
		}
		
	}
	
	private void initView() {
		setLeftImageListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_create_time=(LinearLayout)findViewById(R.id.ll_create_time);
		ll_course_type=(LinearLayout)findViewById(R.id.ll_course_type);
		tv_date=(TextView)findViewById(R.id.tv_date);
		tv_type=(TextView)findViewById(R.id.tv_type);
		et_detail=(EditText)findViewById(R.id.et_detail);
		// Each extra that is present switches the screen to edit mode; any one of them is enough.
		if (getIntent().getStringExtra("data")!=null) {
			String date = getIntent().getStringExtra("data");
			tv_date.setText(date);
			edit_again=true;
		}else{
			// New entries default to today's date in yyyy-MM-dd form.
			tv_date.setText(Utils.getCurrentDate("yyyy-MM-dd"));

		}
		if (getIntent().getStringExtra("type")!=null) {
			String type = getIntent().getStringExtra("type");
			tv_type.setText(type);
			edit_again=true;
		}
		if (getIntent().getStringExtra("detail")!=null) {
			String detail = getIntent().getStringExtra("detail");
			et_detail.setText(detail);
			edit_again=true;
		}
		// -1 is the absence marker, so a caller passing index -1 is treated as if no index was
		// given.
		if (getIntent().getIntExtra("index",-1)!=-1) {
			index = getIntent().getIntExtra("index",-1);
			edit_again=true;
		}
		
		
		tab_menu=(RadioGroup)findViewById(R.id.tab_menu);
		rb_take_photo=(RadioButton)findViewById(R.id.rb_take_photo);
		rb_photo_album=(RadioButton)findViewById(R.id.rb_photo_album);
		rb_text=(RadioButton)findViewById(R.id.rb_text);
		rb_voifce=(RadioButton)findViewById(R.id.rb_voice);
		rb_video=(RadioButton)findViewById(R.id.rb_video);
		rb_take_photo.setOnClickListener(this);
		rb_photo_album.setOnClickListener(this);
		rb_text.setOnClickListener(this);
		rb_voifce.setOnClickListener(this);
		rb_video.setOnClickListener(this);
		
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		// A transparent selector hides the grid's pressed highlight.
		noScrollgridview.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is also the index into Bimp.tempSelectBitmap, because getCount
				// and getView read that list in order.
				Intent intent = new Intent(CourseOfDisease.this, ReviewMultimediaActivity.class);
				intent.putExtra("extra_index_review", position);
				startActivity(intent);
			}
		});
		adapter.update();
		noScrollgridview.setAdapter(adapter);
	}
	
	private void addListener() {
		ll_create_time.setOnClickListener(this);
		ll_course_type.setOnClickListener(this);
	}
	private void showPopupWindow(View v) {
		View view = View.inflate(this, R.layout.view_pop_delete, null);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		TextView tv_delete=(TextView)view.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent=new Intent();
				intent.putExtra("index",index);
				// Result code 7 asks the caller to delete the entry at index.
				setResult(7,intent);
				finish();
			}
		});
		
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touching outside the popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	
		// A negative y offset of 10dp pulls the popup up to overlap the bottom of the anchor icon.
		popupWindow.showAsDropDown(v,0, -AndTools.dp2px(this, 10));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled, so a cancelled capture adds nothing.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The current time in milliseconds becomes the file name passed to saveBitmap, so
				// separate shots get separate names.
				String timeStamp = String.valueOf(System.currentTimeMillis());
				// Because no output location is given, the camera app returns the photo as a
				// bitmap under the "data" extra.
				Bitmap bmp = (Bitmap)data.getExtras().get("data");
				ImageItem img = new ImageItem();
				FileUtils fileUtils = new FileUtils(this);
				String imagePath = fileUtils.saveBitmap(bmp, timeStamp);
				img.setImagePath(imagePath);
				img.setBitmap(bmp);
				PicInfo picInfo = new PicInfo();
				picInfo.path = imagePath;
				// Within this screen, tag type "1" marks a photo and "3" marks a video.
				picInfo.type = "1";
				img.tag = picInfo;
				Bimp.tempSelectBitmap.add(img);
				break;
			// Request code used by the record button in showSelectPopWindow.
			case 10001:
				ImageItem imageItem = createImageItem(data.getData());
				// The item is added to the grid list only when its tag carries a video path;
				// otherwise a failure toast is shown.
				if (TextUtils.isEmpty(imageItem.tag.path)) {
					showToast("视频录制失败");
				} else {
					Bimp.tempSelectBitmap.add(imageItem);
				}
				break;

			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_create_time:
				// The picker writes the chosen date into tv_date, while cancelling leaves the
				// current date unchanged.
				showPickDate(tv_date);
			break;
		case R.id.ll_course_type:
				// A new popup is built on each tap and stored in pop, so the option listeners
				// below dismiss the one currently shown.
				pop = new PopupWindow(this);
				View view=View.inflate(this, R.layout.popupwindow_course_type, null);
				pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.setFocusable(true);
				pop.setOutsideTouchable(true);
				pop.setContentView(view);
				
				pop.showAsDropDown(ll_course_type);
				
				// Each of the ten options sets one fixed label in tv_type and closes the popup.
				view.findViewById(R.id.type1).setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("首诊");
					}
				});
				view.findViewById(R.id.type2).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("出院");
					}
				});
				view.findViewById(R.id.type3).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("影像");
					}
				});
				view.findViewById(R.id.type4).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("化验");
					}
				});
				view.findViewById(R.id.type5).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("体征");
					}
				});
				view.findViewById(R.id.type6).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("病历");
					}
				});
				view.findViewById(R.id.type7).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("处方医嘱");
					}
				});
				view.findViewById(R.id.type8).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("复诊");
					}
				});
				view.findViewById(R.id.type9).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("入院");
					}
				});
				view.findViewById(R.id.type10).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
						tv_type.setText("手术");
					}
				});
			break;
			
		case R.id.rb_take_photo:
			// Nine is the limit for photos and videos together, and each media button checks the
			// list size before opening a source.
			if (Bimp.tempSelectBitmap.size()==9) {
				showToast("当前添加图片或视频数量已达到最大限制");
			}else{
				tab_menu.check(R.id.rb_take_photo);
				photo();
			}
			break;
		case R.id.rb_photo_album:
			if (Bimp.tempSelectBitmap.size()==9) {
				showToast("当前添加图片或视频数量已达到最大限制");
			}else{
				tab_menu.check(R.id.rb_photo_album);
				Intent intent = new Intent(this, AlbumActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rb_video:

			if (Bimp.tempSelectBitmap.size()==9) {
				showToast("当前添加图片或视频数量已达到最大限制");
			}else{
				tab_menu.check(R.id.rb_video);
				showSelectPopWindow(v);
			}
			break;
		case R.id.rb_voice:
			if (Bimp.tempSelectBitmap.size()==9) {
				showToast("当前添加图片或视频数量已达到最大限制");
			}else{
				tab_menu.check(R.id.rb_voice);
				// Voice input only selects its tab and shows a not-supported toast.
				ToastUtil.showShortToast(getApplicationContext(), "暂不支持该功能");
			}
			break;
		case R.id.rb_text:
			// The text tab focuses the detail field and toggles the soft keyboard for it.
			tab_menu.check(R.id.rb_text);
			et_detail.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_detail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}
	/**
	 * Looks up the recorded video's row through the returned content URI, reads its ID and file
	 * path, and asks MediaStore for a micro thumbnail by that ID. The item is filled only when the
	 * cursor has a first row.
	 */
	private ImageItem createImageItem(Uri uri) {
		//查询媒体数据库
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		//遍历媒体数据库
		ImageItem imageItem = new ImageItem();
		if (cursor != null && cursor.moveToNext()) {
			//获得视频ID
			int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);

			imageItem.setBitmap(bitmap);
			PicInfo picInfo = new PicInfo();
			picInfo.path = videoPath;
			picInfo.type = "3";
			imageItem.tag = picInfo;
		}
		// The cursor is closed whenever it is non-null, whether or not a row was read.
		if (cursor != null) {
			cursor.close();
		}
		return imageItem;
	}

	/**
	 * Shows a bottom popup with three buttons: record a new video, pick existing videos, or
	 * cancel.
	 */
	private void showSelectPopWindow(View parent) {
		final PopupWindow popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		Button camera = (Button) view .findViewById(R.id.item_popupwindows_camera);
		Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		camera.setText(getString(R.string.video_record));
		photo.setText(getString(R.string.video_select));

		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();

				//新建系统视频录制intent
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				//设置视频质量（0-最低质量）
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				// The result returns to onActivityResult under request code 10001.
				startActivityForResult(intent , 10001);

			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// Started without a request code, so onActivityResult gets nothing back from it.
				Intent intent = new Intent(CourseOfDisease.this, MultiSelectVideoListActivity.class);
				startActivity(intent);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		// The popup is placed at the bottom of the window, and its content slides in with an
		// animation.
		popupWindow.showAtLocation(parent , Gravity.BOTTOM, 0, 0);
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
	}
	/**
	 * Created on the main thread, so posted runnables and messages run there. Message 0 shows the
	 * wait toast; message 1 counts one finished thumbnail and refreshes the grid.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ToastUtil.showToastShort(mContext, "正在生成缩略图请稍后");
					break;
				case 1:
					selectVideoCount++;
					adapter.update();
					// Example: with three selected videos the count goes 1, 2, 3, then returns to
					// 0 so the next batch counts from zero.
					if (selectVideoCount == selectedVideoList.size()) {
						selectVideoCount = 0;
					}

					break;
			}
		};
	};
	/**
	 * Opens a date-only picker in yyyy-MM-dd form and writes the chosen value into the given
	 * TextView.
	 */
	private void showPickDate(final TextView textView) {
		DateTimePickDialogUtil_new dateTimePicKDialog = new DateTimePickDialogUtil_new(
				CourseOfDisease.this, "yyyy-MM-dd", "");
		dateTimePicKDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {
			@Override public void onChooseTime(String dateTime) {
				textView.setText(dateTime);
			}

			@Override public void onCancel() {

			}
		});
		dateTimePicKDialog.dateTimePicKDialog();
		
	}
	
	/**
	 * 拍照
	 */

 public void photo() {
     // The result arrives in onActivityResult under TAKE_PICTURE.
     Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
     startActivityForResult(openCameraIntent, TAKE_PICTURE);
 }
	
	
	/**
	 * Shows one thumbnail per item in Bimp.tempSelectBitmap, in list order, with no data of its
	 * own.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}


		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			notifyDataSetChanged();
			// Logs the current list size on each refresh.
			Logger.e("Bimp.tempSelectBitmap.size()=="+Bimp.tempSelectBitmap.size());
		}

		public int getCount() {
			// The count always mirrors the shared list, so removals and additions show up after
			// the next update().
			return (Bimp.tempSelectBitmap.size());
		}

		public Object getItem(int arg0) {

			// Returns null for every position; callers use the position to index the shared list
			// instead.
			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when none is recycled, and caches its ImageView in a ViewHolder
			// tag so recycled rows skip the lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static list is cleared so the next instance starts with no selected videos.
		selectedVideoList.clear();
		EventBus.getDefault().unregister(this);
		// shutdown lets tasks already submitted run to the end but accepts no new ones.
		mFixedExecutor.shutdown();
	}
}
