/*
 * onCreate fills the urls list once through collectImages and hands it to an inner PagerAdapter,
 * which builds one zoomable PhotoView per page. A page-change listener keeps the position label in
 * step. The list is the state that adapter and label share, and it is not changed after onCreate.
 * Tapping any image finishes the activity.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图浏览：extra "image_urls" 为图片地址列表，"image_index" 为开始的位置。可缩放、左右滑动，点击关闭。
 */
public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private final List<String> urls = new ArrayList<>();
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        int index = collectImages(urls);
        ViewPager pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // A start index outside the list is ignored and the pager stays on the first page; with 3
        // images, index 5 opens on image 1.
        if (index >= 0 && index < urls.size()) {
            pager.setCurrentItem(index);
        }
        // Sets the label once directly, so it is filled even when no page change is reported.
        showIndicator(pager.getCurrentItem());
    }

    /**
     * 把要显示的图片地址放进 urls，返回开始的位置
     */
    protected int collectImages(List<String> urls) {
        // Accepts the extra as a String[] or as any List, whose elements become text through
        // String.valueOf; a missing or differently typed extra leaves the list empty. The index is
        // read separately and defaults to 0.
        Object extra = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_IMAGE_URLS);
        if (extra instanceof String[]) {
            urls.addAll(Arrays.asList((String[]) extra));
        } else if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                urls.add(String.valueOf(o));
            }
        }
        return getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
    }

    private void showIndicator(int position) {
        // Pages are counted from 1 for display: page 0 of 4 passes 1 and 4.
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check
            // matches view to page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh PhotoView that is not reused; destroyItem removes it from the
            // container.
            PhotoView photoView = new PhotoView(container.getContext());
            // ic_default shows while the image loads and stays if loading fails.
            Glide.with(ImagePagerActivity.this).load(urls.get(position))
                    .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
