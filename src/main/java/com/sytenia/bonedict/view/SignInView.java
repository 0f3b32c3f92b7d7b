/*
 * Draws one row of day markers from a list passed in through setArrays. The view keeps its own
 * copy of that list. Each draw splits the width into equal slots, one per day. A line runs from
 * the first slot centre to the last, a circle sits at each centre a third of the way down, and a
 * shortened date label is written near the bottom edge.
 */
package com.sytenia.bonedict.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytenia.bonedict.ui.integral.bean.SignInDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the week's sign-in days: a filled dot for a day signed in (status "1"), a ring otherwise,
 * joined by a line; the day's date is written below.
 */
public class SignInView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SignInDate> mDays = new ArrayList<>();
    private int mIsContinue;

    public SignInView(Context context) {
        super(context);
    }

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setArrays(List<SignInDate> days, int isContinue) {
        // Because the days are copied into the owned list, later changes to the caller's list do
        // not show until setArrays is called again. A null list clears the row.
        mDays.clear();
        if (days != null) {
            mDays.addAll(days);
        }
        mIsContinue = isContinue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 320 by 48 dp; resolveSize keeps that size unless the parent's spec is exact or
        // smaller.
        setMeasuredDimension(resolveSize((int) (320 * d), widthMeasureSpec),
                resolveSize((int) (48 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mDays.size();
        // With no days nothing is drawn, which also keeps the width from being divided by zero
        // below.
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float w = getWidth();
        float cy = getHeight() / 3f;
        float r = 7 * density;
        float step = w / n;
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(step / 2, cy, w - step / 2, cy, mPaint);
        mPaint.setTextSize(10 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            SignInDate day = mDays.get(i);
            // Centre of slot i. At width 700 px with 7 days, step is 100, so day 0 sits at 50 and
            // day 6 at 650, which are the line's ends.
            float cx = step * i + step / 2;
            boolean signed = "1".equals(day.status);
            mPaint.setStyle(signed ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(signed ? 0xFFFF7043 : 0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF666666);
            String label = day.date == null ? "" : day.date;
            // Keeps only the last five characters, so "abcdefg" becomes "cdefg"; shorter labels
            // and the empty label for a null date stay as they are.
            if (label.length() > 5) {
                label = label.substring(label.length() - 5);
            }
            canvas.drawText(label, cx, getHeight() - 4 * density, mPaint);
        }
    }
}
