/*
 * Lets the user edit one disease case record (title, visit time, content) and attach up to nine
 * pictures, then saves it to the server. Pictures come from two lists: server gids already on the
 * record (mNetworkGids) and local URIs picked this session (mUpdateAvatarUrlList).
 * updateAvatarUrlList merges both lists into mRecordList, which the horizontal list adapter draws,
 * adding an "add" tile while there is room. Camera and album results arrive in onActivityResult,
 * which extends the local list and rebuilds the rows. Saving checks the fields, uploads the local
 * pictures one request each, collects the returned gids and then sends the record with every gid
 * joined by commas; on success it broadcasts, returns the new model as the result and finishes.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.discover.model.CaseFolderEditRecordModel;
import com.sytenia.bonedict.ui.discover.model.DiseaseCaseModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.photo.FeedbackAlbum;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil;
import com.sytenia.bonedict.ui.discover.view.FetchPhotoDialog;
import com.sytenia.bonedict.ui.discover.view.hlistview.AdapterView;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.FileUtils;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.Res;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class CaseFolderEditRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from an album result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 10008;
    public static final int REQUEST_PHOTO_LIBRARY = 10009;
    public static final int REQUEST_CODE_IMAGE_CROP = 10020;
    /**
     * Cap shared by server pictures, local pictures and the add tile; the adapter never shows more
     * than this many rows.
     */
    private static final int MAX_PIC = 9;
    private static final int CONTEXT_MENU_ID_CAPTURE = 1;
    private static final int CONTEXT_MENU_ID_ALBUM = 2;
    private static final int CONTEXT_MENU_ID_DELETE = 3;
    private static final int CONTEXT_MENU_ID_CANCEL = 4;
    /**
     * The default visit time and the date-time picker both use this layout, so the time sent to
     * the server is in one format either way.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISEASE_CASE_FOLDER_MODEL_KEY = "disease_case_model_key";
    private static final String IMAGE_URI_KEY = "image_uri_key";
    private static final String PICKED_URIS_KEY = "picked_uris_key";
    /**
     * Sent to the upload service with every file; the local decode uses its own 960x640 bound
     * instead.
     */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 320;
    /**
     * Row kinds stored in CaseFolderEditRecordModel: a server picture known by gid, a local
     * picture known by URI, and the add tile with neither.
     */
    private static final int GID_TYPE = 1;
    private static final int URI_TYPE = 2;
    private static final int NONE_TYPE = 3;
    private int mCurrentPos = -1;
    /**
     * Output URI of the pending camera shot, kept from launching the camera until onActivityResult
     * and saved in the instance state so it survives recreation.
     */
    private Uri mImageUri;
    private File mFile;
    /**
     * Local pictures not yet uploaded, in pick order; upload sends only the first ones that fit in
     * the free slots.
     */
    private List<Uri> mUpdateAvatarUrlList = new LinkedList<>();
    /**
     * Gids returned by the uploads of the current save; cleared at the start of each upload run.
     */
    private List<String> mPicGids = new LinkedList<>();
    /**
     * Gids already stored on the server, seeded from the case model; deleting a server picture
     * removes it here.
     */
    private List<String> mNetworkGids = new LinkedList<>();
    /**
     * Written by getBitmapSize and read by getBitmap, so getBitmapSize must run for the same URI
     * right before each getBitmap call.
     */
    private int width;
    private int height;
    /**
     * Reset to 1 for each decode, then doubled until the picture fits.
     */
    private int sampleSize = 1;

    /**
     * Rows drawn by the adapter: server pictures first, then local ones, then the add tile if
     * fewer than MAX_PIC rows remain.
     */
    private List<CaseFolderEditRecordModel> mRecordList = new ArrayList<>();
    private PicListAdapter mAdapter;
    private ProgressDialog mDialog;
    EditText title;
    TextView time;
    EditText content;
    HListView mListView;
    /**
     * The clicked position indexes mRecordList directly, because the adapter's getItem and
     * getItemId give no row data.
     */
    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            CaseFolderEditRecordActivity.this.chooseDialog(position);
        }
    };
    private FetchPhotoDialog mFetchPhotoDialog;
    /**
     * openCapture returns null when external storage is not mounted, and the capture result is
     * then ignored in onActivityResult.
     */
    private final FetchPhotoDialog.FetchPhotoClickListener mFetchPhotoClickListener = new FetchPhotoDialog.FetchPhotoClickListener() {
        @Override
        public void fetchFromCameraClick() {
            mImageUri = openCapture(REQUEST_IMAGE_CAPTURE);
        }

        @Override
        public void fetchFromAblumClick() {
            openPhotoLibrary(REQUEST_PHOTO_LIBRARY);
        }

        @Override
        public void cancelClick() {
        }
    };
    private ProgressDialog mProgressDialog;
    /**
     * Uploads still in flight; each callback decrements it through the synchronized setter, and
     * reaching zero triggers addRecord.
     */
    private int mUploadCount = 0;
    private boolean mUploadFailed;

    private DiseaseCaseModel mDiseaseCaseModel;

    /**
     * Clears the shared album selection first so pictures picked on other screens do not show up
     * in this screen's album result.
     */
    public static void launch(Context context, DiseaseCaseModel caseModel) {
        Intent i = new Intent();
        Bimp.tempSelectBitmap.clear();//清空选择的图片
        i.setClass(context, CaseFolderEditRecordActivity.class);
        i.putExtra(DISEASE_CASE_FOLDER_MODEL_KEY, caseModel);
        context.startActivity(i);
    }

    /**
     * The caller receives the updated DiseaseCaseModel under the same extra key when the result is
     * RESULT_OK.
     */
    public static void launchForResult(Activity context, DiseaseCaseModel caseModel, int requestCode) {
        Intent i = new Intent();
        Bimp.tempSelectBitmap.clear();//清空选择的图片
        i.setClass(context, CaseFolderEditRecordActivity.class);
        i.putExtra(DISEASE_CASE_FOLDER_MODEL_KEY, caseModel);
        context.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_case_folder_record_layout);
        Res.init(this);
        setTitleText(getString(R.string.record_detail));
        // The model must be present in the intent; its URLs, title, time, content and gid are read
        // without a null check.
        mDiseaseCaseModel = (DiseaseCaseModel) getIntent().getSerializableExtra(DISEASE_CASE_FOLDER_MODEL_KEY);
        List<String> caseModelUrls = mDiseaseCaseModel.getUrls();
        if(caseModelUrls != null){
            mNetworkGids.addAll(caseModelUrls);
        }
        // Restores the pending camera URI and the local picks after recreation; the server gids
        // come from the intent again.
        if(savedInstanceState != null){
            mImageUri = savedInstanceState.getParcelable(IMAGE_URI_KEY);
            ArrayList<Uri> savedUris = savedInstanceState.getParcelableArrayList(PICKED_URIS_KEY);
            if(savedUris != null){
                mUpdateAvatarUrlList.addAll(savedUris);
            }
        }
        // Must come before updateAvatarUrlList, which calls notifyDataSetChanged on the adapter
        // that initListView creates.
        initViews();
        updateAvatarUrlList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(IMAGE_URI_KEY, mImageUri);
        outState.putParcelableArrayList(PICKED_URIS_KEY, new ArrayList<Uri>(mUpdateAvatarUrlList));
    }

    /**
     * Rebuilds every row from scratch. Example: 7 server gids and 4 local URIs leave 2 free slots,
     * so only the first 2 URIs get rows and the total of 9 leaves no add tile. With 9 or more
     * server gids it returns early with no local rows and no add tile. Empty gids get no row.
     */
    private void updateAvatarUrlList(){
        mRecordList.clear();
        for(String gid : mNetworkGids){
            if(!TextUtils.isEmpty(gid)){
                CaseFolderEditRecordModel model = new CaseFolderEditRecordModel();
                model.setType(GID_TYPE);
                model.setGid(gid);
                mRecordList.add(model);
            }
        }
        int size = mRecordList.size();
        if(size >= MAX_PIC){
            updateListView();
            return;
        }
        int freeSize = MAX_PIC - size;
        int m = mUpdateAvatarUrlList.size();
        int t = m > freeSize ? freeSize : m;
        for(int i = 0; i<t; i++){
            Uri uri = mUpdateAvatarUrlList.get(i);
            CaseFolderEditRecordModel model = new CaseFolderEditRecordModel();
            model.setType(URI_TYPE);
            model.setUri(uri);
            mRecordList.add(model);
        }
        addAddIcon();
        updateListView();
    }

    /**
     * The add tile is added only while the list is below MAX_PIC, so a full list offers no way to
     * add more.
     */
    private void addAddIcon(){
        if(mRecordList.size() < MAX_PIC) {
            CaseFolderEditRecordModel model = new CaseFolderEditRecordModel();
            model.setType(NONE_TYPE);
            mRecordList.add(model);
        }
    }

    private void updateListView(){
        mAdapter.notifyDataSetChanged();
    }


    private void initViews(){
        title = (EditText) findViewById(R.id.title_edit);
        title.setText(mDiseaseCaseModel.getTitle());
        Editable ea = title.getText();
        // Puts the cursor at the end of the prefilled title; the same is done for the content
        // below.
        Selection.setSelection(ea, ea.length());
        time = (TextView) findViewById(R.id.visit_text);
        String visitTime = mDiseaseCaseModel.getTime();
        // A record with no visit time defaults to the current time; if formatting throws, the
        // empty value is shown unchanged.
        if(TextUtils.isEmpty(visitTime)){
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
                visitTime = formatter.format(calendar.getTime());
            } catch (IllegalArgumentException e) {
            }

        }
        time.setText(visitTime);
        time.setOnClickListener(this);
        content = (EditText) findViewById(R.id.content_edit);
        content.setText(mDiseaseCaseModel.getContent());
        Editable cea = content.getText();
        Selection.setSelection(cea, cea.length());
        findViewById(R.id.save_record).setOnClickListener(this);
        initListView();
    }

    private void initListView(){
        mListView = (HListView)findViewById(R.id.listview);
        mAdapter = new PicListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }


    /**
     * The add tile opens the photo source dialog; any picture row asks to delete that picture.
     */
    private void chooseDialog(int pos){
        CaseFolderEditRecordModel model = mRecordList.get(pos);
        if(model.getType() == NONE_TYPE){
            showAddDialog();
        } else {
            showDeleteDialog(model);
        }
    }

    private void showAddDialog(){
        // The dialog and its listener are created once and reused on later taps.
        if(mFetchPhotoDialog == null){
            mFetchPhotoDialog = new FetchPhotoDialog(this);
            mFetchPhotoDialog.setFetchPhoteClickListener(mFetchPhotoClickListener);
        }
        mFetchPhotoDialog.show();
    }

    /**
     * Returns the URI the camera app should write to, or null without launching when storage is
     * not mounted. It first inserts a MediaStore row titled with a timestamp; if that throws, it
     * falls back to a .jpg file of the same name in the app cache folder.
     */
    private Uri openCapture(int requestCode) {
        if (!isCanUseSDCard()) {
            Toast.makeText(this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri = null;
        String tempFileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, tempFileName);
            imgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            imgUri = Uri.fromFile(new File(getImageCacheDir(this).getAbsolutePath(),
                    tempFileName + ".jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, requestCode);
        return imgUri;
    }

    /**
     * Opens the in-app album for a result; onActivityResult then reads the choice from
     * Bimp.tempSelectBitmap, not from the returned intent.
     */
    private void openPhotoLibrary(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, FeedbackAlbum.class);
        intent.putExtra("for_result_key", true);
        intent.putExtra("for_result_request_code", requestCode);
        startActivityForResult(intent, requestCode);
    }

    private void showDeleteDialog(final CaseFolderEditRecordModel model){
        showDialog(null, getString(R.string.sure_to_delete), getString(R.string.ok), getString(R.string.cancel_message), new DialogListener() {

            @Override
            public void onDialogDoneClick() {
                onDeleteClick(model);
            }

            @Override
            public void onDialogCancelClick() {

            }
        });
    }

    /**
     * A server row is found by string equality of its gid, and only the first match is removed. A
     * local row is matched by object identity, which works because each row holds the same Uri
     * instance taken from mUpdateAvatarUrlList. Each removal rebuilds the rows at once.
     */
    private void onDeleteClick(CaseFolderEditRecordModel model) {
        if(model.getType() == GID_TYPE){
            Iterator<String> iterator = mNetworkGids.iterator();
            while(iterator.hasNext()){
                String gid = iterator.next();
                if(TextUtils.equals(gid, model.getGid())){
                    iterator.remove();
                    updateAvatarUrlList();
                    break;
                }
            }
        } else {
            Iterator<Uri> iterator = mUpdateAvatarUrlList.iterator();
            while (iterator.hasNext()) {
                Uri item = iterator.next();
                if (item == model.getUri()) {
                    iterator.remove();
                    updateAvatarUrlList();
                    break;
                }
            }
        }

    }

    /**
     * The title, message and flags are applied only when the dialog is first built; later calls
     * show the same dialog with its first settings.
     */
    private void showProgress(CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(indeterminate);
            mProgressDialog.setCancelable(cancelable);
        }
        mProgressDialog.show();
    }

    private void dismissDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
        }
    }
    /**
     * The confirm text goes on the negative button and runs the listener's done callback; the
     * cancel text goes on the positive button and only dismisses.
     */
    private void showDialog(String title, String content, String okStr, String cancelStr, final DialogListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(content);
        dialog.setNegativeButton(okStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogDoneClick();
                        dialog.dismiss();
                    }
                });

        dialog.setPositiveButton(cancelStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.visit_text:
                showPickDate();
                break;
            case R.id.save_record:
                onSaveRecord();
                break;
        }
    }

    /**
     * The progress dialog stays up until addRecord ends, either after the record call returns or
     * when an upload failed.
     */
    private void onSaveRecord(){
        boolean isOk = isOK();
        if(isOk) {
            mDialog = AndTools.showProgress(this, null,
                    getString(R.string.saving), true,true);
            upload();
        }
    }

    /**
     * Only title and content must be non-empty; the visit time is never checked here.
     */
    private boolean isOK(){
        String strTitle = title.getEditableText().toString();
        if(TextUtils.isEmpty(strTitle)){
            AndTools.showToast(this, getString(R.string.record_title_null));
            return false;
        }
        String strContent = content.getEditableText().toString();
        if(TextUtils.isEmpty(strContent)){
            AndTools.showToast(this, getString(R.string.record_content_null));

            return false;
        }
        return true;
    }

    /**
     * Uploads only the local pictures that fit in the slots left by the shown server pictures.
     * With none to upload, the record is sent at once.
     */
    private void upload(){
        // freeSize counts the slots not taken by server rows. Example: 6 server rows and 5 local
        // URIs give freeSize 3, so mUploadCount is 3 and only the first three URIs are uploaded.
        // The count is set before any request starts so that each callback counts down from the
        // full total.
        mPicGids.clear();
        mUploadFailed = false;
        int freeSize = MAX_PIC;
        for(CaseFolderEditRecordModel model : mRecordList){
            if(model.getType() == GID_TYPE){
                freeSize--;
            }
        }
        int size = mUpdateAvatarUrlList.size();
        if(size >= freeSize){
            mUploadCount = freeSize;
        } else {
            mUploadCount = size;
        }
        if(mUploadCount > 0) {
            for (int i = 0; i < mUploadCount; i++) {
                uploadImage(mUpdateAvatarUrlList.get(i));
            }
        } else {
            addRecord();
        }
    }


    /**
     * Each call makes its own RestAdapter and sends one picture. Whether it succeeds or fails, it
     * decrements mUploadCount, and whichever callback brings it to zero calls addRecord. A failed
     * upload marks the save as failed, so the record is not sent.
     */
    private void uploadImage(Uri uri){
        // Each upload builds its own RestAdapter against the base URL from NTAPP.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(NTAPP.getApi_base_url()).build();
        UploadService service = restAdapter.create(UploadService.class);
        if(uri != null) {
            // Reads the picture bounds first so getBitmap can choose a sample size, then writes
            // the scaled bitmap to a temp file that is sent as an octet stream.
            getBitmapSize(uri);
            Bitmap bitmap = getBitmap(uri);
            String icon = new FileUtils(this).saveBitmap(bitmap, "snail_temp" + System.currentTimeMillis());
            File uploadIcon = new File(icon);
            TypedFile typedFile = new TypedFile("application/octet-stream", uploadIcon);
            service.uploadImage(typedFile, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, "png", new Callback<UploadResult>() {

                @Override
                public void success(UploadResult strMsg, Response response) {
                    // A response without a gid adds nothing but still counts down, so the record
                    // is then saved without that picture.
                    if (strMsg.getImgGid() != null) {
                        String gid = strMsg.getImgGid();
                        mPicGids.add(gid);
                    }
                    setUploadCount();
                    if(getUploadCount() == 0){
                        addRecord();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    mUploadFailed = true;
                    setUploadCount();
                    if(getUploadCount() == 0){
                        addRecord();
                    }
                }
            });
        }
    }

    /**
     * If any upload failed, stops with a failure toast and keeps the screen open. Otherwise sends
     * the record's gid, title, visit time, content and the comma-joined picture gids, plus an
     * empty last argument, to updateSick.
     */
    private void addRecord(){
        if(mUploadFailed){
            AndTools.dismissDialog(mDialog);
            AndTools.showToast(this, getString(R.string.edit_record_fail));
            return;
        }
        String caseModelGid = mDiseaseCaseModel.getGid();
        final String strTitle = title.getEditableText().toString();
        final String strContent = content.getEditableText().toString();
        final String visitTime = time.getText().toString();
        String picUrls = getListPic();

        DiscoverServiceImpl.getInstance().updateSick(caseModelGid, strTitle, visitTime, strContent, picUrls, "", new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity entity, Response response) {
                AndTools.dismissDialog(mDialog);
                String code = entity.getCode();
                // Only code "1" counts as success; any other code shows the server message and
                // leaves the screen open so the user can retry.
                if(TextUtils.equals(code, "1")) {
                    sendBroadcastReceiver();
                    AndTools.showToast(CaseFolderEditRecordActivity.this, getString(R.string.edit_record_success));
                    // A new model is built rather than changing the one passed in; its URLs list
                    // server gids first, then the new ones, in the same order as getListPic.
                    DiseaseCaseModel model = new DiseaseCaseModel();
                    model.setUrls(getPicLists());
                    model.setGid(mDiseaseCaseModel.getGid());
                    model.setContent(strContent);
                    model.setTitle(strTitle);
                    model.setTime(visitTime);
                    Intent data = new Intent();
                    data.putExtra(DISEASE_CASE_FOLDER_MODEL_KEY, model);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    AndTools.showToast(CaseFolderEditRecordActivity.this,entity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(CaseFolderEditRecordActivity.this, getString(R.string.edit_record_fail));
            }
        });
    }

    /**
     * Sends a local broadcast with this action so other screens in this process that listen for it
     * can reload.
     */
    private void sendBroadcastReceiver(){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("update_receiver_ACTION"));
    }

    /**
     * Joins server gids then uploaded gids with commas and no trailing comma. Example: server [a,
     * b] and uploaded [c] give "a,b,c"; server [a] alone gives "a"; both empty give an empty
     * string.
     */
    private String getListPic(){
        StringBuilder builder = new StringBuilder();
        int oldSize = mNetworkGids.size();
        int size = mPicGids.size();
        for(int i = 0; i<oldSize; i++){
            builder.append(mNetworkGids.get(i));
            // A comma follows the last server gid only when uploaded gids come after it.
            if(i != oldSize - 1 || size > 0){
                builder.append(",");
            }
        }
        for(int j = 0; j < size; j++){
            builder.append(mPicGids.get(j));
            if(j != size - 1){
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private List<String> getPicLists(){
        List<String> lists = new ArrayList<String>();
        lists.addAll(mNetworkGids);
        lists.addAll(mPicGids);

        return lists;
    }

    /**
     * Synchronized with getUploadCount so the decrement and the zero check see one consistent
     * value.
     */
    private synchronized void setUploadCount(){
        mUploadCount--;
    }

    private synchronized int getUploadCount(){
        return mUploadCount;
    }


    private void showPickDate() {
        // Starts the picker with the shared date format; a chosen date simply replaces the shown
        // time text, and cancelling keeps it.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, DATE_FORMAT, "");
        dateTimePicKDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil.OnDateAndTimeChooseListener() {
            @Override
            public void onChooseTime(String date) {
                time.setText(date);
            }

            @Override
            public void onCancel() {

            }
        });
        dateTimePicKDialog.dateTimePicKDialog();
    }


    /**
     * Camera capture needs external storage in the mounted state; any other state blocks opening
     * the camera.
     */
    private boolean isCanUseSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private File getImageCacheDir(Context context) {
        return getCacheDirByType("uil-images");
    }


    /**
     * Returns a named folder under the app's internal cache, creating it on first use.
     */
    private File getCacheDirByType(String type) {
        final File cacheDirFile = new File(getCacheDir(), type);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDirFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            long milliSeconds = System.currentTimeMillis();
            switch (requestCode){
                case REQUEST_IMAGE_CAPTURE:
                    // The capture is added only if the camera URI still exists, which includes a
                    // value restored after recreation.
                    if(mImageUri != null){
                        mUpdateAvatarUrlList.add(mImageUri);
                        updateAvatarUrlList();
                    }
                    break;
                // The album result replaces all earlier local picks with up to MAX_PIC selected
                // items turned into file URIs. Example: 12 selected keeps the first 9, and
                // updateAvatarUrlList then trims them further to the slots left by server
                // pictures. Clearing the shared selection afterwards makes the next album visit
                // start empty.
                case REQUEST_PHOTO_LIBRARY:
                    ArrayList<ImageItem> array = Bimp.tempSelectBitmap;
                    int size = MAX_PIC;
                    if(array.size() <= MAX_PIC){
                        size = array.size();
                    }
                    List<Uri> photoUris = new ArrayList<>();
                    ImageItem item;
                    for(int i = 0; i<size;i++){
                        item = array.get(i);
                        File file = new File(item.getImagePath());
                        Uri uri = Uri.fromFile(file);
                        photoUris.add(uri);
                    }
                    if(mUpdateAvatarUrlList.size() > 0){
                        mUpdateAvatarUrlList.clear();
                    }
                    mUpdateAvatarUrlList.addAll(photoUris);
                    updateAvatarUrlList();
                    Bimp.tempSelectBitmap.clear();
                    break;
            }
        }
    }

    /**
     * Callbacks for showDialog; only onDialogDoneClick is ever called, from the confirm button.
     */
    public interface DialogListener{
        void onDialogDoneClick();
        void onDialogCancelClick();
    }

    class PicListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the count at MAX_PIC even if mRecordList holds more rows.
            return mRecordList.size() <= MAX_PIC ? mRecordList.size() : MAX_PIC;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View layout;
            ViewHolder viewHolder;
            // Reuses a recycled row through its ViewHolder tag and inflates a new one only when
            // none is given.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                layout = View.inflate(CaseFolderEditRecordActivity.this, R.layout.case_folder_image_layout, null);
                viewHolder.imageView = (ImageView) layout.findViewById(R.id.imageview);
                viewHolder.delete = (ImageView) layout.findViewById(R.id.delete_icon);
                layout.setTag(viewHolder);
            } else {
                layout = convertView;
                viewHolder = (ViewHolder) layout.getTag();
            }
            CaseFolderEditRecordModel model = mRecordList.get(position);
            int type = model.getType();
            switch (type) {
                case GID_TYPE:
                    // Server pictures load asynchronously by gid; local pictures are decoded on
                    // this thread every time the row is bound.
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    String gid = model.getGid();
                    displayImage(gid, viewHolder.imageView);
                    break;
                case URI_TYPE:
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    Uri uri = model.getUri();
                    getBitmapSize(uri);
                    Bitmap bitmap = getBitmap(uri);
                    viewHolder.imageView.setImageBitmap(bitmap);
                    break;
                case NONE_TYPE:
                    // The add tile shows the add icon and hides the delete badge, which a recycled
                    // picture row may have shown.
                    viewHolder.imageView.setImageResource(R.drawable.add_icon);
                    viewHolder.delete.setVisibility(View.GONE);
                    break;
            }
            return layout;
        }
    }

    class ViewHolder{
        ImageView imageView;
        ImageView delete;
    }

    /**
     * Decodes bounds only, so no pixels are loaded. If opening or reading the stream throws, width
     * and height keep the values from the previous picture.
     */
    private void getBitmapSize(Uri mUri) {
        InputStream is = null;
        try {
            is = getInputStream(mUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Bitmap压缩
     */
    private Bitmap getBitmap(Uri mUri) {
        Bitmap b = null;
        InputStream is = null;
        try {
            is = getInputStream(mUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //先拿到宽和高，让他们不要超过一个最大值，既sampleSize
        //采用循环来找到最合适的宽高
        sampleSize = 1;
        // Halves both sides until they fit 960x640. Example: 4000x3000 tries 1, 2 and 4, then
        // stops at 8 with about 500x375. A fresh stream is opened here because the bounds pass in
        // getBitmapSize used and closed its own.
        do {
            if (width / sampleSize <= 960 && height / sampleSize <= 640) {
                break;
            }
            sampleSize *= 2;
        } while (true);

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;
        b = BitmapFactory.decodeStream(is, null, options2);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return b;
    }


    /**
     * file URIs are read straight from their path and other schemes through the content resolver;
     * a missing file gives null rather than an exception.
     */
    private InputStream getInputStream(Uri mUri) throws IOException {
        try {
            if (mUri.getScheme().equals("file")) {
                return new FileInputStream(mUri.getPath());
            } else {
                return getContentResolver().openInputStream(mUri);
            }
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    /**
     * Server gids become full URLs through changeUrl; the image is set to fit the view only after
     * it finishes loading.
     */
    private void displayImage(String urlId, final ImageView imageView) {
        String url = changeUrl(urlId);
        ImageLoader.getInstance().displayImage(url, imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
    }

    private String changeUrl(String url) {
        // Prefixes the gid with the shared picture base address from Constants.
        url = Constants.PIC_PRE_URL + url;
        return url;
    }
    private void asyncAvatarListToService() {
    }
}
