/*
 * Hosts two pages in a ViewPager, downloaded videos at index 0 and in-progress downloads at index
 * 1, with two tab labels and a title bar whose right side toggles a delete mode. Tab clicks,
 * swipes and the listener's constructor all go through onPageSelected or the select methods. These
 * set currentIndex, restyle the tabs and show title item 3 or item 4 according to that page's
 * flag. sendDeleteInfo flips the flag for the current page and posts a DeleteDownLoad event over
 * EventBus. Incoming DeleteDownLoad events of type 2 or 3 trigger the same toggle.
 */
package com.sytenia.bonedict.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.ui.muker.video.download.DeleteDownLoad;
import com.sytenia.bonedict.ui.user.fragment.VideoCacheFragment;
import com.sytenia.bonedict.ui.user.fragment.VideoCacheingFragment;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.TitleManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：视频缓存
 */
public class VideoCacheActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Page fragments in adapter order: index 0 must be the downloaded list and index 1 the
     * downloading list, because currentIndex, the tabs and the posted page numbers all assume that
     * order.
     */
    private List<Fragment> viewsCache = new ArrayList<>();

    TextView haveDownload, downloading;
    ViewPager viewPager;
    private TitleManager titleManager;

    private VideoPageAdapter pageAdapter;
    private VideoCacheFragment cacheFragment;
    private VideoCacheingFragment cacheingFragment;
    /**
     * Holds 0 or 1 to match the page shown; sendDeleteInfo does nothing for any other value.
     */
    private int currentIndex = 0;
    ImageView right_response;
    TextView right_texts, left_return;

    /**
     * Separate delete-mode flags per page, so switching pages restores each page's own title
     * state; for example, entering delete mode on page 1 and swiping to page 0 shows the delete
     * icon again, and swiping back shows the cancel text.
     */
    boolean isShowHaveLoaded = false;
    boolean isShowLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cache);
        EventBus.getDefault().register(this);
        haveDownload = (TextView) findViewById(R.id.have_download);
        downloading = (TextView) findViewById(R.id.downloading);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        haveDownload.setOnClickListener(this);
        downloading.setOnClickListener(this);
        // Overridden shortly after, because the page-change listener's constructor selects page 0
        // and marks the downloaded tab instead.
        downloading.setSelected(true);
        left_return = (TextView) findViewById(R.id.left_return);
        left_return.setOnClickListener(this);
        right_response = (ImageView) findViewById(R.id.right_response);
        right_response.setOnClickListener(this);
        right_texts = (TextView) findViewById(R.id.right_texts);
        right_texts.setOnClickListener(this);
        titleManager = new TitleManager(this, R.string.offline_caching, this, true);
        // Title item 3 becomes the delete icon, and item 4 later carries the cancel text; every
        // branch below shows one of the two and hides the other.
        titleManager.changeImageRes(3, R.drawable.delete_video_icon);

        // Both fields are null on a new instance, so both fragments are created and added in page
        // order.
        if (cacheFragment == null) {
            cacheFragment = new VideoCacheFragment();
            viewsCache.add(cacheFragment);
        }
        if (cacheingFragment == null) {
            cacheingFragment = new VideoCacheingFragment();
            viewsCache.add(cacheingFragment);
        }
        pageAdapter = new VideoPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // The listener must be built after titleManager and the tab views exist, because its
        // constructor calls onPageSelected(0), which uses them.
        viewPager.setOnPageChangeListener(new VideoCacheActivity.VideoOnPageChangeListener());
    }

    /**
     * Starts this screen from the given context with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VideoCacheActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_download:
                // The select method is also called directly because setCurrentItem fires
                // onPageSelected only when the page actually changes; tapping the tab that is
                // already shown still needs the restyling.
                viewPager.setCurrentItem(0);
                selectHaveCached();
                break;
            case R.id.downloading:
                viewPager.setCurrentItem(1);
                selectCacheing();
                break;
            case R.id.left_return:
                finish();
                Logger.e("left_return====");
                break;
            case R.id.right_response:
                sendDeleteInfo();
                break;
            case R.id.right_texts:
                sendDeleteInfo();
                break;
        }
    }

    private void sendDeleteInfo() {
        // Worked case: on page 1 with isShowLoading false, a tap posts DeleteDownLoad(true, 1),
        // sets the flag, shows item 4 with the cancel text and hides the icon. A second tap posts
        // DeleteDownLoad(false, 1) and brings the icon back.
        if (currentIndex == 0) {
            if (isShowHaveLoaded) {
                EventBus.getDefault().post(new DeleteDownLoad(false, 0));
                isShowHaveLoaded = false;
                titleManager.showImageView(3);
                titleManager.HideImageViews(4);
            } else {
                EventBus.getDefault().post(new DeleteDownLoad(true, 0));
                isShowHaveLoaded = true;
                titleManager.changeText(4, getString(R.string.cancel_message));
                titleManager.changeTextColor(this, 4, R.color.main_color);
                titleManager.showImageView(4);
                titleManager.HideImageViews(3);
            }
        } else if (currentIndex == 1) {
            if (isShowLoading) {
                EventBus.getDefault().post(new DeleteDownLoad(false, 1));
                isShowLoading = false;
                titleManager.showImageView(3);
                titleManager.HideImageViews(4);
            } else {
                EventBus.getDefault().post(new DeleteDownLoad(true, 1));
                isShowLoading = true;
                titleManager.changeText(4, getString(R.string.cancel_message));
                titleManager.changeTextColor(this, 4, R.color.main_color);
                titleManager.showImageView(4);
                titleManager.HideImageViews(3);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so the title can be changed directly; types 2 and
     * 3 toggle delete mode for whichever page is current, and this activity ignores any other
     * type.
     */
    public void onEventMainThread(DeleteDownLoad deleteDownLoad) {
        int type = deleteDownLoad.getType();
        switch (type) {
            case 2:
            case 3:
                sendDeleteInfo();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 页面适配
     */
    class VideoPageAdapter extends FragmentPagerAdapter {

        public VideoPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return viewsCache.get(position);
        }

        @Override
        public int getCount() {
            return viewsCache.size();
        }
    }

    /**
     * 页面滚动监听
     */
    class VideoOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public VideoOnPageChangeListener() {
            // Applies page 0's tab and title state at construction, since ViewPager does not
            // report the initial page to a newly set listener.
            onPageSelected(0);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            if (position == 0) {
                selectHaveCached();
            } else if (position == 1) {
                selectCacheing();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private void selectHaveCached() {
        downloading.setSelected(false);
        haveDownload.setSelected(true);
        haveDownload.setTextColor(getResources().getColor(R.color.main_color));
        downloading.setTextColor(getResources().getColor(R.color.return_text_color));
        // currentIndex is set here as well, so tab taps keep it current even when onPageSelected
        // does not fire.
        currentIndex = 0;
        if (isShowHaveLoaded) {
            titleManager.changeText(4, getString(R.string.cancel_message));
            titleManager.changeTextColor(this, 4, R.color.main_color);
            titleManager.showImageView(4);
            titleManager.HideImageViews(3);
        } else {
            titleManager.showImageView(3);
            titleManager.HideImageViews(4);
        }
    }

    private void selectCacheing() {
        downloading.setSelected(true);
        haveDownload.setSelected(false);
        downloading.setTextColor(getResources().getColor(R.color.main_color));
        haveDownload.setTextColor(getResources().getColor(R.color.return_text_color));
        currentIndex = 1;
        if (isShowLoading) {
            titleManager.changeText(4, getString(R.string.cancel_message));
            titleManager.changeTextColor(this, 4, R.color.main_color);
            titleManager.showImageView(4);
            titleManager.HideImageViews(3);
        } else {
            titleManager.showImageView(3);
            titleManager.HideImageViews(4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
