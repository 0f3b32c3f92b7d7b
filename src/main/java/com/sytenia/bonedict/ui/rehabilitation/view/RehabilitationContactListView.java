/*
 * Extends ListView with a letter bar drawn over its right edge. Touching the bar maps the touch
 * height to one of 27 sections and scrolls to that section's first row through the adapter's
 * SectionIndexer. The bar shows only outside search mode, only when the adapter (or the adapter
 * behind header views) is a SectionIndexer, and only once the view has a height. Every touch first
 * records its x for getLastX.
 */
package com.sytenia.bonedict.ui.rehabilitation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index-sorted list: a letter bar down its right edge (hidden in search mode) jumps to the
 * first row of the touched letter, through the adapter's SectionIndexer. It remembers where the
 * last touch was (getLastX), for rows that react only to taps on their left part.
 */
public class RehabilitationContactListView extends ListView {

    /**
     * Bar order: a letter's index here is the section number passed to getPositionForSection, so
     * the adapter's sections follow the same order.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private boolean inSearchMode;
    private float lastX;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;

    public RehabilitationContactListView(Context context) {
        this(context, null);
    }

    public RehabilitationContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        letterPaint.setColor(Color.parseColor("#666666"));
        letterPaint.setTextSize(11 * density);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        invalidate();
    }

    public boolean isInSearchMode() {
        return inSearchMode;
    }

    public float getLastX() {
        return lastX;
    }

    private SectionIndexer indexer() {
        ListAdapter adapter = getAdapter();
        // When header views are added, getAdapter returns a HeaderViewListAdapter wrapper, so the
        // indexer is looked up on the wrapped adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    private boolean showBar() {
        return !inSearchMode && indexer() != null && getHeight() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stored before any branch, so it also holds the x of touches on the bar.
        lastX = ev.getX();
        if (showBar() && ev.getX() > getWidth() - barWidth) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Each letter gets an equal band of height. On a 540 px view each band is 20 px,
                // so y = 105 gives section 5 (F). The clamp next puts a y at or past the bottom on
                // #.
                int letter = (int) (ev.getY() / (getHeight() / (float) LETTERS.length()));
                letter = Math.max(0, Math.min(LETTERS.length() - 1, letter));
                int position = indexer().getPositionForSection(letter);
                // A negative position is skipped. The header count is added because setSelection
                // counts header rows, while the indexer's positions are those of the wrapped
                // adapter.
                if (position >= 0) {
                    setSelection(position + getHeaderViewsCount());
                }
            }
            // Bar touches are consumed, including UP, so the list neither scrolls nor clicks a row
            // under the bar.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showBar()) {
            return;
        }
        // Uses the same band height as onTouchEvent, so each drawn letter sits in the band that
        // selects it. A baseline at three quarters of the band keeps the glyph inside it.
        float step = getHeight() / (float) LETTERS.length();
        float x = getWidth() - barWidth / 2f;
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), x, step * i + step * 0.75f, letterPaint);
        }
    }
}
