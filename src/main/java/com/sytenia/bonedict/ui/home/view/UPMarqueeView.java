/*
 * A ViewFlipper that fades from one child to the next every 3000 ms. setViews replaces all the
 * children and restarts the cycle.
 */
package com.sytenia.bonedict.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的跑马灯：逐条翻动显示传入的若干行
 */
public class UPMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    /**
     * 替换全部行；多于一行时开始自动翻动
     */
    public void setViews(List<View> views) {
        // Stopping first means an empty or single-row call leaves the view still, with no flip
        // cycle left running from an earlier list.
        stopFlipping();
        removeAllViews();
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
