/*
 * Drives a home-screen banner carousel. It sizes an AutoScrollViewPager to 302/750 of the screen
 * width, fills it with pictures from a list of BannersBean, keeps a row of indicator dots in step
 * with the selected page, and opens a different screen when a banner is tapped. The pager reports
 * a near-endless page count, and every page position is mapped back to a banner with position %
 * count, so swiping wraps around. mBanners, count and points are shared by the adapter, the page
 * listener and the click listener, so initPoints must refresh count before initPoster builds a new
 * adapter. An instance from getInstance needs InitView before setData, because both use the
 * context and views that InitView stores.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.CourseHomePageResult.ResultDataBean.BannersBean;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.user.VoteActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.yearvip.BuyYearVipHtmlIntroActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderImageManager {

    /**
     * Auto-scroll interval handed to the pager's setInterval in initPoster.
     */
    private static final int DELAY_TIME = 4000;
    /**
     * Lazily created shared instance, which has no context or views until InitView is called on
     * it.
     */
    private static HomeHeaderImageManager headerImgeManager;
    Context context;
    AutoScrollViewPager imgViewpager;
    LinearLayout pointerLayout;
    /**
     * Number of banners, set by initPoints from mBanners.size(); the adapter, the page listener
     * and the click listeners all assume it matches mBanners.
     */
    int count = 0;
    /**
     * Only read when choosing the first highlighted dot; nothing in this class changes it, so dot
     * 0 starts highlighted.
     */
    int index = 0;
    List<BannersBean> mBanners = new ArrayList<BannersBean>();
    /**
     * Raw pager position of the selected page, not reduced modulo count; it is reset to 0 for each
     * new list.
     */
    int mCurrentPosterIndex = 0;
    /**
     * Dot views in banner order, so index j belongs to banner j.
     */
    List<ImageView> points = new ArrayList<ImageView>();
    private PosterPageChange mPosterPageChange;
    /**
     * Options used by displayImage: the default drawable for failed loads and empty URIs, with
     * memory and disk caching.
     */
    private final DisplayImageOptions mPosterImageOption = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Empty instance for getInstance; InitView must supply the context and views before setData is
     * called.
     */
    public HomeHeaderImageManager() {
    }

    /**
     * Stores the views, sizes the pager, then loads list; when list is null it returns right after
     * clearing, so no dots or adapter are created.
     */
    public HomeHeaderImageManager(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout, List<BannersBean> list) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        initHeaderImgView();
        if (mBanners != null) {
            mBanners.clear();
        }
        if (list == null) {
            return;
        }
        mBanners = list;
        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }

    public void InitView(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        initHeaderImgView();
    }


    public static HomeHeaderImageManager getInstance() {
        if (headerImgeManager == null) {
            headerImgeManager = new HomeHeaderImageManager();
        }
        return headerImgeManager;
    }

    /**
     * Needs context and imgViewpager to be set already, and the pager's layout params must be
     * FrameLayout.LayoutParams because of the cast. Example: a 1080-pixel-wide screen gives 1080 *
     * 302 / 750 = 435 after integer division.
     */
    public void initHeaderImgView() {
        // 让首页图片高度是 302/750
        int screenWidth = AndTools.getScreenWidth(context);
        int imgHeight = (screenWidth * 302) / 750;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgViewpager.getLayoutParams();
        params.height = imgHeight;
        imgViewpager.setLayoutParams(params);
    }

    /**
     * 数据更新
     */
    public void setData(List<BannersBean> list) {
        // mBanners may be the list a caller passed earlier, so clearing it also empties that
        // caller's list; the same list passed again is kept.
        if (mBanners != null && mBanners != list) {
            mBanners.clear();
        }
        // A null list becomes an empty one, so the dots are removed and the pager gets an adapter
        // with zero pages.
        if (list == null) {
            list = new ArrayList<BannersBean>();
        }
        mBanners = list;
        mCurrentPosterIndex = 0;
        // initPoints must run first, because it sets count, which the new adapter and page
        // listener read.
        initPoints();
        initPoster();
    }

    private void initPoints() {
        if (mBanners != null) {
            count = mBanners.size();
            // The 8-pixel margins are raw pixels, not dp.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(8, 0, 8, 0);
            // Old dots are removed so that a new list does not append to the previous row.
            pointerLayout.removeAllViews();
            points.clear();
            for (int i = 0; i < count; i++) {
                ImageView img = new ImageView(context);
                // The modulo is only evaluated inside the loop, so an empty list never divides by
                // zero.
                if (i == index % count) {
                    img.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    img.setBackgroundResource(R.drawable.feature_point);
                }
                img.setLayoutParams(param);
                points.add(img);
                pointerLayout.addView(img);
            }
        }
    }

    private void initPoster() {
        imgViewpager.setAdapter(new PosterPagerAdapter(context));
        // Starts far from position 0 on a page that maps to banner 0, so swiping backwards also
        // works. With 5 banners it starts at page 500, and 500 % 5 = 0; with no banners it is page
        // 0.
        imgViewpager.setCurrentItem(mBanners.size() * 100);
        imgViewpager.setInterval(DELAY_TIME);
        // Each initPoster call replaces the listener added by the previous call.
        if (mPosterPageChange != null) {
            imgViewpager.removeOnPageChangeListener(mPosterPageChange);
        }
        mPosterPageChange = new PosterPageChange();
        imgViewpager.addOnPageChangeListener(mPosterPageChange);
        imgViewpager.setSlideBorderMode(1);

        // Auto-scroll stops while a finger is down and restarts on move or release; returning
        // false leaves the touch for the pager, so swiping still works.
        imgViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgViewpager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        imgViewpager.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        imgViewpager.startAutoScroll();
                        break;
                }
                return false;
            }
        });
    }

    private class PosterPageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Clears every dot and lights the one for the selected banner. With 5 banners, page 503
         * lights dot 503 % 5 = 3.
         */
        @Override
        public void onPageSelected(int i) {
            mCurrentPosterIndex = i;
            for (int j = 0; j < count; j++) {
                points.get(j).setBackgroundResource(R.drawable.feature_point);
            }
            points.get(i % count).setBackgroundResource(R.drawable.feature_point_cur);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private class PosterPagerAdapter extends PagerAdapter {
        Context context;

        public PosterPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE pages for any non-empty list so the carousel has no
            // practical end; zero banners give zero pages.
            return count == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own view, which is what instantiateItem returns.
            return view == o;
        }

        /**
         * Builds a fresh ImageView for every page, and destroyItem removes it again, so views are
         * not recycled.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView poster = new ImageView(context);
            poster.setAdjustViewBounds(true);
            poster.setScaleType(ImageView.ScaleType.FIT_XY);
            poster.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 由于callback中有position用户点击的判断，用position % count
            String url = mBanners.get(position % count).getPic();
            // The picture URL is Constants.PIC_PRE_URL followed by the banner's pic value.
            Glide.with(context).load(Constants.PIC_PRE_URL + url).priority(Priority.IMMEDIATE)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(poster);
            ((ViewPager) container).addView(poster);

            // The listener gets the banner index rather than the pager position, so it can index
            // mBanners directly.
            poster.setOnClickListener(new PosterClickListener(position % count));
            return poster;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    /**
     * Opens the screen chosen by the tapped banner's typestr; numbers without a case do nothing.
     */
    private class PosterClickListener implements View.OnClickListener {
        private final String detail = "#p=detail";
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            imgViewpager.stopAutoScroll();
            BannersBean item = mBanners.get(position);
            String gid = item.getGid();
            String title = item.getTitle();
            item.getType();
            String url = item.getUrl();
            String typestr = item.getTypestr();
            try {
                // An empty or null typestr does nothing and records no event. A non-numeric one
                // makes parseInt throw after the event is logged, and the catch below absorbs it.
                if (!TextUtils.isEmpty(typestr)) {
                    // The event id carries the banner index, for example HomeFragment_Banner2 for
                    // the third banner.
                    MobclickAgent.onEvent(context, "HomeFragment_Banner" + position);
                    switch (Integer.parseInt(typestr)) {
                        case 1:     // 文章详情，web
                            Intent intentDetail = new Intent();
                            intentDetail.setClass(context, OrthopedicsGuideArticleDetailActivity.class);
                            intentDetail.putExtra("orthopedics_guide_article_gid_key", gid);
                            intentDetail.putExtra("viewUrl", url);
                            intentDetail.putExtra("viewTitle", title);
                            intentDetail.putExtra("mukerBanner", true);
                            context.startActivity(intentDetail);
                            break;
                        case 2: // 视频，跳转视频播放器
                            Intent mukerVideo = new Intent();
                            mukerVideo.setClass(context, MukerVideoActivity.class);
                            // For video banners the url field, not gid, goes into the gid extra;
                            // the type extra, 1 here and 2 in case 3, is what tells the two cases
                            // apart.
                            mukerVideo.putExtra("gid", url);
                            mukerVideo.putExtra("type", 1);
                            mukerVideo.putExtra("title", title);
                            context.startActivity(mukerVideo);
                            break;
                        case 3: // 视频，跳转视频播放
                            Intent mukerLiveVideo = new Intent();
                            mukerLiveVideo.setClass(context, MukerVideoActivity.class);
                            mukerLiveVideo.putExtra("gid", url);
                            mukerLiveVideo.putExtra("type", 2);
                            mukerLiveVideo.putExtra("title", title);
                            context.startActivity(mukerLiveVideo);
                            break;
                        case 4:
                            // 跳转年费会员，未登录先登录
                            if (!AuthManager.getInstance().isAuthenticated()) {
                                context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
                                return;
                            }
                            context.startActivity(new Intent(context,
                                    BuyYearVipHtmlIntroActivity.class));
                            break;
                        case 5: // 会议详情
                            context.startActivity(new Intent(context, BoneConferenceDetailActivity.class).putExtra("gid", gid));
                            break;
                        // Types 6, 7 and 8 all open the same post detail screen.
                        case 6:
                        case 7:
                        case 8: {// 帖子
                            Intent intent = new Intent(context, PostDetailActivity.class);
                            intent.putExtra("extra_notification_gid", gid);
                            context.startActivity(intent);
                            break;
                        }
                        case 9:
                            Intent intent = new Intent(context, VoteActivity.class);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**********************************通用显示图片***************************************/

    private void displayImage(String url, final ImageView imageView) {
        // Loads the prefixed URL through Universal Image Loader with mPosterImageOption; the view
        // is switched to FIT_XY only after a load completes.
        String nomalUrl = changeUrl(url);
        ImageLoader.getInstance().displayImage(nomalUrl, imageView, mPosterImageOption, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Prefixes the picture base URL, so "a.jpg" becomes Constants.PIC_PRE_URL + "a.jpg".
     */
    private String changeUrl(String url) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Constants.PIC_PRE_URL).append(url);
        return stringBuilder.toString();
    }

}
