/*
 * Screen for writing one dated, typed text entry of a medical record, with up to nine photos and
 * videos attached. It either creates a new entry or changes an existing one. Media items live in
 * the static list Bimp.tempSelectBitmap: this screen reads that list, adds to it and clears it on
 * exit, and the grid adapter only mirrors it. Saving follows one path: fetch a missing record id
 * first, upload new media files on a small thread pool, count each upload callback, and let the
 * last one call editCourse or createCourse with the collected ids joined by commas. An edit whose
 * text changed or whose media were all removed may instead create a new entry and then delete the
 * old one.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.CreateCaseResult;
import com.sytenia.bonedict.ui.channel.upload.AlbumActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil_new;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.snail.photo.upload.EntityUploadingVideo;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PicInfo;
import com.snail.photo.util.PictureUtil;
import com.snail.photo.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Runs in create mode when the intent has no courseId extra and in edit mode otherwise. The mode
 * decides whether finished uploads lead to createCourse or editCourse.
 */
public class CourseOfDisease_edit_forFragment extends BaseActivity implements
		OnClickListener {
	/** 相机 **/
	private static final int TAKE_PICTURE = 1;
	private static final int ADD_VIDEO_KEY = 100000;
	/**
	 * Allows at most three upload tasks to run at once. onDestroy calls shutdown, which still lets
	 * tasks already submitted run to the end.
	 */
	private ExecutorService service = Executors.newFixedThreadPool(3);
	/**
	 * courseId, date, type and detail are set from the intent only in edit mode and keep the
	 * values the screen opened with. The save logic compares the current fields against them to
	 * detect changes. gid is the record id and may be filled in later by getCaseGid.
	 */
	private String courseId, date, type, detail, gid, pid, teamGid;
	private boolean isCreate;  //表明是编辑还是创建 默认为false
	/**
	 * When true, a successful createCourse deletes courseId afterwards, and deleteCourse then
	 * skips its own toast and finish.
	 */
	private boolean isEdit;

	private String[] audioArray, picArray, vidArray, videoPicArray;

	/**
	 * Server ids of media that were saved before and are kept unchanged. saveCourse refills these
	 * lists on each attempt, and getStringArg appends them after the newly uploaded ids.
	 */
	private List<String> oldaudioList = new ArrayList<String>(), oldpicList = new ArrayList<String>(),
			oldvideoPicList = new ArrayList<String>(), oldvidList = new ArrayList<String>();

	/**
	 * Comma-joined ids returned by uploads in the current attempt: pictures, video urls and video
	 * thumbnails. sbVid and sbVic are always created and appended together, so the n-th thumbnail
	 * belongs to the n-th video.
	 */
	private StringBuffer sbPic, sbVid, sbVic;

	/**
	 * Counts finished uploads, whether they succeeded or not. The request is sent once this equals
	 * tempSelectBitmap.size() minus oldTotal.
	 */
	private int finishedCount;
    /**
     * When true, the upload callbacks send the request instead of saveCourse itself.
     */
    private boolean isAddNew;// 有新增的

	private GridAdapter adapter;
	/**
	 * oldTotal counts the kept items that saveCourse finds, and oldLenth is the list size when the
	 * screen opened. Example: opened with 3 items, one removed and none added gives oldTotal 2 and
	 * oldLenth 3, so saveCourse sends an edit.
	 */
	private int oldTotal = 0, oldLenth;
	private FileUtils fileUtils;
	private ProgressDialog mDialog;
	private NoScrollGridView noScrollgridview;
	private UploadService uploadService;
	private EditText et_detail;
	private TextView tv_date, tv_type;
	private LinearLayout ll_create_time, ll_course_type;
	private PopupWindow pop;
	private RadioGroup tab_menu;
	private RadioButton rb_take_photo, rb_photo_album, rb_text, rb_voifce, rb_video;
    /**
     * When true, a successful create returns the record gid to the caller as the activity result.
     */
    private boolean isNone;

	/**
	 * Neither launcher adds a courseId extra, so both open the screen in create mode under the
	 * given record gid. If gid is null, saving creates the record first.
	 */
	public static void launch(Activity context, String gid, String pid,
			String teamGid) {
		Intent intent = new Intent();
		intent.setClass(context, CourseOfDisease_edit_forFragment.class);
		intent.putExtra("extra_id_medical_record", gid);
		intent.putExtra("extra_id_patient", pid);
		intent.putExtra("extra_id_team", teamGid);
		context.startActivity(intent);
	}

	/**
	 * Started from the fragment so that the result reaches that fragment. With isNone true, a
	 * successful save sets a result carrying the gid under the key "gid".
	 */
	public static void launchForResult(Activity context, Fragment fragment, String gid, String pid,
								 String teamGid, int requestCode,boolean isNone) {
		Intent intent = new Intent();
		intent.setClass(context, CourseOfDisease_edit_forFragment.class);
		intent.putExtra("extra_id_medical_record", gid);
		intent.putExtra("extra_id_patient", pid);
		intent.putExtra("extra_id_team", teamGid);
		intent.putExtra("extra_isnone",isNone);
		fragment.startActivityForResult(intent,requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_course_of_disease);
		// This Retrofit adapter is built on the app's base url and serves only the picture and
		// video uploads; the other requests go through UserManager.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(NTAPP.getApi_base_url()).build();
		uploadService = restAdapter.create(UploadService.class);
		Res.init(this);
		initView();
		initTitle();
		addListener();
		// fileUtils is first used when a camera result or an upload arrives, both of which come
		// after onCreate returns.
		fileUtils = new FileUtils(mContext);

	}

	@Override
	protected void onRestart() {
		// Album, video list and review screens are started without a result, so returning here is
		// the point where the grid re-reads the shared list.
		super.onRestart();
		adapter.update();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		service.shutdown();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		setTitleText("编辑病程");
		setRightImage(R.drawable.icon_more);
		ImageButton rightView = (ImageButton) getActionBar().getCustomView().findViewById(R.id.right_imbt);
		// Adds 20dp of left padding to the right image button, converted to pixels for this
		// screen's density.
		rightView.setPadding(AndTools.dp2px(this, 20), 0, 0, 0);
		setRightImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		setMiddleText("保存");
		// Without a record id, the record is created first. If the shared list holds any media,
		// saving goes through saveCourse. Otherwise the text, date and type decide between
		// closing, deleting, editing or recreating the entry.
		setMiddleTextListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (gid == null) {
						getCaseGid();
					} else {
						String detail = et_detail.getText().toString();
						if (Bimp.tempSelectBitmap.size() != 0) {
							saveCourse();
						} else if (TextUtils.isEmpty(detail)) {
							if (isCreate)
								finish();
							else deleteCourse();
						} else {
							// Example: opened with detail "a" and now showing "ab", the texts
							// differ. A new entry is then created directly, and in edit mode the
							// old one is replaced.
							if (!detail.equals(CourseOfDisease_edit_forFragment.this.detail)
									||!tv_date.getText().toString().equals(date)||!tv_type.getText().toString().equals(type)){
								if (isCreate){
									createCourse();
								}else {
									// isEdit makes createCourse's success handler delete the old
									// course once the new one exists, so a failed create leaves
									// the original in place.
									isEdit=true;
									createCourse();
								}
							}
							else{
                                // Text, date and type are unchanged, but the list is now empty
                                // although it held oldLenth items on entry. Media were removed, so
                                // the entry is recreated without them and the old one is deleted.
                                if(oldLenth!=0){
                                    isEdit=true;
                                    createCourse();
                                }else {
                                    finish();
                                }

                            }
						}
					}

			}
		});
	}

	/**
	 * Creates the record for patient pid and team teamGid when no record id was passed in, then
	 * continues with the same save steps as the save button.
	 */
	private void getCaseGid() {
		UserManager.getInstance().createCase(pid, teamGid, new Callback<CreateCaseResult>() {
			@Override
			public void success(CreateCaseResult createCaseResult, Response response) {
				Logger.e("code==="+createCaseResult.code);
				// Only code "1" counts as success, and result_data becomes the record id. Any
				// other code shows the server message and leaves gid null, so the next save tries
				// again.
				if (TextUtils.equals(createCaseResult.code, "1")) {
					gid=createCaseResult.result_data;
					if (Bimp.tempSelectBitmap.size() != 0) {
						saveCourse();
					} else {
						createCourse();
					}
				}else{
					AndTools.showToast(CourseOfDisease_edit_forFragment.this, createCaseResult.message);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				AndTools.dismissDialog(mDialog);
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setLeftImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // The shared list outlives this screen, so it is emptied before leaving; otherwise
			    // the next editor would start with these items.
			    Bimp.tempSelectBitmap.clear();
				finish();
			}
		});
		// Records how many items the list already held when the screen opened. For an edit these
		// are the existing media that the caller placed there.
		oldLenth = Bimp.tempSelectBitmap.size();
		ll_create_time = (LinearLayout) findViewById(R.id.ll_create_time);
		ll_course_type = (LinearLayout) findViewById(R.id.ll_course_type);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_type = (TextView) findViewById(R.id.tv_type);
		et_detail = (EditText) findViewById(R.id.et_detail);
        // Defaults to today's date. In edit mode this is replaced below by the date passed in,
        // when that date is not empty.
        tv_date.setText(Utils.getCurrentDate("yyyy-MM-dd"));
		gid = getIntent().getStringExtra("extra_id_medical_record");
		pid = getIntent().getStringExtra("extra_id_patient");
		teamGid = getIntent().getStringExtra("extra_id_team");
		isNone=getIntent().getBooleanExtra("extra_isnone",false);
		// A courseId extra marks edit mode. Its date, type and detail fill the fields and are kept
		// as the values to compare against.
		if (getIntent().getStringExtra("courseId") != null) {
			courseId = getIntent().getStringExtra("courseId");
			date = getIntent().getStringExtra("date");
			type = getIntent().getStringExtra("type");
			detail = getIntent().getStringExtra("detail");
			if (!TextUtils.isEmpty(date)) {
				tv_date.setText(date);
			}
			if (!TextUtils.isEmpty(type)) {
				tv_type.setText(type);
			}
			if (!TextUtils.isEmpty(detail)) {
				et_detail.setText(detail);
			}
		} else {
			isCreate = true;
		}
		tab_menu = (RadioGroup) findViewById(R.id.tab_menu);
		rb_take_photo = (RadioButton) findViewById(R.id.rb_take_photo);
		rb_photo_album = (RadioButton) findViewById(R.id.rb_photo_album);
		rb_text = (RadioButton) findViewById(R.id.rb_text);
		rb_voifce = (RadioButton) findViewById(R.id.rb_voice);
		rb_video = (RadioButton) findViewById(R.id.rb_video);
		ll_create_time = (LinearLayout) findViewById(R.id.ll_create_time);
		ll_course_type = (LinearLayout) findViewById(R.id.ll_course_type);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_type = (TextView) findViewById(R.id.tv_type);
		et_detail = (EditText) findViewById(R.id.et_detail);
		noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
		// A fully transparent selector hides the default highlight on grid taps.
		noScrollgridview.setSelector(new ColorDrawable(0));
		adapter = new GridAdapter(this);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the review screen with the tapped item's position in the shared list.
				Intent intent = new Intent(CourseOfDisease_edit_forFragment.this, ReviewMultimediaActivity.class);
				intent.putExtra("extra_index_review", position);
				startActivity(intent);
			}
		});
		// The adapter reads the shared list directly, so items placed there before launch show at
		// once.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
	}

	private void addListener() {
		ll_create_time.setOnClickListener(this);
		ll_course_type.setOnClickListener(this);
		rb_take_photo.setOnClickListener(this);
		rb_photo_album.setOnClickListener(this);
		rb_text.setOnClickListener(this);
		rb_voifce.setOnClickListener(this);
		rb_video.setOnClickListener(this);
	}
	/**
	 * 录制或选择视频
	 * @param view 弹窗显示位置所依附的view
	 */
	private void showSelectPopWindow(View view) {
		final PopupWindow popupWindow = new PopupWindow(this);
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.item_popupwindows, null);
		Button btn_take_photo = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
		Button btn_pick_photo = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
		Button btn_cancel = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
		btn_take_photo.setText(getString(R.string.video_record));
		btn_pick_photo.setText(getString(R.string.video_select));
		//录制
		btn_take_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// Request code 10001 is handled in onActivityResult, which reads the recorded
				// clip's content uri. EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality.
				Intent openCameraIntent = new Intent("android.media.action.VIDEO_CAPTURE");
				openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(openCameraIntent, 10001);
			}
		});
		//选择
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// Started without a result, so nothing from this screen arrives in
				// onActivityResult; the grid refreshes in onRestart instead.
				Intent intent = new Intent(CourseOfDisease_edit_forFragment.this, MultiSelectVideoListActivity.class);
				startActivity(intent);
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the window dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(popupView);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Slides the content view in from the bottom as the window appears.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
		popupView.startAnimation(animation);
	}

	private void showPopupWindow(View view) {
		View contentView = View.inflate(this, R.layout.view_pop_delete, null);
		final PopupWindow window = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);

		tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// A new entry exists only on this device, so deleting just drops the shared media
				// and closes. An existing entry is deleted on the server.
				if(isCreate){
                    Bimp.tempSelectBitmap.clear();
                    finish();
                }else{
                    deleteCourse();
                }

			}
		});
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		// Shown just below the anchor button, raised by 10dp.
		window.showAsDropDown(view, 0,
				-AndTools.dp2px(this, 10));
	}

	/**
	 * Deletes courseId on the server. It is called either for a plain delete or, with isEdit true,
	 * to remove the old entry after its replacement was created.
	 */
	private void deleteCourse() {  //删除病程
		UserManager.getInstance().deleteCourse(courseId, new Callback<CommonResult>() {
			@Override
			public void success(CommonResult commonResult, Response response) {
				// During a replace, createCourse calls finish itself right after starting this
				// request, so this branch only clears the list.
				if(isEdit){
                    Bimp.tempSelectBitmap.clear();
				}else {
                    Bimp.tempSelectBitmap.clear();
					CourseOfDisease_edit_forFragment.this.showToast(commonResult.message);
					finish();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				CourseOfDisease_edit_forFragment.this.showToast(error.getMessage());
                Bimp.tempSelectBitmap.clear();
				finish();
			}
		});
	}

	private void saveCourse() {
		// Resets the counters, flags, lists and buffers on each attempt, so that an earlier failed
		// save leaves no counts or ids behind in this one.
		oldTotal = 0;
		finishedCount = 0;
		isAddNew = false;
		oldpicList.clear();
		oldvidList.clear();
		oldvideoPicList.clear();
		sbPic = null;
		sbVid = null;
		sbVic = null;
		// The first pass only counts. Example: 2 kept pictures and 1 new video give oldTotal 2 and
		// isAddNew true. Items without a tag are counted by neither.
		for(int i=0;i<Bimp.tempSelectBitmap.size();i++ ){
			if(Bimp.tempSelectBitmap.get(i).tag!=null){
				if(!Bimp.tempSelectBitmap.get(i).tag.isNew){
					oldTotal++;
				}else {
					isAddNew=true;
				}
			}
		}
		// The second pass starts uploads for new pictures and videos. Kept items add their stored
		// ids to the old lists, and a kept video adds both its url and its thumbnail id.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i).tag != null) {
				if (Bimp.tempSelectBitmap.get(i).tag.isNew) { //判定该张图片是否已经上传
					if ("1".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {  //表明是图片
						savePic(Bimp.tempSelectBitmap.get(i), i);
					} else if ("3".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {   //表明是视频
						saveVideo(Bimp.tempSelectBitmap.get(i));
					} else if ("2".equals(Bimp.tempSelectBitmap.get(i).tag.type)) { //录音
					}
				}else{  //未更改的预览图片
					if ("1".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
						oldpicList.add(Bimp.tempSelectBitmap.get(i).tag.pic);  //存放未更改的预览图片path
					} else if ("3".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
						oldvidList.add(Bimp.tempSelectBitmap.get(i).tag.vid);   //存放未更改的预览视频path
						oldvideoPicList.add(Bimp.tempSelectBitmap.get(i).tag.vic);  //存放未更改的预览视频image
					} else if ("2".equals(Bimp.tempSelectBitmap.get(i).tag.type)) {
					}
				}
			}
		}
		// With oldLenth items on entry and none added, equal counts mean nothing was removed
		// either, so only the text, date or type can differ. If none of them changed, the screen
		// closes without a request.
		if(oldTotal==oldLenth&&!isAddNew){  //说明无新的图片或者视频添加,仅更改过详情介绍
			if(!et_detail.getText().toString().equals(detail)  //判断是否更改详情
					||!tv_date.getText().toString().equals(date)||!tv_type.getText().toString().equals(type)){
				editCourse(null,null,null); //上传更改
			}else {
                Bimp.tempSelectBitmap.clear();
				finish();
			}
		}
		// Nothing new, but fewer kept items than on entry, means media were removed, so the edit
		// is sent with the remaining ids. When isAddNew is true, neither branch runs and the last
		// upload callback sends the request.
		if(!isAddNew&&oldTotal!=oldLenth){
			editCourse(null,null,null);
		}
	}

	/**
	 * Shrinks the picture on a pool thread and saves it as a temporary file, then starts the
	 * upload. The callback counts toward finishedCount.
	 */
	private void savePic(final ImageItem ima, final int i) {

		service.submit(new Runnable() {
			@Override
			public void run() {  //线程池
				PictureUtil.readPictureDegree(ima.imagePath);
				Bitmap bitmap = PictureUtil.getSmallBitmap(ima.imagePath);
				// The file name includes the list index, so pictures handled in parallel write to
				// different temporary files.
				String path = fileUtils.saveBitmap(bitmap, "snail_temp" + i);
				File imageFile = new File(path);
				uploadService.uploadImage(new TypedFile("application/octet-stream",imageFile), 0, 480, 320, "png",new Callback<UploadResult>() {
					@Override
					public void success(UploadResult uploadResult, Response response) {
						Logger.e("upload pic is success...");
						// A code other than "1" still counts as finished but adds no id, so the
						// entry is saved without that picture.
						if (uploadResult.getCode().equals("1")) {
							finishedCount++;
							if(sbPic==null)sbPic=new StringBuffer(uploadResult.getImgGid());
							else sbPic.append(","+uploadResult.getImgGid());
							// The target is every item minus the kept ones. Example: 5 items with
							// 2 kept wait for 3 callbacks before the request goes out.
							if(finishedCount==(Bimp.tempSelectBitmap.size()-oldTotal)){  //判断是否所有新照片均已上传
								//提交病程
								if(!isCreate)editCourse(null,null,null);
								else createCourse();
							}
						}else{
							finishedCount++;
							if(finishedCount==(Bimp.tempSelectBitmap.size()-oldTotal)){
								//提交病程
								if(!isCreate)editCourse(null,null,null);
								else createCourse();
							}
						}

					}
					@Override
					public void failure(RetrofitError error) {
						// A failed upload also counts, so the save is not blocked; the entry is
						// sent without that picture after the toast.
						finishedCount++;
						Logger.e("upload pic is failed...error:  "+error.getMessage());
						AndTools.showToast(getApplicationContext(),"修改失败");
						if(finishedCount==(Bimp.tempSelectBitmap.size()-oldTotal)){
							//提交病程
							if(!isCreate)editCourse(null,null,null);
							else createCourse();
						}
					}
				});
			}
		});
	}

	private void saveVideo(final ImageItem ima) {
		service.submit(new Runnable() {
			@Override
			public void run() {
				// Uploads the video file from its stored path as it is, with no shrinking step
				// like the one used for pictures.
				uploadService.uploadingVideo(new TypedFile("application/octet-stream", new File(ima.tag.path)), "mp4", new Callback<EntityUploadingVideo>() {
					@Override
					public void success(EntityUploadingVideo entityUploadingVideo, Response response) {
						Logger.e("upload video is success...");

						if (entityUploadingVideo.code.equals("1")) {
							finishedCount++;
							if(sbVid==null){
								sbVid=new StringBuffer(entityUploadingVideo.url);
								sbVic=new StringBuffer(entityUploadingVideo.pic);
							}else{
								sbVid.append(","+entityUploadingVideo.url);
								sbVic.append(","+entityUploadingVideo.pic);
							}
						}else{
							finishedCount++;
						}

						// Shares finishedCount with the picture uploads, so whichever upload
						// finishes last sends the request.
						if(finishedCount==(Bimp.tempSelectBitmap.size()-oldTotal)){
							if(!isCreate)editCourse(null,null,null);
							else createCourse();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						Logger.e("upload video is failed..."+error.getMessage());
						finishedCount++;
						if(finishedCount==(Bimp.tempSelectBitmap.size()-oldTotal)){
							if(!isCreate)editCourse(null,null,null);
							else createCourse();
						}
					}
				});
			}
		});
	}

	/**
	 * Null arguments mean the ids are built from this attempt's uploads plus the kept ids; every
	 * call in this file passes nulls. Success clears the list and closes, while a failure keeps
	 * the screen open so the user can save again.
	 */
	private void editCourse(String pics, String vids, String vics) {  //编辑病程上传
		// getStringArg appends the kept ids into the same buffer object that sbPic holds, so the
		// result lists new ids first and kept ids after.
		if(pics==null)pics = getStringArg(sbPic, oldpicList);
		if(vids==null)vids = getStringArg(sbVid, oldvidList);
		if(vics==null)vics = getStringArg(sbVic, oldvideoPicList);
		String type = tv_type.getText().toString();
		String date = tv_date.getText().toString();
		String detail = et_detail.getText().toString();
		UserManager.getInstance().editCourse(courseId,type,date,detail,"",pics,vids,vics,new Callback<ResultMessage>() {
			@Override
			public void success(ResultMessage result, Response response) {
				Logger.e("code==="+result.code);
				if (TextUtils.equals(result.code,"1")) {
					AndTools.showToast(getApplicationContext(),getString(R.string.save_success));
					Bimp.tempSelectBitmap.clear();
					finish();
				}else{
					AndTools.showToast(getApplicationContext(),result.message);
				}
			}
			@Override
			public void failure(RetrofitError error) {
				AndTools.showToast(getApplicationContext(),error.getMessage());
			}
		});
	}

	/**
	 * Posts a one-element JSON array describing the new entry under record gid, taking the date,
	 * type and text from the fields as they are now.
	 */
	private void createCourse(){   //创建病程上传
		JSONArray patientInfo = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			// Only ids uploaded in this attempt are sent; a missing buffer becomes an empty
			// string.
			if(sbPic != null)obj.put("lstPic", sbPic.toString());
			else obj.put("lstPic","");
			if(sbVid != null) {
				obj.put("lstVid", sbVid.toString());
				// sbVic is non-null whenever sbVid is, because the video callback creates both
				// together.
				obj.put("videoPic", sbVic.toString());
			}else{
				obj.put("lstVid", "");
				obj.put("videoPic", "");
			}
			obj.put("gid", gid);
			String type = tv_type.getText().toString();
			String date = tv_date.getText().toString();
			String detail = et_detail.getText().toString();
			obj.put("recDate", date);
			obj.put("detail", detail);
			obj.put("type", type);
			obj.put("audio", "");
			Logger.e("obj: "+obj.toString());
			patientInfo.put(obj);
		} catch (JSONException e) {
			Logger.e("JSONException: "+e.getMessage());
			e.printStackTrace();
		}
		UserManager.getInstance().createCase_pic_video(patientInfo.toString(), new Callback<ResultMessage>() {
			@Override
			public void success(ResultMessage result, Response response) {
				Logger.e("saveInfo_pic_video is success...");
				Logger.e("Code等于..."+result.code);
				if (result.code.equals("1")) {
					AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
                    Bimp.tempSelectBitmap.clear();
					// Only a screen opened with isNone true hands the record id back to its
					// caller.
					if (isNone){  //判断是否为创建病例后进入该病程界面
						Intent intent=new Intent();
						intent.putExtra("gid",gid);
						CourseOfDisease_edit_forFragment.this.setResult(RESULT_OK,intent);
					}
					// In a replace, the old entry is deleted only after the new one was accepted,
					// and finish runs without waiting for the delete request.
					if (isEdit) deleteCourse();
					finish();
				} else {
					AndTools.showToast(getApplicationContext(), result.message);
				}
			}
			@Override
			public void failure(RetrofitError error) {
				Logger.e("saveInfo_pic_video is failed: " + error.getMessage());
				AndTools.showToast(getApplicationContext(), error.getMessage());
			}
		});
	}

	/**
	 * 构造请求参数
	 *
	 */
	private String getStringArg(StringBuffer sb,List<String> stringList) {
		// Joins the list onto the buffer with commas, and adds a separator only when the buffer
		// already has text. Example: buffer "n1" with list [k1, k2] gives "n1,k1,k2"; a null
		// buffer with the same list gives "k1,k2"; a null buffer with an empty list gives "".
		if (sb == null) sb=new StringBuffer();
		if(stringList != null) {
			for (int i = 0; i < stringList.size(); i++) {
				if(sb.length() == 0){
					sb.append(stringList.get(i));
				} else {
					sb.append("," + stringList.get(i));
				}
			}
			return sb.toString();
		}
		if(sb==null)return "";
		else return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK, such as a cancelled camera, is ignored.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case TAKE_PICTURE:  //拍照后返回
						// The current time in milliseconds names the file, so successive photos
						// get different files.
						String filename = String.valueOf(System.currentTimeMillis());
						Bundle bundle = intent.getExtras();
						// Without an output uri, the camera returns only a small bitmap in the
						// "data" extra. That bitmap is what gets saved here and uploaded later.
						Bitmap bitmap = (Bitmap) bundle.get("data");
						ImageItem takePhoto = new ImageItem();
						String path = fileUtils.saveBitmap(bitmap, filename);
						takePhoto.setImagePath(path);
						takePhoto.setBitmap(bitmap);
						PicInfo picInfo = new PicInfo();
						picInfo.path = path;
						picInfo.type = "1";
						// isNew marks the item for upload in saveCourse, and type "1" sends it to
						// savePic.
						picInfo.isNew = true;
						takePhoto.tag = picInfo;
						Bimp.tempSelectBitmap.add(takePhoto);
						adapter.update();
						break;
					case 10001:  //本地录制视频
						Uri uri = intent.getData();
						ImageItem item = createImageItem(uri);
						// createImageItem leaves the tag null when the uri matches no row, so
						// nothing is added.
						if (item.tag == null || TextUtils.isEmpty(item.tag.path)) {
							showToast("视频录制失败");
							return;
						}
						Bimp.tempSelectBitmap.add(item);  //添加视频预览bitmap
						adapter.update();
						break;
				}
		}
	}

	/**
	 * Looks up the recorded video's row to get its id and file path, and builds a new item of type
	 * "3" whose bitmap is the video's micro thumbnail.
	 */
	private ImageItem createImageItem(Uri uri) {
		Cursor cursor = getContentResolver().query(
				uri,
				null,
				null,
				null,
				null);
		ImageItem item = new ImageItem();
		if (cursor != null && cursor.moveToNext()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));
			String path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media.DATA));
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
					getContentResolver(), id,Images.Thumbnails.MICRO_KIND,
					null);
			item.setBitmap(bitmap);
			PicInfo tag = new PicInfo();
			tag.path = path;
			tag.isNew = true;
			tag.type = "3";
			item.tag = tag;
		}
		// Closes the cursor whether or not a row was found.
		if (cursor != null) cursor.close();
		return item;
	}

	/**
	 * 修改gridView中每一个item
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The count follows the shared list, so update must be called after every change to it
			// for the grid to match.
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the holder stored in their tag instead of looking up the image
			// view again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows the bitmap stored on the item: the camera thumbnail for photos taken here, the
			// micro thumbnail for videos recorded here.
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			return convertView;
		}


		public class ViewHolder {
			public ImageView image;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_create_time:  //点击创建时间
				showPickDate(tv_date);
				break;
			case R.id.ll_course_type:    //点击选择病程类型
				// A new popup is built on each tap. Each of its ten entries writes a fixed label
				// into tv_type, which saving compares with the opened type and sends to the
				// server.
				pop = new PopupWindow(CourseOfDisease_edit_forFragment.this);
				View view = View.inflate(CourseOfDisease_edit_forFragment.this, R.layout.popupwindow_course_type, null);
				pop.setWidth(LayoutParams.MATCH_PARENT);
				pop.setHeight(LayoutParams.WRAP_CONTENT);
				pop.setBackgroundDrawable(new BitmapDrawable());
				pop.setFocusable(true);
				pop.setOutsideTouchable(true);
				pop.setContentView(view);
				pop.showAsDropDown(ll_course_type);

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
			case R.id.rb_photo_album:  //从相册中选取
				// Adding is refused once the shared list holds exactly nine items. The same check
				// guards the camera, voice and video buttons.
				if(Bimp.tempSelectBitmap.size()==9){
					showToast("当前添加图片或视频数量已达到最大限制");
					return;
				}
				tab_menu.check(R.id.rb_photo_album);
				Intent intent = new Intent(CourseOfDisease_edit_forFragment.this, AlbumActivity.class);
				startActivity(intent);
				break;
			case R.id.rb_take_photo:  //点击拍照
				if(Bimp.tempSelectBitmap.size()==9){
					showToast("当前添加图片或视频数量已达到最大限制");
					return;
				}
				tab_menu.check(R.id.rb_take_photo);
				photo();
				break;
			case R.id.rb_text:  //点击文字
				tab_menu.check(R.id.rb_text);
				et_detail.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)et_detail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard for the detail field, which has just received focus.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.rb_voice:  //点击录音
				if(Bimp.tempSelectBitmap.size()==9){
					showToast("当前添加图片或视频数量已达到最大限制");
					return;
				}
				tab_menu.check(R.id.rb_voice);
				// The voice tab only shows a toast saying the feature is not supported; nothing is
				// recorded.
				ToastUtil.showShortToast(getApplicationContext(), "暂不支持该功能");
				break;
			case R.id.rb_video:  //点击视频操作（录制或选择）
				if(Bimp.tempSelectBitmap.size()==9){
					showToast("当前添加图片或视频数量已达到最大限制");
					return;
				}
				tab_menu.check(R.id.rb_video);
				showSelectPopWindow(v);
				break;
		}
	}

	/***
	 * 选择时间
	 * @param tv_date
	 */
	private void showPickDate(final TextView tv_date) {
		// Uses the same yyyy-MM-dd pattern as the default date set in initView.
		DateTimePickDialogUtil_new dateTimePickDialogUtil_new=new DateTimePickDialogUtil_new(CourseOfDisease_edit_forFragment.this,"yyyy-MM-dd","");
		dateTimePickDialogUtil_new.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil_new.OnDateAndTimeChooseListener() {
			@Override
			public void onChooseTime(String string) {
				// The picked string replaces the date text, while cancelling leaves the field as
				// it was.
				tv_date.setText(string);
			}

			@Override
			public void onCancel() {

			}
		});
		dateTimePickDialogUtil_new.dateTimePicKDialog();
	}

	public void onBackPressed() {
		// Clears the shared list before leaving, as the left title button does.
		Bimp.tempSelectBitmap.clear();
		super.onBackPressed();
	}

	/**
	 * 拍照
	 */
	public void photo() {
		// No output uri is passed, so the result holds only the small bitmap that onActivityResult
		// reads.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
}
