/*
 * The constructor does all the work: it swaps a null list for an empty one, then builds the dots
 * and after them the pager, both over the same picGids list, which is kept as given rather than
 * copied. The pager's page-change listener marks the dot whose index equals the selected page, and
 * auto-scroll starts only for two or more pictures. Each page is a fresh ImageView loaded through
 * Glide from StringUtils.getImageUrl of its id.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture slides at the top of an offline course: one page per picture id, a dot per page,
 * turning by itself.
 */
public class ConferenceHeaderImgeManager {
    /**
     * Handed to setInterval as the delay between automatic page turns.
     */
    private static final long INTERVAL = 4000;

    private final Context context;
    private final AutoScrollViewPager imgViewpager;
    private final LinearLayout pointerLayout;
    private final List<String> picGids;
    private final List<ImageView> points = new ArrayList<>();

    public ConferenceHeaderImgeManager(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout,
                                       List<String> picGids) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        this.picGids = picGids == null ? new ArrayList<String>() : picGids;
        initPoints();
        initPager();
    }

    private void initPoints() {
        // Starting from an empty row and list keeps dot i matched to picture i, so the listener's
        // index lookup stays in range.
        pointerLayout.removeAllViews();
        points.clear();
        int size = Utils.dip2px(context, 6);
        for (int i = 0; i < picGids.size(); i++) {
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half of size goes on each side of a dot, so neighbours sit one dot width apart, e.g.
            // 18 px dots with 9 + 9 px margins leave an 18 px gap.
            params.setMargins(size / 2, 0, size / 2, 0);
            point.setLayoutParams(params);
            // The first dot starts as current because a ViewPager shows page 0 first.
            point.setImageResource(i == 0 ? R.drawable.academy_point_cur : R.drawable.academy_point);
            points.add(point);
            pointerLayout.addView(point);
        }
    }

    private void initPager() {
        imgViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return picGids.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a view matches
                // only its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Placeholder and error share ic_default, so a picture that fails to load looks
                // the same as one still loading.
                Glide.with(context).load(StringUtils.getImageUrl(picGids.get(position)))
                        .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        imgViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).setImageResource(i == position ? R.drawable.academy_point_cur : R.drawable.academy_point);
                }
            }
        });
        imgViewpager.setInterval(INTERVAL);
        imgViewpager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        // With one picture there is nothing to turn to and with none the pager is empty, so
        // auto-scroll stays off.
        if (picGids.size() > 1) {
            imgViewpager.startAutoScroll();
        }
    }
}
