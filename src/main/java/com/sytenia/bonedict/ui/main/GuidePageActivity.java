/*
 * Shows the guide images full-screen in a ViewPager and leaves for MainActivity after the last
 * one. A single Runnable, turnPage, posted on one Handler, drives the automatic turns. Selecting a
 * page re-posts it, onResume starts it, and onPause and onDestroy remove it, so the timer runs
 * only while the screen is in front. enterMain is the only way out, whether from the timer or
 * either button.
 */
package com.sytenia.bonedict.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.IndexActivity;
import com.sytenia.bonedict.R;

/**
 * Guide pages shown once, on the first run after the privacy consent. The pages turn by themselves
 * (or by swiping); the last one, skip or "立即体验" leads to MainActivity. Leaving stores the guide
 * flag that IndexActivity reads, so later starts go straight to MainActivity.
 */
public class GuidePageActivity extends Activity {

    /**
     * Delay between turns, in milliseconds. With no touches the exit comes after three delays from
     * onResume: page 1 at 2.5 s, page 2 at 5 s, and enterMain at 7.5 s.
     */
    private static final long PAGE_MILLIS = 2500;
    /**
     * The number of pages is taken from this array for getCount, the last-page test and the
     * timer's stop, so adding a drawable here is all it takes to add a page.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private ViewPager viewPager;
    private TextView btnEnter;
    private TextView btnSkip;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * activity.
     */
    private final Handler handler = new Handler();
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // From the last page, index 2, next is 3, which fails next < 3, so the timer leaves
            // instead of turning.
            int next = viewPager.getCurrentItem() + 1;
            if (next < PAGES.length) {
                // onPageSelected schedules the next turn.
                viewPager.setCurrentItem(next);
            } else {
                enterMain();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        btnEnter = (TextView) findViewById(R.id.guide_enter);
        btnSkip = (TextView) findViewById(R.id.guide_skip);
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The enter button shows only on the last page; the skip button on the others.
                boolean last = position == PAGES.length - 1;
                btnEnter.setVisibility(last ? View.VISIBLE : View.GONE);
                btnSkip.setVisibility(last ? View.GONE : View.VISIBLE);
                // A page turned by hand gets its full time too.
                handler.removeCallbacks(turnPage);
                handler.postDelayed(turnPage, PAGE_MILLIS);
            }
        });
        View.OnClickListener enter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        };
        btnEnter.setOnClickListener(enter);
        btnSkip.setOnClickListener(enter);
    }

    private void enterMain() {
        // Clears any pending turn, and the isFinishing check makes a second call return early. A
        // button tap followed by the timer therefore starts MainActivity only once.
        handler.removeCallbacks(turnPage);
        if (isFinishing()) {
            return;
        }
        // commit writes synchronously, so the flag is already stored before MainActivity starts.
        getSharedPreferences(IndexActivity.SP_FILENAME_CONFIG, MODE_PRIVATE).edit()
                .putBoolean(IndexActivity.SP_PARAMSNAME_ISGUIDE, true)
                .commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps only one turn pending. Coming back to the screen gives the
        // current page a full 2500 ms again.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, PAGE_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, the timer would keep turning pages while the app is in the background and
        // could even open MainActivity there.
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(turnPage);
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the key and the
            // view are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuidePageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(PAGES[position]);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added, which is also the key passed
            // in as object.
            container.removeView((View) object);
        }
    }
}
