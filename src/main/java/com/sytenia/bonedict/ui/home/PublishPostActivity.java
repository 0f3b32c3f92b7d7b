/*
 * Runs a form for publishing a medical case. onCreate binds the views, and initView with
 * initRecyclerViewSetting sets up input limits and four media grids, numbered 1 to 4. The publish
 * button calls doUpload, which checks the required fields and then starts one upload chain per
 * category. Image categories go to the image upload service; a video is compressed if needed, its
 * thumbnail uploaded, and the file itself sent to object storage. Each chain records its progress
 * in per-category counter and id fields, and its callbacks call gotoPublishCase, which runs
 * publishCase once canPublish sees every category finished. Products chosen on a web page arrive
 * as an EventBus event and become removable rows whose ids join the submitted JSON.
 */
package com.sytenia.bonedict.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.databinding.ItemProductSelectLayoutBinding;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.http.result.PublishCaseResult;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.ui.home.data.EventMessageJson;
import com.sytenia.bonedict.ui.home.data.FullyGridLayoutManager;
import com.sytenia.bonedict.ui.home.data.GridImageHealthCheckupAdapter;
import com.sytenia.bonedict.ui.home.data.GridImageSupplementAdapter;
import com.sytenia.bonedict.ui.home.data.GridImageThinkAdapter;
import com.sytenia.bonedict.ui.home.data.GridImageTreatmentAdapter;
import com.sytenia.bonedict.ui.home.data.PostCasesEvent;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.BimpUtil;
import com.sytenia.bonedict.util.CasesToast;
import com.sytenia.bonedict.util.EditTextLengthFilter;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ObtainStsToken;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.PublicWay;
import com.snail.photo.util.Res;
import com.vincent.videocompressor.VideoCompress;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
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
 * Also added to PublicWay.activityList, so the back confirmation can close it together with the
 * other screens in that shared list.
 */
public class PublishPostActivity extends AppCompatActivity {
    /**
     * View references looked up once in onCreate; every listener below assumes onCreate has
     * already run.
     */
    NestedScrollView scrollView;
    RadioButton rbFemale;
    RadioButton rbMale;
    RadioGroup rgSex;
    EditText etTitle;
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
    EditText etDiagnose;
    TextView tvDiagnoseWordCount;
    ImageView ivSupplement;
    RecyclerView gvSupplement;
    EditText etTreatment;
    TextView tvTreatmentWordCount;
    ImageView ivTreatment;
    RecyclerView gvTreatment;
    EditText etThink;
    TextView tvThinkWordCount;
    ImageView ivThink;
    RecyclerView gvThink;
    LinearLayout goodsLinear;
    LinearLayout healthLy;
    LinearLayout diagnoseLy;
    LinearLayout supplementLy;
    LinearLayout treatmentLy;
    LinearLayout thinkLy;
    TextView bottom_check_health;
    TextView bottom_diagnose;
    TextView bottom_supplement;
    TextView bottom_treatment;
    TextView bottom_think;
    private RadioButton rbSex; // 性别，真正在页面上选择赋值的变量
    private RadioButton major; // 专业，真正在页面上选择赋值的变量
    /**
     * Blocks double taps on the publish button: set false when a submission starts, and set back
     * to true by each validation failure and by the upload and publish callbacks.
     */
    private boolean isClickable = true;
    private String mTitle; // 标题文字
    private GridImageHealthCheckupAdapter healthCheckupAdapter; // 现病史
    private GridImageSupplementAdapter supplementAdapter; // 补充材料
    private GridImageTreatmentAdapter treatmentAdapter; // 治疗经过经验
    private GridImageThinkAdapter thinkAdapter; // 心得思考
    /**
     * Runs the Runnables that start each category's image or thumbnail upload. pictureUpload
     * submits at most one task per category, so one press submits no more than four.
     */
    private ExecutorService imageUploadService = Executors.newFixedThreadPool(20);
    /**
     * Image-step state for categories 1 to 4: 0 before the step ends, -1 when the category has no
     * media (set at once in pictureUpload), and 1 once the image or thumbnail request has
     * answered, whether it succeeded or failed.
     */
    private int firstUploadNum = 0;
    private int secondUploadNum = 0;
    private int thirdUploadNum = 0;
    private int fourUploadNum = 0;

    /**
     * Video-step state: 1 once the storage upload, or a failed compression, has ended the video
     * step. It stays 0 for categories without a video, and canPublish does not read it for those.
     */
    private int firstUploadVideoNum = 0;
    private int secondUploadVideoNum = 0;
    private int thirdUploadVideoNum = 0;
    private int fourthUploadVideoNum = 0;

    /**
     * Image ids returned by the upload service, stored only when the response code is "1"; an
     * empty string goes into the JSON when nothing was stored.
     */
    private String firstImageGids = "";
    private String secondImageGids = "";
    private String thirdImageGids = "";
    private String fourImageGids = "";

    /**
     * Video URLs, built from a fixed host prefix and the storage key; left empty when the video
     * step fails.
     */
    private String firstVideoGid = "";
    private String secondVideoGid = "";
    private String thirdVideoGid = "";
    private String fourthVideoGid = "";

    /**
     * Media picked for categories 1 to 4. onActivityResult replaces the whole list with the picker
     * result and hands the new list to the matching adapter.
     */
    private List<LocalMedia> firstSelectList = new ArrayList<>();
    private List<LocalMedia> secondSelectList = new ArrayList<>();
    private List<LocalMedia> thirdSelectList = new ArrayList<>();
    private List<LocalMedia> fourthSelectList = new ArrayList<>();
    /**
     * Set by videoThumbnailMark when a category's upload reaches a video, so canPublish also waits
     * for that category's video counter.
     */
    private boolean firstVideoThumbnail;
    private boolean secondVideoThumbnail;
    private boolean thirdVideoThumbnail;
    private boolean fourthVideoThumbnail;

    /**
     * Lets the image-or-video notice show only on the first album opening in this activity
     * instance.
     */
    private boolean isAlert = true;

    private OSS oss;

    /**
     * Category (1 to 4) that opened the picker; onActivityResult reads it to pick the list and
     * adapter that receive the result.
     */
    private int enterAlbumPosition;
    /**
     * Lets gotoPublishCase start publishCase only once per attempt, even when several upload
     * callbacks find canPublish true; set back to true only when the publish request fails.
     */
    private boolean isCanPublish = true;

    /**
     * Sent in the first JSON entry; defaults to an empty string when the starting Intent has no
     * such extra.
     */
    private String collegeGid;
    private PictureDialog rotateDialog;
    /**
     * Both popups are built on first use and reused after that.
     */
    PopupWindow tipsPop;
    PopupWindow popupWindow;
    /**
     * Index of the product row the delete popup would remove. It is a field because the confirm
     * listener is attached once, when the popup is first built, and must see the latest index.
     */
    private int popIndex;
    /**
     * Main-thread handler that onResume uses to defer scrolling.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res.init(this);
        // Empties the shared static selection list before the form starts; the back confirmation
        // clears it again.
        Bimp.tempSelectBitmap.clear();
        handler = new Handler();
        // Registering here lets the back confirmation finish this activity along with every other
        // entry in the shared list.
        PublicWay.activityList.add(this);
        setContentView(R.layout.activity_publish_post);
        StatusBarUtil.setColor(PublishPostActivity.this, Color.WHITE, 0);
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
        etDiagnose = findViewById(R.id.et_diagnose);
        tvDiagnoseWordCount = findViewById(R.id.tv_diagnose_word_count);
        ivSupplement = findViewById(R.id.iv_supplement);
        gvSupplement = findViewById(R.id.gv_supplement);
        etTreatment = findViewById(R.id.et_treatment);
        tvTreatmentWordCount = findViewById(R.id.tv_treatment_word_count);
        ivTreatment = findViewById(R.id.iv_treatment);
        gvTreatment = findViewById(R.id.gv_treatment);
        etThink = findViewById(R.id.et_think);
        tvThinkWordCount = findViewById(R.id.tv_think_word_count);
        ivThink = findViewById(R.id.iv_think);
        gvThink = findViewById(R.id.gv_think);
        goodsLinear = findViewById(R.id.goods_linear);
        healthLy = findViewById(R.id.healthLy);
        diagnoseLy = findViewById(R.id.diagnoseLy);
        supplementLy = findViewById(R.id.supplementLy);
        treatmentLy = findViewById(R.id.treatmentLy);
        thinkLy = findViewById(R.id.thinkLy);
        bottom_check_health = findViewById(R.id.bottom_check_health);
        bottom_diagnose = findViewById(R.id.bottom_diagnose);
        bottom_supplement = findViewById(R.id.bottom_supplement);
        bottom_treatment = findViewById(R.id.bottom_treatment);
        bottom_think = findViewById(R.id.bottom_think);
        // getStringExtra gives null when the extra is absent, so an empty string is used;
        // publishCase always puts this value into entry 0.
        collegeGid = getIntent().getStringExtra("collegeGid") == null ? "" : getIntent().getStringExtra("collegeGid");
        initTitleBar();
        initView();
        // Prepares the storage client that uploadVideo later fetches; if that client is null, the
        // video step takes its failure branch.
        ObtainStsToken.getInstance().initOss();
        // Subscribes onEventMainThread to product selections; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Turns the right title text into the publish button and the left image into a back button,
     * and wires each bottom shortcut to reveal one optional section.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.case_publish));
        ((TextView) findViewById(R.id.right_text)).setText(getResources().getString(R.string.publish));
        findViewById(R.id.right_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_text)).setTextColor(Color.parseColor("#ffffff"));
        findViewById(R.id.right_text).setBackground(ContextCompat.getDrawable(this, R.drawable.blue_shape_bg));
        ((TextView) findViewById(R.id.right_text)).setTextSize(14);
        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        // Asks before leaving an unpublished form. Yes finishes every activity in
        // PublicWay.activityList, this one included, and clears the shared selection list; No
        // leaves the form as it is.
        findViewById(R.id.left_imbt).setOnClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setMessage("还没有发布，是否确定返回？")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Null slots are skipped; finish is called on each non-null entry.
                            for (int i = 0; i < PublicWay.activityList.size(); i++) {
                                if (null != PublicWay.activityList.get(i)) {
                                    PublicWay.activityList.get(i).finish();
                                }
                            }
                            Bimp.tempSelectBitmap.clear();
                        }
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    })
                    .show();
        });
        // isClickable is cleared before doUpload, so taps during validation and upload are ignored
        // until some path sets it back.
        findViewById(R.id.right_text).setOnClickListener(v -> {
            if (isClickable) {
                isClickable = false;
                doUpload();
            }
        });
        // Each shortcut only makes its section visible; nothing in this class hides a section
        // again.
        bottom_check_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                healthLy.setVisibility(View.VISIBLE);
            }
        });
        bottom_diagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diagnoseLy.setVisibility(View.VISIBLE);
            }
        });
        bottom_supplement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supplementLy.setVisibility(View.VISIBLE);
            }
        });
        bottom_think.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thinkLy.setVisibility(View.VISIBLE);
            }
        });
        bottom_treatment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                treatmentLy.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Adds the age watcher, length limits with remaining-count labels for six text fields, the
     * four media grids and the add-product entry.
     */
    public void initView() {
        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match, so only a lone "0" is cleared and
                // "05" stays as typed. Setting the text fires the watcher again with an empty
                // string, which does not match.
                if(etAge.getText().toString().matches("^0")){
                    etAge.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s1 = editable.toString();
                // Warns when the age is above 120 but keeps the text, and doUpload later refuses
                // it. For example "121" shows the toast and "120" does not.
                if(!TextUtils.isEmpty(s1) && Integer.parseInt(s1)>120) {
                    ToastUtil.showToastInScreenMiddle(PublishPostActivity.this, "请输入正确年龄！");
                    CasesToast.showInViewOnlyText(PublishPostActivity.this, "请输入正确年龄！", 2.0f);
                }
            }
        });
        // The limits for chief complaint (25) and illness history (700) match the upper bounds
        // doUpload checks; the other four fields are only capped while typing, not validated.
        wordsCountLimit(etChiefComplaint, tvChiefComplaintWordCount, 25);
        wordsCountLimit(etIllnessHistory, tvIllnessHistoryWordCount, 700);
        wordsCountLimit(etHealthCheckup, tvHealthCheckupWordCount, 700);
        wordsCountLimit(etDiagnose, tvDiagnoseWordCount, 700);
        wordsCountLimit(etTreatment, tvTreatmentWordCount, 1000);
        wordsCountLimit(etThink, tvThinkWordCount, 700);
        initRecyclerViewSetting();
        findViewById(R.id.add_goods).setOnClickListener(v -> {
            // Allows at most two products: with two or more rows already present, the tips popup
            // shows instead of the product web page.
            if(goodsLinear.getChildCount() >= 2){
                createTipsPop();
            } else {
                Intent intent = new Intent(PublishPostActivity.this, WebActivity.class);
                intent.putExtra("url", NTAPP.getH5_base() + "/firmList");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the product-limit tip centred over the scroll view and dims the window to 0.4 alpha
     * while it is up.
     */
    private void createTipsPop(){
        if (tipsPop == null){
            tipsPop = new PopupWindow();
            tipsPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_post_tips_layout, scrollView,false);
            tipsPop.setContentView(inflate);
            tipsPop.setOutsideTouchable(true);
            tipsPop.setFocusable(true);
            // Any dismissal, whether by a tap outside or by back, restores full alpha and clears
            // the dim flag that was set before showing.
            tipsPop.setOnDismissListener(() -> {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
            });
            tipsPop.setAnimationStyle(R.style.pop_center_ani);
        }
        // Runs on every call, not only the first, so each showing dims the window again after the
        // previous dismissal undid it.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f; //透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        tipsPop.showAtLocation(scrollView, Gravity.CENTER,0,0);
    }

    /**
     * Asks before removing the product row at index. The popup and its buttons are made once, and
     * popIndex carries the row to delete to the shared confirm listener.
     */
    private void createPop(final int index){
        popIndex = index;
        if (popupWindow == null){
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ConstraintLayout inflate = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.goods_delete_pop, scrollView,false);
            popupWindow.setContentView(inflate);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);
            });
            inflate.findViewById(R.id.confirm).setOnClickListener(v -> {
                // removeViewAt moves later rows down one place, which is why each delete button
                // works out its index with indexOfChild at click time instead of storing it.
                goodsLinear.removeViewAt(popIndex);
                popupWindow.dismiss();
            });
            inflate.findViewById(R.id.cancel).setOnClickListener(v -> {
                popupWindow.dismiss();
            });
            popupWindow.setAnimationStyle(R.style.pop_center_ani);
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f; //透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(scrollView, Gravity.CENTER,0,0);
    }

    /**
     * Checks the form in order and stops at the first failure with a toast, re-enabling the
     * publish button. If all checks pass, it starts the four category uploads and shows the
     * progress dialog.
     */
    public void doUpload() {
        mTitle = etTitle.getText().toString().trim();
        // The trimmed title must be 2 to 25 characters; for example "a" fails, and so does a
        // 26-character title.
        if (TextUtils.isEmpty(mTitle) || ( mTitle.length() < 2 || mTitle.length() > 25 )) {
            ToastUtil.showToastInScreenMiddle(this, "标题请输入 2-25 个字");
            CasesToast.showInViewOnlyText(this, "标题请输入 2-25 个字", 2.0f);
            isClickable = true;
            return;
            // 性别不填
        } else if ((rbSex = findViewById(rgSex.getCheckedRadioButtonId())) == null) {
            ToastUtil.showToastInScreenMiddle(this,  "标选择性别！");
            CasesToast.showInViewOnlyText(this, "请选择性别!", 2.0f);
            isClickable = true;
            return;
            // 年龄不填
        } else {
            String age = etAge.getText().toString().trim();
            if (TextUtils.isEmpty(age)) {
                ToastUtil.showToastInScreenMiddle(this,  "标输入年龄！");
                CasesToast.showInViewOnlyText(this, "请输入年龄!", 2.0f);
                isClickable = true;
                return;
                // 年龄不可能大于 120
            } else if (!TextUtils.isEmpty(age) && Integer.parseInt(age) > 120) {
                ToastUtil.showToastInScreenMiddle(this,  "请输入正确年龄！");
                CasesToast.showInViewOnlyText(this, "请输入正确年龄！", 2.0f);
                isClickable = true;
                return;
            }
            // 归属科室
            major = findViewById(rgTag.getCheckedRadioButtonId());
            // The checked specialty button is kept in major, and publishCase sends its label as
            // entry type 4.
            if (major == null) {
                ToastUtil.showToastInScreenMiddle(this, "请选择帖子所属专业类别");
                CasesToast.showInViewOnlyText(this, "请选择帖子所属专业类别", 2.0f);
                isClickable = true;
                return;
            }
            String s = etChiefComplaint.getText().toString().trim();
            // The trimmed chief complaint must be 10 to 25 characters; the input filter also caps
            // typing at 25.
            if (TextUtils.isEmpty(s) || (s.length() < 10 || s.length() > 25)) {
                ToastUtil.showToastInScreenMiddle(this, "主诉请输入 10-25 个字");
                CasesToast.showInViewOnlyText(this, "主诉请输入 10-25 个字", 2.0f);
                isClickable = true;
                return;
            }
            String s1 = etIllnessHistory.getText().toString().trim();
            // The trimmed illness history must be 10 to 700 characters.
            if (TextUtils.isEmpty(s1) || (s1.length() < 10 || s1.length() > 700)) {
                ToastUtil.showToastInScreenMiddle(this, "现病史请输入 10-700 个字");
                CasesToast.showInViewOnlyText(this, "现病史请输入 10-700 个字", 2.0f);
                isClickable = true;
                return;
            }
        }

        // Each call either starts an asynchronous upload for its category or, for an empty list,
        // sets that category's counter to -1 at once.
        pictureUpload(firstSelectList,1);
        pictureUpload(secondSelectList,2);
        pictureUpload(thirdSelectList,3);
        pictureUpload(fourthSelectList,4);

        // The dialog stays up until publishCase gets a response or a failure branch dismisses it.
        showPleaseDialog();

        // When all four lists are empty, no upload callback will call gotoPublishCase, so
        // publishing starts here directly.
        if(firstUploadNum == -1 && secondUploadNum == -1 && thirdUploadNum == -1 && fourUploadNum == -1){
            publishCase();
        }
    }

    /**
     * 上传图片到服务器
     */
    private void pictureUpload(List<LocalMedia> selectList, int type) {
        // 先上传图片
        if (selectList.size() > 0) {
            // An image category sends all its images as repeated "imgData" parts in one multipart
            // request, so the category gets back one id string.
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            List<File> mUploadImageFiles = new LinkedList<>();

            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                // A video anywhere in the list sends the category down the video path and returns,
                // so the multipart request built so far is not sent. onActivityResult sets the
                // grid limit to 1 when the first item is a video.
                int type2 = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (type2) {
                    case PictureConfig.TYPE_IMAGE:
                        // 图片
                        String filename = "";
                        // The path is taken only from the picker's compressed output; otherwise
                        // filename stays empty.
                        if ((media.isCompressed() || (media.isCut() && media.isCompressed()))) {
                            // 压缩过
                            filename = media.getCompressPath();
                        }
                        try {
                            // 压缩下图片
                            Bitmap bit = BimpUtil.revitionImageSize(filename);
                            String savedPath = BimpUtil.saveBitmap(getCacheDir() + "/compressimg", bit, String.valueOf(System.currentTimeMillis()));
                            File file = new File(savedPath);
                            TypedFile typedFile = new TypedFile("application/octet-stream", file);
                            multipartTypedOutput.addPart("imgData", typedFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 视频
                        videoThumbnailMark(type);
                        // 压缩视频大小大于1M
                        long length = new File(media.getPath()).length()/1024/1024;
                        if(length > 1){
                            // Compression runs asynchronously; its success callback continues with
                            // uploadVideoThumbnail on the compressed file.
                            compressVideo(media.getPath(),type);
                        } else {
                            uploadVideoThumbnail(media.getPath(),type);
                        }
                        return;
                }
            }
            // 上传图片
            Log.v("dev_user","上传图片");
            uploadImagesByExecutors(multipartTypedOutput, type);
        } else {
            // 不上传图片不上传视频
            if (type == 1){
                firstUploadNum = -1;
            } else if(type == 2){
                secondUploadNum = -1;
            } else if(type == 3){
                thirdUploadNum = -1;
            } else if(type == 4){
                fourUploadNum = -1;
            }
        }
    }

    /**
     * 标记该类别包含视频
     */
    private void videoThumbnailMark(int type){
        // Called before compression or thumbnail work starts, so from then on canPublish waits for
        // this category's video counter.
        if(type == 1){
            firstVideoThumbnail = true;
        } else if (type == 2){
            secondVideoThumbnail = true;
        } else if (type == 3){
            thirdVideoThumbnail = true;
        } else if (type == 4){
            fourthVideoThumbnail = true;
        }
    }

    /**
     * 上传视频缩略图
     */
    private void uploadVideoThumbnail(String url, int type) {
        // Makes a thumbnail for the video at url and uploads it as the category's image;
        // uploadVideoImagesByExecutors then carries on with the video itself.
        try {
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            // 生成缩略图
            Bitmap bitmap = createVideoThumbnail(url);
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            if (bitmap == null) {
                // 从drawable 文件夹
                BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ap_logo);
                bitmap = bitmapDrawable.getBitmap();
            }
            String filename2 = bitmap2File(bitmap);
            Log.v("dev_user","压缩后的图片"+filename2);
            // bitmap2File returns null when writing the JPEG fails; only a written file is
            // uploaded.
            if (!TextUtils.isEmpty(filename2)) {
                File file = new File(filename2);
                TypedFile typedFile = new TypedFile("application/octet-stream", file);
                multipartTypedOutput.addPart("imgData", typedFile);
                // 上传视频缩略图
                uploadVideoImagesByExecutors(multipartTypedOutput,type,url);
            } else {
                // Without a file the video is not uploaded: the category's image counter is marked
                // done, the button is re-enabled and the dialog closes.
                if(type == 1){
                    firstUploadNum = 1;
                } else if (type == 2){
                    secondUploadNum = 1;
                }  else if (type == 3){
                    thirdUploadNum = 1;
                } else if (type == 4){
                    fourUploadNum = 1;
                }
                isClickable = true;
                ToastUtil.showShortToast(PublishPostActivity.this,"获取视频缩略图失败");
                dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
        } finally {
            // The finally block runs on every path, including after the upload has only been
            // submitted. Each time it sets this category's image counter to 1 and re-enables the
            // publish button.
            try {
                if(type == 1){
                    firstUploadNum = 1;
                } else if (type == 2){
                    secondUploadNum = 1;
                }  else if (type == 3){
                    thirdUploadNum = 1;
                } else if (type == 4){
                    fourUploadNum = 1;
                }
                isClickable = true;
            } catch (Exception e){

            }
        }
    }

    /**
     * 生成视频缩略图
     */
    private Bitmap createVideoThumbnail(String url) {
        // Returns the frame MediaMetadataRetriever chooses for the file, or null when the source
        // cannot be read; the retriever is released either way.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(url);
            retriever.setDataSource(file.getAbsolutePath());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    /**
     * 转成file
     */
    private String bitmap2File(Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 100 and returns its absolute path, or null on an
        // I/O error.
        File checkFile;
        File cacheFile;
        // Uses the app-specific external files directory when external storage is mounted, else
        // the internal cache; compressVideo makes the same choice.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkFile = this.getExternalFilesDir(null);
        } else {
            checkFile = getCacheDir();
        }

        String image_sdcard = checkFile.getAbsolutePath() + "/bonedict/CameraImage/";
        cacheFile = new File(image_sdcard);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // The file is named by the current millisecond, and any existing file with that name is
        // deleted before writing.
        cacheFile = new File(image_sdcard, System.currentTimeMillis() + ".JPEG");
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * 视频压缩
     */
    private void compressVideo(String path, final int type) {
        // Compresses the video at path into an .mp4 in the same folder bitmap2File uses, then
        // continues with uploadVideoThumbnail on the output.
        File checkFile;
        File file;
        String image_sdcard;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkFile = this.getExternalFilesDir(null);
        } else {
            checkFile = getCacheDir();
        }
        image_sdcard = checkFile.getAbsolutePath() + "/bonedict/CameraImage/";
        file = new File(image_sdcard);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The output is named by the current millisecond, as in <files
        // dir>/bonedict/CameraImage/<millis>.mp4.
        final String out = file.getPath() + "/" + System.currentTimeMillis() + ".mp4";
        VideoCompress.compressVideoLow(path, out, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                Log.v("dev_user","开始压缩");
            }

            @Override
            public void onSuccess() {
                Log.v("dev_user","压缩地址"+out);
                // From here on, the compressed file, not the original, is used for both the
                // thumbnail and the upload.
                uploadVideoThumbnail(out,type);
            }

            @Override
            public void onFail() {
                ToastUtil.showShortToast(PublishPostActivity.this,"视频压缩失败");
                // 压缩失败：该类别不带视频继续发布
                switch (type) {
                    // Marks both counters of the category as finished so canPublish treats it as
                    // done; its id fields keep whatever they held, which on a first attempt is an
                    // empty string.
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
            }
        });
    }

    /**
     * 限制输入文字
     */
    private void wordsCountLimit(EditText etChiefComplaint, final TextView tvChiefComplaintWordCount, int count) {
        // Installs the length filter, replacing any filters the view already had, and a watcher
        // that shows how many characters remain.
        final int total = count;
        etChiefComplaint.setFilters(new InputFilter[]{new EditTextLengthFilter(total, this)});
        etChiefComplaint.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count is the limit minus the current length: with a limit of 25 and 10
                // characters typed, the label shows 15. The label changes only after the first
                // edit.
                int number = total - s.length();
                tvChiefComplaintWordCount.setText("您还可以输入" + String.format("%d", number) + "个字");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 上传视频缩略图
     */
    private void uploadVideoImagesByExecutors(final MultipartTypedOutput result, final int imageType, String url) {
        // The runnable only starts the upload, and the Callback methods do the bookkeeping when
        // the answer arrives.
        imageUploadService.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(result, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        Logger.json(uploadResult);
                        // The image counter becomes 1 whatever the code is; the thumbnail id is
                        // stored as the category's image ids only when the code is "1".
                        switch (imageType) {
                            case 1:
                                firstUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    firstImageGids = uploadResult.getImgGid();
                                }
                                break;
                            case 2:
                                secondUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    secondImageGids = uploadResult.getImgGid();
                                }
                                break;
                            case 3:
                                thirdUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    thirdImageGids = uploadResult.getImgGid();
                                }
                                break;
                            case 4:
                                fourUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    fourImageGids = uploadResult.getImgGid();
                                }
                                break;
                        }
                        Log.v("dev_user","上传缩略图");
                        // The video upload follows the thumbnail request on both success and
                        // failure, so a failed thumbnail does not stop the video.
                        uploadVideo(url,imageType);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        switch (imageType) {
                            case 1:
                                firstUploadNum = 1;
                                break;
                            case 2:
                                secondUploadNum = 1;
                                break;
                            case 3:
                                thirdUploadNum = 1;
                                break;
                            case 4:
                                fourUploadNum = 1;
                                break;
                        }
                        Toast.makeText(getApplicationContext(), "上传缩略图失败" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.v("dev_user","上传缩略图失败"+error.getMessage());
                        uploadVideo(url,imageType);
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImagesByExecutors(final MultipartTypedOutput result, final int imageType) {
        // Same bookkeeping as the thumbnail upload, but an image category has no video step, so
        // each callback goes straight to gotoPublishCase.
        imageUploadService.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(result, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        Logger.json(uploadResult);
                        Logger.d("成功" + uploadResult.getCode());
                        switch (imageType) {
                            case 1:
                                firstUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    firstImageGids = uploadResult.getImgGid();
                                }
                                break;
                            case 2:
                                secondUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    secondImageGids = uploadResult.getImgGid();
                                }
                                break;
                            case 3:
                                thirdUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    thirdImageGids = uploadResult.getImgGid();
                                }
                                break;
                            case 4:
                                fourUploadNum = 1;
                                if (uploadResult.getCode().equals("1")) {
                                    fourImageGids = uploadResult.getImgGid();
                                }
                                break;
                        }
                        Log.v("dev_user","上传缩略图");
                        // Only the category that answers last finds canPublish true; earlier
                        // answers see an unfinished category and change nothing. With images in
                        // categories 1 and 3 and the others empty, the first of the two to answer
                        // does nothing and the second publishes.
                        gotoPublishCase();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.d("异常" + error.getMessage());
                        switch (imageType) {
                            case 1:
                                firstUploadNum = 1;
                                break;
                            case 2:
                                secondUploadNum = 1;
                                break;
                            case 3:
                                thirdUploadNum = 1;
                                break;
                            case 4:
                                fourUploadNum = 1;
                                break;
                        }
                        Toast.makeText(getApplicationContext(), "上传缩略图失败" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.v("dev_user","上传缩略图失败"+error.getMessage());
                        gotoPublishCase();
                    }
                });
            }
        });
    }

    /**
     * Uploads the video file at imgName to object storage under a new key and records its URL for
     * the category. Every outcome marks the video counter 1 and calls gotoPublishCase.
     */
    private void uploadVideo(String imgName, final int videoType) {
        oss = ObtainStsToken.getInstance().getOss();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/");
        Date date = new Date();
        // The key is app-movie/, then the local date as year/month/day/, then a random UUID with
        // .mp4, so each upload gets its own key.
        final String path = "app-movie/" + simpleDateFormat.format(date) + UUID.randomUUID().toString() + ".mp4";
        // PutObjectRequest takes the bucket name, the object key and the local file path, in that
        // order.
        PutObjectRequest putObjectRequest = new PutObjectRequest("example-bucket", path, imgName);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.d("PutObjectcurrentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // A null client is handled like an upload failure, without any network call.
        if (oss != null) {
            oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    switch (videoType) {
                        case 1:
                            firstUploadVideoNum = 1;
                            // The stored URL is the fixed host prefix joined to the same key used
                            // for the upload.
                            firstVideoGid = "http://oss.media.example/" + path;
                            break;
                        case 2:
                            secondUploadVideoNum = 1;
                            secondVideoGid = "http://oss.media.example/" + path;
                            break;
                        case 3:
                            thirdUploadVideoNum = 1;
                            thirdVideoGid = "http://oss.media.example/" + path;
                            break;
                        case 4:
                            fourthUploadVideoNum = 1;
                            fourthVideoGid = "http://oss.media.example/" + path;
                            break;
                    }
                    isClickable = true;
                    Log.v("dev_user","上传视频成功");
                    gotoPublishCase();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                      ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                        // 本地异常如网络异常等
                        Logger.e("ErrorCode - client" + clientExcepion.getMessage() + clientExcepion.getStackTrace());
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Logger.e("ErrorCode" + serviceException.getErrorCode());
                        Logger.e("RequestId" + serviceException.getRequestId());
                        Logger.e("HostId" + serviceException.getHostId());
                        Logger.e("RawMessage" + serviceException.getRawMessage());
                    }
                    // The video counter is marked done even on failure, so the case is published
                    // with an empty video field for this category.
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
                    runOnUiThread(() -> ToastUtil.showShortToast(PublishPostActivity.this, "视频上传失败"));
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
            ToastUtil.showShortToast(PublishPostActivity.this, "视频上传失败");
            gotoPublishCase();
        }
    }

    /**
     * Called at the end of the upload chains: it publishes once every category has finished, and
     * isCanPublish lets only the first caller that qualifies through.
     */
    private void gotoPublishCase(){
        if (canPublish()) {
            if(isCanPublish){
                Log.v("dev_user","开始发布病例");
                isCanPublish = false;
                // isClickable stays false while the publish request is running.
                isClickable = false;
                publishCase();
            }
        }
    }

    /**
     * 图片是否上传完毕
     */
    private boolean canPublish() {
        // A category counts as finished when its list is non-empty and its image counter is 1
        // (plus its video counter when it holds a video), or when its list is empty and its
        // counter is -1. For example, a video in category 2 with only the thumbnail answered keeps
        // flag2 false until uploadVideo sets the video counter.
        boolean flag1 = false,flag2 = false,flag3 = false,flag4 = false;
        if(firstSelectList.size() > 0){
            if(firstVideoThumbnail){
                if(firstUploadVideoNum == 1 && firstUploadNum == 1){
                    flag1 = true;
                }
            } else if(firstUploadNum == 1){
                flag1 = true;
            }
        } else if(firstSelectList.size() == 0 && firstUploadNum == -1){
            flag1 = true;
        }
        if(secondSelectList.size() > 0){
            if(secondVideoThumbnail){
                if(secondUploadVideoNum == 1 && secondUploadNum == 1){
                    flag2 = true;
                }
            } else if(secondUploadNum == 1){
                flag2 = true;
            }
        } else if(secondSelectList.size() == 0 && secondUploadNum == -1){
            flag2 = true;
        }
        if(thirdSelectList.size() > 0){
            if(thirdVideoThumbnail){
                if(thirdUploadVideoNum == 1 && thirdUploadNum == 1){
                    flag3 = true;
                }
            } else if(thirdUploadNum == 1){
                flag3 = true;
            }
        } else if(thirdSelectList.size() == 0 && thirdUploadNum == -1){
            flag3 = true;
        }
        if(fourthSelectList.size() > 0){
            if(fourthVideoThumbnail){
                if(fourthUploadVideoNum == 1 && fourUploadNum == 1){
                    flag4 = true;
                }
            } else if(fourUploadNum == 1){
                flag4 = true;
            }
        } else if(fourthSelectList.size() == 0 && fourUploadNum == -1){
            flag4 = true;
        }
        return flag1 && flag2 && flag3 && flag4;
    }

    /**
     * Builds the JSON array of form entries, each tagged with a type string from "0" to "7", and
     * posts it; a success code closes the activity.
     */
    public void publishCase() {
        JSONArray jsonEventDetailArray = new JSONArray();
        try {
            // Entry 0 carries the title, the illness-history text, category 1's image ids and
            // video URL, and collegeGid, using the lstPic and lstVid keys where the other entries
            // use pic and vid.
            JSONObject o1 = new JSONObject();
            o1.put("title", etTitle.getText().toString().trim());
            o1.put("detail", etIllnessHistory.getText().toString().trim());
            o1.put("lstPic", firstImageGids);
            o1.put("lstVid", firstVideoGid);
            o1.put("type", "0");
            o1.put("collegeGid",collegeGid);
            jsonEventDetailArray.put(0, o1);
            // Entries 1 to 3 pair the diagnose, treatment and think texts with the media of
            // categories 2, 3 and 4, and repeat age and gender in each.
            JSONObject o6 = new JSONObject();
            o6.put("detail", etDiagnose.getText().toString().trim());
            o6.put("pic", secondImageGids);
            o6.put("vid", secondVideoGid);
            o6.put("age", etAge.getText().toString().trim());
            o6.put("gender", rbSex.getText().toString().trim());
            o6.put("type", "1");
            jsonEventDetailArray.put(1, o6);
            JSONObject o2 = new JSONObject();
            o2.put("detail", etTreatment.getText().toString().trim());
            o2.put("pic", thirdImageGids);
            o2.put("vid", thirdVideoGid);
            o2.put("age", etAge.getText().toString().trim());
            o2.put("gender", rbSex.getText().toString().trim());
            o2.put("type", "2");
            jsonEventDetailArray.put(2, o2);
            JSONObject o3 = new JSONObject();
            o3.put("detail", etThink.getText().toString().trim());
            o3.put("pic", fourImageGids);
            o3.put("vid", fourthVideoGid);
            o3.put("age", etAge.getText().toString().trim());
            o3.put("gender", rbSex.getText().toString().trim());
            o3.put("type", "3");
            jsonEventDetailArray.put(3, o3);
            // 归属科室
            JSONObject major = new JSONObject();
            major.put("detail", this.major.getText().toString().trim());
            major.put("type", "4");
            jsonEventDetailArray.put(4, major);
            // Entries 5 and 6 carry the chief complaint and health-checkup texts with empty media
            // fields.
            JSONObject o4 = new JSONObject();
            o4.put("detail", etChiefComplaint.getText().toString().trim());
            o4.put("pic", "");
            o4.put("vid", "");
            o4.put("age", etAge.getText().toString().trim());
            o4.put("gender", rbSex.getText().toString().trim());
            o4.put("type", "5");
            jsonEventDetailArray.put(5, o4);
            JSONObject o5 = new JSONObject();
            o5.put("detail", etHealthCheckup.getText().toString().trim());
            o5.put("pic", "");
            o5.put("vid", "");
            o5.put("age", etAge.getText().toString().trim());
            o5.put("gender", rbSex.getText().toString().trim());
            o5.put("type", "6");
            jsonEventDetailArray.put(6, o5);
            // Entry 7 is added only when products are chosen; without products the array has seven
            // entries.
            if(goodsLinear.getChildCount() > 0){
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0; i < goodsLinear.getChildCount(); i++){
                    stringBuilder.append((String) goodsLinear.getChildAt(i).getTag(R.id.gid)).append(",");
                }
                String substring = stringBuilder.toString();
                // Drops the trailing comma: gids "a" and "b" give "a,b," and then "a,b". The loop
                // runs at least once here, so the string is never empty.
                substring = substring.substring(0, substring.length() - 1);
                JSONObject o7 = new JSONObject();
                o7.put("detail", substring);
                o7.put("pic", "");
                o7.put("vid", "");
                o7.put("age", etAge.getText().toString().trim());
                o7.put("gender", rbSex.getText().toString().trim());
                o7.put("type", "7");
                jsonEventDetailArray.put(7, o7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = jsonEventDetailArray.toString();
        ChannelManger.getInstance().addMedicalRecord(s, new Callback<PublishCaseResult>() {
            @Override
            public void success(PublishCaseResult publishCaseResult, Response response) {
                dismissDialog();
                // Code 1 means success: the newest-posts list is flagged for refresh, a
                // PostCasesEvent is posted and the form closes. Any other code shows the server
                // message and allows publishing again.
                if (publishCaseResult.code == 1) {
                    NewestPostFragment.mIsRequireRefresh = true;
                    EventBus.getDefault().post(new PostCasesEvent(""));
                    finish();
                } else {
                    isClickable = true;
                    isCanPublish = true;
                    ToastUtil.showToastShort(PublishPostActivity.this, publishCaseResult.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure re-opens both guards so the user can press publish again.
                dismissDialog();
                isClickable = true;
                isCanPublish = true;
                ToastUtil.showToastShort(PublishPostActivity.this, "网络异常,提交失败.");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK are used; cancelling leaves the category's list
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // enterAlbumPosition says which grid opened the picker. The result replaces that
            // category's list, which becomes the adapter's list, with a limit from
            // calculateSelectNum.
            if (enterAlbumPosition == 1) {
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
     * Grid limit: 15 for an empty list or one whose first item has an image MIME type, 1 when the
     * first item is anything else, so a chosen video leaves no room for more items.
     */
    private int calculateSelectNum(List<LocalMedia> selectList) {
        if (selectList.size() > 0) {
            // 视频或图片
            if (selectList.get(0).getPictureType().startsWith("image")) {
                return 15;
            } else {
                return 1;
            }
        }
        return 15;
    }

    /**
     * Add tile of grid 1: records category 1, then opens the picker with the current selection.
     */
    private GridImageHealthCheckupAdapter.onAddPicClickListener healthCheckupAddClickListener = new GridImageHealthCheckupAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            enterAlbumPosition = 1;
            enterAlbum(firstSelectList);
        }
    };

    /**
     * Sets up the four grids the same way: three columns, the category's list and add listener, a
     * starting limit of 15, and a tap handler that opens the preview for that list.
     */
    private void initRecyclerViewSetting() {
        // 现病史
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gvHealthCheckup.setLayoutManager(manager);
        healthCheckupAdapter = new GridImageHealthCheckupAdapter(this, healthCheckupAddClickListener);
        healthCheckupAdapter.setList(firstSelectList);
        // 设置最多15张图
        healthCheckupAdapter.setSelectMax(15);
        gvHealthCheckup.setAdapter(healthCheckupAdapter);
        healthCheckupAdapter.setOnItemClickListener(new GridImageHealthCheckupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(firstSelectList,position);
            }
        });

        // 补充资料
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gvSupplement.setLayoutManager(manager1);
        supplementAdapter = new GridImageSupplementAdapter(this, supplementAddClickListener);
        supplementAdapter.setList(secondSelectList);
        // 设置最多15张图
        supplementAdapter.setSelectMax(15);
        gvSupplement.setAdapter(supplementAdapter);
        supplementAdapter.setOnItemClickListener(new GridImageSupplementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(secondSelectList,position);
            }
        });

        // 治疗内容
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gvTreatment.setLayoutManager(manager2);
        treatmentAdapter = new GridImageTreatmentAdapter(this, treatmentAddClickListener);
        treatmentAdapter.setList(thirdSelectList);
        // 设置最多15张图
        treatmentAdapter.setSelectMax(15);
        gvTreatment.setAdapter(treatmentAdapter);
        treatmentAdapter.setOnItemClickListener(new GridImageTreatmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(thirdSelectList,position);
            }
        });

        // 心得思考
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gvThink.setLayoutManager(manager3);
        thinkAdapter = new GridImageThinkAdapter(this, thinkAddClickListener);
        thinkAdapter.setList(fourthSelectList);
        // 设置最多15张图
        thinkAdapter.setSelectMax(15);
        gvThink.setAdapter(thinkAdapter);
        thinkAdapter.setOnItemClickListener(new GridImageThinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(fourthSelectList,position);
            }
        });
    }

    /**
     * 进入预览界面
     */
    private void enterPreview(List<LocalMedia> selectList,int position) {
        // An image opens the picker's gallery preview at the tapped position over the whole list,
        // and a video plays from its path; an empty list does nothing.
        if(selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
            switch (pictureType) {
                case PictureConfig.TYPE_IMAGE:
                    // 预览图片
                    PictureSelector.create(this).externalPicturePreview(position, selectList);
                    break;
                case PictureConfig.TYPE_VIDEO:
                    // 预览视频
                    PictureSelector.create(this).externalPictureVideo(media.getPath());
                    break;
            }
        }
    }

    /**
     * Categories 2, 3 and 4 follow the same pattern with their own numbers and lists.
     */
    private GridImageSupplementAdapter.onAddPicClickListener supplementAddClickListener = new GridImageSupplementAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            enterAlbumPosition = 2;
            enterAlbum(secondSelectList);
        }
    };

    private GridImageTreatmentAdapter.onAddPicClickListener treatmentAddClickListener = new GridImageTreatmentAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            enterAlbumPosition = 3;
            enterAlbum(thirdSelectList);
        }
    };

    private GridImageThinkAdapter.onAddPicClickListener thinkAddClickListener = new GridImageThinkAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            enterAlbumPosition = 4;
            enterAlbum(fourthSelectList);
        }
    };

    /**
     * Opens the picker for images and videos, with multi-select up to 15. selectList is
     * preselected, so the result returned to onActivityResult is the full new selection, not an
     * addition to it. Videos are capped at 60 seconds for both choosing and recording.
     */
    private void enterAlbum(List<LocalMedia> selectList) {
        if (isAlert) {
            isAlert = false;
            ToastUtil.showToastInScreenMiddle(this, "支持最多15张图片或者最多1个60秒以内的视频,二选一");
            CasesToast.showInViewOnlyText(this, "支持最多15张图片或者最多1个60秒以内的视频,二选一", 4.0f);
        }
        PictureSelector.create(PublishPostActivity.this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(15)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .compressGrade(3)
                .isCamera(true)
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .selectionMedia(selectList)
                .previewEggs(false)
                .isRemove(true)
                .videoQuality(1)
                .videoSecond(60)
                .recordVideoSecond(60)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated presses do not
     * stack dialogs; nothing is shown once the activity is finishing.
     */
    protected void showPleaseDialog() {
        if (!isFinishing()) {
            dismissDialog();
            rotateDialog = new PictureDialog(this);
            rotateDialog.show();
        }
    }

    /**
     * Dismiss the progress dialog
     */
    protected void dismissDialog() {
        // Does nothing if no dialog was created, if it is already hidden, or if the activity is
        // finishing.
        if (!isFinishing() && rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

    /**
     * EventBus calls this on the main thread because of the method name. A non-empty JSON product
     * list rebuilds every row from scratch, so it replaces the current selection instead of adding
     * to it.
     */
    public void onEventMainThread(EventMessageJson eventMessageJson) {
        // 产品选择页面
        if(!TextUtils.isEmpty(eventMessageJson.getJson())){
            Type type = new TypeToken<ArrayList<ProductContentItem>>(){}.getType();
            List<ProductContentItem> fromJson = new Gson().fromJson(eventMessageJson.getJson(), type);
            goodsLinear.removeAllViews();
            for(int i = 0; i < fromJson.size(); i++){
                ItemProductSelectLayoutBinding itemProductSelectLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_product_select_layout, goodsLinear, false);
                itemProductSelectLayoutBinding.setData(fromJson.get(i));
                itemProductSelectLayoutBinding.delete.setTag(i);
                // The plain tag is the item's index in fromJson and is used to open the right
                // detail page; the listeners capture fromJson, which never changes, so the index
                // stays valid after other rows are deleted. The R.id.gid tag is what publishCase
                // joins into entry 7.
                itemProductSelectLayoutBinding.getRoot().setTag(i);
                itemProductSelectLayoutBinding.getRoot().setTag(R.id.gid,fromJson.get(i).gid);
                itemProductSelectLayoutBinding.getRoot().setOnClickListener(v -> {
                    int index = (int) v.getTag();
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url",NTAPP.getH5_base() + "/firm/productDetail/"+fromJson.get(index).gid);
                    intent.putExtra("pic",fromJson.get(index).pic);
                    intent.putExtra("content","骨今中外");
                    intent.putExtra("title",fromJson.get(index).name);
                    startActivity(intent);
                });
                itemProductSelectLayoutBinding.delete.setOnClickListener(v -> {
                    // indexOfChild is looked up at click time because deleting earlier rows
                    // changes this row's position.
                    createPop(goodsLinear.indexOfChild(itemProductSelectLayoutBinding.getRoot()));
                });
                // Shows the first one or two brand avatars and names; the second block sets the
                // first pair again before adding the second.
                if(fromJson.get(i).brandContent.size() > 0){
                    PictureUtil.loadYuanIconImage(this,itemProductSelectLayoutBinding.icon1,fromJson.get(i).brandContent.get(0).getAvatar());
                    itemProductSelectLayoutBinding.name1.setText(fromJson.get(i).brandContent.get(0).getName());
                }
                if(fromJson.get(i).brandContent.size() > 1){
                    PictureUtil.loadYuanIconImage(this,itemProductSelectLayoutBinding.icon1,fromJson.get(i).brandContent.get(0).getAvatar());
                    itemProductSelectLayoutBinding.name1.setText(fromJson.get(i).brandContent.get(0).getName());
                    PictureUtil.loadYuanIconImage(this,itemProductSelectLayoutBinding.icon2,fromJson.get(i).brandContent.get(1).getAvatar());
                    itemProductSelectLayoutBinding.name2.setText(fromJson.get(i).brandContent.get(1).getName());
                }
                // watchNumber is turned into text by string concatenation before it is shown.
                itemProductSelectLayoutBinding.watchNum.setText(fromJson.get(i).watchNumber+"");
                itemProductSelectLayoutBinding.watchNum.setVisibility(View.VISIBLE);
                goodsLinear.addView(itemProductSelectLayoutBinding.getRoot());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the handler so the scroll runs after onResume has returned; it scrolls to the
        // bottom only when product rows exist.
        handler.post(() -> {
            if(goodsLinear.getChildCount() > 0){
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus stops delivering product events to
        // this activity.
        EventBus.getDefault().unregister(this);
    }
}
