/*
 * Builds one equal-width TextView tab per title and ties the row to a ViewPager. Tab clicks set
 * the pager's item. The listener registered in setViewPager copies the scroll position and offset
 * into fields, recolours the tabs when a page is selected, and forwards every event to the
 * optional PageChangeListener. dispatchDraw reads those fields to draw the underline, so the line
 * slides with the scroll. Titles and pager can be set in either order, because clicks check for a
 * pager and new tabs are highlighted from the stored position.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 与 ViewPager 联动的标签栏：每个标题一个等宽的标签，选中的标签变色并在下方画一条线；点击标签切换页面。
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#3A7BF6");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private PageChangeListener onPageChangeListener;
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition toward the next page, as reported by the pager; 0
     * when settled.
     */
    private float positionOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        // Null titles leave no tabs, and dispatchDraw then draws no line.
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(COLOR_NORMAL);
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        highlight(currentPosition);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                positionOffset = offset;
                invalidate();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Called last so the pager, the tab colour and the underline all match the given page.
        setCurrentPosition(position);
    }

    /**
     * 切换到第 position 页并选中对应标签
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Resets the offset so the line jumps straight under the tab instead of being drawn
        // between two tabs.
        positionOffset = 0;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        highlight(position);
        invalidate();
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Non-TextView children are skipped, and a position outside the tab range leaves every
            // tab in the normal colour.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line lies over the bottom edge of the tabs.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        // The line is half a tab wide and centred: 900 px and 3 tabs give tabWidth 300, so at
        // position 1 with offset 0.5 it spans 525 to 675 px, and at density 3 it is 6 px high.
        float left = (currentPosition + positionOffset) * tabWidth + tabWidth / 4;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth / 2, getHeight(), linePaint);
    }

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
