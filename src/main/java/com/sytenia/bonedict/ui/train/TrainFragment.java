/*
 * Shows a team's patient list with pull-to-refresh, copies patient and contact records into a
 * local PatientDB, and marks new contact requests and chat messages with tip icons. onCreateView
 * wires the views first, then starts the patient and contact requests, which share the
 * SwipeRefreshLayout spinner. Server replies count as successful only when their code is "1";
 * failures just stop the spinner or close the progress dialog. mListData is the single list behind
 * InfoAdapter, so refreshes, item clicks and deletions all read or change it by position. A local
 * login broadcast and EventBus message events drive the later refreshes and tip updates.
 */
package com.sytenia.bonedict.ui.train;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avoscloud.leanchatlib.model.MessageEvent;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.util.AndTools;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.ui.rehabilitation.ContactActivity;
import com.sytenia.bonedict.ui.rehabilitation.RehabilitationDetailActivity;
import com.sytenia.bonedict.ui.rehabilitation.chat.ChatListActivity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.RequestContactModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.rehabilitation.view.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the pull-to-refresh listener and as the shared click listener, so both onRefresh and
 * onClick are entry points from the views.
 */
public class TrainFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private Button mSearch;
    private EditText mEditText;

    private View mEmptyview;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;
    private InfoAdapter mInfoAdapter;
    private ImageButton contactBtn;

    /**
     * Count of pending contact requests from the last fetchNewApplyer reply, passed to
     * ContactActivity when the contact button is tapped.
     */
    private int applyerNum = 0;

    /**
     * Backs InfoAdapter and the click and delete handlers; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same list object.
     */
    private List<PatientModel> mListData = new ArrayList<PatientModel>();

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Created with the fragment, so delayed runnables run on that thread's looper, which lets them
     * touch views.
     */
    private Handler mHandler = new Handler();

    private ProgressDialog mDialog;

    private ImageButton messageBtn;
    private ImageView messageTip;
    private ImageView contactTip;

    private EventBus eventBus;

    /**
     * Attaches an empty arguments bundle, so getArguments() returns a bundle rather than null.
     */
    public static Fragment newInstance() {
        TrainFragment fragment = new TrainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_train, null);
        // initView must run before fetchData and fetchPatientContact, because both use
        // mSwipeRefreshLayout and fetchData also uses mListView and mEmptyview.
        initView(root);
        fetchData();

        fetchPatientContact();
        registerReceiver();

        initTitle(root);

        // Set here so that onResume, which the lifecycle calls after onCreateView, has a bus to
        // register with.
        eventBus = EventBus.getDefault();
        messageTip = (ImageView) root.findViewById(R.id.messageTip);
        contactTip = (ImageView) root.findViewById(R.id.contactTip);
        return root;
    }

    private void initTitle(View root) {
        contactBtn = (ImageButton) root.findViewById(R.id.contactBtn);
        messageBtn = (ImageButton) root.findViewById(R.id.messageBtn);
        contactBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Hides the red dot before opening the contact screen; fetchNewApplyer only shows
                // it again when the server reports at least one request.
                contactTip.setVisibility(View.GONE);
                ContactActivity.launch(getActivity(), applyerNum);
            }
        });

        messageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 不做判断红点的显示
                messageTip.setVisibility(View.GONE);
                // 首先判断是否已经登录
                if (!AuthManager.getInstance().isAuthenticated()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("您尚未登录")
                            .setMessage("登录后才能继续操作，是否去登录？")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent("com.sytenia.bonedict.login");
                                    getActivity().sendBroadcast(intent);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else {
                    ChatListActivity.launch(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means MessageEvents reach onEvent only
        // while the fragment is resumed.
        eventBus.register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the pending request count each time the fragment becomes visible to the user,
        // for example when its page is selected.
        if (isVisibleToUser) {
            fetchNewApplyer();
        }
    }

    private void fetchNewApplyer() {
        RehabilitationServiceImpl.getInstance().requestUserList(new Callback<RequestContactEntity>() {

            @Override
            public void success(RequestContactEntity requestContactEntity, Response response) {
                // Only a code of "1" updates applyerNum; a failed request or any other code leaves
                // the old count and tip as they are.
                if (TextUtils.equals(requestContactEntity.getCode(), "1")) {
                    List<RequestContactModel> list = requestContactEntity.getResult_data();
                    applyerNum = list.size();
                    // An empty list sets the count to 0 but does not hide the tip; only the
                    // contact button click hides it.
                    if (list.size() > 0) {
                        contactTip.setVisibility(View.VISIBLE);
                        contactTip.setImageResource(R.drawable.common_msg_tips);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    /**
     * EventBus delivers MessageEvent posts to this onEvent method by name; any incoming message
     * turns on the message tip, whatever its content.
     */
    public void onEvent(MessageEvent event) {
        event.getMessage();
        messageTip.setVisibility(View.VISIBLE);
        messageTip.setImageResource(R.drawable.common_msg_tips);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();
    }

    private void registerReceiver() {
        // The login-success broadcast triggers a full patient reload one second later through
        // mHandler, not at once.
        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        onRefresh();
                    }
                }, 1000);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.LOGIN_SUCCESS_ACTION");
        // A local broadcast manager only sees broadcasts sent within this app process, so the
        // login screen must send LOGIN_SUCCESS_ACTION locally.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Guards against onDestroyView running when registerReceiver never ran, such as when view
        // creation failed before reaching it.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initView(View root) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView = (ListView) root.findViewById(R.id.listview);
        // The empty view doubles as a retry button; tapping it reloads the patient list.
        mEmptyview = initEmptyView(root);
        mEmptyview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        mInfoAdapter = new InfoAdapter();
        mListView.setAdapter(mInfoAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mEditText = (EditText) root.findViewById(R.id.search_edit);
        mSearch = (Button) root.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
    }

    /**
     * Builds the two-page pager shown when the list is empty; each page is a separate copy of the
     * same layout, and its image is only set later by ViewPagerAdapter.notifyDataSetChanged.
     */
    private View initEmptyView(View root) {
        View view = root.findViewById(R.id.empty_layout);
        final ImageView cursor1 = (ImageView) view.findViewById(R.id.cursor1);
        final ImageView cursor2 = (ImageView) view.findViewById(R.id.cursor2);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        List<View> views = new ArrayList<View>();
        views.add(View.inflate(getActivity(), R.layout.empty_per_page, null));
        views.add(View.inflate(getActivity(), R.layout.empty_per_page, null));
        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // A disabled cursor marks the current page, so with page 0 shown, cursor1 is disabled and
        // cursor2 is enabled.
        cursor1.setEnabled(false);
        cursor2.setEnabled(true);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With two pages, any position other than 0 is page 1, and the cursor states swap
                // to match.
                if (position == 0) {
                    cursor1.setEnabled(false);
                    cursor2.setEnabled(true);
                } else {
                    cursor1.setEnabled(true);
                    cursor2.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Waits 200 ms so the pager can instantiate its pages and fill sparseViews before the
        // adapter loads images into them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPagerAdapter.notifyDataSetChanged();
            }
        }, 200);
        return view;
    }

    /**
     * Reloads the team's patient list into mListData; with no locally saved user it only stops the
     * spinner and never attaches the empty view.
     */
    private void fetchData() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            // The empty view is attached only once a user exists, so a guest sees neither the list
            // rows nor the empty pager.
            mListView.setEmptyView(mEmptyview);
            mSwipeRefreshLayout.setRefreshing(true);
            RehabilitationServiceImpl.getInstance().fetchPatientListData(user.getTeamId(), new Callback<PatientEntity>() {
                @Override
                public void success(PatientEntity patientEntity, Response response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (TextUtils.equals(patientEntity.getCode(), "1")) {
                        List<PatientModel> list = patientEntity.getResult_data();
                        // A null result list keeps the current rows on screen; a non-null one,
                        // even empty, replaces them all and shows the empty view.
                        if (list != null) {
                            mListData.clear();
                            mListData.addAll(list);
                            mInfoAdapter.notifyDataSetChanged();
                            savePatientInfoToDB(list);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Copies the team's contacts into PatientDB in the same way savePatientInfoToDB copies
     * patients; it does not touch mListData or the adapter.
     */
    private void fetchPatientContact() {
        User u = UserManager.getInstance().loadLocalUserInfo();
        if (u != null) {
            // Shares the spinner with fetchData, so whichever of the two requests finishes first
            // turns the spinner off.
            mSwipeRefreshLayout.setRefreshing(true);
            RehabilitationServiceImpl.getInstance().contactsList(u.getTeamId(), "0", new Callback<ContactEntity>() {
                @Override
                public void success(ContactEntity contactEntity, Response response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (TextUtils.equals(contactEntity.getCode(), "1")) {
                        List<ContactModel> list = contactEntity.getResult_data();
                        PatientDB db = new PatientDB(getActivity());
                        if (list != null) {
                            for (ContactModel patient : list) {
                                // A contact whose code is already stored is skipped, so existing
                                // rows are never updated with a newer name or avatar.
                                if (db.selectByCode(patient.getCode()) == null) {
                                    db.insert(patient.getGid(), patient.getCode(), patient.getName(), patient.getAvatars());
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Inserts each patient whose code is not already in PatientDB; duplicate codes in one list are
     * stored once, because the first insert makes later lookups non-null.
     */
    private void savePatientInfoToDB(List<PatientModel> list) {
        PatientDB db = new PatientDB(getActivity());
        for (PatientModel patient : list) {
            if (db.selectByCode(patient.getCode()) == null) {
                db.insert(patient.getGid(), patient.getCode(), patient.getName(), patient.getAvatars());
            }
        }
    }

    //***************************Listener***************************************************
    final AdapterView.OnItemLongClickListener mOmItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
            itemLongClick(position);
            return true;
        }
    };

    private void itemLongClick(int position) {
        showDeleteDialog(position);
    }

    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The tapped position indexes mListData directly, which matches the adapter because
            // getCount and getView both read from that list.
            PatientModel patientModel = mListData.get(position);
            RehabilitationDetailActivity.launch(getActivity(), patientModel.getGid());
        }
    };

    /**
     * The done label goes on the negative button and is the only button that calls the listener;
     * the cancel label, on the positive button, just dismisses.
     */
    private void showDialog(String title, String message, String done, String cancel, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setNegativeButton(done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onDialogDoneClick();
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Captures the row position when the dialog opens; the delete later removes whatever row is at
     * that index.
     */
    private void showDeleteDialog(final int position) {
        String msg = getString(R.string.sure_to_delete);
        String done = getString(R.string.ok);
        String cancel = getString(R.string.cancel_message);
        showDialog(null, msg, done, cancel, new DialogListener() {
            @Override
            public void onDialogDoneClick() {
                onDeleteClick(position);
            }

            @Override
            public void onDialogCancelClick() {

            }
        });
    }

    private void onDeleteClick(final int position) {
        // The progress dialog is kept in mDialog so both the success and failure callbacks can
        // dismiss it.
        mDialog = AndTools.showProgress(getActivity(), null,
                getString(R.string.deleting), true, true);
        final PatientModel patientModel = mListData.get(position);
        RehabilitationServiceImpl.getInstance().planDelete(patientModel.getGid(), new Callback<NetworkEntity>() {

            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // A row is removed locally only on code "1"; any other code shows the server's
                // message as a toast and leaves the list as it is.
                if (TextUtils.equals(networkEntity.getCode(), "1")) {
                    mListData.remove(position);
                    mInfoAdapter.notifyDataSetChanged();
                } else {
                    AndTools.showToast(getActivity(), networkEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    /**
     * Builds a load-more footer that routes taps on mLoadMore to onClick and keeps the progress
     * bar in mProgressBar.
     */
    private View initFooterView() {
        View rootView = View.inflate(getActivity(), R.layout.load_more_layout, null);
        mLoadMore = (TextView) rootView.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only R.id.empty is handled here; clicks from any other view reach the switch and do
        // nothing.
        switch (view.getId()) {
            case R.id.empty:
                onEmptyClick();
                break;
        }
    }

    private void onEmptyClick() {
        fetchData();
    }

    /**
     * Swipe, the empty view and the login broadcast all end up here, so each reloads only the
     * patient list and not the contacts.
     */
    @Override
    public void onRefresh() {
        fetchData();
    }

    //**************************************Adatper****************************
    class InfoAdapter extends BaseAdapter {

        /**
         * Draws one row per entry in mListData, using the same positions as the click and delete
         * handlers.
         */
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(final int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row view is reused as it is, so every field below is set again on each
            // call to avoid showing stale data from another patient.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.patient_list_item_layout, viewGroup, false);
            }
            ImageView iconView = CommonViewHolder.get(view, R.id.imageview);
            ImageView focusView = CommonViewHolder.get(view, R.id.focus);
            TextView nameView = CommonViewHolder.get(view, R.id.name);
            TextView dayView = CommonViewHolder.get(view, R.id.day);
            TextView sickView = CommonViewHolder.get(view, R.id.sick);
            TextView descriptionView = CommonViewHolder.get(view, R.id.description);
            TextView angleView = CommonViewHolder.get(view, R.id.angle);
            ProgressWheel progressbar = CommonViewHolder.get(view, R.id.progressbar);

            final PatientModel patientModel = mListData.get(position);
            AndTools.displayImage(iconView, patientModel.getAvatars());
            nameView.setText(patientModel.getName());
            // A missing or empty sick type falls back to a placeholder string instead of leaving
            // the previous row's text.
            if (TextUtils.isEmpty(patientModel.getSick())) {
                sickView.setText(R.string.no_set_sick_type);
            } else {
                sickView.setText(patientModel.getSick());
            }
            dayView.setText(getString(R.string.operation_day, patientModel.getOperDist()));
            int score = 0;
            // A score that is null or not an integer is logged and treated as 0.
            try {
                score = Integer.parseInt(patientModel.getScore());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Scales the score by 3.6 with integer division: 55 gives 1980 / 10 = 198, 7 gives 252
            // / 10 = 25, and 100 gives 360; the label still shows the raw score.
            int changeScore = score * 36 / 10;
            progressbar.setProgress(changeScore);
            progressbar.setText(score + "");
            return view;
        }

    }

    /**
     * Button callbacks for showDialog; within this class only onDialogDoneClick is ever invoked.
     */
    public interface DialogListener {
        void onDialogDoneClick();

        void onDialogCancelClick();
    }

    //**********************************ViewPager Adapter****************************************
    class ViewPagerAdapter extends PagerAdapter {
        SparseArray<View> sparseViews = new SparseArray<View>();
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Detaches the page and drops it from sparseViews so images are not loaded into pages that
         * are no longer shown.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
            sparseViews.remove(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Returns the same view object from the list on every call instead of inflating a new one,
         * so isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(View container, int index) {
            View root = views.get(index);
            ((ViewPager) container).addView(root);
            sparseViews.put(index, root);
            return root;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Frees each attached page's current bitmap before loading its image again; with an
         * OutOfMemoryError the page is left blank instead of crashing.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (int i = 0; i < sparseViews.size(); i++) {
                int key = sparseViews.keyAt(i);
                View view = sparseViews.get(key);
                // Assumes every page root is an ImageView whose drawable, when present, is a
                // BitmapDrawable; any other type makes these casts throw a ClassCastException.
                if (view != null && ((ImageView) view).getDrawable() != null) {
                    ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().recycle();
                }
                // The image is chosen by the loop index i, not by the page key, so with both pages
                // attached, index 0 gets empty_image1 and index 1 gets empty_image2.
                if (i == 0) {
                    try {
                        ((ImageView) view).setImageResource(R.drawable.empty_image1);
                    } catch (OutOfMemoryError e) {
                        ((ImageView) view).setImageBitmap(null);
                    }
                } else if (i == 1) {
                    try {
                        ((ImageView) view).setImageResource(R.drawable.empty_image2);
                    } catch (OutOfMemoryError e) {
                        ((ImageView) view).setImageBitmap(null);
                    }
                }
            }
        }
    }
}
