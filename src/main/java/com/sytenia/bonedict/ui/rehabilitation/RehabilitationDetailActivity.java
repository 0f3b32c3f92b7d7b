/*
 * Shows one patient's detail screen. It fetches the patient by the gid passed in the launch
 * intent, fills a header with name, gender, age and left/right operation info, then builds a
 * two-page pager (rehabilitation actions and case detail) that a radio-group tab switches between.
 * A TouchInterceptionFrameLayout wraps header and pager, and its listener decides when a vertical
 * drag moves the whole container instead of the inner scrollable. The container's translationY is
 * kept between -(mFullHeaderHeight - mIndicatorHeight) and 0; on release an OverScroller flings
 * it, and updateLayout applies each step through Handler posts. The static mIsRequireRefreshData
 * flag lets other screens request a reload on the next onResume.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.hanhanliu.observascrolllibary.CacheFragmentStatePagerAdapter;
import com.example.hanhanliu.observascrolllibary.ObservableScrollViewCallbacks;
import com.example.hanhanliu.observascrolllibary.ScrollState;
import com.example.hanhanliu.observascrolllibary.ScrollUtils;
import com.example.hanhanliu.observascrolllibary.Scrollable;
import com.example.hanhanliu.observascrolllibary.TouchInterceptionFrameLayout;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.NonSwipeableViewPager;
import com.sytenia.bonedict.ui.discover.casefolder.CaseDetail_show_Fragment;
import com.sytenia.bonedict.ui.rehabilitation.fragment.ActionNewFragment;
import com.sytenia.bonedict.ui.rehabilitation.model.AddCases;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailNewEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailResult;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Listens for its own clicks and for observable-scroll callbacks, though the scroll work is done
 * by mInterceptionListener rather than by the three callback methods.
 */
public class RehabilitationDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollViewCallbacks {

    // 病人的gid
    private static final String GID_KEY = "gid_key";
    /**
     * Filled from the local user's team id in onCreate only when authenticated; otherwise it stays
     * "" and is passed as such to both page fragments.
     */
    private String mTeamGid = "";
    /**
     * Set from caseGid in initData and handed to the case page when the adapter creates it.
     */
    private String mCaseId = "";

    private static final String PATIENT_MODEL_KEY = "patient_model_key";

    /**
     * Static, so it is shared by every instance of this activity; onResume refetches when it is
     * true and then clears it.
     */
    public static boolean mIsRequireRefreshData = false;

    /**
     * Upper bound for the header text scale computed in updateFlexibleSpace.
     */
    private static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    /**
     * Marks that no pointer is being tracked; mActivePointerId goes back to this after each up or
     * cancel.
     */
    private static final int INVALID_POINTER = -1;

    private NonSwipeableViewPager mPager;
    private NavigationAdapter mPageAdapter;
    private View mHeaderView;
    // 基础信息和tab
    private View mV_stick, mV_userInfo, mV_tab_indicator, mBottomLayout;
    // 我的頭像
    private ImageView mIv_Avatar;
    // 我的名字
    private TextView mTv_Name, mTv_gender, mTv_age, mTv_leftOperationName, mTv_leftOperationTime, mTv_rightOperationName, mTv_rightOperationTime;
    // 发消息，康复计划和推送病人
    private TextView mTv_message, mTv_plan, mTv_push;
    // 添加病例
    private ImageButton iv_course;
    private RadioGroup mRg_tab;
    // 手指向左滑动动画
    private Animation mIndicatorLeftAnimation, mIndicatorRightAnimation;
    /**
     * Height of the tab strip, the part of the header that stays visible when fully collapsed, so
     * the collapse range is mFullHeaderHeight - mIndicatorHeight.
     */
    private int mIndicatorHeight;

    /**
     * User-info height plus indicator height, set in initViews; drives the container height, pager
     * padding and bottom bar margin.
     */
    private int mFullHeaderHeight;
    /**
     * True once the container has started intercepting a drag; while true, a mostly horizontal
     * move no longer releases the gesture. Cleared on up/cancel or when interception stops.
     */
    private boolean mScrolled;
    private TouchInterceptionFrameLayout mInterceptionLayout;
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    /**
     * Container translationY captured at the down event; move events are offset against it so the
     * velocity tracker sees positions that include the container's own shift.
     */
    private float mBaseTranslationY;
    private Context mContext;
    private int mSlop;
    private int mActivePointerId = INVALID_POINTER;

    /**
     * Page shown after each fetch; nothing in this class changes it from 0, so every reload
     * returns to the first page.
     */
    private int mCurrentIndex = 0;

    /**
     * Replaced in onCreate by getStringExtra, which yields null when the intent has no gid extra.
     */
    private String mGid = "";

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Last entity returned by the server, stored before the result code is checked.
     */
    private PatientDetailNewEntity mPatientModel;

    private String mMedicalRecord;

    /**
     * Launches without a gid, so mGid ends up null and tapping the user info shows the
     * lost-patient tip.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RehabilitationDetailActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, String gid) {

        Intent intent = new Intent();
        intent.setClass(context, RehabilitationDetailActivity.class);
        intent.putExtra(GID_KEY, gid);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Null when the activity was started through the no-argument launch.
        mGid = getIntent().getStringExtra(GID_KEY);

        // setFillAfter keeps the indicator at the animation's end position; without it the
        // indicator would snap back to its start once the animation finishes.
        mIndicatorLeftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_indicator_r2l);
        mIndicatorLeftAnimation.setFillAfter(true);
        mIndicatorRightAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_indicator_l2r);
        mIndicatorRightAnimation.setFillAfter(true);
        setContentView(R.layout.activity_rehabilitation_plan_detail_layout_new);
        setTitleText(getString(R.string.title_data));
        // Views must be bound before fetchData, because both callbacks touch mV_stick and
        // mV_userInfo.
        initViews();
        fetchData();
        if (AuthManager.getInstance().isAuthenticated()) {
            User user = UserManager.getInstance().loadLocalUserInfo();
            mTeamGid = user.getTeamId();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload once, then clear the shared flag so later resumes do not fetch again.
        if (mIsRequireRefreshData) {
            fetchData();
            mIsRequireRefreshData = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Return the tracker obtained in onDownMotionEvent to the system pool.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }

    }

    private void fetchData() {

        RehabilitationServiceImpl.getInstance().queryPatientData(mGid, new Callback<PatientDetailResult>() {

            @Override
            public void success(PatientDetailResult result, Response resp) {
                // Assigned even when code is not 1, so mPatientModel can hold a partial or null
                // entity after a failed request.
                mPatientModel = result.result_data;
                // Code 1 means success and fills the screen; any other code hides the header
                // sections and shows the server's message.
                if (result.code == 1)
                    initData();
                else {
                    mV_stick.setVisibility(View.GONE);
                    mV_userInfo.setVisibility(View.GONE);
                    AndTools.showToast(RehabilitationDetailActivity.this, result.message);
                }

            }

            @Override
            public void failure(RetrofitError retrofit) {
                // Network or conversion failure hides the same sections; the toast appears only
                // when the error carries a message.
                mV_stick.setVisibility(View.GONE);
                mV_userInfo.setVisibility(View.GONE);
                if (retrofit != null && retrofit.getMessage() != null) {
                    AndTools.showToast(RehabilitationDetailActivity.this, retrofit.getMessage().toString());
                }

            }


        });
    }

    private void initData() {
        mV_userInfo.setVisibility(View.VISIBLE);
        mV_stick.setVisibility(View.VISIBLE);
        mCaseId = mPatientModel.caseGid;
        AndTools.displayImage(mIv_Avatar, mPatientModel.avatars, NTAPP.circleOptions);
        mTv_Name.setText(mPatientModel.name);
        String male = "男";
        // Gender code 2 selects the second label; any other value keeps the first.
        if (mPatientModel.gender == 2)
            male = "女";
        mTv_gender.setText(male);
        // An empty age leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(mPatientModel.age))
            mTv_age.setText(mPatientModel.age);
        if (!TextUtils.isEmpty(mPatientModel.leftOperationName))
            mTv_leftOperationName.setText(mPatientModel.leftOperationName);
        else
            mTv_leftOperationName.setText(getString(R.string.operation_name_no));
        if (!TextUtils.isEmpty(mPatientModel.rightOperationName))
            mTv_rightOperationName.setText(mPatientModel.rightOperationName);
        else
            mTv_rightOperationName.setText(getString(R.string.operation_name_no));
        // The day count is shown only when the matching date string is non-empty, formatted
        // through the operation_day_suffix resource.
        if (!TextUtils.isEmpty(mPatientModel.leftOperDate))
        	mTv_leftOperationTime.setText(String.format(getString(R.string.operation_day_suffix), mPatientModel.leftDaysLater));
        if (!TextUtils.isEmpty(mPatientModel.rightOperDate))
        	mTv_rightOperationTime.setText(String.format(getString(R.string.operation_day_suffix), mPatientModel.rightDaysLater));
       
        // Replace missing lists with empty ones so the action page always receives non-null lists.
        if (mPatientModel.leftData == null) {
            mPatientModel.leftData = new ArrayList<>();
        }
        if (mPatientModel.rightData == null) {
            mPatientModel.rightData = new ArrayList<>();
        }
        // The adapter is created once and reused across refreshes; setAdapter is still called
        // every time.
        if (mPageAdapter == null) {
            mPageAdapter = new NavigationAdapter(getSupportFragmentManager());
        }
        mPager.setAdapter(mPageAdapter);
        mPager.setCurrentItem(mCurrentIndex);
    }

    private void initViews() {
        mPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        // With only two pages this keeps both attached, so switching tabs does not rebuild them.
        mPager.setOffscreenPageLimit(2);
        mHeaderView = findViewById(R.id.header);
        mV_stick = findViewById(R.id.ll_stick);
        mV_userInfo = findViewById(R.id.rl_userInfo);
        mV_userInfo.setOnClickListener(this);
        mIv_Avatar = (ImageView) findViewById(R.id.avatar);
        mTv_Name = (TextView) findViewById(R.id.name);
        mTv_gender = (TextView) findViewById(R.id.gender);
        mTv_age = (TextView) findViewById(R.id.age);
        mTv_leftOperationName = (TextView) findViewById(R.id.leftOperatorName);
        mTv_leftOperationTime = (TextView) findViewById(R.id.leftOperatorTime);
        mTv_rightOperationName = (TextView) findViewById(R.id.rightOperatorName);
        mTv_rightOperationTime = (TextView) findViewById(R.id.rightOperatorTime);
        mTv_message = (TextView) findViewById(R.id.tv_message);
        mTv_message.setOnClickListener(this);
        mTv_plan = (TextView) findViewById(R.id.tv_plan);
        mTv_plan.setOnClickListener(this);
        mTv_push = (TextView) findViewById(R.id.tv_push);
        mTv_push.setOnClickListener(this);
        iv_course = (ImageButton) findViewById(R.id.iv_course);
        iv_course.setOnClickListener(this);
        // The add-case button starts hidden and appears only on the case tab.
        iv_course.setVisibility(View.GONE);
        mV_tab_indicator = findViewById(R.id.indicator);
        mRg_tab = (RadioGroup) findViewById(R.id.rg_tab);

        // The indicator animation plays on every check change, but the page and the button
        // visibility change only when the target page differs from the current one.
        mRg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_recovery:
                        mV_tab_indicator.startAnimation(mIndicatorLeftAnimation);
                        if (mPager.getCurrentItem() != 0) {
                            mPager.setCurrentItem(0);
                            iv_course.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rb_case:
                        mV_tab_indicator.startAnimation(mIndicatorRightAnimation);
                        if (mPager.getCurrentItem() != 1) {
                            mPager.setCurrentItem(1);
                            iv_course.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });

        // set height
        mIndicatorHeight = getResources().getDimensionPixelSize(
                R.dimen.activity_height_patientDetail_indicator);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.activity_padding_patientDetail);
        mFullHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.activity_height_patientDetail_userInfo)
                + mIndicatorHeight;

        // Pushes pager content below the header; for example, a 200px user info, 48px indicator
        // and 16px padding give a top padding of 248 + 8 = 256.
        View padddingView = findViewById(R.id.pager_wrapper);
        padddingView.setPadding(padding, mFullHeaderHeight + padding / 2,
                padding, 0);

        mBottomLayout = findViewById(R.id.bottom_layout);

        ViewConfiguration configuration = ViewConfiguration.get(this);
        // The slop is the minimum horizontal travel before a gesture counts as horizontal in
        // shouldInterceptTouchEvent.
        mSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
        mInterceptionLayout.setScrollInterceptionListener(mInterceptionListener);

        mScroller = new OverScroller(getApplicationContext());
        // Runs once the container has been laid out, so the sizes it sets rely on final
        // measurements.
        ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout,
                new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInterceptionLayout
                                .getLayoutParams();
                        // Taller than the screen by the full header, so the container still
                        // reaches the screen bottom after it has been shifted up by the collapse
                        // range.
                        lp.height = getScreenHeight() + mFullHeaderHeight;
                        mInterceptionLayout.requestLayout();

                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mBottomLayout
                                .getLayoutParams();
                        // Starts the bottom bar above the part of the container that hangs below
                        // the screen; updateFlexibleSpace later shrinks this as the container
                        // moves up.
                        lp2.bottomMargin = mFullHeaderHeight;
                        mBottomLayout.setLayoutParams(lp2);

                        updateFlexibleSpace();
                    }
                });

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll,
                                boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Returns null when the adapter is not built, the page fragment is not cached, or its view is
     * not yet created; otherwise the view with id scroll is cast to Scrollable.
     */
    private Scrollable getCurrentScrollable() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        return (Scrollable) view.findViewById(R.id.scroll);
    }

    /**
     * getItemAt reads the fragment that CacheFragmentStatePagerAdapter cached for the current
     * position.
     */
    private Fragment getCurrentFragment() {
        if (mPageAdapter == null) {
            return null;
        }
        return mPageAdapter.getItemAt(mPager.getCurrentItem());
    }

    private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev,
                                                 boolean moving, float diffX, float diffY) {
            // Before interception has started, a move past the slop that is more horizontal than
            // vertical is left to the children.
            if (!mScrolled
                    && mSlop < Math.abs(diffX)
                    && Math.abs(diffY) < Math.abs(diffX)) {
                return false;
            }

            // Decide whether the ListView should be scrolled with this "up" or
            // "down"
            Scrollable scrollable = getCurrentScrollable();
            // With no scrollable on the current page, the drag is never intercepted.
            if (scrollable == null) {
                mScrolled = false;
                return false;
            }

            // If interceptionLayout can move, it should intercept.
            // And once it begins to move, horizontal scroll shouldn't work any
            // longer.
            int flexibleSpace = mFullHeaderHeight - mIndicatorHeight;
            int currentScrollY = (int) ViewHelper
                    .getTranslationY(mInterceptionLayout);
            boolean scrollingUp = diffY < 0;
            boolean scrollingDown = 0 < diffY;
            // Scrolling up intercepts while the container is not fully collapsed; for example,
            // with a 200px range and translationY -120, -200 < -120 so the container moves, and at
            // -200 it stops intercepting.
            if (scrollingUp) {
                if (-flexibleSpace < currentScrollY) {
                    mScrolled = true;
                    return true;
                }
            } else if (scrollingDown) {
                // Scrolling down intercepts whenever the container is shifted up at all.
                if (currentScrollY < 0) {
                    mScrolled = true;
                    return true;
                }
            }
            mScrolled = false;
            return false;
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
            // Only the first pointer's id is kept; its velocity is read on release.
            mActivePointerId = ev.getPointerId(0);

            // Stop any running fling so it does not fight the new drag.
            mScroller.forceFinished(true);
            // Reuse the tracker across gestures and only clear it; a new one is obtained the first
            // time or after onDestroy.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            } else {
                mVelocityTracker.clear();
            }
            mBaseTranslationY = ViewHelper.getTranslationY(mInterceptionLayout);
            mVelocityTracker.addMovement(ev);
        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
            int flexibleSpace = mFullHeaderHeight - mIndicatorHeight;
            // Adds diffY to the current translation and clamps the result to [-flexibleSpace, 0].
            float translationY = ScrollUtils.getFloat(
                    ViewHelper.getTranslationY(mInterceptionLayout) + diffY,
                    -flexibleSpace, 0);
            // A copy is offset so the original event stays untouched, and the tracked position
            // includes how far the container moved since the down event.
            MotionEvent e = MotionEvent.obtainNoHistory(ev);
            e.offsetLocation(0, translationY - mBaseTranslationY);
            mVelocityTracker.addMovement(e);
            updateFlexibleSpace(translationY);

        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent ev) {
            mScrolled = false;
            if (mVelocityTracker != null) {
                // Units of 1000 give pixels per second, capped at the system's maximum fling
                // velocity.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int yVelocity = (int) mVelocityTracker
                        .getYVelocity(mActivePointerId);
                mActivePointerId = INVALID_POINTER;

                mScroller.forceFinished(true);
                int baseTranslationY = (int) ViewHelper
                        .getTranslationY(mInterceptionLayout);
                int minY = -(mFullHeaderHeight - mIndicatorHeight);
                // Flings vertically from the current translation, bounded to [minY, 0], with x
                // fixed at 0.
                mScroller.fling(0, baseTranslationY, 0, yVelocity, 0, 0, minY,
                        0);

                // Posting lets the fling start before the first step; updateLayout reposts itself
                // while the scroller is still running.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateLayout();
                    }
                });
            }
        }
    };

    /**
     * Reapplies the container's current translation, used after the initial layout.
     */
    private void updateFlexibleSpace() {
        updateFlexibleSpace(ViewHelper.getTranslationY(mInterceptionLayout));
    }

    /**
     * Moves the container, offsets the header and resizes the bottom bar margin together, so all
     * three stay in step for any translationY.
     */
    private void updateFlexibleSpace(float translationY) {
        ViewHelper.setTranslationY(mInterceptionLayout, translationY);

        // Keeps the header from moving up by more than the full header height minus the action bar
        // size.
        int minOverlayTransitionY = getActionBarSize() - mFullHeaderHeight;
        ViewHelper.setTranslationY(mHeaderView, ScrollUtils.getFloat(
                -translationY / 2, minOverlayTransitionY, 0));

        ViewGroup.LayoutParams viewGroup =  mBottomLayout
                .getLayoutParams();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewGroup;
        // The margin shrinks as the container rises; for example, a 248px full header at
        // translationY -200 leaves a 48px margin.
        lp.bottomMargin = (int) (mFullHeaderHeight + translationY);
        mBottomLayout.setLayoutParams(lp);

        // UserInfo
        float headerTranslationY = mFullHeaderHeight
                - getActionBarSize();
        float userInfoTranslationY = headerTranslationY
                + translationY - mIndicatorHeight;

        float headerTextScale = ScrollUtils.getFloat(
                userInfoTranslationY / headerTranslationY, 0,
                MAX_TEXT_SCALE_DELTA);

    }

    /**
     * Advances the scroller one step; while it is running, the position is clamped to [-collapse
     * range, 0], applied, and the next step is posted.
     */
    private void updateLayout() {
        boolean needContinueUpdate;
        float translationY = 0;
        if (mScroller.computeScrollOffset()) {
            needContinueUpdate = true;
            translationY = mScroller.getCurrY();
            float flexibleSpace = -(mFullHeaderHeight - mIndicatorHeight);
            // Values inside the range are used as is, and values outside it are pulled to the
            // nearest end while the update continues.
            if (flexibleSpace <= translationY && translationY <= 0) {
                // Within the flexible range, keep following the scroller
            } else if (translationY < flexibleSpace) {
                // Clamp to the upper limit
                translationY = flexibleSpace;
            } else if (0 < translationY) {
                // Clamp to the lower limit
                translationY = 0;
            } else {
                needContinueUpdate = false;
            }
        } else {
            // Once the scroller has finished, no step is applied and the chain of posts ends.
            needContinueUpdate = false;
        }

        if (needContinueUpdate) {
            updateFlexibleSpace(translationY);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    }

    /**
     * Two fixed pages; registeredFragments maps a position to its live fragment, added in
     * instantiateItem and removed in destroyItem.
     */
    class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        protected Fragment createItem(int position) {
            switch (position) {
                // Pager item 0
                case 0: {
                    // Reads mPatientModel's lists, so pages must only be created after initData
                    // has run, which also guarantees non-null lists.
                    return ActionNewFragment.newInstance(mPatientModel.leftData, mPatientModel.rightData, mGid,
                            mTeamGid);

                }
                // Pager item 1
                case 1: {
                    return CaseDetail_show_Fragment.newInstance(mCaseId, mGid,
                            mTeamGid);

                }
            }
            // Positions outside 0 and 1 yield null; getCount of 2 keeps the pager from asking for
            // them.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        public SparseArray<Fragment> getRegisteredFragments() {
            return registeredFragments;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_userInfo:
                onPatientDetailClick();
                break;
            case R.id.tv_plan:
                openRehabilitationPlan();
                break;
            case R.id.tv_push:
                // Push only shows a please-wait toast.
                showToast(getString(R.string.pleaseWait));
                break;
            // Posts an AddCases event with isShow true on the default EventBus; this class does
            // not handle the event itself.
            case R.id.iv_course:
                AddCases addCases = new AddCases();
                addCases.setIsShow(true);
                EventBus.getDefault().post(addCases);
                break;
            default:
                break;

        }

    }

    /**
     * Status "0", status "1" or no stored user shows the no-team tip; status "2" opens the plan
     * for this patient's gid; any other status does nothing.
     */
    private void openRehabilitationPlan() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        if (user != null) {
            String teamStatus = user.getTeamStatus();
            if (TextUtils.equals(teamStatus, "0")) {
                AndTools.showToast(this, getString(R.string.rehabilitation_no_team_tips));
            } else if (TextUtils.equals(teamStatus, "1")) {
                AndTools.showToast(this, getString(R.string.rehabilitation_no_team_tips));
            } else if (TextUtils.equals(teamStatus, "2")) {
                // Needs a fetched entity for the gid; without one the tap is ignored.
                if (mPatientModel == null) {
                    return;
                }
                PatientModel model = new PatientModel();
                model.setGid(mPatientModel.gid);
                PlanDetailActivity.launch(this, model, true);
            }
        } else {
            AndTools.showToast(this, getString(R.string.rehabilitation_no_team_tips));
        }

    }

    private void onPatientDetailClick() {
        // Covers both a null gid (no extra) and an empty one.
        if (TextUtils.isEmpty(mGid)) {
            showToast(getString(R.string.tip_info_lose_patient));
            return;
        }
        PatientInfoEditActivity.launch(this, mGid);
    }

}
