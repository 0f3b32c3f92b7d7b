package com.sytenia.bonedict.ui.academy.natonacademy.data;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sytenia.bonedict.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A college tab title: its text in the normal colour, in the clip colour while its page is
 * selected, and a small arrow after it when the college has sub-colleges (setShowIMg).
 */
public class ClipPagerTitleViewt extends TextView implements IPagerTitleView {
    private int normalColor;
    private int clipColor;

    /**
     * @param textSize text size in sp
     */
    public ClipPagerTitleViewt(Context context, int textSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public void setShowIMg(boolean show) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.sytenia_classiarr_down : 0, 0);
        setCompoundDrawablePadding(show ? UIUtil.dip2px(getContext(), 3) : 0);
    }

    @Override
    public void setTextColor(int color) {
        normalColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
