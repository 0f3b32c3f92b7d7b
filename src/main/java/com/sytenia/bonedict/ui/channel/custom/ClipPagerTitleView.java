/*
 * Text title whose colour follows its selection state. setTextColor records the normal colour, and
 * the selection callbacks switch or blend between it and clipColor by calling the parent's
 * setTextColor directly.
 */
package com.sytenia.bonedict.ui.channel.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 标签标题：选中的标签用 clipColor 显示，滑动时两种颜色渐变
 */
public class ClipPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int normalColor;
    private int clipColor;

    public ClipPagerTitleView(Context context, int textSizeSp) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Horizontal padding of 10 dp, which is 20 px at density 2.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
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
        // Goes to super so normalColor is not overwritten by the selection colour.
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Blends from clipColor at 0 to normalColor at 1, so at 0.5 the text is halfway between;
        // onEnter runs the other way.
        super.setTextColor(ArgbEvaluatorHolder.eval(leavePercent, clipColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.setTextColor(ArgbEvaluatorHolder.eval(enterPercent, normalColor, clipColor));
    }
}
