/*
 * Edits an existing case post. It loads the post named by the "gid" intent extra and fills the
 * form and the grids of server-side media from it. The user can then change text, age, gender,
 * specialty tag, new media in four sections and up to two linked products, and the post is sent
 * back as one JSON array. Tapping publish runs doUpload, which checks the form and calls
 * pictureUpload for each section: images go up together in one multipart request on a thread pool,
 * while a video is compressed when large, given a cover image and put into object storage. Each
 * finished, failed or empty upload writes a per-section counter and calls gotoPublishCase, which
 * asks canPublish whether all four sections are done before it calls publishCase behind the
 * isCanPublish flag. publishCase merges the media gids kept from the server copy (or what is left
 * after deletions made through setRecyclerView) with the new upload gids, and enterAlbum reads the
 * same state to cap how many items the picker allows.
 */
package com.sytenia.bonedict.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.databinding.ItemProductSelectLayoutBinding;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.result.ChannelPostDetailsResult;
import com.sytenia.bonedict.http.result.PublishCaseResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelChildPost;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.ui.home.data.EventMessageJson;
import com.sytenia.bonedict.ui.home.data.FullyGridLayoutManager;
import com.sytenia.bonedict.ui.home.data.GridImageHealthCheckupAdapter;
import com.sytenia.bonedict.ui.home.data.GridImageSupplementAdapter;
import com.sytenia.bonedict.ui.home.data.GridImageThinkAdapter;
import com.sytenia.bonedict.ui.home.data.GridImageTreatmentAdapter;
import com.sytenia.bonedict.ui.home.data.HealthCheckupRecyclerViewAdapter;
import com.sytenia.bonedict.ui.home.data.SupplementRecyclerViewAdapter;
import com.sytenia.bonedict.ui.home.data.ThinkRecyclerViewAdapter;
import com.sytenia.bonedict.ui.home.data.TreatmentRecyclerViewAdapter;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.BimpUtil;
import com.sytenia.bonedict.util.CasesToast;
import com.sytenia.bonedict.util.EditTextLengthFilter;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ObtainStsToken;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.PublicWay;
import com.snail.photo.util.Res;
import com.snail.svprogresshud.SVProgressHUD;
import com.vincent.videocompressor.VideoCompress;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

/**
 * Handles the back and publish buttons itself through onClick. The four media sections are
 * numbered the same way everywhere: 1 is the health checkup grid, 2 is the supplement (diagnosis)
 * grid, 3 is treatment and 4 is the reflection ("think") grid. That number is used as the "type"
 * argument of the upload methods and as the value of enterAlbumPosition.
 */
public class EditPostActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * View references, all bound by findViewById in onCreate before initView or any request
     * callback can touch them.
     */
    TextView leftReturn;
    TextView titleTv;
    TextView rightResponse;
    NestedScrollView scrollView;
    EditText etTitle;
    RadioGroup rgSex;
    RadioButton rbFemale;
    RadioButton rbMale;
    EditText etAge;
    RadioButton radioJoint;
    RadioButton radioTrauma;
    RadioButton radioSpine;
    RadioButton radioMedical;
    RadioButton radioPaediatrics;
    RadioButton radioOther;
    RadioGroup rgTag;
    EditText etChiefComplaint;
    TextView tvChiefComplaintWordCount;
    EditText etIllnessHistory;
    TextView tvIllnessHistoryWordCount;
    EditText etHealthCheckup;
    TextView tvHealthCheckupWordCount;
    ImageView ivHealthCheckup;
    RecyclerView gvHealthCheckup;
    RecyclerView rvHealthCheckup;
    EditText etDiagnose;
    TextView tvDiagnoseWordCount;
    ImageView ivSupplement;
    RecyclerView gvSupplement;
    RecyclerView rvSupplement;
    EditText etTreatment;
    TextView tvTreatmentWordCount;
    ImageView ivTreatment;
    RecyclerView gvTreatment;
    RecyclerView rvTreatment;
    EditText etThink;
    TextView tvThinkWordCount;
    ImageView ivThink;
    RecyclerView gvThink;
    RecyclerView rvThink;
    LinearLayout goodsLinear;
    RelativeLayout permissionsTipLy;

    /**
     * The inflated activity layout, set as the content view in onCreate.
     */
    private View parentView;
    /**
     * Gid of the post being edited, read from the intent extra "gid" and passed to
     * requestPostDetails; publishCase sends the gid from the loaded post, not this field.
     */
    private String gid;
    PopupWindow popupWindow;
    /**
     * Index in goodsLinear of the product row waiting for delete confirmation; the reused popup's
     * confirm button reads it at click time.
     */
    private int popIndex;
    /**
     * Guards the publish button. onClick clears it before doUpload, and it is set back to true
     * when a check fails, an upload ends or the publish request fails, so the user can tap again.
     */
    private boolean isClickable = true;
    /**
     * Set to true the first time the user deletes a server-side item in the matching grid. From
     * then on publishCase and enterAlbum use the matching *ImageGids list of what is left instead
     * of the list in the loaded post.
     */
    private boolean healthDelete;
    private boolean supplementDelete;
    private boolean treatmentDelete;
    private boolean thinkDelete;

    /**
     * Trimmed title read by doUpload to check its length of 2 to 25 characters.
     */
    private String mTitle;
    /**
     * Gender radio button found from the checked id in doUpload; publishCase reads its text for
     * the "gender" value of several array elements, so doUpload must run first.
     */
    private RadioButton rbSex;
    /**
     * Specialty radio button found in doUpload; its text becomes the detail of the type "4"
     * element in publishCase.
     */
    private RadioButton major;
    /**
     * Object storage client, fetched again from ObtainStsToken on each uploadVideo call; null
     * means the client is not ready and the video is skipped.
     */
    private OSS oss;
    /**
     * Records which section opened the picker, because all sections share request code CHOOSE_REQUEST.
     */
    private int enterAlbumPosition;
    /**
     * Post loaded by requestPostDetails; null until that request succeeds. setData, enterAlbum and
     * publishCase all read it.
     */
    private ChannelPost data;
    /**
     * Image and cover uploads are submitted here as tasks, so the submitting method returns at
     * once and the upload result comes back through the Retrofit callback.
     */
    private ExecutorService imageUploadService = Executors.newFixedThreadPool(20);
    /**
     * Image-stage state per section: 0 before any attempt, -1 when the section had nothing to
     * upload, and 1 once the image or cover request has finished, whether it worked or not.
     * canPublish reads these values.
     */
    private int firstUploadNum = 0;
    private int secondUploadNum = 0;
    private int thirdUploadNum = 0;
    private int fourUploadNum = 0;
    /**
     * Video-stage state per section: set to 1 when the video put finishes, fails, cannot start, or
     * when compression fails. It is only checked for sections whose *VideoThumbnail flag is set.
     */
    private int firstUploadVideoNum = 0;
    private int secondUploadVideoNum = 0;
    private int thirdUploadVideoNum = 0;
    private int fourthUploadVideoNum = 0;
    /**
     * Comma-separated gids returned by the image upload for each section's new media. publishCase
     * later puts the kept existing gids in front of copies of these.
     */
    private String firstImageGids = "";
    private String secondImageGids = "";
    private String thirdImageGids = "";
    private String fourImageGids = "";
    /**
     * Video value sent for each section: the storage URL built from the object key after a
     * successful put, or the existing vid copied in by publishCase when the server video was kept.
     */
    private String firstVideoGid = "";
    private String secondVideoGid = "";
    private String thirdVideoGid = "";
    private String fourthVideoGid = "";
    /**
     * Comma-joined gids left in each server-side grid after the user's deletions, for example
     * "a,c" after "b" is removed from "a,b,c"; empty once every item is removed.
     */
    private String healthImageGids = "";
    private String supplementImageGids = "";
    private String treatmentImageGids = "";
    private String thinkImageGids = "";
    /**
     * Set by videoThumbnailMark when a section's new media include a video, so canPublish waits
     * for both the cover upload and the video upload of that section.
     */
    private boolean firstVideoThumbnail;
    private boolean secondVideoThumbnail;
    private boolean thirdVideoThumbnail;
    private boolean fourthVideoThumbnail;
    /**
     * Progress dialog shown while publishing; showPleaseDialog replaces it and dismissDialog
     * closes it.
     */
    private PictureDialog rotateDialog;
    /**
     * Adapters of the grids that show newly picked media, one per section. onActivityResult gives
     * them the new list and a new selection cap.
     */
    private GridImageHealthCheckupAdapter healthCheckupAdapter;
    private GridImageSupplementAdapter supplementAdapter;
    private GridImageTreatmentAdapter treatmentAdapter;
    private GridImageThinkAdapter thinkAdapter;

    /**
     * Newly picked media per section. onActivityResult replaces each list object with the picker
     * result instead of adding to it, and pictureUpload reads these lists.
     */
    private List<LocalMedia> firstSelectList = new ArrayList<>();
    private List<LocalMedia> secondSelectList = new ArrayList<>();
    private List<LocalMedia> thirdSelectList = new ArrayList<>();
    private List<LocalMedia> fourthSelectList = new ArrayList<>();
    /**
     * Adapters of the grids that show media already on the server; setRecyclerView fills them and
     * attaches their delete and click listeners.
     */
    private SupplementRecyclerViewAdapter supplementRecyclerViewAdapter;
    private HealthCheckupRecyclerViewAdapter healthCheckupRecyclerViewAdapter;
    private TreatmentRecyclerViewAdapter treatmentRecyclerViewAdapter;
    private ThinkRecyclerViewAdapter thinkRecyclerViewAdapter;
    /**
     * Popup that tells the user the product limit is reached; it is created on first use and
     * reused.
     */
    PopupWindow tipsPop;
    /**
     * Makes the picker hint toast appear only on the first album opening.
     */
    private boolean isAlert = true;
    /**
     * Lets gotoPublishCase start publishCase once per attempt; it is cleared before the request
     * and set back to true when the server rejects the post or the request fails.
     */
    private boolean isCanPublish = true;

    /**
     * Binds the views, registers with the event bus, sets up the form and media grids, prepares
     * the storage client, asks for storage permission and then loads the post. The post request is
     * sent last, so every view and adapter that setData uses already exists when the response
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res.init(this);
        // Clears the shared selection cache so bitmaps left from another screen do not carry over.
        Bimp.tempSelectBitmap.clear();
        // Added to the shared activity list so that confirming the back dialog can finish this
        // screen together with the others in the list.
        PublicWay.activityList.add(this);
        // 设置布局内容
        parentView = getLayoutInflater().inflate(R.layout.activity_edit_post, null);
        setContentView(parentView);
        leftReturn = findViewById(R.id.left_return);
        leftReturn.setOnClickListener(this);
        titleTv = findViewById(R.id.title_tv);
        rightResponse = findViewById(R.id.right_response);
        rightResponse.setOnClickListener(this);
        scrollView = findViewById(R.id.scroll_view);
        etTitle = findViewById(R.id.et_title);
        rgSex = findViewById(R.id.rg_sex);
        rbFemale = findViewById(R.id.rb_female);
        rbMale = findViewById(R.id.rb_male);
        etAge = findViewById(R.id.et_age);
        radioJoint = findViewById(R.id.radio_joint);
        radioTrauma = findViewById(R.id.radio_trauma);
        radioSpine = findViewById(R.id.radio_spine);
        radioMedical = findViewById(R.id.radio_medical);
        radioPaediatrics = findViewById(R.id.radio_paediatrics);
        radioOther = findViewById(R.id.radio_other);
        rgTag = findViewById(R.id.rg_tag);
        etChiefComplaint = findViewById(R.id.et_chief_complaint);
        tvChiefComplaintWordCount = findViewById(R.id.tv_chief_complaint_word_count);
        etIllnessHistory = findViewById(R.id.et_illness_history);
        tvIllnessHistoryWordCount = findViewById(R.id.tv_illness_history_word_count);
        etHealthCheckup = findViewById(R.id.et_health_checkup);
        tvHealthCheckupWordCount = findViewById(R.id.tv_health_checkup_word_count);
        ivHealthCheckup = findViewById(R.id.iv_health_checkup);
        gvHealthCheckup = findViewById(R.id.gv_health_checkup);
        rvHealthCheckup = findViewById(R.id.rv_health_checkup);
        etDiagnose = findViewById(R.id.et_diagnose);
        tvDiagnoseWordCount = findViewById(R.id.tv_diagnose_word_count);
        ivSupplement = findViewById(R.id.iv_supplement);
        gvSupplement = findViewById(R.id.gv_supplement);
        rvSupplement = findViewById(R.id.rv_supplement);
        etTreatment = findViewById(R.id.et_treatment);
        tvTreatmentWordCount = findViewById(R.id.tv_treatment_word_count);
        ivTreatment = findViewById(R.id.iv_treatment);
        gvTreatment = findViewById(R.id.gv_treatment);
        rvTreatment = findViewById(R.id.rv_treatment);
        etThink = findViewById(R.id.et_think);
        tvThinkWordCount = findViewById(R.id.tv_think_word_count);
        ivThink = findViewById(R.id.iv_think);
        gvThink = findViewById(R.id.gv_think);
        rvThink = findViewById(R.id.rv_think);
        goodsLinear = findViewById(R.id.goods_linear);
        permissionsTipLy = findViewById(R.id.permissionsTipLy);
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives the product selections.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);

        // A missing extra gives null, which is passed on unchanged to requestPostDetails.
        gid = getIntent().getStringExtra("gid");
        initTitleBar();
        initView();
        // Prepares the storage client early; uploadVideo fetches the client later and treats null
        // as not ready.
        ObtainStsToken.getInstance().initOss();
        // The tip layout is shown as soon as the permission request is subscribed and hidden once
        // an answer or error arrives.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        permissionsTipLy.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // With permission granted, the picker's cache directory is emptied so
                            // files from earlier sessions are dropped.
                            PictureFileUtils.deleteCacheDirFile(EditPostActivity.this);
                        } else {
                            Toast.makeText(EditPostActivity.this, getString(R.string.picture_jurisdiction),
                                    Toast.LENGTH_SHORT).show();
                        }
                        permissionsTipLy.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        permissionsTipLy.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The post details are requested after the views and adapters are set up, because setData
        // writes into them.
        requestPostDetails(gid);
    }

    /**
     * Sets the fixed page title.
     */
    private void initTitleBar() {
        titleTv.setText("编辑病例");
    }

    /**
     * Fetches the post for gid with the app version text. On success it stores the post in the
     * data field and fills the form through setData. On failure it only shows a toast, so data
     * stays null.
     */
    private void requestPostDetails(String gid) {
        ChannelManger.getInstance().postNewDetails(gid,
                NTConfig.getInstance().getVersionText(),
                new HttpCallBack() {
                    @Override
                    public void success(ServiceResult serviceResult) {
                        // Skips the work when the activity is already finishing, since the
                        // response can arrive after the user has left the screen.
                        if (!isFinishing()) {
                            ChannelPostDetailsResult result = (ChannelPostDetailsResult) serviceResult;
                            ChannelPost data = result.result_data;
                            EditPostActivity.this.data = data;
                            setData();
                        }
                    }

                    @Override
                    public void success() {

                    }

                    @Override
                    public void failure(ServiceError error) {
                        if (!isFinishing()) {
                            ToastUtil.showToastShort(EditPostActivity.this, R.string.data_request_fail);
                        }
                    }
                }
        );
    }

    /**
     * Styles the publish button, attaches the age checks and the per-field character limits, wires
     * the add-product button and builds the media grids. It runs before requestPostDetails, so
     * setData finds the adapters ready.
     */
    public void initView() {
        rightResponse.setBackground(ContextCompat.getDrawable(EditPostActivity.this, R.drawable.blue_shape_bg));
        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // String.matches needs the whole text to match, so only a text of exactly "0" is
                // cleared: "0" becomes empty, while "10" or "05" stay. Clearing fires the watcher
                // again, and the empty text then does not match, which ends the loop.
                String ageText = etAge.getText().toString();
                boolean loneZero = ageText.matches("^0");
                if (loneZero) {
                    etAge.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An age above 120 only shows a warning here and keeps the text; doUpload rejects
                // it later. For example "121" warns and "120" does not.
                String str = editable.toString();
                if (!TextUtils.isEmpty(str)) {
                    int parseInt = Integer.parseInt(str);
                    if (parseInt > 120) {
                        ToastUtil.showToastInScreenMiddle(EditPostActivity.this, "请输入正确年龄！");
                        CasesToast.showInViewOnlyText(EditPostActivity.this, "请输入正确年龄！", 2);
                    }
                }
            }
        });

        // Character caps per field: chief complaint 25, illness history, health checkup, diagnosis
        // and reflection 700, and treatment 1000. doUpload enforces extra minimums only for the
        // chief complaint and illness history.
        wordsCountLimit(etChiefComplaint, tvChiefComplaintWordCount, 25);
        wordsCountLimit(etIllnessHistory, tvIllnessHistoryWordCount, 700);
        wordsCountLimit(etHealthCheckup, tvHealthCheckupWordCount, 700);
        wordsCountLimit(etDiagnose, tvDiagnoseWordCount, 700);
        wordsCountLimit(etTreatment, tvTreatmentWordCount, 1000);
        wordsCountLimit(etThink, tvThinkWordCount, 700);
        // At most two product rows are allowed. When two are already shown, a tip popup appears
        // instead of the product list page; the list of products in goodsLinear is replaced later
        // by onEventMainThread.
        findViewById(R.id.add_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //最多选择2个商品
                if (goodsLinear.getChildCount() >= 2) {
                    createTipsPop();

                } else {
                    //添加商品选择
                    Intent intent = new Intent(EditPostActivity.this, WebActivity.class);
                    // Opens the product list web page under the app's H5 base address.
                    intent.putExtra("url", NTAPP.getH5_base() + "/firmList");
                    startActivity(intent);
                }
            }
        });
        // Builds the media grids and adapters; the server-side grid listeners are attached later
        // in setRecyclerView.
        initRecyclerViewSetting();
    }

    /**
     * Copies the loaded post into the form: title, gender, age, specialty tag, illness history,
     * the health checkup media of type "3" posts, and then each child post by its order value.
     * Children with order "1" to "5" fill the text fields and the server-side media grids, and
     * order "6" rebuilds the product rows. Returns at once when no post is loaded.
     */
    private void setData() {
        if (data == null) return;

        etTitle.setText(data.getTitle());
        // Any gender value other than the female one, including empty or null, checks the male
        // button.
        if ("女".equals(data.getGender())) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }
        etAge.setText(data.getAge());
        if (!TextUtils.isEmpty(data.getMark())) {
            // Only the first comma-separated mark chooses the specialty; for a mark such as "X,Y"
            // only "X" is compared, and an unknown or empty mark selects "other".
            String[] marks = data.getMark().split(",");
            if ("关节".equals(marks[0])) {
                rgTag.check(R.id.radio_joint);
            } else if ("创伤".equals(marks[0])) {
                rgTag.check(R.id.radio_trauma);
            } else if ("脊柱".equals(marks[0])) {
                rgTag.check(R.id.radio_spine);
            } else if ("运医".equals(marks[0])) {
                rgTag.check(R.id.radio_medical);
            } else if ("小儿".equals(marks[0])) {
                rgTag.check(R.id.radio_paediatrics);
            } else {
                rgTag.check(R.id.radio_other);
            }
        } else {
            rgTag.check(R.id.radio_other);
        }
        if (!TextUtils.isEmpty(data.getDetail())) {
            etIllnessHistory.setText(data.getDetail());
            // The remaining count is recomputed from the trimmed loaded text so the counter
            // matches it; for example a 12-character history under the 700 limit shows 688.
            String countStr = String.format("%d", 700 - etIllnessHistory.getText().toString().trim().length());
            tvIllnessHistoryWordCount.setText("您还可以输入" + countStr + "个字");
        }
        // Only posts of type "3" keep health checkup media at post level in lstPic and lstVid;
        // position -1 tells setRecyclerView to read those fields instead of a child post.
        if ("3".equals(data.getType())) {
            if (TextUtils.isEmpty(data.getLstPic()) && TextUtils.isEmpty(data.getLstVid())) {
                rvHealthCheckup.setVisibility(View.GONE);
            } else {
                setRecyclerView(data, rvHealthCheckup, -1, "1");
            }
        }
        // Children are handled in list order, so if two children share an order value, the later
        // one overwrites the fields written by the earlier one.
        List<ChannelChildPost> childPost = data.getChildPost();
        if (childPost != null && childPost.size() > 0) {
            for (int i = 0; i < childPost.size(); i++) {
                // Order "1" is the chief complaint, "2" the health checkup text, "3" diagnosis
                // with supplement media, "4" treatment, "5" reflection and "6" the linked
                // products. Order "2" carries no media here; health checkup media come from the
                // post itself.
                switch (childPost.get(i).order) {
                    case "1":
                        if (!TextUtils.isEmpty(childPost.get(i).detail)) {
                            etChiefComplaint.setText(childPost.get(i).detail);
                            String countStr = String.format("%d", 25 - etChiefComplaint.getText().toString().trim().length());
                            tvChiefComplaintWordCount.setText("您还可以输入" + countStr + "个字");
                        }
                        break;
                    case "2":
                        if (!TextUtils.isEmpty(childPost.get(i).detail)) {
                            etHealthCheckup.setText(childPost.get(i).detail);
                            String countStr = String.format("%d", 700 - etHealthCheckup.getText().toString().trim().length());
                            tvHealthCheckupWordCount.setText("您还可以输入" + countStr + "个字");
                        }
                        break;
                    case "3":
                        if (!TextUtils.isEmpty(childPost.get(i).detail)) {
                            etDiagnose.setText(childPost.get(i).detail);
                            String countStr = String.format("%d", 700 - etDiagnose.getText().toString().trim().length());
                            tvDiagnoseWordCount.setText("您还可以输入" + countStr + "个字");
                        }
                        // The child's index i is passed so setRecyclerView reads that child's pic
                        // and vid; the order string picks which server-side adapter is filled.
                        if (TextUtils.isEmpty(childPost.get(i).pic) && TextUtils.isEmpty(childPost.get(i).vid)) {
                            rvSupplement.setVisibility(View.GONE);
                        } else {
                            setRecyclerView(data, rvSupplement, i, "3");
                        }
                        break;
                    case "4":
                        if (!TextUtils.isEmpty(childPost.get(i).detail)) {
                            etTreatment.setText(childPost.get(i).detail);
                            String countStr = String.format("%d", 1000 - etTreatment.getText().toString().trim().length());
                            tvTreatmentWordCount.setText("您还可以输入" + countStr + "个字");
                        }
                        if (TextUtils.isEmpty(childPost.get(i).pic) && TextUtils.isEmpty(childPost.get(i).vid)) {
                            rvTreatment.setVisibility(View.GONE);
                        } else {
                            setRecyclerView(data, rvTreatment, i, "4");
                        }
                        break;
                    case "5":
                        if (!TextUtils.isEmpty(childPost.get(i).detail)) {
                            etThink.setText(childPost.get(i).detail);
                            String countStr = String.format("%d", 700 - etThink.getText().toString().trim().length());
                            tvThinkWordCount.setText("您还可以输入" + countStr + "个字");
                        }
                        if (TextUtils.isEmpty(childPost.get(i).pic) && TextUtils.isEmpty(childPost.get(i).vid)) {
                            rvThink.setVisibility(View.GONE);
                        } else {
                            setRecyclerView(data, rvThink, i, "5");
                        }
                        break;
                    case "6":
                        // The product rows are rebuilt from scratch, so loading replaces anything
                        // already in goodsLinear.
                        if (childPost.get(i).productContent != null && childPost.get(i).productContent.size() > 0) {
                            goodsLinear.removeAllViews();
                            for (int k = 0; k < childPost.get(i).productContent.size(); k++) {
                                ProductContentItem item = childPost.get(i).productContent.get(k);
                                ItemProductSelectLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_product_select_layout, goodsLinear, false);
                                binding.setData(item);
                                // The plain tag holds the row position and a separate keyed tag
                                // holds the product gid; keyed and plain tags are stored apart, so
                                // the second call does not overwrite the first. publishCase reads
                                // the keyed gid tag.
                                binding.getRoot().setTag(k);
                                binding.delete.setTag(k);
                                binding.getRoot().setTag(R.id.gid, childPost.get(i).productContent.get(k).gid);
                                // Opens the product detail page from the item captured for this
                                // row, passing its picture and name as extras.
                                binding.getRoot().setOnClickListener(view -> {
                                    int index = (int) view.getTag();
                                    Intent intent = new Intent(this, WebActivity.class);
                                    intent.putExtra("url", NTAPP.getH5_base() + "/firm/productDetail/" + item.gid);
                                    intent.putExtra("pic", item.pic);
                                    intent.putExtra("content", "骨今中外");
                                    intent.putExtra("title", item.name);
                                    startActivity(intent);
                                });
                                // The row's current index is looked up at click time rather than
                                // read from the stored tag, because an earlier delete shifts the
                                // rows: after removing the first of two rows, the other one is at
                                // index 0.
                                binding.delete.setOnClickListener(view -> {
                                    createPop(goodsLinear.indexOfChild(binding.getRoot()));
                                });
                                // The first brand fills the first icon and name; when there are
                                // two or more brands, the second one also fills the second icon
                                // and name.
                                if (item.brandContent.size() > 0) {
                                    PictureUtil.loadYuanIconImage(this, binding.icon1, item.brandContent.get(0).getAvatar());
                                    binding.name1.setText(item.brandContent.get(0).getName());
                                }
                                if (item.brandContent.size() > 1) {

                                    PictureUtil.loadYuanIconImage(this, binding.icon1, item.brandContent.get(0).getAvatar());
                                    binding.name1.setText(item.brandContent.get(0).getName());
                                    PictureUtil.loadYuanIconImage(this, binding.icon2, item.brandContent.get(1).getAvatar());
                                    binding.name2.setText(item.brandContent.get(1).getName());
                                }
                                // Watch count is shown as plain text next to the product.
                                binding.watchNum.setText(item.watchNumber + "");
                                binding.watchNum.setVisibility(View.VISIBLE);
                                goodsLinear.addView(binding.getRoot());
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Shows the centered confirmation for deleting the product row at index. The popup is built on
     * first use only and reused afterwards, and the window behind it is dimmed while it is open.
     */
    private void createPop(int index) {
        // The popup is created once and reused on later calls, so its confirm reads popIndex.
        popIndex = index;
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The scroll view is passed only so the popup layout gets fitting layout params; false
            // keeps it from being attached there.
            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.goods_delete_pop, scrollView, false);
            popupWindow.setContentView(layout);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Undoes the dimming applied before the popup is shown, whether it closes by a button
            // or by an outside touch.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            });
            // Removes the row and closes the popup; publishCase then no longer sends that
            // product's gid.
            layout.findViewById(R.id.confirm).setOnClickListener(view -> {
                goodsLinear.removeViewAt(popIndex);
                popupWindow.dismiss();
            });
            layout.findViewById(R.id.cancel).setOnClickListener(view -> {
                popupWindow.dismiss();

            });
            popupWindow.setAnimationStyle(R.style.pop_center_ani);
        }
        // Dims the activity window to 40% alpha behind the popup; the dismiss listener brings it
        // back to full alpha.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
    }

    /**
     * Checks the form, starts the uploads of all four sections and shows progress. Each failed
     * check shows a toast, sets isClickable back to true so the button works again, and returns
     * before any upload. The checks run in this order: title, gender, age, specialty, chief
     * complaint, illness history. The other text fields may be empty.
     */
    public void doUpload() {
        mTitle = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(mTitle) || mTitle.length() < 2 || mTitle.length() > 25) {
            ToastUtil.showToastInScreenMiddle(this, "标题请输入 2-25 个字");
            CasesToast.showInViewOnlyText(this, "标题请输入 2-25 个字", 2);
            isClickable = true;
            return;
        }
        // findViewById returns null when no button is checked, since the group then reports no
        // checked id.
        rbSex = this.findViewById(rgSex.getCheckedRadioButtonId());
        if (rbSex == null) {
            ToastUtil.showToastInScreenMiddle(this, "标选择性别！");
            CasesToast.showInViewOnlyText(this, "请选择性别!", 2);
            isClickable = true;
            return;
        }
        // Age must be present and at most 120; a lone "0" has already been cleared by the age
        // watcher.
        String age = etAge.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            ToastUtil.showToastInScreenMiddle(this, "标输入年龄！");
            CasesToast.showInViewOnlyText(this, "请输入年龄!", 2);
            isClickable = true;
            return;
        }
        if (!TextUtils.isEmpty(age)) {
            int parseInt = Integer.parseInt(age);
            if (parseInt > 120) {
                ToastUtil.showToastInScreenMiddle(this, "请输入正确年龄！");
                CasesToast.showInViewOnlyText(this, "请输入正确年龄！", 2);
                isClickable = true;
                return;
            }
        }
        // The checked specialty button is kept in the major field because publishCase sends its
        // label.
        major = this.findViewById(rgTag.getCheckedRadioButtonId());
        if (major == null) {
            ToastUtil.showToastInScreenMiddle(this, "请选择帖子所属专业类别");
            CasesToast.showInViewOnlyText(this, "请选择帖子所属专业类别", 2);
            isClickable = true;
            return;
        }
        // Trimmed lengths must lie within 10 to 25 characters for the chief complaint and 10 to
        // 700 for the illness history; for example a 9-character complaint is rejected.
        String chiefComplaint = etChiefComplaint.getText().toString().trim();
        if (TextUtils.isEmpty(chiefComplaint) || chiefComplaint.length() < 10 || chiefComplaint.length() > 25) {
            ToastUtil.showToastInScreenMiddle(this, "主诉请输入 10-25 个字");
            CasesToast.showInViewOnlyText(this, "主诉请输入 10-25 个字", 2);
            isClickable = true;
            return;
        }
        String illnessHistory = etIllnessHistory.getText().toString().trim();
        if (TextUtils.isEmpty(illnessHistory) || illnessHistory.length() < 10 || illnessHistory.length() > 700) {
            ToastUtil.showToastInScreenMiddle(this, "现病史请输入 10-700 个字");
            CasesToast.showInViewOnlyText(this, "现病史请输入 10-700 个字", 2);
            isClickable = true;
            return;
        }
        // Empty sections are marked -1 right away, while non-empty ones start asynchronous uploads
        // whose callbacks end in gotoPublishCase.
        pictureUpload(firstSelectList, 1);
        pictureUpload(secondSelectList, 2);
        pictureUpload(thirdSelectList, 3);
        pictureUpload(fourthSelectList, 4);
        // The progress overlay and dialog are closed by the publish callbacks in publishCase, or
        // by dismissDialog when a cover or thumbnail step fails.
        SVProgressHUD.showInView(this, "正在发布中，请稍后...", true);
        showPleaseDialog();
        // With no new media at all, no upload callback will ever call gotoPublishCase, so the post
        // is published directly here.
        if (firstUploadNum == -1 && secondUploadNum == -1
                && thirdUploadNum == -1 && fourUploadNum == -1) {
            publishCase();
        }
    }

    //展示dialog
    protected void showPleaseDialog() {
        // Closes any earlier dialog first so only one progress dialog is open and tracked at a
        // time; does nothing once the activity is finishing.
        if (!isFinishing()) {
            dismissDialog();
            rotateDialog = new PictureDialog(this);
            rotateDialog.show();
        }
    }

    //关闭dialog
    protected void dismissDialog() {
        if (null != rotateDialog && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    /**
     * type:1，2，3，4对应四个选择列表
     *
     * @param type 列表类型
     */
    private void pictureUpload(List<LocalMedia> selectList, int type) {
        // Builds one multipart request holding the section's images and submits it, or hands a
        // video to compression or thumbnail upload. The type value names the section whose
        // counters and gids the callbacks update. An empty list sets the section's image counter
        // to -1 so canPublish treats it as done.
        Log.v("EditPostActivity", "视频集合" + selectList.size());
        MultipartTypedOutput multipartTypedOutput;
        if (selectList.size() > 0) {
            multipartTypedOutput = new MultipartTypedOutput();
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                // The picker's type string is mapped to 1 for an image and 2 for a video.
                int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (mimeType) {
                    case 1:
                        // The path stays empty unless the media item reports a compressed copy;
                        // enterAlbum turns on compression in the picker.
                        String path = "";
                        //压缩图片
                        if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            path = media.getCompressPath();
                        }
                        try {
                            // The image is reduced to a smaller bitmap and saved in the cache
                            // folder "compressimg" under a millisecond timestamp name, and that
                            // copy is what gets uploaded.
                            Bitmap bitmap = BimpUtil.revitionImageSize(path);
                            String dir = this.getCacheDir() + "/compressimg";
                            String fileName = String.valueOf(System.currentTimeMillis());
                            String newUrl = BimpUtil.saveBitmap(dir, bitmap, fileName);
                            File file = new File(newUrl);
                            // Every image goes into the same request as an "imgData" part, so one
                            // server reply returns the gids of the whole section.
                            multipartTypedOutput.addPart("imgData", new TypedFile("application/octet-stream", file));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The picked file itself goes up only when no reduced copy was made.
                            File file = new File(path);
                            multipartTypedOutput.addPart("imgData", new TypedFile("application/octet-stream", file));
                        }
                        break;
                    case 2:
                        // The video flag is set before the upload starts, so canPublish waits for
                        // the video counter of this section.
                        videoThumbnailMark(type);
                        //压缩视频
                        File videoFile = new File(media.getPath());
                        // The size in whole megabytes is rounded down by integer division; for
                        // example 1.9 MB gives 1 and 2.3 MB gives 2.
                        long fileLength = videoFile.length();
                        long fileSize = fileLength / 1024 / 1024;
                        String videoPath = null;
                        // Files of 2 MB or more are compressed first, and compressVideo continues
                        // to the thumbnail upload once compression ends; smaller files go straight
                        // to the thumbnail upload.
                        if (fileSize > 1) {
                            videoPath = media.getPath();
                            compressVideo(videoPath, type);
                        } else {
                            uploadVideoThumbnail(media.getPath(), type);
                        }
                        //生成封面并且上传到服务器
                        return;
                }
            }
            Log.v("EditPostActivity", "上传图片");
            // Reached only when the loop found no video, since a video returns from the method;
            // the images of the section go up in one request.
            uploadImagesByExecutors(multipartTypedOutput, type);
        } else {
            // Empty sections get -1 here, the value canPublish requires for a section with no new
            // media.
            if (type == 1) {
                firstUploadNum = -1;
            } else if (type == 2) {
                secondUploadNum = -1;
            } else if (type == 3) {
                thirdUploadNum = -1;
            } else if (type == 4) {
                fourUploadNum = -1;
            }
        }
    }

    /**
     * Records that the section's new media include a video, which changes the condition canPublish
     * checks for that section.
     */
    private void videoThumbnailMark(int type) {
        if (type == 1) {
            firstVideoThumbnail = true;
        } else if (type == 2) {
            secondVideoThumbnail = true;
        } else if (type == 3) {
            thirdVideoThumbnail = true;
        } else if (type == 4) {
            fourthVideoThumbnail = true;
        }
    }

    //生成封面并且上传到服务器
    private void uploadVideoThumbnail(String path, int type) {
        // Uses the app's external files folder when external storage is mounted, otherwise the
        // internal cache. The CameraImage folder is created because bitmap2File writes the cover
        // file there.
        String sdPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            sdPath = getExternalFilesDir(null).getAbsolutePath();
        else sdPath = getCacheDir().getAbsolutePath();
        String cameraPath = sdPath + "/bonedict/CameraImage/";
        File outFile = new File(cameraPath);
        if (!outFile.exists())
            outFile.mkdirs();
        try {
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            // The frame from MediaMetadataRetriever is tried first, then the platform mini
            // thumbnail, and the app logo is used when both return null.
            Bitmap thumbnail = createVideoThumbnail(path);
            if (thumbnail == null) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            String thumbnailImageString = bitmap2File(thumbnail == null ?
                    ((BitmapDrawable) getResources().getDrawable(R.drawable.ap_logo)).getBitmap() : thumbnail);
            Log.v("EditPostActivity", "压缩后的图片" + thumbnailImageString);
            // With a saved cover file, the cover upload is queued and its callback then starts the
            // video upload for the same section.
            if (!TextUtils.isEmpty(thumbnailImageString)) {
                File thumbnailImageFile = new File(thumbnailImageString);
                multipartTypedOutput.addPart("imgData", new TypedFile("application/octet-stream", thumbnailImageFile));
                uploadVideoImagesByExecutors(multipartTypedOutput, type, path);
            } else {
                // Without a cover file, the image stage is marked done, the button is unlocked,
                // the user is told and the dialog closes; this branch does not start a video
                // upload.
                if (type == 1) {
                    firstUploadNum = 1;
                } else if (type == 2) {
                    secondUploadNum = 1;
                } else if (type == 3) {
                    thirdUploadNum = 1;
                } else if (type == 4) {
                    fourUploadNum = 1;
                }
                isClickable = true;
                ToastUtil.showShortToast(EditPostActivity.this, "获取视频缩略图失败");
                dismissDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
        } finally {
            // Runs on every exit, including right after the cover upload is queued. It marks the
            // section's image stage as 1 and unlocks the button, while canPublish still waits on
            // the video counter because of the flag set by videoThumbnailMark.
            try {
                if (type == 1) {
                    firstUploadNum = 1;
                } else if (type == 2) {
                    secondUploadNum = 1;
                } else if (type == 3) {
                    thirdUploadNum = 1;
                } else if (type == 4) {
                    fourUploadNum = 1;
                }
                isClickable = true;

            } catch (Exception ex) {

            }

        }
    }

    /**
     * Reads one frame of the video at url with MediaMetadataRetriever. Returns null when the
     * source cannot be read, since the runtime error is swallowed, so the caller can try other
     * ways to get a thumbnail.
     */
    private Bitmap createVideoThumbnail(String url) {
        Bitmap createVideoThumbnail = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(new File(url).getAbsolutePath());
            // Without a time argument the retriever picks a frame of its own choosing.
            createVideoThumbnail = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
        } finally {
            try {
                // The retriever is released in finally so its native resources are freed even when
                // reading fails.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        Log.v("EditPostActivity", "视频bitmap" + createVideoThumbnail);
        return createVideoThumbnail;
    }

    /**
     * Writes bitmap as a JPEG at quality 100 into the CameraImage folder under a millisecond
     * timestamp name. Returns the absolute path, or null on an I/O error, which
     * uploadVideoThumbnail treats as a missing cover. The folder must already exist, which
     * uploadVideoThumbnail ensures.
     */
    private String bitmap2File(Bitmap bitmap) {
        String sdPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            sdPath = getExternalFilesDir(null).getAbsolutePath();
        else sdPath = getCacheDir().getAbsolutePath();
        String cameraPath = sdPath + "/bonedict/CameraImage/"
                + System.currentTimeMillis() + ".JPEG";
        File outFile = new File(cameraPath);
        // A file left over with the same timestamp name is removed before writing.
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return outFile.getAbsolutePath();
    }

    /**
     * Compresses the video at path to a low-quality MP4 in the CameraImage folder. The compression
     * runs asynchronously, and its listener continues the section's upload with the compressed
     * file or closes the section on failure.
     */
    private void compressVideo(String path, int type) {
        String sdPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            sdPath = getExternalFilesDir(null).getAbsolutePath();
        else sdPath = getCacheDir().getAbsolutePath();
        String cameraPath = sdPath + "/bonedict/CameraImage/";
        File outFile = new File(cameraPath);
        if (!outFile.exists())
            outFile.mkdirs();
        // The output name is a millisecond timestamp with ".mp4", so each compression writes a new
        // file.
        String endPath = outFile.getPath() + "/" + System.currentTimeMillis() + ".mp4";
        VideoCompress.compressVideoLow(path, endPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                //Start Compress
            }

            @Override
            public void onSuccess() {
                //Finish successfully
                Log.v("EditPostActivity", "压缩地址：" + endPath);
                // The compressed file, not the original, is used for both the cover frame and the
                // stored video.
                uploadVideoThumbnail(endPath, type);
            }

            // On failure a toast is shown, the section is marked finished without its video, and
            // gotoPublishCase goes on, as after a failed video put.
            @Override
            public void onFail() {
                //Failed
                ToastUtil.showShortToast(EditPostActivity.this, "视频压缩失败");
                switch (type) {
                    case 1:
                        firstUploadNum = 1;
                        firstUploadVideoNum = 1;
                        break;
                    case 2:
                        secondUploadNum = 1;
                        secondUploadVideoNum = 1;
                        break;
                    case 3:
                        thirdUploadNum = 1;
                        thirdUploadVideoNum = 1;
                        break;
                    case 4:
                        fourUploadNum = 1;
                        fourthUploadVideoNum = 1;
                        break;
                }
                isClickable = true;
                gotoPublishCase();
            }

            @Override
            public void onProgress(float percent) {
                //Progress
            }
        });
    }

    // 限制输入长度并显示剩余字数
    private void wordsCountLimit(EditText etChiefComplaint, final TextView tvChiefComplaintWordCount, final int wordsCount) {
        // The length filter caps how many characters can be typed, and the watcher shows how many
        // remain. For example, 10 characters under a limit of 25 display a remaining count of 15.
        etChiefComplaint.setFilters(new InputFilter[]{new EditTextLengthFilter(wordsCount, this)});
        etChiefComplaint.addTextChangedListener(new TextWatcher() {
            // Holds the sequence passed to beforeTextChanged; onTextChanged computes the remaining
            // count from its length.
            CharSequence input = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is the limit minus the length of the captured text.
                String countStr = String.format("%d", wordsCount - input.length());
                tvChiefComplaintWordCount.setText("您还可以输入" + countStr + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uploads a video's cover image on the pool and, whether that succeeds or fails, then starts
     * the video upload for the same section. The image counter becomes 1 either way, so the
     * section's readiness then depends only on the video counter.
     */
    private void uploadVideoImagesByExecutors(final MultipartTypedOutput imageFileList, final int imageType, String videoPath) {
        imageUploadService.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(imageFileList, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        Logger.json(uploadResult);
                        // A reply whose code is "1" stores the returned gid as the section's image
                        // gids, so publishCase sends the cover as the section's picture list; any
                        // other code keeps the previous value.
                        switch (imageType) {
                            case 1: {
                                firstUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    firstImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                            case 2: {
                                secondUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    secondImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                            case 3: {
                                thirdUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    thirdImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                            case 4: {
                                fourUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    fourImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                        }
                        Log.v("EditPostActivity", "上传缩略图");
                        // The video upload starts only after the cover image request ends, so
                        // the cover gid and the video URL belong to the same section.
                        uploadVideo(videoPath, imageType);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the section's image counter is set to 1, and the video upload
                        // still starts, so the section can finish without a cover.
                        switch (imageType) {
                            case 1: {
                                firstUploadNum = 1;
                            }
                            break;
                            case 2: {
                                secondUploadNum = 1;
                            }
                            break;
                            case 3: {
                                thirdUploadNum = 1;
                            }
                            break;
                            case 4: {
                                fourUploadNum = 1;
                            }
                            break;
                        }
                        Toast.makeText(getApplicationContext(), "上传缩略图失败" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.v("EditPostActivity", "上传缩略图失败" + error.getMessage());
                        uploadVideo(videoPath, imageType);
                    }
                });
            }
        });
    }

    /**
     * Submits a section's multipart image request to the pool. On success or failure it sets the
     * section's image counter to 1 and calls gotoPublishCase. Only a reply whose code is "1"
     * stores the returned comma-separated gids for the section.
     */
    private void uploadImagesByExecutors(final MultipartTypedOutput imageFileList, final int imageType) {
        imageUploadService.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(imageFileList, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        Logger.json(uploadResult);
                        switch (imageType) {
                            case 1: {
                                firstUploadNum = 1;
                                // With any other reply code, the section counts as done but keeps
                                // its earlier gids, so the post is published without the new
                                // images.
                                if (uploadResult.getCode().equals("1")) {
                                    firstImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                            case 2: {
                                secondUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    secondImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                            case 3: {
                                thirdUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    thirdImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                            case 4: {
                                fourUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    fourImageGids = uploadResult.getImgGid();
                                }
                            }
                            break;
                        }
                        Log.v("EditPostActivity", "上传缩略图");
                        // Each section's callback calls gotoPublishCase, and canPublish decides
                        // whether this was the last section outstanding.
                        gotoPublishCase();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request also marks the section done so the remaining sections
                        // can still lead to a publish.
                        switch (imageType) {
                            case 1: {
                                firstUploadNum = 1;
                            }
                            break;
                            case 2: {
                                secondUploadNum = 1;
                            }
                            break;
                            case 3: {
                                thirdUploadNum = 1;
                            }
                            break;
                            case 4: {
                                fourUploadNum = 1;
                            }
                            break;
                        }
                        Toast.makeText(getApplicationContext(), "上传缩略图失败" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.v("EditPostActivity", "上传缩略图失败" + error.getMessage());
                        gotoPublishCase();
                    }
                });
            }
        });
    }

    //视频上传
    private void uploadVideo(String path, final int videoType) {
        // Puts the video at path into object storage under a fresh key and records the resulting
        // URL for the section. Every outcome sets the section's video counter to 1 and ends in
        // gotoPublishCase, so one failed video does not hold back the publish.
        oss = ObtainStsToken.getInstance().getOss();
        // The object key is "app-movie/" plus a year/month/day folder plus a random UUID and
        // ".mp4", so videos uploaded on the same day still get distinct names.
        String sdf = new SimpleDateFormat("yyyy/MM/dd/").format(new Date());
        String key = "app-movie/" + sdf + UUID.randomUUID().toString() + ".mp4";
        PutObjectRequest put = new PutObjectRequest("bonetoday", key, path);
        // Progress is only written to the log; the screen shows no percentage.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                Logger.d(currentSize + ": + currentSize + " + totalSize + ": + totalSize");
            }
        });
        // If the storage client is not ready, the video counts as a failed put: the section's video
        // counter is set and gotoPublishCase goes on without it.
        if (null != oss) {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    // The stored video value is the public URL prefix joined with the object key,
                    // and publishCase sends it as the section's vid unless the server video was
                    // kept.
                    switch (videoType) {
                        case 1: {
                            firstUploadVideoNum = 1;
                            firstVideoGid = "http://oss.media.example/" + key;
                        }
                        break;
                        case 2: {
                            secondUploadVideoNum = 1;
                            secondVideoGid = "http://oss.media.example/" + key;
                        }
                        break;
                        case 3: {
                            thirdUploadVideoNum = 1;
                            thirdVideoGid = "http://oss.media.example/" + key;
                        }
                        break;
                        case 4: {
                            fourthUploadVideoNum = 1;
                            fourthVideoGid = "http://oss.media.example/" + key;
                        }
                        break;
                    }
                    // Unlocks the publish button once the video upload has finished.
                    isClickable = true;
                    Log.v("EditPostActivity", "上传视频成功");
                    gotoPublishCase();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Log.v("EditPostActivity", "上传视频失败");
                    // Client errors (local or network) and service errors are logged separately;
                    // either may be null.
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                        // 本地异常如网络异常等
                        Logger.e("ErrorCode" + " - client" + clientExcepion.getMessage() + clientExcepion.getStackTrace());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Logger.e("ErrorCode" + serviceException.getErrorCode());
                        Logger.e("RequestId" + serviceException.getRequestId());
                        Logger.e("HostId" + serviceException.getHostId());
                        Logger.e("RawMessage" + serviceException.getRawMessage());
                    }
                    // A failed put still marks the video finished, and gotoPublishCase goes on
                    // without it.
                    switch (videoType) {
                        case 1:
                            firstUploadVideoNum = 1;
                            break;
                        case 2:
                            secondUploadVideoNum = 1;
                            break;
                        case 3:
                            thirdUploadVideoNum = 1;
                            break;
                        case 4:
                            fourthUploadVideoNum = 1;
                            break;

                    }
                    isClickable = true;
                    // The storage client answers on its own worker thread, where no toast can be shown.
                    runOnUiThread(() -> ToastUtil.showShortToast(EditPostActivity.this, "视频上传失败"));
                    gotoPublishCase();
                }
            });
        } else {
            switch (videoType) {
                case 1:
                    firstUploadVideoNum = 1;
                    break;
                case 2:
                    secondUploadVideoNum = 1;
                    break;
                case 3:
                    thirdUploadVideoNum = 1;
                    break;
                case 4:
                    fourthUploadVideoNum = 1;
                    break;
            }
            isClickable = true;
            ToastUtil.showShortToast(EditPostActivity.this, "视频上传失败");
            gotoPublishCase();
        }

    }

    /**
     * Starts publishCase when every section is done and no publish is in flight for this attempt.
     */
    private void gotoPublishCase() {
        // Completions may come from the main thread and from the storage client's worker thread,
        // so the check and the flag change are made under one lock; otherwise two sections
        // finishing together could both start a publish.
        synchronized (EditPostActivity.this) {
            if (canPublish() && isCanPublish) {
                Log.v("EditPostActivity", "开始发布病例");
                // Both flags are cleared before the request; publishCase sets them back when the
                // server rejects the post or the request fails.
                isCanPublish = false;
                isClickable = false;
                publishCase();
            }
        }
    }

    //上传图片数组以及视频是否都已上传完毕
    private boolean canPublish() {
        // Returns true only when all four sections are done. A section with new media needs its
        // image counter at 1, plus its video counter at 1 when it contains a video; a section
        // without new media needs its counter at -1. For example, section 2 with one video after
        // its cover upload has secondUploadNum 1 but secondUploadVideoNum 0, so this returns false
        // until the storage callback arrives.
        boolean canPublishFirst = false;
        boolean canPublishSecond = false;
        boolean canPublishThird = false;
        boolean canPublishFour = false;
        if (firstSelectList.size() > 0) {
            if (firstVideoThumbnail) {
                if (firstUploadVideoNum == 1 && firstUploadNum == 1) {
                    canPublishFirst = true;
                }
            } else {
                if (firstUploadNum == 1) {
                    canPublishFirst = true;
                }
            }
        } else if (firstSelectList.size() == 0 && firstUploadNum == -1) {
            // An empty list only counts once pictureUpload has marked it with -1, so a section
            // that doUpload has not reached yet is not treated as done.
            canPublishFirst = true;
        }
        if (secondSelectList.size() > 0) {
            if (secondVideoThumbnail) {
                if (secondUploadVideoNum == 1 && secondUploadNum == 1) {
                    canPublishSecond = true;
                }
            } else {
                if (secondUploadNum == 1) {
                    canPublishSecond = true;
                }
            }
        } else if (secondSelectList.size() == 0 && secondUploadNum == -1) {
            canPublishSecond = true;
        }
        if (thirdSelectList.size() > 0) {
            if (thirdVideoThumbnail) {
                if (thirdUploadVideoNum == 1 && thirdUploadNum == 1) {
                    canPublishThird = true;
                }
            } else {
                if (thirdUploadNum == 1) {
                    canPublishThird = true;
                }
            }
        } else if (thirdSelectList.size() == 0 && thirdUploadNum == -1) {
            canPublishThird = true;
        }
        if (fourthSelectList.size() > 0) {
            if (fourthVideoThumbnail) {
                if (fourthUploadVideoNum == 1 && fourUploadNum == 1) {
                    canPublishFour = true;
                }
            } else {
                if (fourUploadNum == 1) {
                    canPublishFour = true;
                }
            }
        } else if (fourthSelectList.size() == 0 && fourUploadNum == -1) {
            canPublishFour = true;
        }
        // All four sections must pass; one section still uploading keeps the publish waiting.
        return canPublishFirst && canPublishSecond && canPublishThird && canPublishFour;
    }

    /**
     * Builds the eight-element post array and sends it as the update request. Sections keep their
     * server-side media in front of the new gids: for example, server pictures "a,b,c" with "b"
     * deleted leave "a,c", and a new upload "x" then gives "a,c,x". On success the post list is
     * flagged for refresh, an EditPostEvent is posted and the screen closes.
     */
    public void publishCase() {
        JSONArray array = new JSONArray();
        // The kept gids go in front of copies, so a publish tapped again after a failed request
        // starts from the uploads alone and sends no kept gid twice.
        String firstImageGids = this.firstImageGids, secondImageGids = this.secondImageGids,
                thirdImageGids = this.thirdImageGids, fourImageGids = this.fourImageGids;
        try {
            // Section 1 media exist only for posts of type "3"; for other types just the new
            // upload gids are sent.
            if ("3".equals(data.getType())) {
                // After a deletion, the list of what is left replaces the server list; an empty
                // list adds nothing, so only the new uploads remain.
                if (healthDelete) {
                    if (!TextUtils.isEmpty(healthImageGids)) {
                        if (TextUtils.isEmpty(firstImageGids)) {
                            firstImageGids = healthImageGids;
                        } else {
                            firstImageGids = healthImageGids + "," + firstImageGids;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(data.getLstPic())) {
                        if (TextUtils.isEmpty(firstImageGids)) {
                            firstImageGids = data.getLstPic();
                        } else {
                            firstImageGids = data.getLstPic() + "," + firstImageGids;
                        }
                    }
                }
                // Unlike the images, the video value is written into the field itself. A kept
                // server video replaces a new video URL; after a deletion, any new upload URL
                // stays.
                if (healthDelete) {
                    if (TextUtils.isEmpty(firstVideoGid)) {
                        firstVideoGid = "";
                    }
                } else {
                    if (!TextUtils.isEmpty(data.getLstVid())) {
                        firstVideoGid = data.getLstVid();
                    }
                }

            }
            // Sections 2 to 4 are merged the same way, each matched to its child post by order
            // "3", "4" or "5"; when no such child exists, the section keeps only its new uploads.
            List<ChannelChildPost> childPost = data.getChildPost();
            if (childPost != null && childPost.size() > 0) {
                for (int i = 0; i < childPost.size(); i++) {
                    switch (childPost.get(i).order) {
                        case "3":
                            // Supplement (section 2) merging mirrors section 1: with deletions,
                            // what is left comes first; otherwise the child's own pic list comes
                            // first.
                            if (supplementDelete) {
                                if (!TextUtils.isEmpty(supplementImageGids)) {
                                    if (TextUtils.isEmpty(secondImageGids)) {
                                        secondImageGids = supplementImageGids;
                                    } else {
                                        secondImageGids = supplementImageGids + "," + secondImageGids;
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(childPost.get(i).pic)) {
                                    if (TextUtils.isEmpty(secondImageGids)) {
                                        secondImageGids = childPost.get(i).pic;
                                    } else {
                                        secondImageGids = childPost.get(i).pic + "," + secondImageGids;
                                    }
                                }
                            }
                            //视频gid处理
                            if (supplementDelete) {
                                if (TextUtils.isEmpty(secondVideoGid)) {
                                    secondVideoGid = "";
                                }
                            } else {
                                if (!TextUtils.isEmpty(childPost.get(i).vid)) {
                                    secondVideoGid = childPost.get(i).vid;
                                }
                            }
                            break;
                        //治疗
                        case "4":
                            if (treatmentDelete) {
                                if (!TextUtils.isEmpty(treatmentImageGids)) {
                                    if (TextUtils.isEmpty(thirdImageGids)) {
                                        thirdImageGids = treatmentImageGids;
                                    } else {
                                        thirdImageGids = treatmentImageGids + "," + thirdImageGids;
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(childPost.get(i).pic)) {
                                    if (TextUtils.isEmpty(thirdImageGids)) {
                                        thirdImageGids = childPost.get(i).pic;
                                    } else {
                                        thirdImageGids = childPost.get(i).pic + "," + thirdImageGids;
                                    }
                                }
                            }
                            //视频gid处理
                            if (treatmentDelete) {
                                if (TextUtils.isEmpty(thirdVideoGid)) {
                                    thirdVideoGid = "";
                                }
                            } else {
                                if (!TextUtils.isEmpty(childPost.get(i).vid)) {
                                    thirdVideoGid = childPost.get(i).vid;
                                }
                            }
                            break;
                        //体会
                        case "5":
                            if (thinkDelete) {
                                if (!TextUtils.isEmpty(thinkImageGids)) {
                                    if (TextUtils.isEmpty(fourImageGids)) {
                                        fourImageGids = thinkImageGids;
                                    } else {
                                        fourImageGids = thinkImageGids + "," + fourImageGids;
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(childPost.get(i).pic)) {
                                    if (TextUtils.isEmpty(fourImageGids)) {
                                        fourImageGids = childPost.get(i).pic;
                                    } else {
                                        fourImageGids = childPost.get(i).pic + "," + fourImageGids;
                                    }
                                }
                            }
                            //视频gid处理
                            if (thinkDelete) {
                                if (TextUtils.isEmpty(fourthVideoGid)) {
                                    fourthVideoGid = "";
                                }
                            } else {
                                if (!TextUtils.isEmpty(childPost.get(i).vid)) {
                                    fourthVideoGid = childPost.get(i).vid;
                                }
                            }
                            break;
                    }
                }
            }

            //第一个子病例-detail:现病史
            JSONObject firstDetailObject = new JSONObject();
            // Element 0 carries the title, the illness history, section 1 media under the keys
            // "lstPic" and "lstVid", and the post gid; it is the only element that names the post.
            firstDetailObject.put("title", etTitle.getText().toString().trim());
            firstDetailObject.put("detail", etIllnessHistory.getText().toString().trim());
            firstDetailObject.put("lstPic", firstImageGids);
            firstDetailObject.put("lstVid", firstVideoGid);
            firstDetailObject.put("type", "0");
            // The gid comes from the loaded post rather than from the intent extra.
            firstDetailObject.put("gid", data.getGid());
            array.put(0, firstDetailObject);
            //第二个子病例-detail:诊断
            JSONObject secondDetailObject = new JSONObject();
            // Element 1 is the diagnosis text with section 2 media; elements 1 to 3 and 5 to 7
            // repeat the age and gender.
            secondDetailObject.put("detail", etDiagnose.getText().toString().trim());
            secondDetailObject.put("pic", secondImageGids);
            secondDetailObject.put("vid", secondVideoGid);
            secondDetailObject.put("age", etAge.getText().toString().trim());
            secondDetailObject.put("gender", rbSex.getText().toString().trim());
            secondDetailObject.put("type", "1");
            array.put(1, secondDetailObject);
            //第三个子病例-detail：治疗
            JSONObject thirdDetailObject = new JSONObject();
            thirdDetailObject.put("detail", etTreatment.getText().toString().trim());
            thirdDetailObject.put("pic", thirdImageGids);
            thirdDetailObject.put("vid", thirdVideoGid);
            thirdDetailObject.put("age", etAge.getText().toString().trim());
            thirdDetailObject.put("gender", rbSex.getText().toString().trim());
            thirdDetailObject.put("type", "2");
            array.put(2, thirdDetailObject);
            //第四个子病例-detail：体会
            JSONObject fourthDetailObject = new JSONObject();
            fourthDetailObject.put("detail", etThink.getText().toString().trim());
            fourthDetailObject.put("pic", fourImageGids);
            fourthDetailObject.put("vid", fourthVideoGid);
            fourthDetailObject.put("age", etAge.getText().toString().trim());
            fourthDetailObject.put("gender", rbSex.getText().toString().trim());
            fourthDetailObject.put("type", "3");
            array.put(3, fourthDetailObject);
            // Element 4 holds only the label of the chosen specialty button.
            JSONObject majorDetailObject = new JSONObject();
            majorDetailObject.put("detail", major.getText().toString().trim());
            majorDetailObject.put("type", "4");
            array.put(4, majorDetailObject);
            // Elements 5 and 6 carry the chief complaint and the health checkup text with empty
            // media fields, because their media are sent elsewhere.
            JSONObject chiefDetailObject = new JSONObject();
            chiefDetailObject.put("detail", etChiefComplaint.getText().toString().trim());
            chiefDetailObject.put("pic", "");
            chiefDetailObject.put("vid", "");
            chiefDetailObject.put("age", etAge.getText().toString().trim());
            chiefDetailObject.put("gender", rbSex.getText().toString().trim());
            chiefDetailObject.put("type", "5");
            array.put(5, chiefDetailObject);
            JSONObject healthCheckDetailObject = new JSONObject();
            healthCheckDetailObject.put("detail", etHealthCheckup.getText().toString().trim());
            healthCheckDetailObject.put("pic", "");
            healthCheckDetailObject.put("vid", "");
            healthCheckDetailObject.put("age", etAge.getText().toString().trim());
            healthCheckDetailObject.put("gender", rbSex.getText().toString().trim());
            healthCheckDetailObject.put("type", "6");
            array.put(6, healthCheckDetailObject);
            // Element 7 lists the linked products' gids, read from the keyed tags set on each row,
            // in on-screen order.
            if (goodsLinear.getChildCount() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < goodsLinear.getChildCount(); i++) {
                    builder.append((String) goodsLinear.getChildAt(i).getTag(R.id.gid)).append(",");
                }
                String s = builder.toString();
                JSONObject goodsDetailObject = new JSONObject();
                // The builder ends with a comma, which is cut off here: rows "p1" and "p2" give
                // "p1,p2," and then "p1,p2".
                goodsDetailObject.put("detail", s.substring(0, s.length() - 1));
                goodsDetailObject.put("pic", "");
                goodsDetailObject.put("vid", "");
                goodsDetailObject.put("age", etAge.getText().toString().trim());
                goodsDetailObject.put("gender", rbSex.getText().toString().trim());
                goodsDetailObject.put("type", "7");
                array.put(7, goodsDetailObject);
            } else {
                // Without products, element 7 is still sent with an empty detail so the array
                // keeps its eight fixed positions.
                JSONObject goodsDetailObject = new JSONObject();
                goodsDetailObject.put("detail", "");
                goodsDetailObject.put("pic", "");
                goodsDetailObject.put("vid", "");
                goodsDetailObject.put("age", etAge.getText().toString().trim());
                goodsDetailObject.put("gender", rbSex.getText().toString().trim());
                goodsDetailObject.put("type", "7");
                array.put(7, goodsDetailObject);
            }
        } catch (Exception e) {
            // A failure while building is only logged, and the array as built so far is still
            // sent.
            e.printStackTrace();
        }
        // The whole array is sent as one JSON string.
        String detail = array.toString();
        //发送请求：
        ChannelManger.getInstance().updateMedicalRecord(detail, new Callback<PublishCaseResult>() {

            @Override
            public void success(PublishCaseResult publishCaseResult, Response response) {
                SVProgressHUD.dismiss(EditPostActivity.this);
                dismissDialog();
                // A code of 1 means the update was accepted; any other code keeps the screen open
                // and shows the server's message.
                if (publishCaseResult.code == 1) {
                    // The static flag asks the newest-post list to reload, and the event tells
                    // other subscribers that the post changed.
                    NewestPostFragment.mIsRequireRefresh = true;
                    EventBus.getDefault().post(new EditPostEvent(true));
                    finish();
                } else {
                    // Unlocks the button and the publish guard so the user can try again.
                    isClickable = true;
                    isCanPublish = true;
                    ToastUtil.showToastShort(EditPostActivity.this, publishCaseResult.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request closes both progress views and unlocks publishing without
                // showing a message.
                dismissDialog();
                SVProgressHUD.dismiss(EditPostActivity.this);
                isClickable = true;
                isCanPublish = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the picker result in the section named by enterAlbumPosition and refreshes that
        // section's grid. The selection cap comes from calculateSelectNum, so a grid holding a
        // video allows only that one item. Results for other request codes or cancelled picks are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // Every section opens the picker with request code CHOOSE_REQUEST, so enterAlbumPosition tells which
        // section the result belongs to.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (enterAlbumPosition == 1) {
                // The picker result replaces the list object, and pictureUpload later reads this
                // new list.
                firstSelectList = PictureSelector.obtainMultipleResult(data);
                healthCheckupAdapter.setSelectMax(calculateSelectNum(firstSelectList));
                healthCheckupAdapter.setList(firstSelectList);
                healthCheckupAdapter.notifyDataSetChanged();
            } else if (enterAlbumPosition == 2) {
                secondSelectList = PictureSelector.obtainMultipleResult(data);
                supplementAdapter.setSelectMax(calculateSelectNum(secondSelectList));
                supplementAdapter.setList(secondSelectList);
                supplementAdapter.notifyDataSetChanged();
            } else if (enterAlbumPosition == 3) {
                thirdSelectList = PictureSelector.obtainMultipleResult(data);
                treatmentAdapter.setSelectMax(calculateSelectNum(thirdSelectList));
                treatmentAdapter.setList(thirdSelectList);
                treatmentAdapter.notifyDataSetChanged();
            } else if (enterAlbumPosition == 4) {
                fourthSelectList = PictureSelector.obtainMultipleResult(data);
                thinkAdapter.setSelectMax(calculateSelectNum(fourthSelectList));
                thinkAdapter.setList(fourthSelectList);
                thinkAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns the selection cap for a grid from its first item: 15 when it is an image, 1 when it
     * is a video, and 15 for an empty list. For example, a first item of type "image/jpeg" gives
     * 15 and one of type "video/mp4" gives 1.
     */
    private int calculateSelectNum(List<LocalMedia> selectList) {
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(0);
            return media.getPictureType().startsWith("image") ? 15 : 1;
        } else {
            return 15;
        }

    }

    /**
     * Creates eight three-column grids: four for newly picked media with add buttons and previews,
     * and four for media already on the server. Each picked-media adapter starts with a cap of 15.
     */
    private void initRecyclerViewSetting() {
        //健康检查
        FullyGridLayoutManager manager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        gvHealthCheckup.setLayoutManager(manager);
        healthCheckupAdapter = new GridImageHealthCheckupAdapter(this, healthCheckupAddClickListener);
        // The adapter first gets the initial empty list; onActivityResult hands it each later
        // list.
        healthCheckupAdapter.setList(firstSelectList);
        healthCheckupAdapter.setSelectMax(15);
        gvHealthCheckup.setAdapter(healthCheckupAdapter);
        // The preview listeners read the list field when clicked, so they see the list that
        // onActivityResult stored.
        healthCheckupAdapter.setOnItemClickListener(new GridImageHealthCheckupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(firstSelectList, position);
            }
        });
        FullyGridLayoutManager supplementManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        gvSupplement.setLayoutManager(supplementManager);
        supplementAdapter = new GridImageSupplementAdapter(this, supplementAddClickListener);
        supplementAdapter.setList(secondSelectList);
        supplementAdapter.setSelectMax(15);
        gvSupplement.setAdapter(supplementAdapter);
        supplementAdapter.setOnItemClickListener(new GridImageSupplementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(secondSelectList, position);
            }
        });

        //治疗
        FullyGridLayoutManager treatmentManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        gvTreatment.setLayoutManager(treatmentManager);
        treatmentAdapter = new GridImageTreatmentAdapter(this, treatmentAddClickListener);
        treatmentAdapter.setList(thirdSelectList);
        treatmentAdapter.setSelectMax(15);
        gvTreatment.setAdapter(treatmentAdapter);
        treatmentAdapter.setOnItemClickListener(new GridImageTreatmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(thirdSelectList, position);
            }
        });
        //体会
        FullyGridLayoutManager thinkManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        gvThink.setLayoutManager(thinkManager);
        thinkAdapter = new GridImageThinkAdapter(this, thinkAddClickListener);
        thinkAdapter.setList(fourthSelectList);
        thinkAdapter.setSelectMax(15);
        gvThink.setAdapter(thinkAdapter);
        thinkAdapter.setOnItemClickListener(new GridImageThinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(fourthSelectList, position);
            }
        });
        //健康检查detail checkup
        FullyGridLayoutManager healthRvManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvHealthCheckup.setLayoutManager(healthRvManager);
        // The server-media adapters start empty; setRecyclerView fills them and attaches their
        // listeners when the post has media for that section.
        healthCheckupRecyclerViewAdapter = new HealthCheckupRecyclerViewAdapter(EditPostActivity.this);
        rvHealthCheckup.setAdapter(healthCheckupRecyclerViewAdapter);
        FullyGridLayoutManager supplementRvManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvSupplement.setLayoutManager(supplementRvManager);
        supplementRecyclerViewAdapter = new SupplementRecyclerViewAdapter(EditPostActivity.this);
        rvSupplement.setAdapter(supplementRecyclerViewAdapter);
        //治疗
        FullyGridLayoutManager treatmentRvManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvTreatment.setLayoutManager(treatmentRvManager);
        treatmentRecyclerViewAdapter = new TreatmentRecyclerViewAdapter(EditPostActivity.this);
        rvTreatment.setAdapter(treatmentRecyclerViewAdapter);
        //体会
        FullyGridLayoutManager thinkRvManager = new FullyGridLayoutManager(EditPostActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvThink.setLayoutManager(thinkRvManager);
        thinkRecyclerViewAdapter = new ThinkRecyclerViewAdapter(EditPostActivity.this);
        rvThink.setAdapter(thinkRecyclerViewAdapter);
    }


    //选择照片预览-客户端上传的照片
    private void enterPreview(List<LocalMedia> selectList, int position) {
        // Opens the image preview at position for the whole list, or plays the video at that
        // position; does nothing for an empty list or for other media types.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            // The picker's type string is mapped to 1 for images and 2 for videos, as in
            // pictureUpload.
            int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
            switch (mimeType) {
                case 1:
                    // 预览图片
                    PictureSelector.create(EditPostActivity.this).externalPicturePreview(position, selectList);

                    break;
                case 2:
                    // 预览视频
                    PictureSelector.create(EditPostActivity.this).externalPictureVideo(media.getPath());
                    break;
            }
        }
    }

    /**
     * Opens the picker for the section named by enterAlbumPosition, with a cap and media kind that
     * account for the section's server-side media and earlier upload gids. A kept server video
     * allows 0 more items and video only. Server images allow images only, up to 15 minus those
     * already counted. With no media left, any kind is allowed up to 15.
     */
    private void enterAlbum(List<LocalMedia> selectList) {
        // The hint about the limit of 15 images or one video of up to 60 seconds is shown only
        // once per screen.
        if (isAlert) {
            isAlert = false;
            ToastUtil.showToastInScreenMiddle(EditPostActivity.this, "支持最多15张图片或者最多1个60秒以内的视频,二选一");
            CasesToast.showInViewOnlyText(EditPostActivity.this, "支持最多15张图片或者最多1个60秒以内的视频,二选一", 4);
        }
        // Defaults used when nothing below changes them: any media kind, 15 items, and videos of
        // up to 60 seconds. The picker also offers the camera, compresses with the system mode,
        // pre-selects the current list and reports back with CHOOSE_REQUEST.
        int style = PictureMimeType.ofAll();
        int maxSelectNum = 15;
        int videoSecond = 60;
        // Section 1 is limited only for posts of type "3", the only type whose server-side health
        // checkup media are loaded.
        if (enterAlbumPosition == 1) {
            if ("3".equals(data.getType())) {
                if (healthDelete) {
                    if (!TextUtils.isEmpty(healthImageGids)) {
                        int length;
                        if (TextUtils.isEmpty(firstImageGids)) {
                            // The count is the number of comma-separated gids: "a,b" kept plus "x"
                            // uploaded earlier gives 3, so the cap becomes 12 and images only.
                            length = healthImageGids.split(",").length;
                        } else {
                            String healthGid = healthImageGids + "," + firstImageGids;
                            length = healthGid.split(",").length;
                        }
                        maxSelectNum = 15 - length;
                        style = PictureMimeType.ofImage();
                    } else {
                        style = PictureMimeType.ofAll();
                    }
                } else {
                    // A server video that has not been deleted leaves no room for more items: the
                    // cap becomes 0 and only videos are offered.
                    if (!TextUtils.isEmpty(data.getLstVid())) {
                        maxSelectNum = 0;
                        style = PictureMimeType.ofVideo();
                    } else {
                        if (!TextUtils.isEmpty(data.getLstPic())) {
                            int length;
                            if (TextUtils.isEmpty(firstImageGids)) {
                                length = data.getLstPic().split(",").length;
                            } else {
                                String healthGid = data.getLstPic() + "," + firstImageGids;
                                length = healthGid.split(",").length;
                            }
                            maxSelectNum = 15 - length;
                            style = PictureMimeType.ofImage();
                        } else {
                            style = PictureMimeType.ofAll();
                        }
                    }
                }
            }
        } else {
            // Sections 2 to 4 are matched to child posts by order "3", "4" and "5"; when no
            // matching child exists, the defaults remain.
            List<ChannelChildPost> childPost = data.getChildPost();
            if (childPost != null && childPost.size() > 0) {
                for (int i = 0; i < childPost.size(); i++) {
                    switch (childPost.get(i).order) {
                        case "3":
                            if (enterAlbumPosition == 2) {
                                if (supplementDelete) {
                                    if (!TextUtils.isEmpty(supplementImageGids)) {
                                        int length;
                                        if (TextUtils.isEmpty(secondImageGids)) {
                                            length = supplementImageGids.split(",").length;
                                        } else {
                                            String gid = supplementImageGids + "," + secondImageGids;
                                            length = gid.split(",").length;
                                        }
                                        maxSelectNum = 15 - length;
                                        style = PictureMimeType.ofImage();
                                    } else {
                                        // When every server item of the section has been deleted,
                                        // the picker offers any media kind up to 15 again.
                                        style = PictureMimeType.ofAll();
                                        maxSelectNum = 15;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(childPost.get(i).vid)) {
                                        maxSelectNum = 0;
                                        style = PictureMimeType.ofVideo();
                                    } else {
                                        if (!TextUtils.isEmpty(childPost.get(i).pic)) {
                                            int length;
                                            if (TextUtils.isEmpty(secondImageGids)) {
                                                length = childPost.get(i).pic.split(",").length;
                                            } else {
                                                String gid = childPost.get(i).pic + "," + secondImageGids;
                                                length = gid.split(",").length;
                                            }
                                            maxSelectNum = 15 - length;
                                            style = PictureMimeType.ofImage();
                                        } else {
                                            style = PictureMimeType.ofAll();
                                            maxSelectNum = 15;
                                        }
                                    }
                                }
                            }
                            break;
                        //治疗
                        case "4":
                            if (enterAlbumPosition == 3) {
                                if (treatmentDelete) {
                                    if (!TextUtils.isEmpty(treatmentImageGids)) {
                                        int length;
                                        if (TextUtils.isEmpty(thirdImageGids)) {
                                            length = treatmentImageGids.split(",").length;
                                        } else {
                                            String gid = treatmentImageGids + "," + thirdImageGids;
                                            length = gid.split(",").length;
                                        }
                                        maxSelectNum = 15 - length;
                                        style = PictureMimeType.ofImage();
                                    } else {
                                        style = PictureMimeType.ofAll();
                                        maxSelectNum = 15;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(childPost.get(i).vid)) {
                                        maxSelectNum = 0;
                                        style = PictureMimeType.ofVideo();
                                    } else {
                                        if (!TextUtils.isEmpty(childPost.get(i).pic)) {
                                            int length;
                                            if (TextUtils.isEmpty(thirdImageGids)) {
                                                length = childPost.get(i).pic.split(",").length;
                                            } else {
                                                String gid = childPost.get(i).pic + "," + thirdImageGids;
                                                length = gid.split(",").length;
                                            }
                                            maxSelectNum = 15 - length;
                                            style = PictureMimeType.ofImage();
                                        } else {
                                            style = PictureMimeType.ofAll();
                                            maxSelectNum = 15;
                                        }
                                    }
                                }
                            }
                            break;
                        //体会
                        case "5":
                            if (enterAlbumPosition == 4) {
                                if (thinkDelete) {
                                    if (!TextUtils.isEmpty(thinkImageGids)) {
                                        int length;
                                        if (TextUtils.isEmpty(fourImageGids)) {
                                            length = thinkImageGids.split(",").length;
                                        } else {
                                            String gid = thinkImageGids + "," + fourImageGids;
                                            length = gid.split(",").length;
                                        }
                                        maxSelectNum = 15 - length;
                                        style = PictureMimeType.ofImage();
                                    } else {
                                        style = PictureMimeType.ofAll();
                                        maxSelectNum = 15;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(childPost.get(i).vid)) {
                                        maxSelectNum = 0;
                                        style = PictureMimeType.ofVideo();
                                    } else {
                                        if (!TextUtils.isEmpty(childPost.get(i).pic)) {
                                            int length;
                                            if (TextUtils.isEmpty(fourImageGids)) {
                                                length = childPost.get(i).pic.split(",").length;
                                            } else {
                                                String gid = childPost.get(i).pic + "," + fourImageGids;
                                                length = gid.split(",").length;
                                            }
                                            maxSelectNum = 15 - length;
                                            style = PictureMimeType.ofImage();
                                        } else {
                                            style = PictureMimeType.ofAll();
                                            maxSelectNum = 15;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        // 进入相册
        PictureSelector.create(EditPostActivity.this)
                .openGallery(style)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .compressGrade(3)// luban压缩档次，默认3档 Luban.FIRST_GEAR、Luban.CUSTOM_GEAR
                .isCamera(true)// 是否显示拍照按钮 true or false
                .compress(true)// 是否压缩 true or false
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)// 系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .isRemove(true)
                .videoQuality(1)// 视频录制质量 0 or 1 int
                .videoSecond(videoSecond)//显示多少秒以内的视频or音频也可适用 int
                .recordVideoSecond(videoSecond)//录制视频秒数 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    /**
     * Each add button first records its section in enterAlbumPosition, because enterAlbum and
     * onActivityResult both read that field to know which section the picker serves.
     */
    private GridImageHealthCheckupAdapter.onAddPicClickListener healthCheckupAddClickListener =
            () -> {
                enterAlbumPosition = 1;
                enterAlbum(firstSelectList);
            };

    private GridImageSupplementAdapter.onAddPicClickListener supplementAddClickListener =
            () -> {
                enterAlbumPosition = 2;
                enterAlbum(secondSelectList);

            };

    private GridImageTreatmentAdapter.onAddPicClickListener treatmentAddClickListener =
            () -> {
                enterAlbumPosition = 3;
                enterAlbum(thirdSelectList);
            };

    private GridImageThinkAdapter.onAddPicClickListener thinkAddClickListener =
            () -> {
                enterAlbumPosition = 4;
                enterAlbum(fourthSelectList);
            };


    /**
     * Fills the server-media grid chosen by type ("1" health checkup, "3" supplement, "4"
     * treatment, "5" reflection) from the post itself when position is -1, or else from the child
     * post at position. It also attaches a delete listener that records what is left and a click
     * listener that plays the video or browses the images.
     */
    private void setRecyclerView(ChannelPost data, RecyclerView imageGridView, int position, String type) {
        String picGid;
        String videoGid;
        List<ChannelChildPost> childPost = data.getChildPost();
        // Position -1 stands for the post-level lstPic and lstVid fields used by section 1.
        if (position == -1) {
            picGid = data.getLstPic();
            videoGid = data.getLstVid();
        } else {
            picGid = childPost.get(position).pic;
            videoGid = childPost.get(position).vid;
        }
        // With neither pictures nor video the grid is hidden; otherwise it is shown.
        if (TextUtils.isEmpty(picGid) && TextUtils.isEmpty(videoGid)) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
            // A video takes precedence: when both lists are present, only the video is shown and
            // can be deleted.
            if (!TextUtils.isEmpty(videoGid)) {
                ArrayList<String> videoList = getListFromString(videoGid);
                //几个类型视频处理
                switch (type) {
                    case "1":
                        // The second argument tells the adapter the kind of item: 1 for video, 2
                        // for images.
                        healthCheckupRecyclerViewAdapter.update(videoList, 1);
                        // Deleting marks the section as changed and joins what is left into the
                        // section's *ImageGids. After removing the only video the joined list is
                        // empty, so publishCase sends no server media for this section and
                        // enterAlbum allows any kind again.
                        healthCheckupRecyclerViewAdapter.setOnItemDeleteClickListener(new HealthCheckupRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                healthDelete = true;
                                // The item is removed from the list the adapter passes in, and the
                                // joined string is built from what is left: ["a","b","c"] minus
                                // index 1 becomes "a,c".
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                healthImageGids = builder.toString();
                                // The removal and the following range are refreshed so the
                                // positions of the remaining items stay correct.
                                healthCheckupRecyclerViewAdapter.notifyItemRemoved(position);
                                healthCheckupRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        healthCheckupRecyclerViewAdapter.setOnItemClickListener(new HealthCheckupRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                ToastUtil.showShortToast(EditPostActivity.this, "视频加载中，请耐心等待");
                                // The first comma-separated entry of the video value is played
                                // directly, without the URL mapping used for images.
                                PictureSelector.create(EditPostActivity.this).externalPictureVideo(videoGid.split(",")[0]);
                            }
                        });
                        break;
                    case "4":
                        treatmentRecyclerViewAdapter.update(videoList, 1);
                        treatmentRecyclerViewAdapter.setOnItemDeleteClickListener(new TreatmentRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                treatmentDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                treatmentImageGids = builder.toString();
                                treatmentRecyclerViewAdapter.notifyItemRemoved(position);
                                treatmentRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        treatmentRecyclerViewAdapter.setOnItemClickListener(new TreatmentRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                ToastUtil.showShortToast(EditPostActivity.this, "视频加载中，请耐心等待");
                                PictureSelector.create(EditPostActivity.this).externalPictureVideo(videoGid.split(",")[0]);
                            }
                        });
                        break;
                    case "3":
                        supplementRecyclerViewAdapter.update(videoList, 1);
                        supplementRecyclerViewAdapter.setOnItemDeleteClickListener(new SupplementRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                supplementDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                supplementImageGids = builder.toString();
                                supplementRecyclerViewAdapter.notifyItemRemoved(position);
                                supplementRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        supplementRecyclerViewAdapter.setOnItemClickListener(new SupplementRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                ToastUtil.showShortToast(EditPostActivity.this, "视频加载中，请耐心等待");
                                PictureSelector.create(EditPostActivity.this).externalPictureVideo(videoGid.split(",")[0]);
                            }
                        });
                        break;
                    case "5":
                        thinkRecyclerViewAdapter.update(videoList, 1);
                        thinkRecyclerViewAdapter.setOnItemDeleteClickListener(new ThinkRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                thinkDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                thinkImageGids = builder.toString();
                                thinkRecyclerViewAdapter.notifyItemRemoved(position);
                                thinkRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        thinkRecyclerViewAdapter.setOnItemClickListener(new ThinkRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                ToastUtil.showShortToast(EditPostActivity.this, "视频加载中，请耐心等待");
                                PictureSelector.create(EditPostActivity.this).externalPictureVideo(videoGid.split(",")[0]);
                            }
                        });
                        break;
                }
            } else if (!TextUtils.isEmpty(picGid)) {
                // Images are shown only when the section has no video.
                ArrayList<String> imageList = getListFromString(picGid);
                //几个类型图片处理
                switch (type) {
                    case "1": {
                        healthCheckupRecyclerViewAdapter.update(imageList, 2);
                        healthCheckupRecyclerViewAdapter.setOnItemDeleteClickListener(new HealthCheckupRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {

                                healthDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                healthImageGids = builder.toString();
                                healthCheckupRecyclerViewAdapter.notifyItemRemoved(position);
                                healthCheckupRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        healthCheckupRecyclerViewAdapter.setOnItemClickListener(new HealthCheckupRecyclerViewAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                // Image gids are turned into browsable URLs and opened at the
                                // tapped position.
                                imageBrower(position, getImageBowseList(imageList));
                            }
                        });
                    }
                    break;
                    case "4": {
                        treatmentRecyclerViewAdapter.update(imageList, 2);
                        treatmentRecyclerViewAdapter.setOnItemDeleteClickListener(new TreatmentRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                treatmentDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                treatmentImageGids = builder.toString();
                                treatmentRecyclerViewAdapter.notifyItemRemoved(position);
                                treatmentRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        treatmentRecyclerViewAdapter.setOnItemClickListener(new TreatmentRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                imageBrower(position, getImageBowseList(imageList));
                            }
                        });
                    }
                    break;
                    case "3": {
                        supplementRecyclerViewAdapter.update(imageList, 2);
                        supplementRecyclerViewAdapter.setOnItemDeleteClickListener(new SupplementRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                supplementDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                supplementImageGids = builder.toString();
                                supplementRecyclerViewAdapter.notifyItemRemoved(position);
                                supplementRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        supplementRecyclerViewAdapter.setOnItemClickListener(new SupplementRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                imageBrower(position, getImageBowseList(imageList));
                            }
                        });
                    }
                    break;
                    case "5": {
                        thinkRecyclerViewAdapter.update(imageList, 2);
                        thinkRecyclerViewAdapter.setOnItemDeleteClickListener(new ThinkRecyclerViewAdapter.OnItemDeleteClickListener() {
                            @Override
                            public void onItemDeleteClick(int position, ArrayList<String> list) {
                                thinkDelete = true;
                                list.remove(position);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    builder.append(list.get(i));
                                    if (i != list.size() - 1) {
                                        builder.append(",");
                                    }
                                }
                                thinkImageGids = builder.toString();
                                thinkRecyclerViewAdapter.notifyItemRemoved(position);
                                thinkRecyclerViewAdapter.notifyItemRangeChanged(position, list.size());
                            }
                        });
                        thinkRecyclerViewAdapter.setOnItemClickListener(new ThinkRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v, int viewType) {
                                imageBrower(position, getImageBowseList(imageList));
                            }
                        });
                    }
                    break;

                }
            }
        }
    }

    /**
     * Splits a comma-joined gid string into a list. Empty or null input gives an empty list, and
     * String.split drops trailing empty parts, so "a,b," gives ["a","b"].
     */
    private ArrayList<String> getListFromString(String images) {
        ArrayList<String> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(images)) {
            String[] strArr = images.split(",");
            for (String s : strArr) {
                imageList.add(s);
            }
        }
        return imageList;
    }

    /**
     * Maps each gid through StringUtils.getImageUrl into a new list in the same order.
     */
    private ArrayList<String> getImageBowseList(ArrayList<String> imageList) {
        ArrayList<String> imageListBrowse = new ArrayList<>();
        for (String url : imageList) {
            imageListBrowse.add(StringUtils.getImageUrl(url));
        }
        return imageListBrowse;
    }

    /**
     * Opens the image pager with the URL list and the start index as extras.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(EditPostActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Shows the centered product-limit tip, built once and reused, with the same window dimming
     * and restoring as the delete popup; an outside touch closes it.
     */
    private void createTipsPop() {
        if (tipsPop == null) {
            tipsPop = new PopupWindow();
            tipsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View layout = LayoutInflater.from(this).inflate(R.layout.pop_post_tips_layout, scrollView, false);
            tipsPop.setContentView(layout);
            tipsPop.setOutsideTouchable(true);
            tipsPop.setFocusable(true);
            tipsPop.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            });
            tipsPop.setAnimationStyle(R.style.pop_center_ani);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        tipsPop.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
    }

    /**
     * Rebuilds the product rows from the JSON list of products in the event, which the event bus
     * delivers on the main thread. The incoming list replaces the current rows instead of being
     * added to them, and an empty JSON string leaves them as they are.
     */
    public void onEventMainThread(EventMessageJson event) {
        if (!TextUtils.isEmpty(event.getJson())) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ProductContentItem>>() {
            }.getType();
            List<ProductContentItem> contentItems = gson.fromJson(event.getJson(), type);
            // Old rows are removed first, so the keyed gid tags that publishCase reads match the
            // new selection.
            goodsLinear.removeAllViews();
            for (int i = 0; i < contentItems.size(); i++) {
                ItemProductSelectLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_product_select_layout, goodsLinear, false);
                binding.setData(contentItems.get(i));
                binding.delete.setTag(i);
                binding.getRoot().setTag(i);
                binding.getRoot().setTag(R.id.gid, contentItems.get(i).gid);
                // The row's stored position picks the product from the parsed list for the detail
                // page.
                binding.getRoot().setOnClickListener(view -> {
                    int position = (int) view.getTag();
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", NTAPP.getH5_base() + "/firm/productDetail/" + contentItems.get(position).gid);
                    intent.putExtra("pic", contentItems.get(position).pic);
                    intent.putExtra("content", "骨今中外");
                    intent.putExtra("title", contentItems.get(position).name);
                    startActivity(intent);
                });
                // As in setData, the current index is found at click time so earlier deletions do
                // not point to the wrong row.
                binding.delete.setOnClickListener(view -> {
                    createPop(goodsLinear.indexOfChild(binding.getRoot()));
                });
                if (contentItems.get(i).brandContent.size() > 0) {
                    PictureUtil.loadYuanIconImage(this, binding.icon1, contentItems.get(i).brandContent.get(0).getAvatar());
                    binding.name1.setText(contentItems.get(i).brandContent.get(0).getName());
                }
                // With two or more brands the second brand fills the second icon and name, and the
                // first is set again.
                if (contentItems.get(i).brandContent.size() > 1) {
                    PictureUtil.loadYuanIconImage(this, binding.icon1, contentItems.get(i).brandContent.get(0).getAvatar());
                    binding.name1.setText(contentItems.get(i).brandContent.get(0).getName());
                    PictureUtil.loadYuanIconImage(this, binding.icon2, contentItems.get(i).brandContent.get(1).getAvatar());
                    binding.name2.setText(contentItems.get(i).brandContent.get(1).getName());
                }
                binding.watchNum.setText(contentItems.get(i).watchNumber + "");
                binding.watchNum.setVisibility(View.VISIBLE);
                goodsLinear.addView(binding.getRoot());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus so no product event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the back and publish buttons registered in onCreate; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return:
                // Back asks for confirmation before leaving without publishing.
                new AlertDialog.Builder(this)
                        .setMessage("还没有发布，是否确定返回？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming finishes every non-null activity in the shared list,
                                // this one included since onCreate added it, and clears the shared
                                // selection cache.
                                for (int i = 0; i < PublicWay.activityList.size(); i++) {
                                    if (null != PublicWay.activityList.get(i)) {
                                        PublicWay.activityList.get(i).finish();
                                    }
                                }
                                Bimp.tempSelectBitmap.clear();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
            case R.id.right_response:
                // A tap while isClickable is false does nothing, so a second tap cannot start
                // another round of checks and uploads.
                if (isClickable) {
                    isClickable = false;
                    doUpload();
                }
                break;
        }
    }
}
