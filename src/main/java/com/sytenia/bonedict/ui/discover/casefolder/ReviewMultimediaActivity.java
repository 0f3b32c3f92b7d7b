/*
 * Copies Bimp.tempSelectBitmap into mItems in onCreate and pages through that copy, with a 1-based
 * position indicator. Delete removes the current item from both the copy and the shared selection,
 * so the two stay in step. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
 * every page after a removal instead of keeping a stale one. The screen finishes once the last
 * item is gone.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.snail.photo.util.Bimp;
import com.snail.photo.util.ImageItem;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures (and video thumbnails) of the case entry being edited, the shared
 * selection Bimp.tempSelectBitmap, starting at "extra_index_review". The delete button takes the
 * shown one out of the selection.
 */
public class ReviewMultimediaActivity extends BaseActivity {

    public static final String EXTRA_INDEX_REVIEW = "extra_index_review";

    private ViewPager mPager;
    private TextView mIndicator;
    /**
     * Snapshot of the shared selection; items added to Bimp.tempSelectBitmap after onCreate do not
     * show here.
     */
    private final List<ImageItem> mItems = new ArrayList<ImageItem>();
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_multimedia_layout);
        setTitleText(getString(R.string.review));
        mItems.addAll(Bimp.tempSelectBitmap);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ReviewMultimediaActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(mItems.get(position).getBitmap());
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity and destroyItem removes that same view.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX_REVIEW, 0);
        // An out-of-range index, such as 5 with three items, leaves the pager on page 0.
        if (index >= 0 && index < mItems.size()) {
            mPager.setCurrentItem(index, false);
        }
        updateIndicator();
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void updateIndicator() {
        // Page index 1 of 3 items reads 2/3; an empty list shows no text.
        mIndicator.setText(mItems.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mItems.size());
    }

    private void deleteCurrent() {
        if (mItems.isEmpty()) {
            return;
        }
        // Removes by the current index, then the same object from the shared list. On page 3 of 3,
        // the third item goes, the pager settles on the new last page and the indicator reads 2/2.
        ImageItem item = mItems.remove(mPager.getCurrentItem());
        Bimp.tempSelectBitmap.remove(item);
        mAdapter.notifyDataSetChanged();
        if (mItems.isEmpty()) {
            finish();
        } else {
            updateIndicator();
        }
    }
}
