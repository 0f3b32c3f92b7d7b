/*
 * Reserves space under every item and paints a light grey bar there. The height is given in dp and
 * converted to pixels for each view, and the no-argument constructor uses one dp.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的分隔线；带参数时为分隔的高度（dp）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float heightDp;
    private final Paint paint = new Paint();

    public DividerItemDecoration() {
        this(1f);
    }

    public DividerItemDecoration(float heightDp) {
        this.heightDp = heightDp;
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    private int height(View view) {
        // Rounds dp times density to the nearest pixel and never goes below 1. For example, 0.5 dp
        // at density 3 gives 2 px, and 0.2 dp at density 1 gives 1 px.
        return Math.max(1, (int) (heightDp * view.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The inset is on the bottom only, so the last item also gets a divider below it.
        outRect.set(0, 0, 0, height(view));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn from each child's bottom into the gap getItemOffsets reserved, across the
            // list's padded width.
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height(child), paint);
        }
    }
}
