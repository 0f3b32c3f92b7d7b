/*
 * Collects a feedback message, up to nine gallery pictures and an optional contact phone number,
 * then submits them. The commit button leads to onSaveClick, which checks login and text length,
 * shows a progress dialog and calls upload. With no pictures, upload calls feedback directly.
 * Otherwise it builds one multipart body and hands it to a pool thread, whose callback calls
 * feedback with the returned image id or an empty string. feedback sends the device string built
 * in onCreate with the text, the checkbox flag and the phone field, then closes the screen on
 * success or shows a failure toast.
 */
package com.sytenia.bonedict.ui.discover;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UploadMediaManager;
import com.sytenia.bonedict.ui.discover.adapter.FeedbackPictureRecyclerViewAdapter;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.data.FullyGridLayoutManager;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.snail.photo.upload.UploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

/**
 * Holds the form state; the fields below are set from view listeners and the picker result, and
 * read when the user submits.
 */
public class FeedbackActivity extends NewBaseActivity {

    private TextView tvBack, tvTitle;
    private EditText mContent;
    private CheckBox mCheck;
    private LinearLayout llPhone;
    private EditText mServicePhone;
    private RecyclerView mGv_images;
    private RelativeLayout call_phone_ly, call_wx_ly;
    private Button btnCommit;
    /**
     * 1 while the contact checkbox is checked and 0 otherwise; it starts at 0, so an untouched
     * form sends 0.
     */
    private int status;
    /**
     * Built once in onCreate by getPhoneInfo and sent unchanged with every submission.
     */
    private String phoneInfo;//手机信息
    /**
     * Null until the first submission; onSaveClick creates it before the upload starts, and both
     * feedback callbacks dismiss it.
     */
    private ProgressDialog mDialog;

    /**
     * Five-thread pool used only to start image uploads; onDestroy shuts it down.
     */
    private ExecutorService service = Executors.newFixedThreadPool(5);
    /**
     * Overwritten with the id string from each successful upload.
     */
    private String imageGids = "";
    /**
     * The same list object is shared with the adapter until the picker returns a new one, which is
     * why onActivityResult passes the adapter the new reference.
     */
    private List<LocalMedia> picturetList = new ArrayList<>();

    private FeedbackPictureRecyclerViewAdapter adapter;

    /**
     * The adapter calls this from its add tile; the current selection is passed so the picker
     * opens with earlier picks still ticked.
     */
    private FeedbackPictureRecyclerViewAdapter.onAddPicClickListener addClickListener = new FeedbackPictureRecyclerViewAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            enterAlbum(picturetList); // 选择相册
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        initViews();
        // Device info is captured here, before any submit can happen, so phoneInfo is set when
        // feedback reads it.
        getPhoneInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an upload task that is already queued run, but the pool takes no new
        // tasks.
        service.shutdown();
    }

    private void initViews() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (EditText) findViewById(R.id.edittext);
        mGv_images = (RecyclerView) findViewById(R.id.gv_images);
        mCheck = (CheckBox) findViewById(R.id.check);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        mServicePhone = (EditText) findViewById(R.id.service_phone);
        call_phone_ly = (RelativeLayout) findViewById(R.id.call_phone_ly);
        call_wx_ly = (RelativeLayout) findViewById(R.id.call_wx_ly);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        tvTitle.setText("反馈");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the phone row and fills it with the value stored under
                // sp_key_user_name; the string concatenation makes that value a String.
                if (isChecked) {
                    llPhone.setVisibility(View.VISIBLE);
                    status = 1;
                    String userName = NTAPP.getValueFromSP("sp_key_user_name");
                    mServicePhone.setText("" + userName);
                } else {
                    // Unchecking only hides the row; the typed text stays, and feedback reads the
                    // field whatever status is.
                    status = 0;
                    llPhone.setVisibility(View.GONE);
                }
            }
        });
        call_phone_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to press call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "00000000000")));
            }
        });
        call_wx_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showWxCodeDialog(FeedbackActivity.this);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        // Three-column grid; the adapter's limit of 9 matches maxSelectNum(9) in enterAlbum, and
        // the two should change together.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FeedbackActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        mGv_images.setLayoutManager(manager);
        adapter = new FeedbackPictureRecyclerViewAdapter(FeedbackActivity.this, addClickListener);
        adapter.setSelectMax(9);
        adapter.setList(picturetList);
        mGv_images.setAdapter(adapter);
        adapter.setOnItemClickListener(new FeedbackPictureRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                enterPreview(picturetList, position);
            }
        });
    }

    private void enterPreview(List<LocalMedia> selectList, int position) {
        // An empty list has nothing to preview; position comes from the adapter and must be a
        // valid index in the list.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getPictureType();
            // Maps the stored mime string to a PictureConfig type constant for the switch below.
            int mediaType = PictureMimeType.pictureToVideo(pictureType);
            // TYPE_IMAGE opens the image preview and TYPE_VIDEO plays the video. Any other value
            // shows nothing.
            switch (mediaType) {
                case PictureConfig.TYPE_IMAGE:
                    // 预览图片
                    PictureSelector.create(FeedbackActivity.this).externalPicturePreview(position, selectList);
                    break;
                case PictureConfig.TYPE_VIDEO:
                    // 预览视频
                    PictureSelector.create(FeedbackActivity.this).externalPictureVideo(media.getPath());
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK, so the current selection stays unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                // CHOOSE_REQUEST must match the forResult request code in enterAlbum, so change both
                // together. The picker returns the whole selection, which replaces picturetList
                // with a new list, so the adapter is given the new reference before it is
                // notified.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    picturetList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的

                    adapter.setList(picturetList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void onSaveClick() {
        // When the user is not authenticated, the click does nothing and shows no message.
        if (AuthManager.getInstance().isAuthenticated()) {
            String content = mContent.getText().toString().trim();
            // The text is trimmed first, so input of only spaces counts as empty and gets the
            // content_null message.
            if (TextUtils.isEmpty(content)) {
                AndTools.showToast(FeedbackActivity.this, getString(R.string.content_null));
                return;
            }
            // For example, "好" has length 1 and gets the two-character toast, while "好的" has
            // length 2 and goes on to upload.
            if (TextUtils.isEmpty(content) || content.length() < 2) {
                Toast.makeText(FeedbackActivity.this, "请输入不少于两个字的反馈内容", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is shown before any network work starts.
                mDialog = AndTools.showProgress(FeedbackActivity.this, null, getString(R.string.feedbacking), true, true);
                // The status value passed here is the one set by the checkbox at the moment of the
                // click.
                upload(content, status);
            }
        }
    }

    private void upload(final String content, final int status) {
        int size = picturetList.size();
        // With no pictures, the upload step is skipped and the image id is sent as an empty
        // string.
        if (size == 0) {
            // 没有分享图片
            feedback("", content, status);
        } else {
            int selectedSize = size;
            MultipartTypedOutput imageFileList = new MultipartTypedOutput();
            for (int i = 0; i < selectedSize; i++) {
                LocalMedia media = picturetList.get(i);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                // The crop path is used when the picture was cropped, otherwise the original path;
                // a compressed path overrides either one. For example, a picture that is both
                // cropped and compressed is sent from its compress path.
                String path = media.isCut() ? media.getCutPath() : media.getPath();

                //压缩后的路径
                if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    path = media.getCompressPath();
                }
                File file = new File(path);
                // Every file is added as application/octet-stream under the same part name
                // imgData, so all pictures go in one request as repeated parts.
                TypedFile imgFile = new TypedFile("application/octet-stream", file);

                imageFileList.addPart("imgData", imgFile);

            }
            uploadImagesByExecutors(imageFileList, content, status);
        }
    }

    private void uploadImagesByExecutors(final MultipartTypedOutput imageFileList, final String content,
                                         final int status) {
        // The upload call is started from a pool thread instead of the main thread.
        service.submit(new Runnable() {
            @Override
            public void run() {
                UploadMediaManager.getInstance().uploadImage(imageFileList, new Callback<UploadResult>() {
                    @Override
                    public void success(UploadResult uploadResult, Response response) {
                        // A code of "1" counts as success. Any other code or a request failure
                        // still sends the feedback without images, so the text is not lost when
                        // the upload fails.
                        if (uploadResult.getCode().equals("1")) {
                            imageGids = uploadResult.getImgGid();
                            feedback(imageGids, content, status);
                        } else {
                            feedback("", content, status);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        feedback("", content, status);
                    }
                });
            }
        });
    }

    private void feedback(String imageGids, String content, final int status) {
        // The phone field is read at send time, not when the checkbox changed.
        String servicePhone = mServicePhone.getText().toString();
        DiscoverServiceImpl.getInstance().feedback(phoneInfo, content,
                status, "", imageGids, servicePhone, new Callback<NetworkEntity>() {
                    @Override
                    public void success(NetworkEntity result, Response response) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToastLong(FeedbackActivity.this, getString(R.string.feedback_success));
                        // On success the dialog is closed, a toast is shown and the screen closes.
                        // On failure the activity stays open with its inputs, so the user can
                        // submit again.
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToastLong(FeedbackActivity.this, getString(R.string.feedback_fail));
                    }
                });
    }

    /**
     * Opens the image-only picker in multi-select mode with compression on. The result comes back
     * in onActivityResult under CHOOSE_REQUEST, and the existing selection is preloaded through
     * selectionMedia.
     */
    private void enterAlbum(List<LocalMedia> selectList) {
        // 进入相册
        PictureSelector.create(FeedbackActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .compressGrade(3)
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)// 压缩模式
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(false)//预览图片 长按是否可以拖拽
                .isRemove(true)//是否现实删除图标
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    /**
     * Builds one string of "label: value" pairs separated by semicolons: maker, model, SDK code
     * and release, app version name and code, and the stored user name.
     */
    private void getPhoneInfo() {
        //获取手机信息：
        try {
            String phoneMessage1 = "安卓手机厂商: " + android.os.Build.MANUFACTURER //手机厂商
                    + ";安卓手机型号: " + android.os.Build.MODEL
                    + ";安卓sdk版本code:" + android.os.Build.VERSION.SDK_INT  //SDK版本
                    + ";安卓sdk版本名称:" + android.os.Build.VERSION.RELEASE   //Android版本
                    + ";骨今中外版本信息:" + AndTools.getVerName(this)       //版本名称
                    + ";骨今中外版本code:" + AndTools.getVerCode(this)       //版本号
                    + ";手机号码:" + NTAPP.getValueFromSP("sp_key_user_name"); //手机号码
            phoneInfo = phoneMessage1;
            Logger.e(phoneMessage1);
        } catch (Exception e) {
            e.printStackTrace();
            // If any of the full string's calls throws, the fallback keeps only the four Build
            // fields and leaves out the app version and the stored user name.
            String phoneMessage2 = "安卓手机厂商: " + android.os.Build.MANUFACTURER //手机厂商
                    + ";安卓手机型号: " + android.os.Build.MODEL
                    + ";安卓sdk版本code:" + android.os.Build.VERSION.SDK_INT  //SDK版本
                    + ";安卓sdk版本名称:" + android.os.Build.VERSION.RELEASE;  //Android版本
            phoneInfo = phoneMessage2;
        }
    }
}
