/*
 * Shows one patient's rehabilitation detail screen: a patient header fragment at the top and a
 * two-page pager of week and month action fragments, with two tab layouts kept in step with the
 * pager. initIntentValues must run before the header fragment and pager are built, because both
 * pass mGid into their fragments. The pager adapter records each page fragment in mListFragments,
 * and a local broadcast receiver, registered in onCreate and removed in onDestroy, uses that
 * record to make the page fragments refetch their data. Bottom buttons, the header's avatar
 * callback and a drop-down menu all lead to the same chat, plan and patient-detail actions.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.ui.discover.util.AndTools;
import com.sytenia.bonedict.ui.rehabilitation.chat.ChatRoomActivity;
import com.sytenia.bonedict.ui.rehabilitation.fragment.ActionBaseFragment;
import com.sytenia.bonedict.ui.rehabilitation.fragment.MonthActionFragment;
import com.sytenia.bonedict.ui.rehabilitation.fragment.PatientDetailFragment;
import com.sytenia.bonedict.ui.rehabilitation.fragment.WeekActionFragment;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.view.MoreMenuPopList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the three bottom buttons and as the header fragment's listener,
 * so avatar clicks arrive in onAvatarClick.
 */
public class RehabilitationDetailActivity1 extends BaseActivity implements View.OnClickListener, PatientDetailFragment.OnPatientListener {

    /**
     * Intent extra keys written by the launch overloads and read back in initIntentValues.
     */
    private static final String GID_KEY = "gid_key";
    private static final String PATIENT_MODEL_KEY = "patient_model_key";
    /**
     * Page indices, used as adapter positions, as tab tags and as indexes into FRAGMENT_TITLES, so
     * all three must keep this order.
     */
    private static final int WEEK = 0;
    private static final int MONTH = 1;

    private PatientModel mPatientModel;
    private ActionBaseFragment mCurrentFragment;
    private String mGid;
    /**
     * Starts on WEEK, so the pager opens on the first page and that tab is painted selected.
     */
    private int mCurrentIndex = WEEK;
    private RehabilitationPagerAdapter mPageAdapter;
    private ViewPager mPager;
    private PatientDetailFragment mPatientDetailFragment;
    /**
     * Page fragments keyed by pager position, created lazily by the adapter; it stays null until a
     * page is instantiated, which refreshData checks.
     */
    private SparseArray<ActionBaseFragment> mListFragments;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private String mIsBindRehibilationPlan;

    private List<RelativeLayout> mTabLayouts = new ArrayList<>();
    private final int[] FRAGMENT_TITLES = {R.string.calendar_week, R.string.calendar_month};
    private RelativeLayout chatRL;
    private RelativeLayout schemeRL;
    private RelativeLayout detailRL;


    /**
     * With no extras, mGid stays null and every fragment is created with a null id.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RehabilitationDetailActivity1.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, String gid) {
        Intent intent = new Intent();
        intent.setClass(context, RehabilitationDetailActivity1.class);
        intent.putExtra(GID_KEY, gid);
        context.startActivity(intent);
    }

    /**
     * The model travels as a Serializable extra, matching the getSerializableExtra call in
     * initIntentValues.
     */
    public static void launch(Context context, PatientModel patientModel) {
        Intent intent = new Intent();
        intent.setClass(context, RehabilitationDetailActivity1.class);
        intent.putExtra(PATIENT_MODEL_KEY, patientModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rehabilitation_plan_detail_layout);
        // The receiver is registered first; the intent is read before initVideoPlayFragment and
        // initViews, which both hand mGid to new fragments.
        registerReceiver();
        initIntentValues();
        initVideoPlayFragment();
        setTitleText(getString(R.string.title_data));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the receiver here keeps the broadcast manager from calling into this activity
        // after it is destroyed.
        unregisterReceiver();
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast triggers a refetch in the recorded page fragments; the
                // intent's contents are not read.
                refreshData();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.PATIENT_UPDATE_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void refreshData() {
        // A broadcast can arrive before the adapter has created any page.
        if (mListFragments == null) {
            return;
        }
        int fragmentSize = mListFragments.size();
        for (int i = 0; i < fragmentSize; i++) {
            // SparseArray.get looks up by key, not by slot; the keys are the page positions 0 and
            // 1, so the loop index serves as the key.
            ActionBaseFragment actionBaseFragment = mListFragments.get(i);
            actionBaseFragment.fetchData();
        }
    }

    private void unregisterReceiver() {
        // Guards the case where registerReceiver never ran.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initVideoPlayFragment() {
        mPatientDetailFragment = (PatientDetailFragment) PatientDetailFragment.newInstance(mGid);
        // Setting the listener here routes avatar clicks from the header to onAvatarClick.
        mPatientDetailFragment.setOnPatientListener(this);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state has
        // been saved, at the cost of losing the transaction if the activity is then restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mPatientDetailFragment).commitAllowingStateLoss();
    }

    private void initIntentValues() {
        // A passed model takes priority; the plain gid extra is read only when there is no model
        // or the model's gid is empty.
        mPatientModel = (PatientModel) getIntent().getSerializableExtra(PATIENT_MODEL_KEY);
        if (mPatientModel != null) {
            mGid = mPatientModel.getGid();
            mIsBindRehibilationPlan = mPatientModel.getIsMain();
        }

        if (TextUtils.isEmpty(mGid)) {
            mGid = getIntent().getStringExtra(GID_KEY);
        }
    }

    /**
     * Builds a title-bar menu whose positions 0, 1 and 2 lead to the same chat, plan and
     * patient-detail actions as the bottom buttons.
     */
    private void initTitle() {
        setTitleText(getString(R.string.action_detail));
        setRightImage(R.drawable.sponsor_icon);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreMenuPopList<String> list = new MoreMenuPopList<String>(RehabilitationDetailActivity1.this, Arrays.asList(getResources().getStringArray(R.array.rehabilitaiton_more_menu)));
                // The drop-down is anchored to the right title image, shifted 7dp horizontally.
                list.showAsDropDown(getRightImage(), AndTools.dp2px(RehabilitationDetailActivity1.this, 7), 0);
                list.setOnMoreMenuItemClickListener(new MoreMenuPopList.OnMoreMenuItemClickListener() {
                    @Override
                    public void onMoreMenuItemClick(int position) {
                        switch (position) {
                            case 0:
                                openChat();
                                break;
                            case 1:
                                openRehabilitationPlan();
                                break;
                            case 2:
                                onPatientDetailClick();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    private void openChat() {
        final ChatManager chatManager = ChatManager.getInstance();
        // The chat peer id is the model's code when a model was passed; otherwise it is looked up
        // in the local patient database by gid.
        if(mPatientModel != null || mGid != null) {
            String otherId = "";
            if (mPatientModel != null) {
                otherId = mPatientModel.getCode();
            } else {
                PatientDB db = new PatientDB(this);
                otherId = db.selectByGid(mGid);
            }
            // The lookup is asynchronous: on error the exception message is shown in a toast; on
            // success the conversation is registered and the chat room opens with its id under the
            // "convid" extra.
            chatManager.fetchConversationWithUserId(otherId, new AVIMConversationCreatedCallback() {
                @Override
                public void done(AVIMConversation conversation, AVIMException e) {
                    if (e != null) {
                        Toast.makeText(RehabilitationDetailActivity1.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        chatManager.registerConversation(conversation);
                        Intent intent = new Intent(RehabilitationDetailActivity1.this, ChatRoomActivity.class);
                        intent.putExtra("convid", conversation.getConversationId());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void openRehabilitationPlan() {
        // The flag is read from the header fragment's model rather than the intent's, so it
        // reflects what the header currently holds; it stays empty when that model is null.
        String isBindRehibalationPlan = "";
        if (mPatientDetailFragment != null) {
            PatientModel fragmentModel = mPatientDetailFragment.getmPatientModel();
            if (fragmentModel != null) {
                isBindRehibalationPlan = fragmentModel.getIsMain();
            }
        }
        // A value of "1" opens the plan detail; any other value opens the plan screen, and only
        // when the header has a model.
        if (TextUtils.equals(isBindRehibalationPlan, "1")) {
            PlanDetailActivity.launch(this, mPatientDetailFragment.getmPatientModel(), true);
        } else {
            if (mPatientDetailFragment != null) {
                PatientModel patientModel = mPatientDetailFragment.getmPatientModel();
                if (patientModel != null) {
                    RehabilitationPlanActivity.launch(RehabilitationDetailActivity1.this, true, patientModel);
                }
            }
        }
    }

    private void onPatientDetailClick() {
        // Opens by gid, so a launch that passed only a model still works as long as the model
        // carried a gid.
        PatientDetailActivity.launch(this, mGid);
    }

    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.view_pager);
        // A 1dp divider drawable is drawn between the pages.
        mPager.setPageMargin(dip2px(1));
        mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
        mPager.setOnPageChangeListener(new ViewPagerListener());
        // A limit of 4 exceeds the two pages, so both page fragments stay alive and remain
        // refreshable through mListFragments.
        mPager.setOffscreenPageLimit(4);
        if (mPageAdapter == null) {
            mPageAdapter = new RehabilitationPagerAdapter(getSupportFragmentManager());
        }
        mPager.setAdapter(mPageAdapter);
        mPager.setCurrentItem(mCurrentIndex);
        // initTabLayouts must fill mTabLayouts before changeTabLayoutState paints it and
        // setTabLayoutListener attaches to it.
        initTabLayouts();

        changeTabLayoutState();
        setTabLayoutListener();

        chatRL = (RelativeLayout) findViewById(R.id.goChat);
        schemeRL = (RelativeLayout) findViewById(R.id.scheme);
        detailRL = (RelativeLayout) findViewById(R.id.patientDetail);

        chatRL.setOnClickListener(this);
        schemeRL.setOnClickListener(this);
        detailRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three bottom actions.
        switch (v.getId()) {
            case R.id.goChat:
                openChat();
                break;
            case R.id.scheme:
                openRehabilitationPlan();
                break;
            case R.id.patientDetail:
                onPatientDetailClick();
                break;
            default:
                break;
        }
    }

    private void initTabLayouts() {
        RelativeLayout weekLayout = (RelativeLayout) findViewById(R.id.week_layout);
        // The tag holds the page index that the tab's click listener passes to the pager.
        weekLayout.setTag(WEEK);
        RelativeLayout monthLayout = (RelativeLayout) findViewById(R.id.month_layout);
        monthLayout.setTag(MONTH);
        // The add order must match the page indices, because changeTabLayoutState compares list
        // positions with mCurrentIndex.
        mTabLayouts.add(weekLayout);
        mTabLayouts.add(monthLayout);
    }

    private void changeTabLayoutState() {
        // Marks the text, indicator and layout of the current tab as selected and clears them on
        // the other tab, so state-based drawables switch with the page.
        for (int i = 0; i < mTabLayouts.size(); i++) {
            RelativeLayout relativeLayout = mTabLayouts.get(i);
            if (mCurrentIndex == i) {
                relativeLayout.findViewById(R.id.tv_text).setSelected(true);
                relativeLayout.findViewById(R.id.bottom_indicator).setSelected(true);
                relativeLayout.setSelected(true);
            } else {
                relativeLayout.findViewById(R.id.tv_text).setSelected(false);
                relativeLayout.findViewById(R.id.bottom_indicator).setSelected(false);
                relativeLayout.setSelected(false);
            }
        }
    }

    private void setTabLayoutListener() {
        for (final RelativeLayout relativeLayout : mTabLayouts) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) relativeLayout.getTag();
                    // A tab click only moves the pager; the tab highlight is then updated by
                    // onPageSelected.
                    mPager.setCurrentItem(index);
                }
            });
        }
    }

    private int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 1dp at density
        // 2.75 gives 3.25, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onAvatarClick() {
        // The header avatar leads to the same patient detail screen as the button and the menu.
        onPatientDetailClick();
    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case WEEK:
                    break;
                case MONTH:
                    break;
                default:
                    break;
            }
            // The new index is stored first, because changeTabLayoutState reads mCurrentIndex to
            // decide which tab to highlight.
            mCurrentIndex = index;
            changeTabLayoutState();
        }
    }


    /**
     * Builds the week and month fragments and records them by position for refreshData.
     */
    class RehabilitationPagerAdapter extends FragmentPagerAdapter {

        public RehabilitationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when the fragment manager holds no fragment for the position, so
            // each call creates a fresh fragment with mGid and null for the other two arguments.
            if (mListFragments == null) {
                mListFragments = new SparseArray<ActionBaseFragment>(2);
            }
            switch (position) {
                case WEEK:
                    mCurrentFragment = WeekActionFragment.newInstance(mGid, null, null);
                    break;
                case MONTH:
                    mCurrentFragment = MonthActionFragment.newInstance(mGid, null, null);
                    break;
                default:
                    break;
            }
            // The fragment is recorded as soon as it is created; instantiateItem overwrites the
            // entry afterwards.
            mListFragments.append(position, mCurrentFragment);
            return mCurrentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds a page, for example after the activity is
            // recreated, super returns that fragment without calling getItem; storing it here
            // keeps mListFragments pointing at the fragments actually shown.
            ActionBaseFragment fragment = (ActionBaseFragment) super.instantiateItem(container, position);
            if (mListFragments == null) {
                mListFragments = new SparseArray<ActionBaseFragment>(2);
            }
            mListFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching WEEK, MONTH and the length of FRAGMENT_TITLES.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the title by page position; a position above 1 would go past the end of the
            // array.
            return getString(FRAGMENT_TITLES[position]);
        }

    }

}
