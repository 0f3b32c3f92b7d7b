/*
 * Builds a screen for adding a visit record to a case folder: a visit time, a title, content text
 * and up to nine pictures taken with the camera or picked from an album. Chosen picture Uris live
 * in mUpdateAvatarUrlList. updateAvatarUrlList copies them into mPicUrlList, which backs the
 * horizontal list and ends with a null slot drawn as the add button while fewer than nine pictures
 * are shown. Saving first validates the two text fields, then starts one asynchronous upload per
 * picture and collects the returned image ids. The last upload callback to finish either reports
 * failure or calls addRecord, which sends the record with the ids joined by commas; on success the
 * activity returns RESULT_OK and finishes.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.photo.FeedbackAlbum;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil;
import com.sytenia.bonedict.ui.discover.view.FetchPhotoDialog;
import com.sytenia.bonedict.ui.discover.view.hlistview.AdapterView;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;
import com.sytenia.bonedict.util.AndTools;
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
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class CaseFolderAddRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which launch and launchForResult put the CaseFolderModel that handleIntent
     * reads back.
     */
    private static String CASE_FOLDER_ITEM_MODEL_KEY = "case_folder_item_model_key";
    /**
     * Extra key for the request code passed by launchForResult; handleIntent reads it with a
     * default of 0 when the activity was started through launch.
     */
    private static String CASE_FOLDER_ADD_RECORD_REQUEST_CODE = "add_record_request_code";

    /**
     * Format for the visit time, down to the hour with no minutes; initViews and the date picker
     * both use it, so the shown text stays in one form.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH";

    private CaseFolderModel mCaseFolderModel;
    private TextView mVisitTime;
    private EditText mRecordTitle;
    private EditText mContent;

    /**
     * 获取头像的显示控件
     */
    private HListView mListView;
    /**
     * Reads mPicUrlList directly, so every change to that list must be followed by
     * notifyDataSetChanged, which updateGridView does.
     */
    private PicListAdapter mAdapter;
    /**
     * 存放显示图片地址的集合，末尾可能为添加按钮
     */
    private List<Uri> mPicUrlList = new ArrayList<Uri>();
    /**
     * 存放更新头像集合
     */
    private List<Uri> mUpdateAvatarUrlList = new ArrayList<Uri>();

    /**
     * Image ids returned by successful uploads, cleared at the start of each save and joined by
     * getListPic; ids are added in the order the success callbacks arrive, not the order of the
     * pictures.
     */
    private List<String> mPicGids = new ArrayList<String>();
    /**
     * 当前点的头像位置
     */
    private int mCurrentPos = -1;
    /**
     * 显示头像的ContextMenu编号常量
     */
    private static final int CONTEXT_MENU_ID_CAPTURE = Menu.FIRST;
    private static final int CONTEXT_MENU_ID_ALBUM = Menu.FIRST + 1;
    private static final int CONTEXT_MENU_ID_DELETE = Menu.FIRST + 2;
    private static final int CONTEXT_MENU_ID_CANCEL = Menu.FIRST + 3;
    /**
     * 启动拍照activity的请求号
     */
    public static final int REQUEST_IMAGE_CAPTURE = 10008;
    /**
     * 启动相册activity的请求号
     */
    public static final int REQUEST_PHOTO_LIBRARY = 10009;
    /**
     * 启动剪切图片的activity的请求号
     */
    public static final int REQUEST_CODE_IMAGE_CROP = 10020;

    /**
     * 最多头像数
     */
    private static final int MAX_PIC = 9;


    /**
     * Created on first use by showDialog and then reused, with its click listener set only once.
     */
    private FetchPhotoDialog mFetchPhotoDialog;
    /**
     * Created once by showProgress; its title and message are fixed by that first call.
     */
    private ProgressDialog mProgressDialog;

    // 返回到别的Activity所用到的请求号
    private int mRequestCode;

    public interface DialogListener {
        /**
         * 确定按钮，中间按钮或NegativeButton
         */
        public void onDialogDoneClick();

        /**
         * 取消按钮
         */
        public void onDialogCancelClick();
    }

    /**
     * Clears the shared album selection in Bimp before starting, so a selection left by an earlier
     * screen is not read by a REQUEST_PHOTO_LIBRARY result here.
     */
    public static void launch(Context context, CaseFolderModel item) {
        Intent intent = new Intent();
        Bimp.tempSelectBitmap.clear();
        intent.setClass(context, CaseFolderAddRecordActivity.class);
        intent.putExtra(CASE_FOLDER_ITEM_MODEL_KEY, item);
        context.startActivity(intent);
    }

    /**
     * Same as launch but also passes requestCode as an extra; the caller gets RESULT_OK in its
     * onActivityResult once addRecord succeeds.
     */
    public static void launchForResult(Activity context, int requestCode,
                                       CaseFolderModel caseFolderModel) {
        Intent intent = new Intent();
        Bimp.tempSelectBitmap.clear();
        intent.setClass(context, CaseFolderAddRecordActivity.class);
        intent.putExtra(CASE_FOLDER_ITEM_MODEL_KEY, caseFolderModel);
        intent.putExtra(CASE_FOLDER_ADD_RECORD_REQUEST_CODE, requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera output Uri and the chosen pictures when the activity is
        // recreated; onSaveInstanceState writes both keys. This must run before handleIntent,
        // whose updateAvatarUrlList call rebuilds the shown list from mUpdateAvatarUrlList.
        if (null != savedInstanceState) {
            mImageUri = savedInstanceState.getParcelable("image_uri");
            ArrayList<Uri> savedUris = savedInstanceState.getParcelableArrayList("picked_uris");
            if (null != savedUris) {
                mUpdateAvatarUrlList.addAll(savedUris);
            }
        }
        setContentView(R.layout.activity_add_case_folder_record_layout);
        Res.init(this);
        setTitleText(getString(R.string.add_record));
        // initViews must come before handleIntent, because updateAvatarUrlList calls
        // mAdapter.notifyDataSetChanged and mAdapter is created in initGridView.
        initViews();
        handleIntent();
    }

    private void handleIntent() {
        // Builds the first list, which with no restored pictures is just the single add slot.
        updateAvatarUrlList();
        mRequestCode = getIntent().getIntExtra(CASE_FOLDER_ADD_RECORD_REQUEST_CODE, 0);
        mCaseFolderModel = (CaseFolderModel) getIntent().getSerializableExtra(CASE_FOLDER_ITEM_MODEL_KEY);
    }

    private void initViews() {
        mVisitTime = (TextView) findViewById(R.id.visit_text);

        // Starts the visit time at the current hour; if formatting throws IllegalArgumentException
        // the field is left empty.
        Calendar c = Calendar.getInstance(Locale.getDefault());
        String currentDateTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            currentDateTime = format.format(c.getTime());
        } catch (IllegalArgumentException e) {
            currentDateTime = "";
        }
        mVisitTime.setText(currentDateTime);

        mVisitTime.setOnClickListener(this);
        mRecordTitle = (EditText) findViewById(R.id.title_edit);
        mContent = (EditText) findViewById(R.id.content_edit);
        findViewById(R.id.save_record).setOnClickListener(this);
        initGridView();
    }

    /**
     * 更新头像列表
     */
    private void updateAvatarUrlList() {
        // Rebuilds from scratch rather than appending, so the add slot is never duplicated and
        // stays last. Example: three chosen pictures give [a, b, c, null], size 4; nine give nine
        // Uris and no slot.
        mPicUrlList.clear();
        mPicUrlList.addAll(mUpdateAvatarUrlList);
        addAddIcon();
        updateGridView();
    }

    /**
     * 添加添加按钮
     */
    private void addAddIcon() {
        // A null entry stands for the add button, added only while fewer than MAX_PIC pictures are
        // in the list.
        if (mPicUrlList.size() < MAX_PIC) {
            mPicUrlList.add(null);
        }
    }

    private void updateGridView() {
        mAdapter.notifyDataSetChanged();
    }

    private void initGridView() {
        mListView = (HListView) findViewById(R.id.listview);
        mAdapter = new PicListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Only the null add slot opens the photo source dialog; tapping a picture does
            // nothing.
            Uri url = mPicUrlList.get(position);

            if (url == null) {
                showDialog();
            }
        }
    };

    private void showDialog() {
        if (null == mFetchPhotoDialog) {
            mFetchPhotoDialog = new FetchPhotoDialog(this);
            mFetchPhotoDialog.setFetchPhoteClickListener(mFetchPhotoClickListener);
        }
        mFetchPhotoDialog.show();
    }

    private final FetchPhotoDialog.FetchPhotoClickListener mFetchPhotoClickListener = new FetchPhotoDialog.FetchPhotoClickListener() {

        @Override
        public void fetchFromCameraClick() {
            // Keeps the output Uri so onActivityResult can add it when the camera returns; it is
            // null when external storage is not mounted, and then no camera was started.
            mImageUri = openCapture(REQUEST_IMAGE_CAPTURE);
        }

        @Override
        public void fetchFromAblumClick() {
            // Album results come back through Bimp.tempSelectBitmap rather than through the result
            // Intent.
            openPhotoLibrary(REQUEST_PHOTO_LIBRARY);
        }

        @Override
        public void cancelClick() {
            // do nothing
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_record:
                onSaveRecord();
                break;
            case R.id.visit_text:
                showPickDate();
                break;
        }
    }

    private void showPickDate() {
        // The picker gets the same DATE_FORMAT, and the chosen string replaces the visit text as
        // it is; cancelling leaves the text unchanged.
        DateTimePickDialogUtil dialogUtil = new DateTimePickDialogUtil(CaseFolderAddRecordActivity.this,
                DATE_FORMAT, "");
        dialogUtil.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil.OnDateAndTimeChooseListener() {
            @Override
            public void onChooseTime(String time) {
                mVisitTime.setText(time);
            }

            @Override
            public void onCancel() {

            }
        });
        dialogUtil.dateTimePicKDialog();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Capture and album always appear; the delete entry appears only when isShowDeleteMenu
        // accepts mCurrentPos.
        menu.setHeaderTitle(R.string.choose_pic_tools);
        menu.add(0, CONTEXT_MENU_ID_CAPTURE, 0, R.string.take_a_picture);
        menu.add(0, CONTEXT_MENU_ID_ALBUM, 0, R.string.choose_a_picture);
        if (isShowDeleteMenu()) {
            menu.add(0, CONTEXT_MENU_ID_DELETE, 0, R.string.remove);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int selectID = requestCode;
        // Results other than RESULT_OK, such as a cancelled camera, leave both lists unchanged.
        if (RESULT_OK == resultCode) {
            long curTime = System.currentTimeMillis();
            switch (selectID) {
                case REQUEST_IMAGE_CAPTURE:
                    // Appends the captured picture to those already chosen; mImageUri is the Uri
                    // openCapture passed as EXTRA_OUTPUT, which is where the camera writes the
                    // image.
                    if (null != mImageUri) {
                        mUpdateAvatarUrlList.add(mImageUri);
                        updateAvatarUrlList();
                    }
                    break;
                case REQUEST_PHOTO_LIBRARY:
                    ArrayList<ImageItem> tempSelectBitmap = Bimp.tempSelectBitmap;

                    // Caps the selection at MAX_PIC; with 12 selected images only the first 9 are
                    // taken.
                    int picSize = tempSelectBitmap.size() > MAX_PIC ? MAX_PIC
                            : tempSelectBitmap.size();
                    List<Uri> tempList = new ArrayList<Uri>();
                    for (int i = 0; i < picSize; i++) {
                        ImageItem imageItem = tempSelectBitmap.get(i);
                        tempList.add(Uri.fromFile(new File(imageItem
                                .getImagePath())));
                    }
                    // An album pick replaces every previously chosen picture, including ones taken
                    // with the camera, instead of adding to them.
                    if (mUpdateAvatarUrlList.size() > 0) {
                        mUpdateAvatarUrlList.clear();
                    }
                    mUpdateAvatarUrlList.addAll(tempList);
                    updateAvatarUrlList();
                    // Clears the shared selection once it is copied, so a later result does not
                    // read it again.
                    Bimp.tempSelectBitmap.clear();
                    break;
            }
        }
    }



    private Uri mImageUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera result can still be matched to its Uri, and the chosen pictures kept,
        // after the activity is recreated; onCreate reads both keys back.
        outState.putParcelable("image_uri", mImageUri);
        outState.putParcelableArrayList("picked_uris", new ArrayList<Uri>(mUpdateAvatarUrlList));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Mirrors the photo dialog choices, plus delete, which asks for confirmation before
        // removing anything.
        switch (item.getItemId()) {
            case CONTEXT_MENU_ID_CAPTURE:
                mImageUri = openCapture(REQUEST_IMAGE_CAPTURE);
                return true;
            case CONTEXT_MENU_ID_ALBUM:
                openPhotoLibrary(REQUEST_PHOTO_LIBRARY);
                return true;
            case CONTEXT_MENU_ID_DELETE:
                showDeleteDialog();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * 拍照
     *
     * @param requestCode
     */
    private Uri openCapture(int requestCode) {
        // Returns null without starting the camera when external storage is not mounted; callers
        // store that null in mImageUri, and onActivityResult then ignores the capture result.
        if (!isCanUseSDCard()) {
            Toast.makeText(this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT)
                    .show();
            return null;
        }
        Uri imageUri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 保存到系统公共图片目录下，失败时保存到缓存目录
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                .format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        // Tries to create an entry in the shared images collection; any Throwable, not only an
        // exception, falls back to a jpg named by the time stamp in the app cache folder
        // uil-images.
        try {
            imageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable e) {
            imageUri = Uri.fromFile(new File(getImageCacheDir(this)
                    .getAbsolutePath(), timeStamp + ".jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, requestCode);
        return imageUri;
    }

    /**
     * 打开相册
     *
     * @param requestCode
     */
    private void openPhotoLibrary(int requestCode) {
        // The extras tell the album screen that it was opened for a result and with which request
        // code.
        Intent intent = new Intent();
        intent.setClass(this, FeedbackAlbum.class);
        intent.putExtra("for_result_key", true);
        intent.putExtra("for_result_request_code", requestCode);
        startActivityForResult(intent, requestCode);
    }

    private void showDeleteDialog() {
        showDialog(null, getString(R.string.sure_to_delete),
                getString(R.string.ok), getString(R.string.cancel_message),
                new DialogListener() {

                    @Override
                    public void onDialogDoneClick() {
                        onDeleteAvatarClick();
                    }

                    @Override
                    public void onDialogCancelClick() {
                        // do nothing
                    }
                });
    }

    private void onDeleteAvatarClick() {
        showProgress(null, getString(R.string.delete_pic), true, true);
        // Position p removes index p - 1 of mUpdateAvatarUrlList, so position 1 removes the first
        // chosen picture; positions of 0 and below remove nothing.
        if (mCurrentPos > 0) {
            mUpdateAvatarUrlList.remove(mCurrentPos - 1);
            asyncAvatarListToService();
        }
    }

    private void asyncAvatarListToService() {
    }

    private void showProgress(CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        // Title, message and flags are applied only when the dialog is first created; later calls
        // just show the existing one.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(indeterminate);
            mProgressDialog.setCancelable(cancelable);
        }
        mProgressDialog.show();
    }

    private void dismissDialog() {
        // Does nothing when no progress dialog exists or it is already hidden.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
        }
    }

    private void showDialog(String title, String message, String remindButton,
                            String cancelButton, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        // The confirming button is set as the negative button and runs listener.onDialogDoneClick
        // before closing; the cancel button is the positive one and only closes the dialog, so
        // onDialogCancelClick is never called from here.
        builder.setNegativeButton(remindButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogDoneClick();
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(cancelButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows mPicUrlList in order, one image per entry, with the null add slot drawn as the add
     * icon.
     */
    class PicListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPicUrlList.size();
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
            View view = null;
            ViewHolder holder = null;
            View v = convertView;
            // Reuses the recycled row and its ViewHolder when one is given, so each row inflates
            // the layout only once.
            if (null == convertView) {
                holder = new ViewHolder();
                v = View.inflate(CaseFolderAddRecordActivity.this, R.layout.feedback_image_layout, null);
                holder.imageView = (ImageView) v.findViewById(R.id.imageview);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            view = v;

            Uri item = mPicUrlList.get(position);

            if (null != item) {
                // getBitmapSize must run first because getBitmap reads the width and height fields
                // it sets; each bind decodes the picture again from its Uri.
                getBitmapSize(item);
                holder.imageView.setImageBitmap(getBitmap(item));
            } else {
                holder.imageView.setImageResource(R.drawable.add_icon);
            }
            return view;
        }
    }

    class ViewHolder {
        ImageView imageView;
    }

    /**
     * 判断SDCard是否可用
     */
    private boolean isCanUseSDCard() {
        // Only MEDIA_MOUNTED counts as usable; read-only and all other states return false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取图片缓存目录
     *
     * @param context
     * @return
     */
    private File getImageCacheDir(Context context) {
        return getCacheDirByType("uil-images");
    }

    /**
     * Creates the folder under the app cache directory on first use and returns it either way.
     */
    private File getCacheDirByType(String type) {
        File cacheDir = getCacheDir();
        File resultDir = new File(cacheDir, type);
        if (!resultDir.exists()) {
            resultDir.mkdirs();
        }
        return resultDir;
    }

    private boolean isShowDeleteMenu() {
        // mPicUrlList is never empty, since it holds either the add slot or nine pictures, so
        // get(size - 1) is in range. With [a, b, null] the add index is 2, so delete shows only
        // for mCurrentPos 1; position 0 is never accepted.
        int addIconIndex = mPicUrlList.size();
        if (mPicUrlList.get(mPicUrlList.size() - 1) == null) {
            addIconIndex = mPicUrlList.size() - 1;
        }
        return mCurrentPos > 0 && mCurrentPos < addIconIndex;
    }

    private ProgressDialog mDialog;

    private void onSaveRecord() {
        // isOK shows its own toast and stops the save when the title or content is empty.
        if (isOK()) {
            mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, false);
            // Clears the ids and failure flag of any earlier attempt before new uploads begin,
            // since the callbacks read both.
            mPicGids.clear();
            mUploadFailed = false;
            upload();
        }
    }

    private void addRecord() {
        // Needs mCaseFolderModel, which handleIntent reads from the launch Intent.
        String gid = mCaseFolderModel.gid;
        String title = mRecordTitle.getEditableText().toString();
        String content = mContent.getEditableText().toString();
        String time = mVisitTime.getText().toString();
        String listpic = getListPic();
        String advise = "";

        DiscoverServiceImpl.getInstance().addSick(gid, title, time, content, listpic, advise, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.showToast(CaseFolderAddRecordActivity.this, getString(R.string.add_record_success));
                AndTools.dismissDialog(mDialog);
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(CaseFolderAddRecordActivity.this, getString(R.string.add_record_fail));
            }
        });
    }

    private String getListPic() {
        // Joins ids with commas and no trailing comma: [x, y, z] gives "x,y,z", one id gives just
        // that id, and none gives an empty string.
        StringBuilder builder = new StringBuilder();
        int size = mPicGids.size();
        for (int i = 0; i < size; i++) {
            builder.append(mPicGids.get(i));
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private void upload() {
        // Counts the real pictures: [a, b, c, null] gives 3, nine pictures give 9 since there is
        // no slot, and [null] gives 0, so the record is sent straight away with no pictures.
        int addIconIndex = mPicUrlList.size();
        // 列表末尾为添加按钮时不计入上传数量
        if (addIconIndex == MAX_PIC && mPicUrlList.get(MAX_PIC - 1) != null) {
            mUploadCount = addIconIndex;
        } else {
            mUploadCount = addIconIndex - 1;
        }
        if (mUploadCount > 0) {
            // mUploadCount is fully set before the loop starts any upload, so each callback counts
            // down from the complete total.
            for (int i = 0; i < mUploadCount; i++) {
                uploadImage(mPicUrlList.get(i));
            }
        } else {
            addRecord();
        }
    }

    /**
     * Uploads still pending in the current save; each callback lowers it by one.
     */
    private int mUploadCount = 0;
    /**
     * Set by any failed upload and read by whichever callback brings the count to zero.
     */
    private boolean mUploadFailed;

    /**
     * Each upload callback, success or failure, decrements the counter. The one that brings it to
     * zero calls addRecord when no upload failed, so the record is saved once, after every upload
     * has finished.
     */
    private synchronized void setUploadCount() {
        mUploadCount--;
    }

    /**
     * Synchronized read paired with the synchronized decrement in setUploadCount.
     */
    private synchronized int getUploadCount() {
        return mUploadCount;
    }

    private void uploadImage(Uri uri) {
        // Builds a new RestAdapter for each picture against the base url from NTAPP.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(NTAPP.getApi_base_url()).build();
        UploadService uploadService = restAdapter.create(UploadService.class);
        // A null Uri uploads nothing and starts no callback.
        if (null != uri) {
            getBitmapSize(uri);
            // The picture is decoded downsampled to fit 960x640 and written to a temp file with a
            // millisecond name, and that file is what gets sent.
            Bitmap bitmap = getBitmap(uri);
            //保存临时Bitmap用于上传
            String path = new FileUtils(CaseFolderAddRecordActivity.this).saveBitmap(bitmap, "snail_temp" + System.currentTimeMillis());
            File file = new File(path);
            // Sends DEFAULT_WIDTH and DEFAULT_HEIGHT, 480 by 320, along with the file.
            uploadService.uploadImage(new TypedFile("application/octet-stream", file), 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, "png", new Callback<UploadResult>() {

                // A failed upload still counts down. The record is then not saved and the
                // failure is shown.
                @Override
                public void failure(RetrofitError error) {
                    mUploadFailed = true;
                    setUploadCount();
                    if (getUploadCount() == 0) {
                        AndTools.dismissDialog(mDialog);
                        AndTools.showToast(CaseFolderAddRecordActivity.this, getString(R.string.add_record_fail));
                    }
                }

                @Override
                public void success(UploadResult result, Response response) {
                    // A success without an image id still counts down but adds no id, so the
                    // record is saved listing fewer pictures.
                    if (null != result.getImgGid()) {
                        String imgGid = result.getImgGid();
                        mPicGids.add(imgGid);
                    }
                    setUploadCount();
                    if (getUploadCount() == 0) {
                        // Even when this upload worked, one failure among the others blocks
                        // saving.
                        if (mUploadFailed) {
                            AndTools.dismissDialog(mDialog);
                            AndTools.showToast(CaseFolderAddRecordActivity.this, getString(R.string.add_record_fail));
                        } else {
                            addRecord();
                        }
                    }
                }
            });
        }
    }

    private boolean isOK() {
        // Both fields must be non-empty; spaces alone count as text, since TextUtils.isEmpty only
        // checks for null or zero length.
        if (TextUtils.isEmpty(mRecordTitle.getEditableText().toString())) {
            AndTools.showToast(this, getString(R.string.record_title_null));
            return false;
        }
        if (TextUtils.isEmpty(mContent.getEditableText().toString())) {
            AndTools.showToast(this, getString(R.string.record_content_null));
            return false;
        }
        return true;
    }

    /**
     * Sizes passed with each upload; decoding limits are the separate MAX_REQUEST values.
     */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 320;
    /**
     * Shared by getBitmapSize and getBitmap, so the two must be called in that order for the same
     * Uri.
     */
    private int width;
    private int height;

    private void getBitmapSize(Uri uri) {
        InputStream fis = null;
        try {
            try {
                fis = getInputStream(uri);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeStream read only the header: it returns no bitmap
                // and fills outWidth and outHeight.
                opt.inJustDecodeBounds = true;
                Bitmap result = BitmapFactory.decodeStream(fis, null, opt);
                width = opt.outWidth;
                height = opt.outHeight;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }

    private static final int MAX_REQUEST_WIDTH = 960;
    private static final int MAX_REQUEST_HEIGHT = 640;

    private int sampleSize = 1;

    /**
     * getBitmapSize closed its stream, so a new one is opened here; the result is null when
     * decoding fails.
     */
    private Bitmap getBitmap(Uri uri) {
        InputStream fis = null;
        try {
            fis = getInputStream(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap result = null;
        try {
            // Doubles the factor until both sides fit within 960x640. For a 4000x3000 image it
            // goes 1 -> 2 -> 4 -> 8, since 4000/4 = 1000 is still over 960 and 4000/8 = 500 is
            // not. sampleSize starts again at 1 for every call.
            sampleSize = 1;
            while (width / sampleSize > MAX_REQUEST_WIDTH || height / sampleSize > MAX_REQUEST_HEIGHT) {
                sampleSize = sampleSize * 2;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A 1200x900 picture decodes with factor 2 to about 600x450, because its 900 height is
            // over the 640 limit.
            opt.inSampleSize = sampleSize;
            result = BitmapFactory.decodeStream(fis, null, opt);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return result;
    }

    private InputStream getInputStream(Uri uri) throws IOException {
        InputStream stream = null;
        try {
            String scheme = uri.getScheme();
            // File Uris are opened directly by path; any other scheme, such as a content Uri from
            // MediaStore, goes through the ContentResolver.
            if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                stream = new FileInputStream(uri.getPath());
            } else {
                stream = getContentResolver().openInputStream(uri);
            }
        } catch (FileNotFoundException ex) {
            stream = null;
        }

        return stream;
    }

    /**
     * 显示形象
     *
     * @param position    位置
     * @param imageView   对应的ImageView控件
     */
    private void displayView(int position, final ImageView imageView) {
        // Only sets the add icon; for a picture entry the ImageView is left as it is.
        boolean isAddIcon = isAddIcon(position, mPicUrlList.get(position));
        if (isAddIcon) {
            imageView.setImageResource(R.drawable.add_icon);
        }
    }

    /**
     * 判断是添加按钮
     *
     * @param position 位置
     * @param url      形象地址
     */
    private boolean isAddIcon(int position, Uri url) {
        boolean result = false;
        // True only for the last position when it holds null, which is the add slot.
        if (position == mPicUrlList.size() - 1 && null == url) {
            result = true;
        }
        return result;
    }
}
