/*
 * Shows the patients for one day's rounds in an expandable list and lets the user delete a
 * patient, add a reminder or pick a template for them. Subclasses supply the day in mCurrDate and
 * the server call in getAssistantList. onCreateView builds the views, then refreshData loads the
 * data. A successful load replaces mDataList, redraws and expands every group. Both adapters read
 * mDataList by group position, so after any later change (delete, new reminder, template result)
 * the adapter must be notified or the list refetched. Each patient is a group row, and its single
 * child holds a nested reminder list with a template footer.
 */
package com.sytenia.bonedict.ui.discover.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 巡房信息
 */
public abstract class AssistantRountBaseFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The template chooser is started with this code from the footer click, and onActivityResult
	 * matches it to decide whether to reload.
	 */
	private static final int CHOOSE_TEMPLATE_REQUEST_CODE = 1001;

	/**
	 * Subclasses must set this before super.onCreateView. It is compared with the date returned by
	 * the add-reminder dialog, so only reminders for the shown day are added locally.
	 */
	protected String mCurrDate;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	private ExpandableListView mListview;

	private ExpandAdapter mExpandAdapter;

	private ProgressDialog mDialog;

	/**
	 * Backing data for the group rows and the reminder lists, indexed by group position. It is
	 * emptied and refilled on every successful refresh.
	 */
	private List<AssistantPatientModule> mDataList = new ArrayList<AssistantPatientModule>();

	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before refreshData, because refreshData uses the swipe layout and the
		// adapter that initViews creates.
		mRootView = View.inflate(getActivity(),
				R.layout.fragment_assistant_layout, null);
		initViews();
		refreshData();
		return mRootView;
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the result is OK and the request code matches, so a cancelled chooser
		// leaves the list as it was. The reload brings in the server's copy of the chosen
		// template.
		if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_TEMPLATE_REQUEST_CODE) {
			refreshData();
		}
	}

    /**
     * Applies a chosen template to one group in place. It writes the template's name and id and
     * clears its info. The intent must carry a valid group position, because the -1 default is
     * passed straight to get.
     */
    private void chooseTemplateResult(Intent data) {
		TemplateModel template = (TemplateModel) data
				.getSerializableExtra("com.sytenia.bonedict.EXTRA_TEMPLATE");
		int groupPos = data.getIntExtra("group_pos_key", -1);
		if (template != null) {
			String id = template.getTempleteId();
			String name = template.getTempleteName();
			template.getUserName();
			mDataList.get(groupPos).settName(name);
			mDataList.get(groupPos).settId(id);
			mDataList.get(groupPos).settInfo("");
			mExpandAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView
				.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mListview = (ExpandableListView) mRootView.findViewById(R.id.listview);
		// Stops group taps from toggling, so groups stay as expandView left them.
		mListview.setOnGroupClickListener(new GroupClickListener());
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Converts the flat row position to a packed position and takes its group. A long
				// press on a group row or on its child row therefore asks to delete that patient.
				long packed = mListview.getExpandableListPosition(position);
				showDeleteDialog(ExpandableListView.getPackedPositionGroup(packed));
				return false;
			}
		});
		mExpandAdapter = new ExpandAdapter(getActivity());
		mListview.setAdapter(mExpandAdapter);
	}

	/**
	 * The confirm action is on the negative button (btn1Text); the positive button (btn2Text) only
	 * closes the dialog. Neither button calls onDialogCancelClick.
	 */
	private void showDialog(String title, String message, String btn1Text, String btn2Text,
							final DialogListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(message);
		dialog.setNegativeButton(btn1Text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDialogDoneClick();
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(btn2Text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	private void showDeleteDialog(final int groupPosition) {
		showDialog(null,
				getString(R.string.sure_to_delete),
				getString(R.string.ok),
				getString(R.string.cancel_message),
				new DialogListener() {

					@Override
					public void onDialogDoneClick() {
						// Runs only after the user taps the "ok" button on the confirm dialog.
						onDeleteClick(groupPosition);
					}

					@Override
					public void onDialogCancelClick() {
					}
				});
	}

	private void onDeleteClick(final int groupPosition) {
		// Shows a progress dialog while the delete request runs; both callbacks dismiss it. A
		// failed request only closes the dialog and shows no message.
		mDialog = AndTools.showProgress(getActivity(), null,
				getString(R.string.deleting), true, true);
		final AssistantPatientModule patientModule = mDataList.get(groupPosition);
		DiscoverServiceImpl.getInstance().deletePatient(patientModule.getpId(),
				new Callback<NetworkEntity>() {
					@Override
					public void failure(RetrofitError error) {
						AndTools.dismissDialog(mDialog);
					}

					@Override
					public void success(NetworkEntity entity, Response resp) {
						AndTools.dismissDialog(mDialog);
						// A code of "1" means the patient was deleted. Any other code leaves the
						// list unchanged and shows the server's message as a toast.
						if (TextUtils.equals(entity.getCode(), "1")) {
							// The group is removed by the patient object captured when the request started.
							mDataList.remove(patientModule);
							mExpandAdapter.notifyDataSetChanged();
						} else {
							AndTools.showToast(getActivity(),
									entity.getMessage());
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	public void refreshData() {
		// The spinner starts before the request, and both callbacks stop it, whether the refresh
		// came from a swipe or from code.
		mSwipeRefreshLayout.setRefreshing(true);
		getAssistantList(new Callback<AssistantPatientEntity>() {
			@Override
			public void failure(RetrofitError error) {
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void success(AssistantPatientEntity entity, Response response) {
				mSwipeRefreshLayout.setRefreshing(false);
				// Old rows are dropped before the new ones are added, so patients the server no
				// longer returns disappear.
				mDataList.clear();
				List<AssistantPatientModule> list = entity.getResult_data();
				mDataList.addAll(list);
				mExpandAdapter.notifyDataSetChanged();
				// Groups are expanded after the notify so that every new index exists. With 3
				// patients, groups 0, 1 and 2 are opened.
				expandView();
			}
		});
	}

	// 展开所有分组
	private void expandView() {
		for (int i = 0; i < mDataList.size(); i++) {
			mListview.expandGroup(i);
		}
	}

	/**
	 * 巡房列表
	 */
	protected abstract void getAssistantList(Callback<AssistantPatientEntity> callback);

	/**
	 * Each group is one patient from mDataList and always has exactly one child. That child view
	 * holds all of the patient's reminders plus a template footer.
	 */
	class ExpandAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;

		public ExpandAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public Object getChild(int gp, int cp) {
			return mDataList.get(gp).getRemind().get(cp);
		}

		@Override
		public long getChildId(int gp, int cp) {
			return gp << cp + 32;
		}

		@Override
		public View getChildView(final int gp, int cp, boolean flag,
								 View convertView, ViewGroup parent) {
			View itemView = convertView;
			// A new child view is inflated on every call instead of reusing convertView.
			// bindChildView therefore always adds its footer to a fresh list, and footers do not
			// pile up.
			itemView = newChildView(parent, gp);
			bindChildView(gp, cp, itemView);
			return itemView;
		}

		private View newChildView(ViewGroup parent, final int groupPosition) {
			return inflater.inflate(
					R.layout.expandlistview_assistant_child_item_layout, null);
		}

		private void bindChildView(final int groupPosition, int pos, View view) {
			NoScrollListView listView = (NoScrollListView) view
					.findViewById(R.id.listview);
			List<String> modulesList = mDataList.get(groupPosition).getRemind();
			List<String> dataList = new ArrayList<String>();
			// A null or empty reminder list is shown as a single "no remind" row. This placeholder
			// exists only in the copied list and never reaches the model.
			if (modulesList != null && modulesList.size() != 0) {
				dataList.addAll(modulesList);
			} else {
				dataList.add(getString(R.string.no_remind));
			}
			RemindAdapter firRemindAdapter = new RemindAdapter(getActivity(),
					dataList, groupPosition);
			// The footer is added before setAdapter, which older platform list views require.
			listView.addFooterView(initRemindFooter(groupPosition));

			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// A long press on any reminder row offers to delete the whole patient, not the
					// single reminder. Returning true consumes the event.
					showDeleteDialog(groupPosition);
					return true;
				}
			});

			listView.setAdapter(firRemindAdapter);
		}

		/**
		 * Builds the footer showing the patient's template name and info. Tapping it opens the
		 * template chooser with the group position and patient id, and the result comes back
		 * through onActivityResult.
		 */
		private View initRemindFooter(final int groupPosition) {
			View view = View.inflate(
					getActivity(),
					R.layout.assistant_rounds_remind_footer_layout, null);
			AssistantPatientModule patientModule = mDataList
					.get(groupPosition);
			TextView name = (TextView) view.findViewById(R.id.module_name);
			String tName = patientModule.gettName();
			if (!TextUtils.isEmpty(tName)) {
				name.setText(tName);
			}
			TextView content = (TextView) view
					.findViewById(R.id.module_content);
			// The info text is set only when a template name exists. A patient without a template
			// keeps the layout's default text in both fields.
			if (!TextUtils.isEmpty(tName)) {
				content.setText(patientModule.gettInfo());
			}
			View layout = view.findViewById(R.id.template_layout);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							TemplateListChooseActivity.class);
					intent.putExtra("group_pos_key", groupPosition);
					intent.putExtra("patient_gid_key", mDataList.get(groupPosition).getpId());
					startActivityForResult(intent,
							CHOOSE_TEMPLATE_REQUEST_CODE);
				}
			});
			return view;
		}

		@Override
		public int getChildrenCount(int gp) {
			// Always 1, whatever the number of reminders, because the reminders are drawn inside
			// this one child's nested list.
			return 1;
		}

		@Override
		public Object getGroup(int gp) {
			return mDataList.get(gp);
		}

		@Override
		public int getGroupCount() {
			return mDataList.size();
		}

		@Override
		public long getGroupId(int gp) {
			return gp;
		}

		@Override
		public View getGroupView(int gp, boolean isExpanded, View convertView,
								 ViewGroup parent) {
			View itemView = convertView;
			// Unlike child views, group rows reuse convertView and are rebound on every call.
			if (convertView == null) {
				itemView = newGroupView(parent);
			}
			bindGroupView(gp, itemView);
			return itemView;
		}

		private View newGroupView(ViewGroup parent) {
			return inflater.inflate(
					R.layout.expandlist_assistant_group_item_layout, null);
		}

		private void bindGroupView(final int gp, View view) {
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView sex = (TextView) view.findViewById(R.id.sex);
			TextView bedNum = (TextView) view.findViewById(R.id.bed_num);
			ImageView addRemind = (ImageView) view.findViewById(R.id.add);
			AssistantPatientModule patientModule = mDataList.get(gp);
			name.setText(patientModule.getpName());
			String gender = patientModule.getpSex();
			// "1" shows male and "0" shows female. Any other value sets nothing, so the label
			// keeps whatever text the view already had.
			if (TextUtils.equals("1", gender)) {
				sex.setText(getString(R.string.male));
			} else if (TextUtils.equals("0", gender)) {
				sex.setText(getString(R.string.female));
			}
			// The bed number is formatted into the bed_num string resource.
			bedNum.setText(getString(R.string.bed_num, patientModule.getpNo()));
			addRemind.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addNewRemindClick(gp);
				}
			});
		}

		/**
		 * Opens the add-reminder dialog for this patient's id. On success, the content is appended
		 * to the local reminder list only when the returned date equals mCurrDate, so a reminder
		 * for another day stays out of this list. A failure does nothing.
		 */
		private void addNewRemindClick(final int gp) {
			AddRemindDialog dialog = new AddRemindDialog(getActivity())
					.setGid(mDataList.get(gp).getpId());
			dialog.show();
			dialog.setOnAddRemindCallback(new AddRemindDialog.OnAddRemindCallback() {
				@Override
				public void onSuccess(String gid, String date, String content) {
					if (TextUtils.equals(mCurrDate, date)) {
						mDataList.get(gp).getRemind().add(content);
						mExpandAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFail(String msg) {

				}
			});
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	/**
	 * Shows one patient's reminder strings inside a group's child view. getItem returns null and
	 * every item id is 0, so callers must read rows from list directly.
	 */
	class RemindAdapter extends BaseAdapter {
		private int groupPos;
		private List<String> list;
		private Context context;

		public RemindAdapter(Context context, List<String> list, int groupPos) {
			this.context = context;
			this.list = list;
			this.groupPos = groupPos;
		}

		/**
		 * Swaps in a new list reference and redraws; the list passed in must not be null, because
		 * getCount reads its size.
		 */
		public void updateList(List<String> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = LayoutInflater
						.from(getActivity())
						.inflate(
								R.layout.assistant_remind_fragment_with_time_list_item_layout,
								parent, false);
			}
			TextView content = CommonViewHolder.get(itemView,
					R.id.remind_contant);
			content.setText(list.get(position));
			TextView day = CommonViewHolder.get(itemView, R.id.remind_day);
			// The day label in this row layout is always hidden, since these rows show text only.
			day.setVisibility(View.GONE);
			return itemView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	class GroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning true consumes the click, so the default expand and collapse toggle never
			// runs.
			return true;
		}
	};

    /**
     * Callbacks for showDialog; only onDialogDoneClick is ever called, from the confirm button.
     */
    public interface DialogListener {
        void onDialogCancelClick();

        void onDialogDoneClick();
    }
}
