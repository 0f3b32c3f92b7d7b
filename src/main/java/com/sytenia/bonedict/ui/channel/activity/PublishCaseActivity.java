/*
 * Lets a user compose and publish a medical case in four sections, with images, sex, age, title
 * and a specialty tag. Section edits come back as EventBus events that refresh each section's
 * text, image grid and count, and store its image module. Publishing checks the required fields,
 * then downscales and uploads every section image on a thread pool. Each upload callback updates
 * per-section counters and image id strings. Once every section is settled, the case is sent as a
 * JSON array. Location updates fill in a city string sent with the case.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.PublishCaseResult;
import com.sytenia.bonedict.model.CaseBitmapModule;
import com.sytenia.bonedict.model.ViewImageModule;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.ui.channel.upload.GalleryCaseActivity;
import com.sytenia.bonedict.ui.common.NoScrollBitmapGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.home.data.PostCasesEvent;
import com.sytenia.bonedict.ui.user.popup.TextSelectPopupWindow;
import com.sytenia.bonedict.util.LocationService;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.TitleManager;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.PictureUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class PublishCaseActivity extends SuperActivity {

	/**
	 * These fields are assigned by the generated injector and must keep non-private access for it
	 * to write them.
	 */
	TextView sexTv;
	RelativeLayout sexLayout;
	TextView ageTv;
	RelativeLayout ageLayout;
	NoScrollGridView imageGridView;
	TextView tvImgCount;
	RelativeLayout firstLayout;
	TextView secondTv;
	NoScrollGridView secondImageGridView;
	TextView tvImgCountSecond;
	RelativeLayout secondLayout;
	TextView thirdTv;
	NoScrollGridView thirdImageGridView;
	TextView tvImgCountThird;
	RelativeLayout thirdLayout;
	TextView fourTv;
	NoScrollGridView fourImageGridView;
	TextView tvImgCountFour;
	RelativeLayout fourLayout;
	TextView firstTv;
	/**
	 * The title manager is not injected; initView builds it, and it supplies the publish button
	 * and the back button.
	 */
	TitleManager titleManager;
	EditText etTitle;
	RadioButton radioJoint;
	RadioButton radioTrauma;
	RadioButton radioSpine;
	RadioButton radioMedical;
	RadioButton radioPaediatrics;
	RadioButton radioOther;
	RadioGroup rgTag;

	private LocationService locationService;
	/**
	 * Stays empty until a location fix with a city arrives, so a case published before the first
	 * fix is sent with an empty location.
	 */
	private String mLocation = "";
	/**
	 * Per-section upload counters: -1 marks a section that had no images to upload; otherwise the
	 * counter rises by one on each finished upload, whether it succeeded or failed.
	 */
	private int firstUploadNum = 0;
	private int secondUploadNum = 0;
	private int thirdUploadNum = 0;
	private int fourUploadNum = 0;
	/**
	 * Image ids are appended with a trailing comma, e.g. two successes give "a,b,", and are sent
	 * as they are.
	 */
	private String firstImageGids = "";
	private String secondImageGids = "";
	private String thirdImageGids = "";
	private String fourImageGids = "";
	/**
	 * Set by doUpload's validation and read later by publishCase, so publishCase relies on
	 * doUpload having run first.
	 */
	private RadioButton checkedRadioButton;

	private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix is used only if it exists, is not a server error and has a city; other results
			// leave the previous location as it was.
			if (null != location
					&& location.getLocType() != BDLocation.TypeServerError
					&& !TextUtils.isEmpty(location.getCity())) {
				String district = location.getDistrict();
				// A null district adds nothing, so city "X" with no district yields "X", and with
				// district "Y" yields "XY".
				mLocation = location.getCity() + (district == null ? "" : district);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the two onEventMainThread handlers receive section edits;
		// onDestroy unregisters to stop delivery to a finished activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_publish_case);
		ButterKnife.inject(this);
		// A missing extra becomes an empty string, so publishCase never puts null under
		// collegeGid.
		collegeGid = getIntent().getStringExtra("collegeGid")==null?"":getIntent().getStringExtra("collegeGid");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// shutdown stops new upload tasks, but tasks already submitted still run.
		service.shutdown();
	}

	@Override
	public void initView() {
		ButterKnife.inject(this);
		titleManager = new TitleManager(this, R.string.publish_case, this, true);
		// Turns the title bar's right-side control into the publish button with its own color,
		// text and background.
		titleManager.changeTextAndColorAndBg(this, 4,
				R.color.light_title_blue, getString(R.string.publish),
				R.drawable.add_weixin_friend_bg_shape);
		// The upload service talks to the app's base API URL; doUpload needs it, so initView must
		// run before any publish.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(NTAPP.getApi_base_url()).build();
		uploadService = restAdapter.create(UploadService.class);
	}

	@Override
	public void initData() {
		initLocation();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled, so dialogs and popups are not
		// covered by it.
		Utils.hideInputMethod(this);
		switch (v.getId()) {
		case R.id.left_return:
			// Back asks for confirmation; only the positive button finishes, and the negative one
			// just closes the dialog.
			new AlertDialog.Builder(this)
					.setMessage("还没有发布，是否确定返回？")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			break;
		case R.id.right_texts:
			try {
				// Logging the four modules is wrapped in try/catch so a toString failure cannot
				// stop the publish call below it.
				if (null != firstViewImageModule)
					Logger.e("firstViewImageModule==" + firstViewImageModule.toString());
				if (null != secondViewImageModule)
					Logger.e("secondViewImageModule==" + secondViewImageModule.toString());
				if (null != thirdViewImageModule)
					Logger.e("thirdViewImageModule==" + thirdViewImageModule.toString());
				if (null != fourViewImageModule)
					Logger.e("fourViewImageModule==" + fourViewImageModule.toString());
			}catch(Exception e){
				e.printStackTrace();
			}
			doUpload();
			break;
		case R.id.sex_layout:
			setPop(1);
			break;
		case R.id.age_layout:
			setPop(2);
			break;
		// The title, row and text of a section all open the same editor with that section's number
		// and current module.
		case R.id.first_title:
		case R.id.first_layout:
		case R.id.first_tv:
			jumpToAddNewCase(1,firstViewImageModule);
			break;
		case R.id.second_title:
		case R.id.second_layout:
		case R.id.second_tv:
			jumpToAddNewCase(2,secondViewImageModule);
			break;
		case R.id.third_title:
		case R.id.third_layout:
		case R.id.third_tv:
			jumpToAddNewCase(3,thirdViewImageModule);
			break;
		case R.id.four_title:
		case R.id.four_layout:
		case R.id.four_tv:
			jumpToAddNewCase(4,fourViewImageModule);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the section editor with position 1 to 4, a matching title and hint text, and the
	 * current module, which may be null. Any other position gets no title or hint.
	 */
	private void jumpToAddNewCase(int i, ViewImageModule viewImageModule) {
		Intent intent=null;
		intent = new Intent(PublishCaseActivity.this,
				AddNewCaseActivity.class);
		intent.putExtra("position",i);
		switch (i){
			case 1:
				intent.putExtra("title",getResources().getString(R.string.main_medical_history));
				intent.putExtra("hinttext",getResources().getString(R.string.main_medical_text));
				break;
			case 2:
				intent.putExtra("title",getResources().getString(R.string.second_check));
				intent.putExtra("hinttext",getResources().getString(R.string.second_check_text));
				break;
			case 3:
				intent.putExtra("title",getResources().getString(R.string.treatment));
				intent.putExtra("hinttext",getResources().getString(R.string.treatment_text));
				break;
			case 4:
				intent.putExtra("title",getResources().getString(R.string.follow_discussion));
				intent.putExtra("hinttext",getResources().getString(R.string.follow_discussion_text));
				break;
		}
		intent.putExtra("viewImageModule", viewImageModule);
		startActivity(intent);
	}

	/**
	 * Turns an edited section into its display: the selected bitmaps' paths feed the grid, the
	 * section text is shown, and a new ViewImageModule with the same paths, type and content
	 * replaces the stored module for position. The count label and the grid's tap listener are
	 * then refreshed from the same list.
	 */
	private void setViewModule(CaseBitmapModule caseBitmapModule, TextView tv, NoScrollGridView gridView,TextView textCount, int position) {
		List<String> list = new ArrayList<>();
		for (int i=0;i<caseBitmapModule.tempSelectBitmap.size();i++) {
			list.add(caseBitmapModule.tempSelectBitmap.get(i).getImagePath());
		}
		tv.setText(caseBitmapModule.content);
		gridView.setAdapter(new NoScrollBitmapGridAdapter(PublishCaseActivity.this, list));
		ViewImageModule module = new ViewImageModule();
		module.setImagePaths(list);
		module.setType(caseBitmapModule.position);
		module.setContent(caseBitmapModule.content);
		switch (position){
			case 1:
				firstViewImageModule=module;
				break;
			case 2:
				secondViewImageModule=module;
				break;
			case 3:
				thirdViewImageModule=module;
				break;
			case 4:
				fourViewImageModule=module;
				break;
		}
		setImageCountText(list.size(), textCount);
		gridViewClick(gridView,module);
	}

	/**
	 * Routes an edited section to its views by position; positions outside 1 to 4 are ignored.
	 */
	public void onEventMainThread(CaseBitmapModule caseBitmapModule){
		switch (caseBitmapModule.position){
			case 1:
				setViewModule(caseBitmapModule, firstTv, imageGridView,tvImgCount, caseBitmapModule.position);

				break;
			case 2:
				setViewModule(caseBitmapModule, secondTv, secondImageGridView,tvImgCountSecond, caseBitmapModule.position);
				break;
			case 3:
				setViewModule(caseBitmapModule, thirdTv, thirdImageGridView, tvImgCountThird, caseBitmapModule.position);

				break;
			case 4:
				setViewModule(caseBitmapModule, fourTv, fourImageGridView,tvImgCountFour, caseBitmapModule.position);

				break;
		}
	}
	/**
	 * Each call replaces the grid's listener, so taps always open the gallery with the module
	 * passed last. The module is sent with the tapped index as "ID".
	 */
	private void gridViewClick(GridView gridView, final ViewImageModule imagePaths) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(PublishCaseActivity.this, GalleryCaseActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("ID", position);
				intent.putExtra("case", true);
				intent.putExtra("module", imagePaths);
				startActivity(intent);
			}
		});
	}

	/**
	 * Replaces a section's images, for example after images are removed in the gallery, without
	 * touching its text. The type picks the slot, and unknown types are ignored.
	 */
	public void onEventMainThread(ViewImageModule imageModule){
		switch (imageModule.getType()){
			case 1:
				firstViewImageModule=imageModule;
				imageGridView.setAdapter(new NoScrollBitmapGridAdapter(this, imageModule.getImagePaths()));
				setImageCountText(imageModule.getImagePaths().size(),tvImgCount);
				gridViewClick(imageGridView, firstViewImageModule);
				break;
			case 2:
				secondViewImageModule=imageModule;
				secondImageGridView.setAdapter(new NoScrollBitmapGridAdapter(this, imageModule.getImagePaths()));
				setImageCountText(imageModule.getImagePaths().size(),tvImgCountSecond);
				gridViewClick(secondImageGridView, secondViewImageModule);
				break;
			case 3:
				thirdViewImageModule=imageModule;
				thirdImageGridView.setAdapter(new NoScrollBitmapGridAdapter(this, imageModule.getImagePaths()));
				setImageCountText(imageModule.getImagePaths().size(), tvImgCountThird);
				gridViewClick(thirdImageGridView, thirdViewImageModule);
				break;
			case 4:
				fourViewImageModule=imageModule;
				fourImageGridView.setAdapter(new NoScrollBitmapGridAdapter(this, imageModule.getImagePaths()));
				setImageCountText(imageModule.getImagePaths().size(), tvImgCountFour);
				gridViewClick(fourImageGridView, fourViewImageModule);
				break;
		}
	}

	/**
	 * The count label shows only above three images: five paths show "5", while three or fewer
	 * hide it.
	 */
	private void setImageCountText(int size, TextView tvImgCount) {
		if(size>3){
			tvImgCount.setVisibility(View.VISIBLE);
			tvImgCount.setText(String.valueOf(size));
		}else{
			tvImgCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 1 writes the chosen value into the sex field and type 2 into the age field. The popup
	 * is anchored at the bottom center of the main layout.
	 */
	private void setPop(final int type) {
		TextSelectPopupWindow textSelectPopupWindow = new TextSelectPopupWindow(
				this, type);
		// A non-null background is what lets outside touches dismiss the popup on older Android
		// versions.
		textSelectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		textSelectPopupWindow.setOutsideTouchable(true);
		textSelectPopupWindow.setFocusable(true);
		textSelectPopupWindow
				.setOnPopupWindowClickListener(new TextSelectPopupWindow.OnPopupWindowClickListener() {

					@Override
					public void onPopupWindowOkClick(String s) {
						switch (type) {
						case 1:
							sexTv.setText(s);
							break;
						case 2:
							ageTv.setText(s);
							break;
						}
					}
				});
		textSelectPopupWindow.showAtLocation(
				(View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Uses the application's shared location service; onStop unregisters and stops it, so this
	 * pairing must stay balanced.
	 */
	private void initLocation() {
		locationService = ((NTAPP) getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService
				.getDefaultLocationClientOption());
		locationService.start();
	} // 定位

	public ViewImageModule firstViewImageModule;
	public ViewImageModule secondViewImageModule;
	public ViewImageModule thirdViewImageModule;
	public ViewImageModule fourViewImageModule;
	private UploadService uploadService;
	/**
	 * At most five uploads run at once; any more wait in the pool's queue.
	 */
	private ExecutorService service=Executors.newFixedThreadPool(5);
	private String collegeGid;

	/**
	 * Checks run in order: title, sex, age, main history, treatment and specialty. The first empty
	 * one shows its message and aborts; the second and fourth section texts are optional.
	 */
	public void doUpload() {
		if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
			ToastUtil.showToastShort(this,R.string.fill_title);
			return ;
		}
		if (TextUtils.isEmpty(sexTv.getText().toString().trim())) {
			ToastUtil.showToastShort(this,R.string.select_sex);
			return ;
		}
		if (TextUtils.isEmpty(ageTv.getText().toString().trim())) {
			ToastUtil.showToastShort(this,R.string.fill_age);
			return ;
		}
		if (TextUtils.isEmpty(firstTv.getText().toString().trim())) {
			ToastUtil.showToastShort(this,R.string.fill_in_main_medical_history);
			return ;
		}
		if (TextUtils.isEmpty(thirdTv.getText().toString().trim())) {
			ToastUtil.showToastShort(this,R.string.fill_in_treatment);
			return ;
		}
		checkedRadioButton = (RadioButton) findViewById(rgTag.getCheckedRadioButtonId());
		if(checkedRadioButton==null){
			Toast.makeText(this,"请选择病例所属专业类别",Toast.LENGTH_SHORT).show();
			return;
		}
		// Counters and id strings are reset so a retry after a failed publish does not reuse the
		// previous run's ids.
		firstUploadNum = 0;
		secondUploadNum = 0;
		thirdUploadNum = 0;
		fourUploadNum = 0;
		firstImageGids = "";
		secondImageGids = "";
		thirdImageGids = "";
		fourImageGids = "";
		ToastUtil.showShortToast(this,getString(R.string.publishing_wait));
		// Each image has its rotation read, is downscaled and saved to a temp file. It is then
		// submitted for upload tagged with its section.
		if (firstViewImageModule != null&&firstViewImageModule.getImagePaths()!=null&&firstViewImageModule.getImagePaths().size()>0) {
			for (int i = 0; i < firstViewImageModule.getImagePaths().size(); i++) {
				int degree = PictureUtil.readPictureDegree((firstViewImageModule.getImagePaths().get(i)));
				Bitmap smallBitmap = PictureUtil.getSmallBitmap(firstViewImageModule.getImagePaths().get(i));
				// Temp names are offset per section: the first uses i, and the others add 10, 20
				// and 30, so the third section's image 2 is saved as "snail_temp22". Names stay
				// distinct while each section has at most ten images.
				String savePath = FileUtils.saveBitmap(smallBitmap, "snail_temp" + i);
				File file = new File(savePath);
				TypedFile photo = new TypedFile("application/octet-stream", file);
				uploadImagesByExecutors(photo,degree,1);
			}
		}else{
			// -1 tells the settle check that this section has nothing pending.
			firstUploadNum=-1;
		}
		if(secondViewImageModule!=null&&secondViewImageModule.getImagePaths()!=null&&secondViewImageModule.getImagePaths().size()>0){
			for (int i = 0; i < secondViewImageModule.getImagePaths().size(); i++) {
				int degree = PictureUtil.readPictureDegree((secondViewImageModule.getImagePaths().get(i)));
				Bitmap smallBitmap = PictureUtil.getSmallBitmap(secondViewImageModule.getImagePaths().get(i));
				String savePath = FileUtils.saveBitmap(smallBitmap, "snail_temp" + (i + 10));
				File file = new File(savePath);
				TypedFile photo = new TypedFile("application/octet-stream", file);
				uploadImagesByExecutors(photo, degree, 2);
			}
		}else{
				secondUploadNum=-1;
		}
		if(thirdViewImageModule!=null&&thirdViewImageModule.getImagePaths()!=null&&thirdViewImageModule.getImagePaths().size()>0){
			for (int i = 0; i < thirdViewImageModule.getImagePaths().size(); i++) {
				int degree = PictureUtil.readPictureDegree((thirdViewImageModule.getImagePaths().get(i)));
				Bitmap smallBitmap = PictureUtil.getSmallBitmap(thirdViewImageModule.getImagePaths().get(i));
				String savePath = FileUtils.saveBitmap(smallBitmap, "snail_temp" + (i + 20));
				File file = new File(savePath);
				TypedFile photo = new TypedFile("application/octet-stream", file);
				uploadImagesByExecutors(photo,degree,3);
			}
		}else{
				thirdUploadNum=-1;
		}
		if(fourViewImageModule!=null&&fourViewImageModule.getImagePaths()!=null&&fourViewImageModule.getImagePaths().size()>0){
			for (int i = 0; i < fourViewImageModule.getImagePaths().size(); i++) {
				int degree = PictureUtil.readPictureDegree((fourViewImageModule.getImagePaths().get(i)));
				Bitmap smallBitmap = PictureUtil.getSmallBitmap(fourViewImageModule.getImagePaths().get(i));
				String savePath = FileUtils.saveBitmap(smallBitmap, "snail_temp" + (i + 30));
				File file = new File(savePath);
				TypedFile photo = new TypedFile("application/octet-stream", file);
				uploadImagesByExecutors(photo,degree,4);
			}
		}else{
			fourUploadNum=-1;
		}
		// When no section has images, nothing will call back, so the case is published right away;
		// otherwise the upload callbacks decide when to publish.
		if(firstUploadNum==-1&&secondUploadNum==-1&&thirdUploadNum==-1&&fourUploadNum==-1){
			publishCase();
		}
	}


	/**
	 * Submits one image upload to the pool. The Retrofit callback then updates the section's
	 * counter and id string and publishes once every section is settled.
	 */
	private void uploadImagesByExecutors(final TypedFile photo,final int degree,final int imageGidsType) {
		service.submit(new Runnable() {
			@Override
			public void run() {
				// The rotation and the fixed size and format values go to the server along with
				// the file.
				uploadService.uploadImage(photo, degree, 480, 320, "png",
						new Callback<UploadResult>() {
							@Override
							public void success(UploadResult result,
												Response response) {
								Logger.json(result);
								// Every response counts toward the section's counter, but an id is
								// appended only when the code is "1". Two uploads where one
								// returns id "a" and one fails leave the counter at 2 and the ids
								// at "a,".
								switch (imageGidsType){
									case 1:
										firstUploadNum++;
										if (result.getCode().equals("1")){
											firstImageGids=firstImageGids+result.getImgGid()+",";
										}
										break;
									case 2:
										secondUploadNum++;
										if (result.getCode().equals("1")) {
											secondImageGids=secondImageGids+result.getImgGid()+",";
										}
										break;
									case 3:
										thirdUploadNum++;

										if (result.getCode().equals("1")) {
											thirdImageGids=thirdImageGids+result.getImgGid()+",";
										}
										break;
									case 4:
										fourUploadNum++;
										if (result.getCode().equals("1")) {
											fourImageGids=fourImageGids+result.getImgGid()+",";
										}
										break;
								}
								// A section is settled when its module is null, or when its
								// counter equals its path count, or when it has text and a counter
								// of -1. Example: section one has 2 images and the others are
								// null, so the second callback makes 2 == 2 and publishes.
								if ((firstViewImageModule!=null&&(firstUploadNum
										== firstViewImageModule.getImagePaths().size() || (!TextUtils
										.isEmpty(
												firstViewImageModule
														.getContent()) && firstUploadNum == -1))||firstViewImageModule==null)
										&& (secondViewImageModule != null && (secondUploadNum == secondViewImageModule
										.getImagePaths().size() || (!TextUtils
										.isEmpty(
												secondViewImageModule
														.getContent()) && secondUploadNum == -1))||secondViewImageModule==null)
										&& (thirdViewImageModule != null && (thirdUploadNum == thirdViewImageModule
										.getImagePaths().size() || (!TextUtils
										.isEmpty(
												thirdViewImageModule
														.getContent()) && thirdUploadNum == -1))||thirdViewImageModule==null)
										&& (fourViewImageModule != null && (fourUploadNum == fourViewImageModule
										.getImagePaths().size() || (!TextUtils
										.isEmpty(
												fourViewImageModule
														.getContent()) && fourUploadNum == -1))||fourViewImageModule==null)
										) {
									publishCase();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								// Failures also count toward the settled total, so one failed
								// image does not block publishing; that image's id is simply
								// missing.
								switch (imageGidsType){
									case 1:
										firstUploadNum++;
										break;
									case 2:
										secondUploadNum++;
										break;
									case 3:
										thirdUploadNum++;
										break;
									case 4:
										fourUploadNum++;
										break;
								}
								ToastUtil.showToastShort(PublishCaseActivity.this,R.string.one_picture_upload_fail);
								// On failure, the same settled rule as on success applies.
								if ((firstViewImageModule!=null&&(firstUploadNum
										== firstViewImageModule.getImagePaths().size()||(!TextUtils
										.isEmpty(
												firstViewImageModule
														.getContent()) && firstUploadNum == -1))||firstViewImageModule==null)
										&& (secondViewImageModule != null && (secondUploadNum == secondViewImageModule
										.getImagePaths().size()||(!TextUtils
										.isEmpty(
												secondViewImageModule
														.getContent()) && secondUploadNum == -1))||secondViewImageModule==null)
										&& (thirdViewImageModule != null && (thirdUploadNum == thirdViewImageModule
										.getImagePaths().size()||
										(!TextUtils
												.isEmpty(
														thirdViewImageModule
																.getContent()) && thirdUploadNum == -1))||thirdViewImageModule==null)
										&& (fourViewImageModule != null && (fourUploadNum == fourViewImageModule
										.getImagePaths().size()||
										(!TextUtils
												.isEmpty(
														fourViewImageModule
																.getContent()) && fourUploadNum == -1))||fourViewImageModule==null)
										) {
									publishCase();
								}
							}
						});
			}
		});
	}

	/**
	 * Builds five entries in a fixed order: index 0 holds title, main history, its image ids,
	 * location and college id. Indexes 1 to 3 hold sections two to four with age, sex and type "1"
	 * to "3". Index 4 holds the chosen specialty text with type "4".
	 */
	public void publishCase(){
		JSONArray jsonArray=new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("title", etTitle.getText().toString().trim());

			jsonObject.put("detail", firstTv.getText().toString().trim());
			jsonObject.put("lstPic", firstImageGids);
			jsonObject.put("location", mLocation);
			jsonObject.put("collegeGid", collegeGid);
			jsonArray.put(0,jsonObject);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("detail", secondTv.getText().toString().trim());
			jsonObject1.put("pic", secondImageGids);
			jsonObject1.put("age", ageTv.getText().toString().trim());
			jsonObject1.put("gender", sexTv.getText().toString().trim());
			jsonObject1.put("type","1");
			jsonArray.put(1,jsonObject1);

			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("detail", thirdTv.getText().toString().trim());
			jsonObject2.put("pic", thirdImageGids);
			jsonObject2.put("age", ageTv.getText().toString().trim());
			jsonObject2.put("gender", sexTv.getText().toString().trim());
			jsonObject2.put("type","2");
			jsonArray.put(2,jsonObject2);

			JSONObject jsonObject3 = new JSONObject();
			jsonObject3.put("detail", fourTv.getText().toString().trim());
			jsonObject3.put("pic", fourImageGids);
			jsonObject3.put("age", ageTv.getText().toString().trim());
			jsonObject3.put("gender", sexTv.getText().toString().trim());
			jsonObject3.put("type","3");
			jsonArray.put(3,jsonObject3);

			JSONObject jsonObject4 = new JSONObject();
			jsonObject4.put("detail", checkedRadioButton.getText().toString().trim());
			jsonObject4.put("type","4");
			jsonArray.put(4,jsonObject4);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String resultList = jsonArray.toString();
		Logger.e("resultList==" + resultList);
		ChannelManger.getInstance().addMedicalRecord(resultList,
				new Callback<PublishCaseResult>() {
					@Override
					public void success(PublishCaseResult result,
										Response response) {
						// Only code 1 counts as success: it marks the newest-post list for
						// refresh, posts an event and closes the screen; any other code shows the
						// server message and keeps the form.
						if (result.code == 1) {
							NewestPostFragment.mIsRequireRefresh=true;
							EventBus.getDefault().post(new PostCasesEvent(""));
							finish();
						} else {
							ToastUtil.showToastShort(PublishCaseActivity.this,result.getMessage());
						}
					}

					// A network failure shows a message, and the screen stays open.
					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(PublishCaseActivity.this,"发布失败，请检查网络",Toast.LENGTH_SHORT).show();
					}
				});
	}



	/**
	 * Location updates stop whenever the screen is no longer visible; they resume only if
	 * initLocation runs again.
	 */
	@Override
	protected void onStop() {
		// 退出时销毁定位
		locationService.unregisterListener(mListener); // 注销掉监听
		locationService.stop(); // 停止定位服务
		super.onStop();
	}
}
