// Stand-in for SmartRefreshLayout 1.x: a ViewGroup holding one content view with a header above and a
// footer below. Pulling down at the top (or autoRefresh()) refreshes, pulling up at the bottom, scrolling
// to the bottom (or autoLoadMore()) loads more; it calls the listeners and keeps the state until the app
// calls finishRefresh/finishLoadMore, and tracks the "no more data" flag.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;
    /** The library's default rebound duration: autoRefresh pulls the header down over it, then refreshes. */
    private static final int REBOUND_DURATION = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableNestedScroll = false;
    private boolean mFooterNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private float mTouchX;
    private float mTouchY;
    private boolean mDragging;
    private boolean mDraggingDown;

    private RecyclerView mScrollWatchedRecycler;

    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkAutoLoadMore();
            }
        }
    };

    private long mContentScrollSignature = Long.MIN_VALUE;

    private final ViewTreeObserver.OnScrollChangedListener mTreeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Only a scroll of this layout's own (shown) content counts.
            long signature = contentScrollSignature();
            if (signature != mContentScrollSignature && isShown()) {
                mContentScrollSignature = signature;
                checkAutoLoadMore();
            }
        }
    };

    private long contentScrollSignature() {
        if (mContent instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) mContent;
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() * 100000L - (first == null ? 0 : first.getTop());
        }
        return mContent == null ? 0 : mContent.getScrollY();
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---------------------------------------------------------------- children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        watchContent();
        if (mFooter != null) {
            mFooter.setNoMoreData(mFooterNoMoreData);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && !(child instanceof RefreshInternal)) {
            mContent = child;
            watchContent();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
            watchContent();
        }
    }

    private void watchContent() {
        RecyclerView recycler = mContent instanceof RecyclerView ? (RecyclerView) mContent : null;
        if (recycler == mScrollWatchedRecycler) {
            return;
        }
        if (mScrollWatchedRecycler != null) {
            mScrollWatchedRecycler.removeOnScrollListener(mRecyclerScrollListener);
        }
        mScrollWatchedRecycler = recycler;
        if (recycler != null) {
            recycler.addOnScrollListener(mRecyclerScrollListener);
        }
    }

    private RefreshHeader header() {
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return mHeader;
    }

    private RefreshFooter footer() {
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return mFooter;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(mFooterNoMoreData);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mContentScrollSignature = contentScrollSignature();
        getViewTreeObserver().addOnScrollChangedListener(mTreeScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mTreeScrollListener);
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentW = 0;
        int contentH = 0;
        int innerW = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                LayoutParams lp = child.getLayoutParams();
                int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY), hs);
            }
        }
        int w = resolveSize(contentW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(contentH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mHeader != null && child == mHeader.getView()) {
                int h = child.getMeasuredHeight();
                child.layout(left, top - h, left + child.getMeasuredWidth(), top);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
        }
        if (mHeader != null && mHeader.getSpinnerStyle() == SpinnerStyle.FixedFront) {
            mHeader.getView().bringToFront();
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---------------------------------------------------------------- spinner (visual offset)

    private int headerHeight() {
        View v = header().getView();
        int h = v.getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        View v = footer().getView();
        int h = v.getMeasuredHeight();
        return h > 0 ? h : (int) (50 * getResources().getDisplayMetrics().density);
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (spinner >= 0 && mHeader != null) {
            int hh = headerHeight();
            boolean front = mHeader.getSpinnerStyle() == SpinnerStyle.FixedFront;
            View hv = mHeader.getView();
            hv.setTranslationY(front ? Math.min(spinner, hh) : spinner);
            if (mContent != null) {
                mContent.setTranslationY(front ? 0 : spinner);
            }
            mHeader.onMoving(dragging, spinner / (float) hh, spinner, hh);
        }
        if (spinner <= 0 && mFooter != null) {
            int fh = footerHeight();
            mFooter.getView().setTranslationY(spinner);
            if (mContent != null) {
                mContent.setTranslationY(mFooter.getSpinnerStyle() == SpinnerStyle.FixedFront ? 0 : spinner);
            }
            mFooter.onMoving(dragging, -spinner / (float) fh, -spinner, fh);
        }
        if (spinner == 0 && mContent != null) {
            mContent.setTranslationY(0);
        }
    }

    private void animSpinner(int target, long startDelay) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            moveSpinner(target, false);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIM_DURATION);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        // The header hears only changes into or out of a header state, and the footer only footer
        // ones, while the library tells both of every change.
        if (mHeader != null && (state.isHeader() || old.isHeader())) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null && (state.isFooter() || old.isFooter())) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    // ---------------------------------------------------------------- refresh / load more

    private void startRefresh() {
        header();
        setState(RefreshState.Refreshing);
        animSpinner(headerHeight(), 0);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        footer();
        setState(RefreshState.Loading);
        animSpinner(-footerHeight(), 0);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean contentFull() {
        return mContent != null && (mContent.canScrollVertically(-1) || mContent.canScrollVertically(1));
    }

    private void checkAutoLoadMore() {
        // This runs whenever the content reaches its end, with no setting to turn it off, unlike
        // the library, where setEnableAutoLoadMore(false) stops it.
        if (mState == RefreshState.None && mEnableLoadMore && !mFooterNoMoreData && mLoadMoreListener != null
                && mContent != null && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        // Only the state changes during this wait, and the header stays put until startRefresh
        // animates it in, whereas the library slides the header down over the rebound time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.PullDownToRefresh) {
                    startRefresh();
                }
            }
        }, Math.max(0, delayed) + REBOUND_DURATION);
        return true;
    }

    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    public boolean autoLoadMore(int delayed) {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        setState(RefreshState.PullUpToLoad);
        // Only the given delay is waited here, while the library's autoLoadMore also waits its
        // rebound duration, as autoRefresh does in this class.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.PullUpToLoad) {
                    startLoadMore();
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // This finishes at once, but the library's no-argument finishRefresh and finishLoadMore
        // wait when the refresh or load began only moments ago, so the header or footer shows for
        // a minimum time.
        return finishRefresh(0, true, Boolean.FALSE);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, Boolean.FALSE);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, Boolean.FALSE);
    }

    /** noMoreData: null leaves the "no more data" flag as it is. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (noMoreData != null) {
                    setNoMoreData(noMoreData);
                }
                boolean wasRefreshing = mState == RefreshState.Refreshing || mState == RefreshState.PullDownToRefresh;
                if (!wasRefreshing) {
                    return;
                }
                boolean refreshing = mState == RefreshState.Refreshing;
                // The state goes straight from refreshing to None, whereas the library passes
                // through RefreshFinish first, a state headers here never receive.
                setState(RefreshState.None);
                int show = mHeader != null && refreshing ? mHeader.onFinish(SmartRefreshLayout.this, success) : 0;
                animSpinner(0, Math.max(0, show));
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    setNoMoreData(true);
                }
                boolean wasLoading = mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad;
                if (!wasLoading) {
                    return;
                }
                boolean loading = mState == RefreshState.Loading;
                setState(RefreshState.None);
                int show = mFooter != null && loading ? mFooter.onFinish(SmartRefreshLayout.this, success) : 0;
                animSpinner(0, Math.max(0, show));
            }
        };
        if (delayed > 0) {
            mHandler.postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        setNoMoreData(false);
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
    }

    // ---------------------------------------------------------------- settings

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        // This only stores the flag and sets the view's own nested-scrolling flag, with no
        // nested-scroll callbacks, while the library takes part in nested scrolling as a parent.
        mEnableNestedScroll = enabled;
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    // ---------------------------------------------------------------- touch

    private boolean startDragIfPossible(float dx, float dy) {
        if (mState != RefreshState.None || mContent == null || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && !canScrollUnder(mContent, mTouchX, mTouchY, -1)) {
            header();
            mDraggingDown = true;
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < 0 && mEnableLoadMore && !canScrollUnder(mContent, mTouchX, mTouchY, 1)
                && (mEnableLoadMoreWhenContentNotFull || contentFull())) {
            footer();
            mDraggingDown = false;
            setState(RefreshState.PullUpToLoad);
        } else {
            return false;
        }
        mDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        return true;
    }

    /** Whether v, or a view of it under the finger (x, y in v's parent), can still scroll that way: then the drag is theirs. */
    private static boolean canScrollUnder(View v, float x, float y, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            float cx = x - v.getLeft() + v.getScrollX();
            float cy = y - v.getTop() + v.getScrollY();
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && cx >= child.getLeft() && cx < child.getRight()
                        && cy >= child.getTop() && cy < child.getBottom()) {
                    return canScrollUnder(child, cx, cy, direction);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPossible(ev.getX() - mTouchX, ev.getY() - mTouchY);
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfPossible(ev.getX() - mTouchX, ev.getY() - mTouchY)) {
                    return true;
                }
                // The offset is always half the finger's travel, with no upper limit, whereas the
                // library damps the pull and caps it at a multiple of the header or footer height.
                int offset = (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                if (mDraggingDown) {
                    int spinner = Math.max(0, offset);
                    setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(spinner, true);
                } else {
                    int spinner = Math.min(0, offset);
                    setState(-spinner >= footerHeight() && !mFooterNoMoreData
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveSpinner(spinner, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        animSpinner(0, 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
