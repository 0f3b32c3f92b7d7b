/*
 * Edits one case folder: onCreate takes a CaseFolderDetailEntity from the launching Intent and
 * fills a list header with editable name, sex, age, visit date and disease fields. The rows below
 * the header show the folder's records, each with a horizontal strip of images. Save sends the
 * header values to DiscoverServiceImpl.updateCaseFolder. A row's delete icon calls deleteSick.
 * After a successful update or delete, a local broadcast is sent. The spinner listeners, the date
 * and disease pickers and the mList contents are the state that save and delete read.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.discover.model.CaseFolderDetailEntity;
import com.sytenia.bonedict.ui.discover.model.CaseFolderDetailModel;
import com.sytenia.bonedict.ui.discover.model.CaseFolderRecordModel;
import com.sytenia.bonedict.ui.discover.model.DiseaseCaseModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.DateTimePickDialogUtil;
import com.sytenia.bonedict.ui.discover.view.SickPickView;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * 病例详情-编辑
 */
public class CaseFolderEditActivitty extends BaseActivity implements OnClickListener {

	
	/**
	 * Holder cached as the tag of each spinner item view, so recycled views skip findViewById.
	 */
	class ViewHolder{
		TextView textView;
	}
	
	/**
	 * Holder for one record row; the horizontalListView in it gets a new adapter on every bind.
	 */
	class SickViewHolder {
		ImageView deleteIcon;
		TextView title;
		TextView time;
		TextView content;
		HListView horizontalListView;
	}
	
	class HorizontalViewHolder {
		ImageView imageView;
	}
	
	/**
	 * Extra key that launch writes and onCreate reads; both sides must use the same key for the
	 * entity to arrive.
	 */
	private static String CASE_FOLDER_ITEM_MODEL_KEY = "case_folder_item_model_key";
	private ListView mListView;
	private Spinner mSexSpinner;
	private Spinner mAgeSpinner;
	/**
	 * Sex code sent on save: first the stored value from the model, then "1" or "2" once the
	 * spinner reports a selection.
	 */
	private String mSexStr;
	/**
	 * Age sent on save, always one of the spinner's strings "1" to "100" after
	 * loadDataForAgeSpinner runs.
	 */
	private String mAgeStr;
	private String mVisit;
	private String mSickStr;
	private DiseaseCaseAdapter mDiseaseCaseAdapter;
	/**
	 * Records shown under the header, in the order of getLstRecord; row index equals list position
	 * minus the header count.
	 */
	private List<DiseaseCaseModel> mList = new ArrayList<DiseaseCaseModel>();
	private TextView mVisitTime;
	private TextView mSick;
	/**
	 * Progress dialog shared by save and delete; each call replaces the reference, and its
	 * callbacks dismiss whatever it holds at that moment.
	 */
	private ProgressDialog mDialog;
	private EditText mName;
	private CaseFolderDetailModel mCaseFolderModel;
	private CaseFolderDetailEntity mCaseFolderDetailEntity;
	private SpinnerAdapter mSexAdapter;
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * Passes the entity as a Serializable extra, so CaseFolderDetailEntity and everything it holds
	 * must be serializable.
	 */
	public static void launch(Context context, CaseFolderDetailEntity caseFolderModel) {
		Intent intent = new Intent();
		intent.setClass(context, CaseFolderEditActivitty.class);
		intent.putExtra(CASE_FOLDER_ITEM_MODEL_KEY, caseFolderModel);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_case_folder_layout);
		initTitle();
		
		Intent intent = getIntent();
		// The extra is read without a null check, so the activity expects launch() to be its only
		// entry point.
		mCaseFolderDetailEntity = (CaseFolderDetailEntity) intent.getSerializableExtra(CASE_FOLDER_ITEM_MODEL_KEY);
		mCaseFolderModel = mCaseFolderDetailEntity.getResult_data();
		
		// initViews must run before bindData, because bindData uses the spinners and list that the
		// header inflation creates, and the header reads mCaseFolderModel, which is set just
		// above.
		initViews();
		bindData();
	}
	
	private void initTitle() {
		setTitleText(getString(R.string.disease_case));
		setRightText(getString(R.string.save));
		setRightBackground(R.drawable.button);
		setRightTextListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSaveClick();
			}
		});
	}

	/**
	 * Rejects an empty name before showing any dialog; otherwise it collects the header values and
	 * sends them. The gid is taken again from the entity, and it is the same object as
	 * mCaseFolderModel.
	 */
	private void onSaveClick() {
		String name = mName.getEditableText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
			return;
		}
		mDialog = AndTools.showProgress(this, null, getString(R.string.saving), false, false);
		// Sex and age come from the fields the spinner listeners keep, while disease and visit are
		// read back from the TextViews that the pickers write into.
		String gid = mCaseFolderDetailEntity.getResult_data().getGid();
		String sex = mSexStr;
		String age = mAgeStr;
		String sick = mSick.getText().toString();
		String visit = mVisitTime.getText().toString();
		DiscoverServiceImpl.getInstance().updateCaseFolder(gid, name, sex, age, sick, visit, new Callback<NetworkEntity>() {
			
			@Override
			public void success(NetworkEntity netEntity, Response response) {
				AndTools.dismissDialog(mDialog);
				// The server code "1" means success; any other code shows the server's message and
				// keeps the screen open for another try.
				if (TextUtils.equals(netEntity.getCode(), "1")) {
					AndTools.showToast(CaseFolderEditActivitty.this, getString(R.string.update_success));
					// The broadcast is sent before finish so listeners can refresh the folder
					// data.
					sendBroadcastReceiver();
					finish();
				} else {
					AndTools.showToast(CaseFolderEditActivitty.this, netEntity.getMessage());
				}
			}
			
			@Override
			public void failure(RetrofitError error) {
				AndTools.dismissDialog(mDialog);
				AndTools.showToast(CaseFolderEditActivitty.this, getString(R.string.update_fail));
			}
		});
	}
	
	private void sendBroadcastReceiver() {
		// LocalBroadcastManager delivers only inside this app's process; receivers must register
		// for this exact action string.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_receiver_ACTION"));
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.listview);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(initHeaderView());
		mDiseaseCaseAdapter = new DiseaseCaseAdapter();
		// The adapter starts empty; loadDataForRecord fills mList later and calls
		// notifyDataSetChanged.
		mListView.setAdapter(mDiseaseCaseAdapter);
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// positions include the header view
			int index = position - mListView.getHeaderViewsCount();
			if (index < 0 || index >= mList.size()) {
				return;
			}
			DiseaseCaseModel item = mList.get(index);	
			// Tapping a row opens the record detail for that DiseaseCaseModel; the adapter's
			// getItem returns null, so the item is looked up in mList directly.
			CaseFolderRecordDetailActivity.launch(CaseFolderEditActivitty.this, item);
			}
		});
	}

	private View initHeaderView() {
		View convertView = View.inflate(this, R.layout.edit_case_folder_list_header_layout, null);
		mSexSpinner = (Spinner) convertView.findViewById(R.id.sex_spinner);
		mAgeSpinner = (Spinner) convertView.findViewById(R.id.age_spinner);
		mVisitTime = (TextView) convertView.findViewById(R.id.visit_text);
		mVisitTime.setOnClickListener(this);
		// Keeps only the first 10 characters, the yyyy-MM-dd part of a longer timestamp. A shorter
		// or null value throws, and the catch shows the raw value instead.
		String rawVisit = mCaseFolderModel.getVisit();
		try {
			String visit = rawVisit.substring(0, 10);
			mVisitTime.setText(visit);
		} catch (Exception e) {
			e.printStackTrace();
			mVisitTime.setText(rawVisit);
		}
		
		mSick = (TextView) convertView.findViewById(R.id.sick_text);
		mSick.setText(mCaseFolderModel.getSick());
		// Both picker TextViews share the activity's onClick, which tells them apart by view id.
		mSick.setOnClickListener(this);
		mName = (EditText) convertView.findViewById(R.id.name_edit);
		mName.setText(mCaseFolderModel.getName());
		setViewCursor(mName, mCaseFolderModel.getName());
		return convertView;
	}

	/**
	 * Moves the cursor to the end of mName's text, so typing appends to the existing name.
	 */
	private void setViewCursor(EditText view, String text) {
		Editable etext = mName.getText();
		Selection.setSelection(etext, etext.length());
	}

	private void bindData() {
		loadDataForSexSpinner();
		loadDataForAgeSpinner();
		loadDataForRecord();
	}
	
	/**
	 * Converts each server record into a DiseaseCaseModel. The pic field is a comma-separated list
	 * of image ids, so "a,b" becomes two entries.
	 */
	private void loadDataForRecord() {
		List<CaseFolderRecordModel> sourceList = mCaseFolderModel.getLstRecord();
		for (CaseFolderRecordModel recordModel : sourceList) {
			DiseaseCaseModel caseModel = new DiseaseCaseModel();
			caseModel.setTime(recordModel.getDate());
			caseModel.setContent(recordModel.getDetail());
			caseModel.setTitle(recordModel.getTitle());
			caseModel.setGid(recordModel.getGid());
			String alUrls = recordModel.getPic();
			if (!TextUtils.isEmpty(alUrls)) {
				String[] picUrls = alUrls.split(",");
				// Arrays.asList returns a fixed-size list backed by the split array, so adding or
				// removing entries in place throws.
				List<String> changeUrlsList = Arrays.asList(picUrls);
				caseModel.setUrls(changeUrlsList);
			} else {
				// An empty or null pic string becomes an empty list rather than null, so
				// HorizontalListAdapter.getCount returns 0 safely.
				caseModel.setUrls(new ArrayList<String>());
			}
			
			mList.add(caseModel);
		}
		
		mDiseaseCaseAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps the stored sex code to the spinner: "1" selects index 0 (male), and any other value,
	 * including null, selects index 1 (female).
	 */
	private void loadDataForSexSpinner() {
		List<String> sex = new ArrayList<String>();
		sex.add(getString(R.string.male));
		sex.add(getString(R.string.female));
		mSexAdapter = new SpinnerAdapter(sex);
		mSexSpinner.setAdapter(mSexAdapter);
		final String gender = mCaseFolderModel.getSex();
		mSexStr = gender;
		if (TextUtils.equals("1", gender)) {
			mSexSpinner.setSelection(0);
		} else {
			mSexSpinner.setSelection(1);
		}
		
		mSexSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts the index back to a code: index 0 gives "1" and index 1 gives "2", the
				// reverse of the mapping above.
				String gender = String.valueOf(position + 1);
				mSexStr = gender;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * Builds the strings "1" to "100"; index j holds the string for j+1.
	 */
	private void loadDataForAgeSpinner() {
		final List<String> ageList = new ArrayList<String>();
		int maxAge = 100;
		for (int i = 0; i < maxAge; i++) {
			ageList.add("" + (i + 1));
		}
		
		mAgeSpinner.setAdapter(new SpinnerAdapter(ageList));
		String agePre = mCaseFolderModel.getAge();
		mAgeStr = agePre;
		// Defaults to index 49, which shows "50" when the stored age is missing or outside 1 to
		// 100. For example, a stored age of "30" is found at index 29.
		int pos = 49;
		for (int j = 0; j < ageList.size(); j++) {
			String ag = ageList.get(j);
			if(TextUtils.equals(ag, agePre)) {
				pos = j;
				break;
			}
		}
		mAgeSpinner.setSelection(pos);
		// Overwrites mAgeStr with the spinner's value, so an out-of-range stored age is saved as
		// "50" unless the user changes it.
		mAgeStr = ageList.get(pos);
		mAgeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String age = ageList.get(position);
				mAgeStr = age;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * Binds mList to record rows. getItem and getItemId return placeholders, so callers read mList
	 * themselves.
	 */
	class DiseaseCaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			SickViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new SickViewHolder();
				convertView = View.inflate(CaseFolderEditActivitty.this, R.layout.disease_edit_case_item_layout, null);
				viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.icon);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				viewHolder.horizontalListView = (HListView) convertView.findViewById(R.id.horizontal_listview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SickViewHolder) convertView.getTag();
			}
			// rebind the images on every call so recycled rows show this record's pictures
			viewHolder.horizontalListView.setAdapter(new HorizontalListAdapter(mList.get(position).getUrls()));
			
			DiseaseCaseModel item = mList.get(position);
			String rawTime = item.getTime();
			try {
				// Shows characters 5 to 9, the MM-dd part of a yyyy-MM-dd string. A shorter or
				// null time falls back to the raw value.
				String time = rawTime.substring(5, 10);
				viewHolder.time.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.time.setText(rawTime);
			}
			
			viewHolder.title.setText(item.getTitle());
			viewHolder.content.setText(item.getContent());
			
			// A new listener is set on every bind, so a recycled row's delete icon always targets
			// the position it currently shows.
			viewHolder.deleteIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteSick(position);
				}
			});
			
			return convertView;
		}

	}
	
	/**
	 * Lays out one record's image ids. Each cell loads its image through displayImage, and a tap
	 * opens the full-screen pager.
	 */
	class HorizontalListAdapter extends BaseAdapter {

		private List<String> imageUrls;
		
		public HorizontalListAdapter(List<String> urls) {
			imageUrls = urls;
		}
		
		@Override
		public int getCount() {
			return imageUrls.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			HorizontalViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new HorizontalViewHolder();
				convertView = View.inflate(CaseFolderEditActivitty.this, R.layout.horizotal_medium_image_item_layout, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HorizontalViewHolder) convertView.getTag();
			}
			String item = imageUrls.get(position);
			displayImage(viewHolder.imageView, item);
			
			viewHolder.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CaseFolderEditActivitty.this, ImagePagerActivity.class);
					// The pager gets every image of this record as full URLs, plus the tapped
					// index, so it can open on that image and swipe to the others.
					intent.putExtra("image_urls", getDisPicList());
					intent.putExtra("image_index", position);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Builds a new ArrayList because putExtra needs a serializable list type, and each id is
		 * prefixed through changeUrl.
		 */
		private ArrayList<String> getDisPicList() {
			ArrayList<String> result = new ArrayList<String>();
			for (String pic : imageUrls) {
				result.add(changeUrl(pic));
			}
			return result;
		}

	}
	
	
	/**
	 * Inner adapter shared by both spinners. Its mList hides the activity's record list of the
	 * same name inside this class.
	 */
	class SpinnerAdapter extends BaseAdapter {

		private List<String> mList;
		
		public SpinnerAdapter(List<String> list) {
			this.mList = list;
		}
		
		@Override
		public int getCount() {
			return mList.size();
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
			ViewHolder holder;
			if (convertView ==null) {
				convertView = View.inflate(CaseFolderEditActivitty.this, R.layout.spinner_item_layout, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.textView.setText(mList.get(position));
			return convertView;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_text:
			showPickDate();
			break;
		case R.id.sick_text:
			chooseSick();
			break;

		default:
			break;
		}
	}

	private void chooseSick() {
		SickPickView sickChooseDialog = new SickPickView(this);
		sickChooseDialog.setOnChooseListener(new SickPickView.OnChooseListener() {
			
			@Override
			public void onChoose(String text) {
				// The chosen disease text goes straight into mSick, and onSaveClick reads it from
				// there.
				mSick.setText(text);
			}
		});
		sickChooseDialog.showDialog();
	}

	private void showPickDate() {
		// The picker works in yyyy-MM-dd, the same form the header shows after trimming, so saved
		// visit values stay in one format.
		DateTimePickDialogUtil dialogUtil=new DateTimePickDialogUtil(this, DATE_FORMAT, "");
		dialogUtil.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil.OnDateAndTimeChooseListener() {
			
			@Override
			public void onCancel() {
				
			}

			@Override
			public void onChooseTime(String time) {
				mVisit = time;
				// Saving reads mVisitTime's text, so this setText is what puts the picked date
				// into the update.
				mVisitTime.setText(time);
			}
		});
		dialogUtil.dateTimePicKDialog();
	}
	
	/**
	 * Deletes the record on the server by its gid. Only when the response code is "1" is the row
	 * removed locally and listeners notified.
	 */
	private void deleteSick(final int position) {
		mDialog = AndTools.showProgress(this, null, getString(R.string.deleting), false, false);
		String gid = mList.get(position).getGid();
		DiscoverServiceImpl.getInstance().deleteSick(gid, new Callback<NetworkEntity>() {
			
			@Override
			public void success(NetworkEntity netEntity, Response response) {
				AndTools.dismissDialog(mDialog);
				if (TextUtils.equals(netEntity.getCode(), "1")) {
					AndTools.showToast(CaseFolderEditActivitty.this, getString(R.string.delete_success));
					// The position was captured when the row was bound; removal shifts later rows
					// up, and notifyDataSetChanged rebinds them with fresh positions.
					mList.remove(position);
					mDiseaseCaseAdapter.notifyDataSetChanged();
					sendBroadcastReceiver();
				} else {
					AndTools.showToast(CaseFolderEditActivitty.this, netEntity.getMessage());
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				AndTools.dismissDialog(mDialog);
				AndTools.showToast(CaseFolderEditActivitty.this, getString(R.string.delete_fail));
			}
		});
	}
	
	/**
	 * Loads the image into the view with no display options. FIT_XY is applied only after a
	 * successful load, so failed or pending cells keep the layout's scale type.
	 */
	private void displayImage(final ImageView imageView, final String urlId) {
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
				imageView.setScaleType(ScaleType.FIT_XY);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}
	
	/**
	 * Plain string concatenation: an image id becomes a full URL by prefixing
	 * Constants.PIC_PRE_URL.
	 */
	private String changeUrl(String id) {
		return Constants.PIC_PRE_URL + id;
	}
}
