/*
 * Lets a signed-in user write a text response, attach images from the camera or gallery, and send
 * both. Picked URIs collect in mUpdateAvatarUrlList; updateAvatarUrlList copies them into
 * mPicUrlList and appends a null slot, which the horizontal list's adapter draws as the
 * add-picture tile, and tapping that tile opens the photo-source dialog. On send, each picked
 * image is decoded at reduced size, saved to a temporary file and uploaded through Retrofit. A
 * shared count of pending uploads drops on every callback, and when it reaches zero the returned
 * image ids are joined and posted with the text and device details.
 */
package com.sytenia.bonedict.ui.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.FetchPhotoDialog;
import com.sytenia.bonedict.ui.discover.view.hlistview.AdapterView;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.snail.photo.upload.UploadResult;
import com.snail.photo.upload.UploadService;
import com.snail.photo.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SpecialResponseActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Once mPicUrlList holds this many entries, addAddIcon stops appending the null add slot, and
	 * upload then treats every entry as an image.
	 */
	private static final int MAX_PIC = 9;
	/**
	 * Item ids shared by onCreateContextMenu and onContextItemSelected.
	 */
	private static final int CONTEXT_MENU_ID_CAPTURE = 1;
	private static final int CONTEXT_MENU_ID_ALBUM = 2;
	private static final int CONTEXT_MENU_ID_DELETE = 3;
	private static final int CONTEXT_MENU_ID_CANCEL = 4;
	private static final int DEFAULT_WIDTH = 200;
	private static final int DEFAULT_HEIGHT = 200;
	/**
	 * Rows shown by the adapter: the picked URIs in order, followed by one null entry for the add
	 * tile while there are fewer than MAX_PIC rows.
	 */
	private List<Uri> mPicUrlList = new ArrayList<Uri>();
	/**
	 * Source list of picked URIs, filled in onActivityResult and copied into mPicUrlList on each
	 * rebuild, so it never holds the null add slot.
	 */
	private List<Uri> mUpdateAvatarUrlList = new ArrayList<Uri>();
	private PicListAdapter mAdapter;
	private HListView mListView;
	private ProgressDialog mProgressDialog;
	private FetchPhotoDialog mFetchPhotoDialog;
	/**
	 * Progress dialog shown while sending; both feedback callbacks dismiss it.
	 */
	private ProgressDialog mDialog;
	private String phoneInfo;
	private File mFile;
	/**
	 * Image ids returned by successful uploads, cleared at the start of each send and joined by
	 * feedback.
	 */
	private List<String> gids = new ArrayList<String>();
	// The request code for local image crop.
	public static final int REQUEST_CODE_IMAGE_CROP = 10020;
	// Here we need two codes to distinguish between capture image and fetch
	// image from local photo library.
	public static final int REQUEST_IMAGE_CAPTURE = 10008;
	public static final int REQUEST_PHOTO_LIBRARY = 10009;
	/**
	 * Row index used by the delete menu; onDeleteAvatarClick removes picked entry mCurrentPos - 1,
	 * so a value of 2 removes the entry at index 1.
	 */
	private int mCurrentPos = -1;
	TextView leftText;
	TextView rightText;
	TextView titleText;
	EditText mContent;
	TextView aboutSpecial;
	private String name;
	/**
	 * Output URI of the pending camera capture, kept here because the capture result is read from
	 * this field, not from the returned Intent.
	 */
	private Uri mImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_response);
		leftText = (TextView) findViewById(R.id.left_text);
		titleText = (TextView) findViewById(R.id.title_tv);
		rightText = (TextView) findViewById(R.id.right_texts);
		mContent = (EditText) findViewById(R.id.edit);
		aboutSpecial = (TextView) findViewById(R.id.about_special);
		// initView must run before handleIntent: initGridView creates mAdapter, which
		// updateAvatarUrlList notifies.
		initView();
		handleIntent();
		getPhoneInfo();
	}

	/**
	 * Builds one semicolon-separated string of manufacturer, model, SDK code and release, app
	 * version name and code, and the stored user name. If any step throws, it falls back to the
	 * four device fields alone.
	 */
	private void getPhoneInfo() {
		try {
			phoneInfo = "安卓手机厂商: " + Build.MANUFACTURER + ";安卓手机型号: "
					+ Build.MODEL + ";安卓sdk版本code:" + Build.VERSION.SDK_INT
					+ ";安卓sdk版本名称:" + Build.VERSION.RELEASE + ";骨今中外版本信息:"
					+ AndTools.getVerName(this) + ";骨今中外版本code:"
					+ AndTools.getVerCode(this) + ";手机号码:"
					+ NTAPP.getValueFromSP("sp_key_user_name");
			Logger.e(phoneInfo);
		} catch (Exception e) {
			e.printStackTrace();
			phoneInfo = "安卓手机厂商: " + Build.MANUFACTURER + ";安卓手机型号: " + Build.MODEL
					+ ";安卓sdk版本code:" + Build.VERSION.SDK_INT + ";安卓sdk版本名称:"
					+ Build.VERSION.RELEASE;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		Intent intent = getIntent();
		// The "name" extra is both shown in aboutSpecial and later sent as a field of the feedback
		// request.
		name = intent.getStringExtra("name");
		aboutSpecial.setText(name);
		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		leftText.setText(R.string.cancel_message);
		rightText.setText(R.string.send);
		titleText.setText(R.string.response);
		initGridView();

	}

	private void handleIntent() {
		updateAvatarUrlList();
	}

	/**
	 * Rebuilds the rows from the picked list; for example, 3 picked URIs give 4 rows, the last one
	 * null, while 9 give 9 rows and no add tile.
	 */
	private void updateAvatarUrlList() {
		mPicUrlList.clear();
		mPicUrlList.addAll(mUpdateAvatarUrlList);
		addAddIcon();
		updateGridView();
	}

	private void addAddIcon() {
		int size = mPicUrlList.size();
		if (size < MAX_PIC) {
			mPicUrlList.add(null);
		}
	}

	private void updateGridView() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Initialize the grid view
	 */
	private void initGridView() {
		mListView = (HListView) findViewById(R.id.listview);
		mAdapter = new PicListAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Only the null add row reacts; tapping an image row does nothing.
	 */
	final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mPicUrlList.get(position) == null) {
				showDialog();
			}
		}
	};

	/**
	 * Create an dialog to display photo fetching menu.
	 */
	private void showDialog() {
		// The dialog is created once and reused on later taps.
		if (mFetchPhotoDialog == null) {
			mFetchPhotoDialog = new FetchPhotoDialog(this);
			mFetchPhotoDialog
					.setFetchPhoteClickListener(mFetchPhotoClickListener);
		}
		mFetchPhotoDialog.show();
	}

	private final FetchPhotoDialog.FetchPhotoClickListener mFetchPhotoClickListener = new FetchPhotoDialog.FetchPhotoClickListener() {

		@Override
		public void fetchFromCameraClick() {
			// The returned URI is kept so onActivityResult can add it once the camera reports
			// success.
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

	/**
	 * Sending needs an authenticated user and non-empty trimmed text; it then shows the progress
	 * dialog and starts upload with status 0. Otherwise it prompts for login.
	 */
	private void onSaveClick() {
		if (AuthManager.getInstance().isAuthenticated()) {
			String content = mContent.getEditableText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				AndTools.showToast(SpecialResponseActivity.this,getString(R.string.content_null));
				return;
			}
			mDialog = AndTools.showProgress(SpecialResponseActivity.this, null,getString(R.string.feedbacking), true, true);
			upload(content, 0);
		} else {
			AndTools.showToast(SpecialResponseActivity.this,
					getString(R.string.collection_need_login));
			AndTools.showLoginDialog(SpecialResponseActivity.this);
		}
	}

	class ViewHolder {
		ImageView imageView;
	}

	/**
	 * getItem and getItemId carry no data; rows are resolved purely by position against
	 * mPicUrlList.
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
			View v;
			ViewHolder holder;
			// A new row inflates the layout and stores its ImageView in a holder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				v = View.inflate(SpecialResponseActivity.this,
						R.layout.feedback_image_layout, null);
				holder.imageView = (ImageView) v.findViewById(R.id.imageview);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			Uri uri = mPicUrlList.get(position);
			if (uri != null) {
				// getBitmapSize must run first, because getBitmap reads the width and height
				// fields it sets.
				getBitmapSize(uri);
				Bitmap bitmap = getBitmap(uri);
				holder.imageView.setImageBitmap(bitmap);

			} else {
				holder.imageView
						.setImageResource(R.drawable.special_response_add_pic);
			}

			return v;
		}

	}

	/**
	 * 尚未完成的图片上传数量
	 */
	private int mUploadCount = 0;

	/**
	 * 上传所有已选图片，全部上传结束后再提交反馈；没有图片时直接提交反馈。
	 *
	 * @param status
	 */
	private void upload(String content, int status) {
		gids.clear();
		// Works out how many leading rows are real images: 3 picked give 4 rows and a count of 3,
		// while 9 picked give 9 rows and a count of 9, since the add slot is absent.
		int size = mPicUrlList.size();
		if (size == MAX_PIC) {
			mUploadCount = size;
		} else {
			mUploadCount = size - 1;
		}
		// With no images, the feedback is posted at once; otherwise the last upload callback posts
		// it.
		if (mUploadCount > 0) {
			for (int i = 0; i < mUploadCount; i++) {
				uploadImage(mPicUrlList.get(i), content, status);
			}
		} else {
			feedback(content, status);
		}
	}

	/**
	 * Creates a new RestAdapter for each image. It decodes a reduced bitmap, saves it under a name
	 * ending in the current millisecond time, reads its rotation from the saved file, and uploads
	 * it with a fixed 480 by 320 size and "png" type.
	 */
	public void uploadImage(Uri uri, final String content, final int status) {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(NTAPP.getApi_base_url()).build();
		UploadService Service = restAdapter.create(UploadService.class);
		if (uri != null) {
			getBitmapSize(uri);
			Bitmap bitmap = getBitmap(uri);
			String path = new FileUtils(this).saveBitmap(bitmap, "snail_temp"
					+ System.currentTimeMillis());
			final File f = new File(path);
			long d = f.length();
			TypedFile typedFile = new TypedFile("application/octet-stream", f);
			int degrees = AndTools.getImageRotatedDegrees(path);
			int width = 480;
			int height = 320;
			Service.uploadImage(typedFile, degrees, width, height, "png",
					new Callback<UploadResult>() {
						@Override
						public void success(UploadResult uploadResult,
								Response response) {
							// A null id is skipped, so that image is left out of the joined list.
							if (uploadResult.getImgGid() != null) {
								String gid = uploadResult.getImgGid();
								gids.add(gid);
							}
							// Success and failure both delete the temporary file and decrement the
							// counter, so whichever callback finishes last posts the feedback; a
							// failed image only drops out of gids.
							f.delete();
							setUploadCount();
							if (getUploadCount() == 0) {
								feedback(content, status);
							}
						}

						@Override
						public void failure(RetrofitError error) {
							f.delete();
							setUploadCount();
							if (getUploadCount() == 0) {
								feedback(content, status);
							}
							return;
						}
					});
		}
	}

	/**
	 * Joins the ids with commas, such as "a" and "b" giving "a,b", or an empty string when nothing
	 * uploaded. On success it shows a toast, opens the result screen and finishes; on failure it
	 * dismisses the progress and stays on this screen.
	 */
	private void feedback(String content, int status) {
		StringBuilder builder = new StringBuilder();
		int size = gids.size();
		for (int i = 0; i < size; i++) {
			builder.append(gids.get(i));
			if (i != size - 1)
				builder.append(",");
		}
		DiscoverServiceImpl.getInstance().feedback(phoneInfo, content, status,
				name, builder.toString(), "", new Callback<NetworkEntity>() {
					@Override
					public void success(NetworkEntity networkEntity,
							Response response) {
						AndTools.showToast(
								SpecialResponseActivity.this,
								getString(R.string.feedback_success));
						AndTools.dismissDialog(mDialog);
						FeedbackResultActivity
								.launch(SpecialResponseActivity.this);
						finish();
					}

					@Override
					public void failure(RetrofitError error) {
						AndTools.dismissDialog(mDialog);
						AndTools.showToast(SpecialResponseActivity.this,
								getString(R.string.feedback_fail));
					}
				});
	}

	/**
	 * Both counter accessors synchronize on the activity, so the decrement and the later read are
	 * not interleaved across callbacks.
	 */
	private synchronized void setUploadCount() {
		--mUploadCount;
	}

	private synchronized int getUploadCount() {
		int count;
		count = mUploadCount;
		return count;
	}

	private void asyncAvatarListToService() {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.choose_pic_tools);
		menu.add(0, CONTEXT_MENU_ID_CAPTURE, 0, R.string.take_a_picture);
		menu.add(0, CONTEXT_MENU_ID_ALBUM, 0, R.string.choose_a_picture);
		// The delete entry appears only when isShowDeleteMenu accepts mCurrentPos.
		if (isShowDeleteMenu()) {
			menu.add(0, CONTEXT_MENU_ID_DELETE, 0, R.string.remove);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. A capture adds the URI saved before launch, a
		// gallery pick adds data.getData(), and each rebuilds the rows.
		if (Activity.RESULT_OK == resultCode) {
			long timestamp = System.currentTimeMillis();
			switch (requestCode) {
			case REQUEST_IMAGE_CAPTURE:
				if (mImageUri != null) {
					mUpdateAvatarUrlList.add(mImageUri);
					updateAvatarUrlList();
				}
				break;
			case REQUEST_PHOTO_LIBRARY:
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				if (uri != null) {
					mUpdateAvatarUrlList.add(uri);
					updateAvatarUrlList();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CONTEXT_MENU_ID_CAPTURE:
			mImageUri = openCapture(REQUEST_IMAGE_CAPTURE);
			break;
		case CONTEXT_MENU_ID_ALBUM:
			openPhotoLibrary(REQUEST_PHOTO_LIBRARY);
			break;
		case CONTEXT_MENU_ID_DELETE:
			showDeleteDialog();
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	private Uri openCapture(int requestCode) {
		Uri imageUri = null;
		if (!isCanUseSDCard()) {
			Toast.makeText(this, R.string.sdcard_unavailable, Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		String datePath = sDateFormat.format(new Date());

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, datePath);
		try {
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Throwable e) {
			imageUri = Uri.fromFile(new File(getImageCacheDir(this)
					.getAbsolutePath(), datePath + ".jpg"));
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, requestCode);
		return imageUri;
	}

	/**
	 * Any failure to start the picker is only logged, so no result arrives.
	 */
	private void openPhotoLibrary(int requestCode) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, requestCode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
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
					}
				});
	}

	/**
	 * Removal happens only when mCurrentPos is above 0; the progress dialog is shown either way.
	 */
	private void onDeleteAvatarClick() {
		showProgress(null, getString(R.string.delete_pic), true, true);
		if (mCurrentPos > 0) {
			mUpdateAvatarUrlList.remove(mCurrentPos - 1);
			asyncAvatarListToService();
		}
	}

	/**
	 * The dialog is configured only when first created, so the title and message of the first call
	 * are kept on later calls.
	 */
	private void showProgress(CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
			mProgressDialog.setIndeterminate(indeterminate);
			mProgressDialog.setCancelable(cancelable);
		}
		mProgressDialog.show();
	}

	@SuppressWarnings("unused")
	private void onSaveRecord() {
	}

	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog.cancel();
		}
	}

	/**
	 * The ok label is bound to the negative button and runs onDialogDoneClick. The cancel label
	 * sits on the positive button and only dismisses, without calling onDialogCancelClick.
	 */
	@SuppressWarnings("deprecation")
	private void showDialog(String title, String message,
			final String okButton, final String cancelButton,
			final DialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNegativeButton(okButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDialogDoneClick();
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(cancelButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public interface DialogListener {
		public void onDialogDoneClick();

		public void onDialogCancelClick();
	}

	private boolean isCanUseSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	private File getImageCacheDir(Context context) {
		return getCacheDirByType("uil-images");
	}

	/**
	 * Creates the named subfolder of the app cache directory when it is missing.
	 */
	private File getCacheDirByType(String type) {
		File cacheDir = this.getCacheDir();
		File dir = new File(cacheDir, type);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	/**
	 * Counts the picked images, excluding a trailing null add slot, and accepts mCurrentPos
	 * strictly between 0 and that count; with 3 picked, only positions 1 and 2 qualify.
	 */
	private boolean isShowDeleteMenu() {
		int size = mPicUrlList.size();
		if (mPicUrlList.get(size - 1) == null) {
			size = size - 1;
		}
		if (mCurrentPos > 0 && mCurrentPos < size) {
			return true;
		}
		return false;
	}

	/**
	 * Shared decode state: getBitmapSize writes width and height, and getBitmap reads them and
	 * stores the chosen sampleSize, so the two calls must be paired in that order.
	 */
	private int width, height;
	private int sampleSize = 1;

	/**
	 * Decodes only the bounds, so no pixels are allocated; the stream is closed in every case.
	 */
	private void getBitmapSize(Uri fileUri) {
		InputStream is = null;
		try {
			is = getInputStream(fileUri);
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

	private Bitmap getBitmap(Uri fileUri) {
		InputStream is = null;
		Bitmap returnBitmap = null;
		// A fresh stream is opened because the bounds pass consumed the earlier one.
		try {
			is = getInputStream(fileUri);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		sampleSize = 1;
		// Doubles the sample size until both sides fit within 400; for example, 1600 by 1200 stops
		// at 4, decoding about 400 by 300.
		while (width / sampleSize > 400 || height / sampleSize > 400) {
			sampleSize *= 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		returnBitmap = BitmapFactory.decodeStream(is, null, options);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {

			}
		}
		return returnBitmap;
	}

	/**
	 * A "file" scheme is read straight from its path, and anything else goes through the content
	 * resolver; a missing file yields null instead of an exception.
	 */
	private InputStream getInputStream(Uri mUri) throws IOException {
		InputStream is;
		try {
			if (mUri.getScheme().equals("file")) {
				is = new FileInputStream(mUri.getPath());
			} else {
				is = getContentResolver().openInputStream(mUri);
			}
		} catch (FileNotFoundException ex) {
			return null;
		}
		return is;
	}

	private String getFilePath(Uri mUri) {
		String filePath;
		try {
			if (mUri.getScheme().equals("file")) {
				filePath = mUri.getPath();
			} else {
				filePath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException ex) {
			return null;
		}
		return filePath;
	}

	/**
	 * Returns the string in column index 1 of the first row the resolver returns for the URI.
	 */
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String filePath;
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(mUri, null, null, null, null);
		cursor.moveToFirst();
		filePath = cursor.getString(1);
		cursor.close();
		return filePath;
	}

	/**
	 * Sets the add icon only for the trailing null row and leaves other rows untouched.
	 */
	private void displayView(int position, final ImageView item) {
		Uri uri = mPicUrlList.get(position);
		if (isAddIcon(position, uri)) {
			item.setImageResource(R.drawable.add_icon);
			return;
		}
	}

	/**
	 * True only for the last position holding null, which is where addAddIcon places the add slot.
	 */
	private boolean isAddIcon(int position, Uri uri) {
		if (position == (mPicUrlList.size() - 1) && uri == null) {
			return true;
		}
		return false;
	}

	/**
	 * The left text closes the screen and the right text starts sending.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			finish();
			break;
		case R.id.right_texts:
			onSaveClick();
		default:
			break;
		}
	}

}
