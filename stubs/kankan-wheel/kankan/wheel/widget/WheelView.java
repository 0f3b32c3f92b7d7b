// Stand-in for android-wheel (kankan): a vertical wheel showing visibleItems rows of its adapter's item
// views around the current item (drawn in the middle between two lines, optional fading shadows).
// Dragging scrolls it item by item; on release it settles on the nearest item and the scrolling
// listeners hear start/finish.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private boolean mDrawShadows = true;
    private int mItemHeight = 0;
    private int mScrollingOffset = 0;
    private boolean mScrolling;
    private float mLastY;
    private boolean mCyclic = false;

    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final SparseArray<View> mItemViews = new SparseArray<View>();
    private final LinearLayout mItemsParent;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemViews.clear();
            mItemHeight = 0;
            if (mAdapter != null && mCurrentItem >= mAdapter.getItemsCount()) {
                mCurrentItem = Math.max(0, mAdapter.getItemsCount() - 1);
            }
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsParent = new LinearLayout(context);
        mItemsParent.setOrientation(LinearLayout.VERTICAL);
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = viewAdapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mItemViews.clear();
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mCyclic = isCyclic;
        invalidate();
    }

    /** resource: a drawable or colour resource drawn behind the items. */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Ignored when the adapter is empty or (not cyclic) the index is out of range. */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Unlike the library, which can animate the move and notifies its changing listeners, this
        // jumps at once and notifies nobody.
        if (index != mCurrentItem) {
            mCurrentItem = index;
            mScrollingOffset = 0;
            invalidate();
        }
    }

    // ------------------------------------------------------------ items

    private View itemView(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        View cached = mItemViews.get(index);
        View view = mAdapter.getItem(index, cached, mItemsParent);
        if (view != null) {
            mItemViews.put(index, view);
        }
        return view;
    }

    private int itemHeight(int width) {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        View first = itemView(0);
        if (first != null) {
            first.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 1), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = first.getMeasuredHeight();
        }
        if (mItemHeight <= 0) {
            mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize;
        if (widthMode != MeasureSpec.EXACTLY) {
            int max = 0;
            int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
            for (int i = 0; i < Math.min(count, 50); i++) {
                View v = itemView(i);
                if (v != null) {
                    v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    max = Math.max(max, v.getMeasuredWidth());
                }
            }
            width = max + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height = itemHeight(width) * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    // ------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int ih = itemHeight(width);
        int centerTop = (getHeight() - ih) / 2;
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View v = itemView(i);
            if (v == null) {
                continue;
            }
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            v.layout(0, 0, width, ih);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + (i - mCurrentItem) * ih + mScrollingOffset);
            v.draw(canvas);
            canvas.restore();
        }
        // The library marks the middle row with a centre drawable, while this stub draws two plain
        // lines.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + ih, getWidth(), centerTop + ih, mLinePaint);
        if (mDrawShadows) {
            int shadow = ih * 3 / 2;
            mShadowPaint.setShader(new LinearGradient(0, 0, 0, shadow, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), shadow, mShadowPaint);
            mShadowPaint.setShader(new LinearGradient(0, getHeight() - shadow, 0, getHeight(), 0x00FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shadow, getWidth(), getHeight(), mShadowPaint);
        }
    }

    // ------------------------------------------------------------ scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                scrollBy((int) (event.getY() - mLastY));
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a tap the library only tells its click listeners which item was tapped. Here
                // the wheel jumps by the tapped number of rows and reports scrolling start and
                // finish.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !mScrolling) {
                    int ih = itemHeight(getWidth());
                    int steps = Math.round((event.getY() - getHeight() / 2f) / ih);
                    if (steps != 0) {
                        mScrolling = true;
                        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                            l.onScrollingStarted(this);
                        }
                        moveBy(steps);
                    }
                    performClick();
                }
                // The library flings and then animates the wheel onto the nearest item before
                // reporting the finish. Here the offset drops to zero at once, with no fling.
                if (mScrolling) {
                    mScrolling = false;
                    mScrollingOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollBy(int dy) {
        int ih = itemHeight(getWidth());
        mScrollingOffset += dy;
        int steps = -mScrollingOffset / ih;
        if (Math.abs(mScrollingOffset) > ih / 2 && steps == 0) {
            steps = mScrollingOffset > 0 ? -1 : 1;
        }
        if (steps != 0) {
            int before = mCurrentItem;
            moveBy(steps);
            mScrollingOffset += (mCurrentItem - before) * ih;
            if (mCurrentItem == before) {
                mScrollingOffset = 0;
            }
        }
        invalidate();
    }

    private void moveBy(int steps) {
        int count = mAdapter.getItemsCount();
        int target = mCurrentItem + steps;
        if (mCyclic) {
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
        }
        mCurrentItem = target;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = 0;
        mItemsParent.setLayoutParams(new ViewGroup.LayoutParams(w, h));
    }
}
