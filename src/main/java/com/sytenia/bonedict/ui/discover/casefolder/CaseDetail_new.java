/*
 * Builds a new medical case record on one screen and saves it to the server in stages. Child
 * screens return tags, patient details, diagnoses, condition text and disease-course entries
 * through onActivityResult, which fills the shared CreateCaseInfo and adds views. Saving first
 * posts the text fields through createCase, which returns the case gid. If course entries exist,
 * their images and videos are then uploaded one group at a time, and each group becomes one JSON
 * object sent in a single array by createCase_pic_video. After a successful save the screen either
 * closes or offers to bind the case to the patient id it was launched with; caseViewLists,
 * itemLists and courseInfoLists are kept parallel, one entry per course group.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.CreateCaseResult;
import com.sytenia.bonedict.model.CreateCaseInfo;
import com.sytenia.bonedict.ui.common.FlowLayout;
import com.sytenia.bonedict.ui.discover.model.DiagnosticMessageModel;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.ui.rehabilitation.RehabilitationDetailActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.snail.photo.upload.EntityUploadingVideo;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PictureUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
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
 * Acts as its own click handler for the section rows, and receives each child screen's data
 * through onActivityResult, which dispatches on the result code (1 to 7) that child returns.
 */
public class CaseDetail_new extends BaseActivity implements OnClickListener {

	/**
	 * Request codes passed to the child screens; the results are told apart by result code, not by
	 * these values.
	 */
	private static final int ADD_CASE_TAG_KEY = 10000; //添加病历标签
	private static final int ADD_PATIENT_INFORMATION_KEY = 10001; //添加患者信息
	private static final int ADD_DIAGNOSTIC_MESSAGE_KEY = 10002; //添加诊断信息Key
	private static final int ADD_STATE_MESSAGE_KEY = 10003; //添加病情原文Key
	private static final int ADD_COURSE_OF_DISEASE_KEY = 10004; //添加病程Key
	private static final int EDIT_COURSE_OF_DISEASE_KEY = 10005; //编辑病程Key
	private LinearLayout ll_ID_Card;
	private LinearLayout ll_visit_time;
	private LinearLayout ll_operation_time;
	private LinearLayout ll_selfNum;
	private LinearLayout ll_relativeNum;
	private LinearLayout ll_case_num;
	private LinearLayout ll_bedNum;
	private LinearLayout ll_Patient_No;
	private LinearLayout ll_address;
	private LinearLayout ll_postcode;
	private LinearLayout ll_otherMessage;
	private LinearLayout ll_tag;//病历标签
	private FlowLayout set_tag;//病历标签集合
	private LinearLayout ll_operation_name;//手术名称
	private TextView tv_tag;
	private LinearLayout ll_add_info;//添加患者信息
	private LinearLayout ll_diagnostic;//诊断信息
	private LinearLayout ll_add_state;//病情原文
	private ImageView iv_course;//添加病程
	private FlowLayout set_diagnostic;//诊断信息
	private LinearLayout ll_default;//默认界面
	private LinearLayout ll_course_of_disease;//病程布局
	/**
	 * Retrofit service for image uploads, bound to the app's API base URL in onCreate; only
	 * savePic and uploadImagesByExecutors use it.
	 */
	private UploadService uploadService;
	
	private ProgressDialog mDialog;
	/**
	 * Accumulates every field sent by createCase; each section's result overwrites its own fields,
	 * so the latest edit wins.
	 */
	private CreateCaseInfo info = new CreateCaseInfo();
	private PatientModel patientModel;
	private ArrayList<String> tagList;
	private List<DiagnosticMessageModel> dm;
	private String state;
	private String time, type, detail;
	/**
	 * Null or empty when launched without a patient, in which case a successful save just closes
	 * the screen instead of offering to bind.
	 */
	private String mPaitentId;//关联患者的id
	/**
	 * Case id returned by createCase; written into every group's JSON and used when binding, so it
	 * must be set before any upload starts.
	 */
	private String gid;
	private int uploadImgCount;
	private int uploadImgFinishCount;
	/**
	 * Media items for each course group, in the same order as caseViewLists and courseInfoLists;
	 * uploadGroupResource reads group n from here.
	 */
	private List<List<ImageItem>> itemLists = new ArrayList<List<ImageItem>>();
	//每组病程的日期、类型、描述，与itemLists顺序一致
	private List<String[]> courseInfoLists = new ArrayList<String[]>();
	/**
	 * Course views in the order they were added; its size decides whether a save needs the media
	 * upload stage at all.
	 */
	private List<CaseDetail_new_caseView> caseViewLists = new ArrayList<CaseDetail_new_caseView>();

	/**
	 * 点击新建病历跳转
	 * @param context
	 * @param patientId 将病历与病人关联后跳转的患者的id
	 * @param Request_Key
	 */
	public static void launchForResult(Activity context, String patientId, int Request_Key) {
		// The patient id travels under "extra_id_patient", the key onCreate reads back into
		// mPaitentId.
		Intent intent = new Intent();
		intent.setClass(context, CaseDetail_new.class);
		intent.putExtra("extra_id_patient", patientId);
		context.startActivityForResult(intent, Request_Key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("CaseDetail_new execute onCreate....");
		setContentView(R.layout.activity_case_detail);
		// Built once per screen, so all image uploads share one adapter and endpoint.
		uploadService = new RestAdapter.Builder().setEndpoint(NTAPP.getApi_base_url()).build().create(UploadService.class);
		mPaitentId = getIntent().getStringExtra("extra_id_patient");
		initTitle();
		initViews();
		addOnClickListener();
	}
	
	/**
	 * 初始化
	 */
	private void initTitle() {
		setTitleText("新建病历");
		setRightText("完成");
		// The title's right-hand "完成" button is the only trigger for saving the case.
		setRightTextListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//添加病历
				saveInfo(info);
			}
		});
	}
	
	/**
	 * 初始化相关的视图
	 */
	private void initViews() {
		ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
		set_tag = (FlowLayout) findViewById(R.id.set_tag);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		ll_add_info = (LinearLayout) findViewById(R.id.ll_add_info);
		ll_diagnostic = (LinearLayout) findViewById(R.id.ll_diagnostic);
		ll_add_state = (LinearLayout) findViewById(R.id.ll_add_state);
		iv_course = (ImageView) findViewById(R.id.iv_course);
		set_diagnostic = (FlowLayout) findViewById(R.id.set_diagnostic);
		ll_operation_name = (LinearLayout) findViewById(R.id.ll_operation_name);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		ll_course_of_disease = (LinearLayout) findViewById(R.id.ll_course_of_disease);
	}
	
	/**
	 * 初始化OnClick事件
	 */
	private void addOnClickListener() {
		ll_tag.setOnClickListener(this);
		ll_add_info.setOnClickListener(this);//添加新的患者信息
		ll_diagnostic.setOnClickListener(this);//添加诊断信息
		ll_add_state.setOnClickListener(this);//输入病情原文
		iv_course.setOnClickListener(this);//添加病程
		// The back button asks for confirmation first, because nothing entered here is kept once
		// the screen finishes.
		setLeftImageListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(CaseDetail_new.this)
				.setMessage("病历尚未保存，确定离开吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						CaseDetail_new.this.finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).show();
			}
		});
	}
	
	//请求保存病历的网络接口
	/**
	 * 创建病历
	 * @param info
	 */
	private void saveInfo(CreateCaseInfo info) {
		// Stays empty when the sex is neither "男" nor "女", and that empty string is what gets
		// sent.
		String sex = new String();
		// Only null is rejected here, so name, sex and age must all have been set from a
		// patient-information result; empty strings pass this check.
		if(info.name == null || info.sex == null || info.age == null) {
			new AlertDialog.Builder(this).setMessage("请您填写患者信息").setPositiveButton("确定", null).show();
			return;
		}
		// The server takes sex as a code: "男" becomes "1" and "女" becomes "2".
		if("男".equals(info.sex)) {
			sex = "1";
		} else if("女".equals(info.sex)) {
			sex = "2";
		}
		// This dialog stays open across the media upload stage and is dismissed only by the final
		// callback on each path.
		mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
		// The arguments are positional, so their order must match createCase's parameter list
		// exactly.
		UserManager.getInstance().createCase(info.pid, info.mark, info.name, sex, info.age, info.operationName, 
				info.IDCardNo, info.visitDate, info.operationtime, info.phone, info.relativePhone, info.patientNo, info.bedNo, 
				info.caseNo, info.address, info.postCode, info.other, info.sick, info.state, new Callback<CreateCaseResult>() {

					@Override
					public void success(CreateCaseResult arg0, Response arg1) {
						Logger.e("code===" + arg0.code);
						// Set before the result code is checked, so the case folder reloads even
						// when the server refuses the save.
						CaseFolderActivity.mIsRequireRefreshData = true;
						// A code of "1" means the case row was created and result_data carries its
						// gid.
						if(TextUtils.equals(arg0.code, "1")) {
							gid  = arg0.result_data;
							// With course groups present, the dialog and the finish-or-bind step
							// move to saveInfo_pic_video, reached once the last group's JSON is
							// built.
							if(caseViewLists.size() != 0) {
								uploadPicAndVideo();
							} else {
								AndTools.dismissDialog(mDialog);
								if(TextUtils.isEmpty(mPaitentId)) {
									AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
									finish();
								} else {
									showBindingDialog();
								}
							}
						} else {
							// On a refused save the screen stays open with the data intact, so the
							// user can press 完成 again.
							AndTools.dismissDialog(mDialog);
							AndTools.showToast(getApplicationContext(), arg0.message);
						}
						
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						// On a network failure only the dialog closes; nothing is shown, and the
						// entered data stays in place for another try.
						AndTools.dismissDialog(mDialog);
					}
				});
	}
	
	/**
	 * 将病历与该患者绑定
	 */
	private void showBindingDialog() {
		// Confirming binds the new case to mPaitentId; declining just closes the screen without
		// setting a result.
		AndTools.showDialog(this, "", "病历创建成功，要将新病历与该患者绑定吗？", "绑定", "暂不", new AndTools.DialogListener() {
			
			@Override
			public void onDialogDoneClick() {
				bindingMedicalRecord();//绑定病历
			}
			
			@Override
			public void onDialogCancelClick() {
				finish();
			}
		});
	}
	
	/**
	 * 绑定或删除与之关联的病历记录
	 */
	private void bindingMedicalRecord() {
		// Binds the case gid to the patient id; the third argument is sent as an empty string.
		UserManager.getInstance().bindingOrDelMedicalRecord(gid, mPaitentId, "", new Callback<CommonResult>() {
			
			@Override
			public void success(CommonResult arg0, Response arg1) {
				showToast(arg0.message);
				// Marks the rehabilitation detail screen for reload and returns RESULT_OK, so the
				// caller can tell that a binding happened.
				RehabilitationDetailActivity.mIsRequireRefreshData = true;
				setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				// A failed binding still finishes the screen; the case itself is already saved at
				// this point.
				showToast(arg0.getMessage());
				finish();
			}
		});
	}
	
	/**
	 * 1.依次循环刚添加的View
	 * 2.循环依次保存View中的所对应的图片，视频等
	 * 3.获得保存的gid,拼接在一起，再生成最后一个json字符串
	 */
	private int uploadGroupCount;
	/**
	 * Position of the group being uploaded, shared by itemLists, courseInfoLists and
	 * caseViewLists; addGroupJson sets it to -1 after the last group.
	 */
	private int groupIndex;
	/**
	 * Counts upload callbacks for the current group, success or failure alike; when it equals
	 * uploadGroupCount the group is closed by addGroupJson.
	 */
	private int finishedGroupCount;
	/**
	 * Comma-joined results for the current group: image gids, video URLs and video thumbnails;
	 * null means nothing has been added yet.
	 */
	private StringBuffer sbPic, sbVid, sbVic;
	/**
	 * Collects one JSON object per group, in group order, for the final createCase_pic_video call.
	 */
	private JSONArray jsonArray = new JSONArray();
	//创建线程池实现多线程   ---
	private ExecutorService service = Executors.newCachedThreadPool();
	private CompletionService<StringBuffer> cs = new ExecutorCompletionService<StringBuffer>(service);
	private void uploadPicAndVideo() {
		// Restarting at group 0 with a fresh array means that a repeated save does not carry
		// objects over from an earlier attempt.
		groupIndex = 0;
		jsonArray = new JSONArray();
		uploadGroupResource(groupIndex);
	}
	
	//上传每组图片，视频，音频等  并保存
	/**
	 * 上传每组中嵌套的图片，音频，视频到服务器，并保存
	 * @param index
	 */
	private void uploadGroupResource(int index) {
		Logger.e("index: " + index);
		// The item count comes from the view's list but the items come from itemLists; both must
		// hold the same group for the loop to stay in range.
		uploadGroupCount = caseViewLists.get(index).getList().size();
		// A group with no media skips uploading and goes straight to addGroupJson, which still
		// records its date, type and detail.
		if(uploadGroupCount != 0) {
			for(int i = 0; i < uploadGroupCount; i++) {
				ImageItem imageItem = itemLists.get(index).get(i);
				// Type "1" is uploaded as an image and "3" as a video; each upload's callback adds
				// to finishedGroupCount.
				if("1".equals(imageItem.tag.type)) {
					//上传图片
					savePic(imageItem, index, i);
				} else if("3".equals(imageItem.tag.type)){
					//上传视频
					saveVideo(imageItem);
				}
				
			}
		} else { //未添加任何图片，视频或者音频信息
			//记录为空即可
			addGroupJson();
		}
	}
	
	/**
	 * 将病历拼接上图片、视频、语音组合成的json
	 */
	private void saveInfo_pic_video(JSONArray array) {
		Logger.e("saveInfo_pic_video.......");
		// The whole array is sent as a single JSON string, one object per course group.
		UserManager.getInstance().createCase_pic_video(array.toString(), new Callback<ResultMessage>() {
			
			@Override
			public void success(ResultMessage arg0, Response arg1) {
				Logger.e("saveInfo_pic_video is success...");
				Logger.e("Code等于..." + arg0.code);
				AndTools.dismissDialog(mDialog);
				// Code "1" means the media groups were stored; only then does the screen close or
				// offer binding.
				if(arg0.code.equals("1")) {
					//绑定到患者
					if(TextUtils.isEmpty(mPaitentId)) {
						AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
						finish();
					} else {
						showBindingDialog();
					}
				} else {
					AndTools.showToast(getApplicationContext(), arg0.message);
				}
				
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				// On failure the case row from createCase already exists, but its media groups
				// were not stored.
				Logger.e("saveInfo_pic_video is failed: " + arg0.getMessage());
				AndTools.dismissDialog(mDialog);
				ToastUtil.showShortToast(CaseDetail_new.this, "请求失败");
			}
		});
	}
	
	//保存每组中的图片
	private void savePic(final ImageItem item, final int index, final int postion) {
		// Each image is downscaled and written to a temporary file, and that file, not the
		// original, is what gets uploaded.
		PictureUtil.readPictureDegree(item.imagePath);
		Bitmap bitmap = PictureUtil.getSmallBitmap(item.imagePath);
		// The temp name encodes group and item position, for example group 0 item 2 gives
		// "snail_temp0_2", so files in one save do not collide.
		String filePath = FileUtils.saveBitmap(bitmap, "snail_temp" + index + "_" + postion);
		final File imageFile = new File(filePath);
		//使用线程池提交任务
		service.submit(new Runnable() {
			
			@Override
			public void run() {
				// The upload runs on the thread pool; the arguments are sent as 0, 480, 320 and
				// "png", and the result's image gid is what the group JSON keeps.
				uploadService.uploadImage(new TypedFile("application/octet-stream", imageFile), 
						0, 480, 320, "png", new Callback<UploadResult>() {
							
							@Override
							public void success(UploadResult arg0, Response arg1) {
								Logger.e("upload pic is success...");
								// Counted before the code check, so a refused upload still moves
								// the group toward completion; its gid is just left out of sbPic.
								finishedGroupCount++;
								if(arg0.getCode().equals("1")) {
									//添加到数组中
									if(sbPic == null) {
										sbPic = new StringBuffer(arg0.getImgGid());
									} else {
										sbPic.append("," + arg0.getImgGid());
									}
								}
								//判断该组中的图片是否上传完成
								if(finishedGroupCount == uploadGroupCount) {
									//一组图片上传完成
									addGroupJson();
								}
							}
							
							//失败
							@Override
							public void failure(RetrofitError arg0) {
								Logger.e("upload pic is failed...error:  " + arg0.getMessage());
								// Failures count too, so one failed image cannot stall its group;
								// the group is saved with whatever gids succeeded.
								finishedGroupCount++;
								if(finishedGroupCount == uploadGroupCount) {
									//一组图片处理完成
									addGroupJson();
								}
								ToastUtil.showShortToast(CaseDetail_new.this, "请求失败");
							}
						});
			}
		});
		
	}
	//保存每组中的视频
	private void saveVideo(final ImageItem ima) {
		//提交任务到线程池
		service.submit(new Runnable() {
			
			@Override
			public void run() {
				// Videos are sent from their original path with no re-encoding, declared as "mp4".
				UploadMediaManager.getInstance().uploadingVideo(new TypedFile("application/octet-stream",
						new File(ima.tag.path)), "mp4", new Callback<EntityUploadingVideo>() {
							
							@Override
							public void success(EntityUploadingVideo arg0, Response arg1) {
								Logger.e("upload video is success...");
								// Counted before the code check, matching the image path, so every
								// answered request moves the group toward completion.
								finishedGroupCount++;
								if(arg0.code.equals("1")) {
									//添加到数组中
									// sbVid and sbVic are created and appended together, so entry
									// n of lstVid pairs with entry n of videoPic.
									if(sbVid == null) {
										sbVid = new StringBuffer(arg0.url);
										sbVic = new StringBuffer(arg0.pic);
									} else {
										sbVid.append("," + arg0.url);
										sbVic.append("," + arg0.pic);
									}
								}
								//判断该组中的资源是否上传完成
								if(finishedGroupCount == uploadGroupCount) {
									//一组资源上传完成
									addGroupJson();
								}
								
							}
							
							@Override
							public void failure(RetrofitError arg0) {
								ToastUtil.showShortToast(CaseDetail_new.this, "视频上传失败+" + arg0);
								Logger.e("upload video is failed..." + arg0.getMessage());
								finishedGroupCount++;
								if(finishedGroupCount == uploadGroupCount) {
									//一组资源处理完成
									addGroupJson();
								}
							}
						});
			}
		});
	}
	
	/**
	 * 处理一组的图片，视频，及简要描述
	 */
	private void addGroupJson() {
		// Builds one group's object from the media collected so far plus that group's date, type
		// and detail from courseInfoLists.
		JSONObject obj = new JSONObject();
		try {
			//图片集合: lstPic
			if(sbPic != null) {
				obj.put("lstPic", sbPic.toString());
			} else {
				obj.put("lstPic", "");
			}
			//视频链接 ： lstVid
			if(sbVid != null) {
				obj.put("lstVid", sbVid.toString());//视频缩略图：videoPic
				obj.put("videoPic", sbVic.toString());
			} else {
				obj.put("lstVid", "");
				obj.put("videoPic", "");
			}
			//gid
			obj.put("gid", gid);
			// courseInfo holds date, type and detail in that order, which is why recDate takes
			// index 0, type 1 and detail 2.
			String[] courseInfo = courseInfoLists.get(groupIndex);
			//recordDate可能为空
			obj.put("recDate", courseInfo[0]);
			obj.put("detail", courseInfo[2]);
			//type可能为空
			obj.put("type", courseInfo[1]);
			//音频
			obj.put("audio", "");
			Logger.e("obj: " + obj.toString());
			jsonArray.put(obj);
		} catch (JSONException e) {
			Logger.e("JSONException: " + e.getMessage());
			e.printStackTrace();
		}
		//恢复sbPic sbVid uploadGroupCount finishedGroupCount
		sbPic = null;
		sbVid = null;
		uploadGroupCount = 0;
		finishedGroupCount = 0;
		//判断是否是最后一组
		if(groupIndex < itemLists.size() -1) {
			++groupIndex;
		} else {
			groupIndex = -1;
		}
		// After an advance the index is at least 1, so greater than zero means another group
		// remains, while -1 means all groups are in jsonArray.
		if(groupIndex > 0) {
			uploadGroupResource(groupIndex);
		} else {
			//意味着循环完成
			//提交到服务器保存
			saveInfo_pic_video(jsonArray);
		}
		
	}
	
	private void uploadImagesByExecutors(TypedFile typedFile, int type) {
		
		// Uploads one image with the caller's type and appends its gid to sbPic, but does not
		// touch finishedGroupCount, so it never closes a group.
		uploadService.uploadImage(typedFile, type, 480, 320, "png", new Callback<UploadResult>() {
			//成功
					@Override
					public void success(UploadResult arg0, Response arg1) {
						Logger.e("success");
						if(arg0.getCode().equals("1")) {
							//已经完成上传操作
							//添加到数组中
							if(sbPic == null) {
								sbPic = new StringBuffer(arg0.getImgGid());
							} else {
								sbPic.append("," + arg0.getImgGid());
							}
						} else {
							Logger.e("00000000000000");
						}
					}
					
					//失败
					@Override
					public void failure(RetrofitError arg0) {
						Logger.e("failure");
						ToastUtil.showShortToast(CaseDetail_new.this, "请求失败");
					}
				});
		Logger.e("return");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each child screen returns its own result code, and that code selects the section to
		// update.
		switch(resultCode) {
		case 1://病历标签
			// Old tag views are cleared because the returned list replaces the whole previous
			// selection.
			set_tag.removeAllViews();//删除所有
			tv_tag.setVisibility(View.GONE);//隐藏Textview
			tagList = data.getStringArrayListExtra("tagList");
			// i stops rising at 2 and later tags take the i == 2 branch, so every tag is appended;
			// for example tags A, B, C, D give mark "A,B,C,D".
			int i = 0;
			for(String tag : tagList) {
				// 创建一个view根据tag设置在其中
				TextView tv = new TextView(CaseDetail_new.this);
				tv.setText(tag);
				tv.setTextColor(Color.parseColor("#038CE6"));
				tv.setBackground(getResources().getDrawable(R.drawable.shape_cir_blue));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, AndTools.dp2px(CaseDetail_new.this, 4), AndTools.dp2px(CaseDetail_new.this, 8), AndTools.dp2px(CaseDetail_new.this, 4));
				tv.setLayoutParams(params);
				set_tag.addView(tv);
				// The first tag assigns mark instead of appending, which discards the mark from
				// any earlier tag result.
				if(i == 0) {
					info.mark = tag;
				} else if(i == 1) {
					info.mark += ("," + tag);
				} else if(i == 2) {
					//从第三个标签起计数不再增加，之后的标签都追加
					info.mark += ("," + tag);
					continue;
				}
				
				i++;
			}
			break;
		case 2://患者信息
			// The operation-name row is hidden first and shown again below only when the new
			// patient data has an operation name.
			ll_operation_name.setVisibility(View.GONE);
			LinearLayout ll_name_info = (LinearLayout) findViewById(R.id.ll_name_info);
			ll_name_info.setVisibility(View.VISIBLE);
			TextView tv_input_tag = (TextView) findViewById(R.id.tv_input_tag);
			tv_input_tag.setVisibility(View.GONE);
			//获取返回的值
			patientModel = (PatientModel) data.getSerializableExtra("patientModel");
			TextView tv_name_content = (TextView) findViewById(R.id.tv_name);
			TextView tv_sex_content = (TextView) findViewById(R.id.tv_sex);
			TextView tv_age_content = (TextView) findViewById(R.id.tv_age);
			tv_name_content.setText(patientModel.name);
			info.name = patientModel.name;
			tv_sex_content.setText(patientModel.sex);
			info.sex = patientModel.sex;
			tv_age_content.setText(patientModel.age);
			info.age = patientModel.age;
			info.diseaseName = patientModel.diseaseName;
			info.operationName = patientModel.operationName;
			info.IDCardNo = patientModel.IDCard;
			info.visitDate = patientModel.visitTime;
			info.operationtime = patientModel.operationTime;
			info.phone = patientModel.selfNumber;
			info.relativePhone = patientModel.relativeNumber;
			info.patientNo = patientModel.patientNumber;
			info.bedNo = patientModel.bedNumber;
			info.caseNo = patientModel.medicalRecordNumber;
			info.address = patientModel.address;
			info.postCode = patientModel.postcode;
			info.other = patientModel.elseMessage;
			
			// An empty operation name keeps the row hidden from the reset above.
			if(!TextUtils.isEmpty(patientModel.operationName)) {
				ll_operation_name.setVisibility(View.VISIBLE);
				TextView tv_operation_name = (TextView) findViewById(R.id.tv_operation_name);
				tv_operation_name.setText(patientModel.operationName);
			}
			break;
		case 3://诊断信息
			// The chips are cleared before the null check, so an empty result removes the old
			// chips but leaves dm, info.sick and the section's visibility unchanged.
			set_diagnostic.removeAllViews();//删除所有
			dm = (List<DiagnosticMessageModel>) data.getSerializableExtra("message");
			LinearLayout ll_diagnostic_info = (LinearLayout) findViewById(R.id.ll_diagnostic_info);
			if(dm == null) return;
			ll_diagnostic_info.setVisibility(View.VISIBLE);
			TextView tv_diagnostic = (TextView) findViewById(R.id.tv_diagnostic);
			tv_diagnostic.setVisibility(View.GONE);
			StringBuffer sb1 = null;
			for(DiagnosticMessageModel dmm : dm) {
				if(sb1 == null) {
					sb1 = new StringBuffer(dmm.message);
				} else {
					sb1.append("," + dmm.message);
				}
				// 创建一个view根据tag设置在其中
				TextView tv = new TextView(CaseDetail_new.this);
				tv.setText(dmm.message);
				tv.setBackground(getResources().getDrawable(R.drawable.shape_square_gray));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, AndTools.dp2px(CaseDetail_new.this, 4), AndTools.dp2px(CaseDetail_new.this, 8), AndTools.dp2px(CaseDetail_new.this, 4));
				tv.setLayoutParams(params);
				set_diagnostic.addView(tv);
			}
			// Diagnoses are sent as one comma-joined string; an empty list yields "".
			info.sick = sb1 != null ? sb1.toString() : "";
			break;
		case 4://病情原文
			// Also kept in state so that reopening the condition screen prefills it with this
			// text.
			state = data.getStringExtra("state");
			LinearLayout ll_state_info = (LinearLayout) findViewById(R.id.ll_state_info);
			ll_state_info.setVisibility(View.VISIBLE);
			TextView tv_state = (TextView) findViewById(R.id.tv_state);
			tv_state.setVisibility(View.GONE);
			TextView tv_state_content = (TextView) findViewById(R.id.tv_state_info);
			tv_state_content.setText(state);
			info.state = state;
			break;
		case 5://病程
			// The first course entry swaps the placeholder layout for the course list.
			ll_default.setVisibility(View.GONE);
			ll_course_of_disease.setVisibility(View.VISIBLE);
			//获取返回的值
			time = data.getStringExtra("date");
			type = data.getStringExtra("type");
			detail = data.getStringExtra("detail");
			//创建一个View加入到其中
			CaseDetail_new_caseView caseView = new CaseDetail_new_caseView(CaseDetail_new.this, ADD_COURSE_OF_DISEASE_KEY, time, type, detail);
			caseViewLists.add(caseView);
			itemLists.add(caseView.getList());
			courseInfoLists.add(new String[] {time, type, detail});
			// Set to the child count before adding, so the stored index equals the child position
			// the view is about to take.
			caseView.setIndex(ll_course_of_disease.getChildCount());
			ll_course_of_disease.addView(caseView);
			Logger.e("Create View ..." + caseView.toString() + "---------list.size(): " + caseView.getList() + "---size: " + caseView.getList().size());
			break;
		case 6://编辑病程
			time = data.getStringExtra("date");
			type = data.getStringExtra("type");
			detail = data.getStringExtra("detail");
			// The index is the child position reported back by the edit screen; a missing index
			// leaves everything unchanged.
			int index = data.getIntExtra("index", -1);
			if(index < 0) return;
			CaseDetail_new_caseView caseView1 = (CaseDetail_new_caseView) ll_course_of_disease.getChildAt(index);
			// The edited media come from the shared Bimp.tempSelectBitmap selection that the
			// course screens work with.
			caseView1.setList(Bimp.tempSelectBitmap);
			caseView1.setDetail(detail);
			caseView1.setData(time);
			caseView1.setType(type);
			// List positions are taken as child position minus one; removing and re-adding at that
			// position replaces the group's media entry in place.
			itemLists.remove(index - 1);
			itemLists.add(index - 1, caseView1.getList());
			courseInfoLists.set(index - 1, new String[] {time, type, detail});
			break;
		case 7://删除病程
			time = data.getStringExtra("date");
			type = data.getStringExtra("type");
			detail = data.getStringExtra("detail");
			// A missing index leaves the views and lists unchanged.
			int index1 = data.getIntExtra("index", -1);
			if(index1 < 0) return;
			CaseDetail_new_caseView caseView2 = (CaseDetail_new_caseView) ll_course_of_disease.getChildAt(index1);
			//删除view
			ll_course_of_disease.removeView(caseView2);
			caseViewLists.remove(caseView2);
			itemLists.remove(index1 - 1);
			courseInfoLists.remove(index1 - 1);
			// Views after the removed one shift back one position, so their stored indexes are
			// renumbered; for example, removing position 2 of 1, 2, 3 gives the old 3 index 2.
			for(int j = index1; j < ll_course_of_disease.getChildCount(); j++) {
				((CaseDetail_new_caseView) ll_course_of_disease.getChildAt(j)).setIndex(j);
			}
			// When the last course is removed the placeholder comes back, and a save then skips
			// the media upload stage.
			if(caseViewLists.size() == 0) {
				ll_default.setVisibility(View.VISIBLE);
				ll_course_of_disease.setVisibility(View.GONE);
			}
			break;

		}
		
		
	}
	
	@Override
	public void onClick(View arg0) {
		// Each section reopens its child screen with the current data when there is any, so the
		// user edits rather than starts over.
		switch (arg0.getId()) {
		case R.id.ll_tag://病历标签
			if(tagList == null) {
					Tag.launchForResult(this, ADD_CASE_TAG_KEY);
			} else {
				Tag.launchForResult(this, ADD_CASE_TAG_KEY, tagList);
			}
			break;
		case R.id.ll_add_info:
			if(patientModel == null) {
				PatientInformation_new.launchForResult(this, ADD_PATIENT_INFORMATION_KEY);
			} else {
				PatientInformation_new.launchForResult(this, ADD_PATIENT_INFORMATION_KEY, patientModel);
			}
			break;
		case R.id.ll_diagnostic:
			if(dm == null) {
				DiagnosticMessage.launchForResult(this, ADD_DIAGNOSTIC_MESSAGE_KEY);
			} else {
				DiagnosticMessage.launchForResult(this, ADD_DIAGNOSTIC_MESSAGE_KEY, dm);
			}
			break;
		case R.id.ll_add_state:
			if(state != null) {
				CreateState.launchForResult(this, ADD_STATE_MESSAGE_KEY, state);
			} else {
				CreateState.launchForResult(this, ADD_STATE_MESSAGE_KEY);
			}
			break;
		case R.id.iv_course:
			//跳转到创建病程页面
			Bimp.tempSelectBitmap.clear();
			CourseOfDisease.launchForResult(this, ADD_COURSE_OF_DISEASE_KEY);
			break;
		}
	}
}
