/*
 * Shows one plan action: a video fragment at the top and, below it, a two-page ViewPager with a
 * target page and a detail page, switched by two tab layouts. The action model arrives as a
 * serializable extra and is tagged with a motion type by looking up its name in three static name
 * lists before any fragment is built. Unless the plan is a standard one, a save button in the
 * title returns the target page's model and the child position to the caller as the activity
 * result.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.rehabilitation.fragment.ActionDetailFragment;
import com.sytenia.bonedict.ui.rehabilitation.fragment.ActionTargetFragment;
import com.sytenia.bonedict.ui.rehabilitation.fragment.VideoPlayFragment;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：运动细节详情页
 */

public class ActionDetailActivity extends BaseActivity {

    /**
     * Extra keys that the static launch helpers write and initIntentValues reads back.
     */
    private static final String CHILD_POSITION_KEY = "child_position_key";
    private static final String PATIENT_KEY = "patient_key";
    private static final String FROM_PATIENT_KEY = "patient_from_key";
    private static final String PLAN_ACTION_MODEL_KEY = "plan_action_model_key";
    private static final String PLAN_MARK_KEY = "plan_mark_key";
    private static final String GROUP_POSITION_KEY = "group_position_key";
    private static final String STANDARD_PLAN_KEY = "standard_plan_key";

    /**
     * Motion type codes that initPlanActionMotionType writes to the model, one for each name list
     * below.
     */
    private static final String SET_KEY = "1";
    private static final String ANGLE_KEY = "2";
    private static final String METER_KEY = "3";

    /**
     * Filled once by the static block; membership is tested with equals on the exact name string.
     */
    private static List<String> mSetList = new ArrayList<String>();
    private static List<String> mAngleList = new ArrayList<String>();
    private static List<String> mMetersList = new ArrayList<String>();

    // Action names grouped by how their target is measured
    static {
        mSetList.add("\u624b\u6cd5\u538b\u76f4");
        mSetList.add("\u5e8a\u8fb9\u5782\u817f");
        mSetList.add("\u5750\u6905\u5b50\u56de\u5f2f");
        mSetList.add("\u8f85\u52a9\u5f2f\u817f");
        mSetList.add("\u4fa7\u5367\u62ac\u817f");
        mSetList.add("\u5750\u4f4d\u62ac\u817f\u7ec3\u4e60");
        mSetList.add("\u5e73\u8eba\u62ac\u817f\u8bad\u7ec3");
        mSetList.add("\u6d3b\u52a8\u8e1d\u5173\u8282");
        mSetList.add("\u6d3b\u52a8\u9acc\u9aa8");
        mSetList.add("\u5927\u817f\u808c\u8089\u7ec3\u4e60");
        mSetList.add("\u5e73\u8eba\u62ac\u817f");
        mSetList.add("\u5750\u4f4d\u62ac\u817f");
        mSetList.add("\u4fef\u5367\u62ac\u817f");
        mSetList.add("\u7ad9\u7acb\u5916\u5c55\u817f");
        mSetList.add("\u7ad9\u7acb\u524d\u4f38\u817f");
        mSetList.add("\u7ad9\u7acb\u540e\u4f38\u817f");
        mAngleList.add("\u5750\u4f4d\u62b1\u819d");
        mAngleList.add("\u6ed1\u79fb\u5c48\u819d");
        mAngleList.add("\u4fef\u5367\u5f2f\u817f");
        mAngleList.add("\u4f38\u76f4\u6d4b\u91cf");
        mMetersList.add("\u52a9\u884c\u5668\u884c\u8d70");
    }

    /**
     * Starts with no extras, so mPlanActionModel stays null: no video fragment is added and the
     * target page is built with a null model.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActionDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes only the model; the child position defaults to -1 and standardPlan to false, so the
     * save button is shown.
     */
    public static void launch(Context context, PlanActionModel planActionModel) {
        Intent intent = new Intent();
        intent.setClass(context, ActionDetailActivity.class);
        intent.putExtra(PLAN_ACTION_MODEL_KEY, planActionModel);
        context.startActivity(intent);
    }

    /**
     * On a successful save the caller receives the edited model and this position in
     * onActivityResult, under the extra names used in onSaveClick.
     */
    public static void launchForResult(Activity context, int position, PlanActionModel planActionModel, int requestCode, boolean standardPlan) {
        Intent intent = new Intent();
        intent.setClass(context, ActionDetailActivity.class);
        intent.putExtra(CHILD_POSITION_KEY, position);
        intent.putExtra(PLAN_ACTION_MODEL_KEY, planActionModel);
        intent.putExtra(STANDARD_PLAN_KEY, standardPlan);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Like the other launchForResult, but also passes a patient id and a from-patient flag, which
     * are read into mPatientGid and mFromPatient.
     */
    public static void launchForResult(Activity context, int position, String patientGid, boolean fromPatient, PlanActionModel planActionModel, int requestCode, boolean standardPlan) {
        Intent intent = new Intent();
        intent.setClass(context, ActionDetailActivity.class);
        intent.putExtra(CHILD_POSITION_KEY, position);
        intent.putExtra(PATIENT_KEY, patientGid);
        intent.putExtra(FROM_PATIENT_KEY, fromPatient);
        intent.putExtra(PLAN_ACTION_MODEL_KEY, planActionModel);
        intent.putExtra(STANDARD_PLAN_KEY, standardPlan);
        context.startActivityForResult(intent, requestCode);
    }

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private ViewPager mPager;
    private ActionPagerAdapter mPageAdapter;
    /**
     * Index of the selected pager page; ViewPagerListener keeps it current, and it decides which
     * tab is marked selected.
     */
    private int mCurrentIndex = 0;

    private PlanActionModel mPlanActionModel = null;
    /**
     * Slogan text from the model, handed to the detail page; it stays null when no model was
     * passed.
     */
    private String mMark = null;

    /**
     * Scratch value for the fragment that getItem has just built; it is read nowhere else.
     */
    private Fragment mCurrentFragment;
    /**
     * Fragments by page position, created lazily by the adapter and filled by both getItem and
     * instantiateItem.
     */
    private SparseArray<Fragment> mListFragments;

    /**
     * Tab views in page order, so a list index equals a page index in changeTabLayoutState.
     */
    private List<RelativeLayout> mTabLayouts = new ArrayList<RelativeLayout>();

    private int mGroupPosition;
    private int mChildPosition;
    private String mPatientGid;
    private boolean mFromPatient;
    private boolean mStandardPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_detail_layout);
        // Order matters: the extras must be read first, because the video fragment, the title and
        // the pager pages all depend on mPlanActionModel and mStandardPlan.
        initIntentValues();
        initVideoPlayFragment();
        initTitle();
        initViews();
    }

    private void initVideoPlayFragment() {
        if (mPlanActionModel == null) {
            return;
        }
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, VideoPlayFragment.newInstance(mPlanActionModel.getVideo()))
                .commitAllowingStateLoss();
    }

    private void initIntentValues() {
        mPlanActionModel = (PlanActionModel) getIntent().getSerializableExtra(PLAN_ACTION_MODEL_KEY);
        if (mPlanActionModel != null) {
            // The motion type is set before the fragments receive the model, so the target page
            // sees it.
            initPlanActionMotionType();
        }
        // -1 marks a launch without a position, as from the two plain launch methods.
        mChildPosition = getIntent().getIntExtra(CHILD_POSITION_KEY, -1);
        mPatientGid = getIntent().getStringExtra(PATIENT_KEY);
        mFromPatient = getIntent().getBooleanExtra(FROM_PATIENT_KEY, false);
        mStandardPlan = getIntent().getBooleanExtra(STANDARD_PLAN_KEY, false);
        if (mPlanActionModel != null) {
            mMark = mPlanActionModel.getSlogan();
        }
    }

    /**
     * Checks the lists in the order sets, angles, meters; a name found in none of them leaves the
     * model's motion type as it arrived.
     */
    private void initPlanActionMotionType() {
        String name = mPlanActionModel.getName();
        if (mSetList.contains(name)) {
            mPlanActionModel.setMotionType(SET_KEY);
        } else if (mAngleList.contains(name)) {
            mPlanActionModel.setMotionType(ANGLE_KEY);
        } else if (mMetersList.contains(name)) {
            mPlanActionModel.setMotionType(METER_KEY);
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.action_detail));
        // For standard plans no save button is added, so the screen can only be left without
        // setting a result.
        if (!mStandardPlan) {
            setRightText(getString(R.string.save));
            setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSaveClick();
                }
            });
        }
    }

    private void onSaveClick() {
        // Relies on the adapter having stored the TARGET page in mListFragments (getItem or
        // instantiateItem).
        ActionTargetFragment targetFragment = (ActionTargetFragment) mListFragments.get(TARGET);
        final PlanActionModel planActionModel = targetFragment.getPlanActionModel();
        // The caller gets RESULT_OK only when the model has at least one target entry, and
        // RESULT_CANCELED otherwise; either way the screen closes.
        if (planActionModel != null && planActionModel.getLstTaget() != null && planActionModel.getLstTaget().size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("com.sytenia.bonedict.PLAN_ACTION_EXTRA", planActionModel);
            intent.putExtra("com.sytenia.bonedict.PLAN_SETTING_CHILD_EXTRA", mChildPosition);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        this.finish();
    }

    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.view_pager);

        // Places a one-dp gap between pages, filled with the divider drawable.
        mPager.setPageMargin(dip2px(1f));
        mPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.default_divider));
        mPager.setOnPageChangeListener(new ViewPagerListener());
        // With a limit of 4 and only two pages, neither fragment is destroyed while the other is
        // shown.
        mPager.setOffscreenPageLimit(4);
        if (mPageAdapter == null) {
            mPageAdapter = new ActionPagerAdapter(getSupportFragmentManager());
        }
        mPager.setAdapter(mPageAdapter);
        // Opens on the target page, since mCurrentIndex is still 0 here.
        mPager.setCurrentItem(mCurrentIndex);

        // Tabs are set up after the adapter so that the first highlight matches the page shown.
        initTabLayouts();
        changeTabLayoutState();
        setTabLayoutListener();
    }

    /**
     * Page positions that also serve as indexes into FRAGMENT_TITLES and as tags on the tab views.
     */
    private static final int TARGET = 0;
    private static final int DETAIL = 1;
    private final int[] FRAGMENT_TITLES = {R.string.rehabilitation_target, R.string.detail};

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position; after a restore, instantiateItem returns the restored fragment instead, which is
     * why both methods record into mListFragments.
     */
    class ActionPagerAdapter extends FragmentPagerAdapter {

        public ActionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mListFragments == null) {
                mListFragments = new SparseArray<Fragment>(3);
            }
            switch (position) {
                case TARGET:
                    mCurrentFragment = ActionTargetFragment.newInstance(mPlanActionModel, mStandardPlan);
                    break;
                case DETAIL:
                    mCurrentFragment = ActionDetailFragment.newInstance(mMark);
                    break;
            }
            // append falls back to put when the key is not larger than the last one, so each
            // position keeps a single entry.
            mListFragments.append(position, mCurrentFragment);
            return mCurrentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either reuses the fragment already held for this position or calls
            // getItem, so the map ends up with the fragment actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (mListFragments == null) {
                mListFragments = new SparseArray<Fragment>(3);
            }
            mListFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and page count both come from FRAGMENT_TITLES, so adding a page means
            // extending it and the switch in getItem.
            return getString(FRAGMENT_TITLES[position]);
        }

        @Override
        public int getCount() {
            return FRAGMENT_TITLES.length;
        }


    }

    private void initTabLayouts() {
        RelativeLayout targetLayout = (RelativeLayout) findViewById(R.id.target_layout);
        // The tag carries the page position, which the click listener reads back with an int cast.
        targetLayout.setTag(TARGET);
        RelativeLayout detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        detailLayout.setTag(DETAIL);

        mTabLayouts.add(targetLayout);
        mTabLayouts.add(detailLayout);
    }

    /**
     * Marks the current page's layout, text and indicator as selected and clears the others; list
     * order must match page order.
     */
    private void changeTabLayoutState() {
        for (int i = 0; i < mTabLayouts.size(); i++) {
            RelativeLayout layout = mTabLayouts.get(i);
            if (mCurrentIndex == i) {
                layout.findViewById(R.id.tv_text).setSelected(true);
                layout.findViewById(R.id.bottom_indicator).setSelected(true);
                layout.setSelected(true);
            } else {
                layout.findViewById(R.id.tv_text).setSelected(false);
                layout.findViewById(R.id.bottom_indicator).setSelected(false);
                layout.setSelected(false);
            }
        }
    }

    private void setTabLayoutListener() {
        for (final RelativeLayout relativeLayout : mTabLayouts) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click only moves the pager; the highlight is then updated by
                    // onPageSelected.
                    int position = (int) relativeLayout.getTag();
                    mPager.setCurrentItem(position);
                }
            });
        }
    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with swipes as well as with tab clicks.
            mCurrentIndex = position;
            changeTabLayoutState();
        }
    }

    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which is cast
        // to 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
