/*
 * Self-advancing banner: a ViewPager built in code fills the frame, and a main-thread Handler
 * reposts mCycleTask every CYCLE_DELAY ms to step one page, wrapping from last to first.
 * setImageResources copies the items, installs a fresh adapter and restarts the timer.
 * pushImageCycle pauses it and also runs on detach. Pages are built on demand, and the listener
 * both loads each picture and receives taps.
 */
package com.sytenia.bonedict.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.model.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through ad pictures by itself every few seconds; the listener loads each
 * picture and handles taps.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds between page steps.
     */
    private static final long CYCLE_DELAY = 3000;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final ViewPager mViewPager;
    /**
     * Main-looper handler, so the task always touches the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /**
     * True between startImageCycle and pushImageCycle; the task stops reposting itself once it is
     * false.
     */
    private boolean mCycling;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items there is nothing to page, and returning without reposting
            // ends the loop until the next start.
            if (!mCycling || mInfos.size() < 2) {
                return;
            }
            // Example: with 3 items, page 2 moves to (2+1)%3 = 0, the first page.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfos.size(), true);
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A view id lets ViewPager save and restore its state.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(List<ADInfo> infos, ImageCycleViewListener listener) {
        mListener = listener;
        // Copied into this view's own list, so later changes to the caller's list do not reach the
        // adapter.
        mInfos.clear();
        if (infos != null) {
            mInfos.addAll(infos);
        }
        // A new adapter on each call makes the pager rebuild every page from the new list.
        mViewPager.setAdapter(new CyclePagerAdapter());
        startImageCycle();
    }

    /** Starts (or restarts) paging. */
    public void startImageCycle() {
        // Removing first keeps a repeated start from queuing a second timer that would double the
        // pace.
        mHandler.removeCallbacks(mCycleTask);
        mCycling = true;
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /** Pauses paging. */
    public void pushImageCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending post, which would otherwise keep the handler holding this view.
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position is captured so a tap reports the page this view was built for.
            final ADInfo info = mInfos.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(info, position, v);
                    }
                }
            });
            if (mListener != null) {
                mListener.displayImage(info.getPic(), imageView);
            }
            // The page view doubles as the key object, which isViewFromObject compares by
            // identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
