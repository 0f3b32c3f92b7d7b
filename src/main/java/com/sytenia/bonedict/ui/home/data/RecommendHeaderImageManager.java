/*
 * Runs the home page banner carousel. It sizes an auto-scrolling ViewPager, gives it an adapter
 * that reports a huge page count so swiping seems endless, and keeps a row of dot indicators in
 * step with the selected page. A banner can be built through the full constructor, or through
 * getInstance followed by InitView and then setData. In both paths the views are bound before the
 * banners are set. The shared state is mBanners, count, points and the pager. initPoints sets
 * count and rebuilds the dots before initPoster attaches the adapter and page listener, because
 * both of those take page positions modulo count. Tapping a banner copies its fields into a
 * BannerBean, records analytics and a data-tracking call, and opens the banner's detail.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.discover.model.HomeRecommendPageResult;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendHeaderImageManager {

    private static final String NEEDLOGIN = "1";
    /**
     * Passed to the pager's setInterval as the auto-scroll interval.
     */
    private static final int DELAY_TIME = 4000;
    Context context;
    /**
     * Number of banners as of the last initPoints; the adapter, the page listener and the dot
     * setup all use it as the modulus that maps page positions to banners.
     */
    int count = 0;
    /**
     * Picks which dot starts highlighted through index % count; at 0 that is the first dot.
     */
    int index = 0;
    AutoScrollViewPager imgViewpager;
    List<HomeRecommendPageResult.ResultDataBean.BannersBean> mBanners = new ArrayList<>();
    LinearLayout pointerLayout;
    /**
     * Holds the raw pager position last selected, not reduced modulo count.
     */
    int mCurrentPosterIndex = 0;
    /**
     * Dot views in banner order; initPoints rebuilds this list together with count, so their sizes
     * match.
     */
    List<ImageView> points = new ArrayList<>();
    private final PosterPageChange mPosterPageChange = new PosterPageChange();
    /**
     * Shared instance returned by getInstance; it has no views until InitView is called on it.
     */
    private static RecommendHeaderImageManager headerImgeManager;
    /**
     * Universal Image Loader options used only by displayImage; a failed load or an empty URI
     * shows ic_default, and results are cached in memory and on disk.
     */
    private final DisplayImageOptions mPosterImageOption = new DisplayImageOptions.Builder().
            showImageOnFail(R.drawable.ic_default).
            showImageForEmptyUri(R.drawable.ic_default).
            cacheInMemory(true).
            cacheOnDisk(true).build();

    /**
     * Leaves context, pager and dot layout null, so InitView must run before setData or
     * initHeaderImgView.
     */
    public RecommendHeaderImageManager() {

    }

    /**
     * Binds the views and sizes the pager first; with null banners it returns before any dots or
     * adapter are set up.
     */
    public RecommendHeaderImageManager(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout, List<HomeRecommendPageResult.ResultDataBean.BannersBean> banners) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        initHeaderImgView();

        if (mBanners != null) {
            // Empties only the manager's own starting list, which is then either kept empty or
            // replaced by banners.
            mBanners.clear();
        }
        if (banners == null) {
            return;
        }
        mBanners = banners;

        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }

    /**
     * Does the view-binding half of the full constructor for an instance built by getInstance.
     */
    public void InitView(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        initHeaderImgView();
    }

    public static RecommendHeaderImageManager getInstance() {
        if (headerImgeManager == null) {
            headerImgeManager = new RecommendHeaderImageManager();
        }
        return headerImgeManager;
    }

    /**
     * The height keeps a 750:302 width-to-height ratio. Multiplying before dividing keeps integer
     * precision, so a 1080-pixel screen gives 326160 / 750 = 434. The pager's layout params must
     * be FrameLayout.LayoutParams or the cast throws.
     */
    public void initHeaderImgView() {
        int screenWidth = AndTools.getScreenWidth(context);
        int height = 302 * screenWidth / 750;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgViewpager.getLayoutParams();
        params.height = height;
        imgViewpager.setLayoutParams(params);
    }

    public void setData(List<HomeRecommendPageResult.ResultDataBean.BannersBean> mBanners) {

        // Clears the previously held list object itself, not a copy, so a caller still holding
        // that list sees it emptied; the same list passed again is kept.
        if (this.mBanners != null && this.mBanners != mBanners) {
            this.mBanners.clear();
        }
        // A null list becomes an empty one, so count drops to 0 and the adapter reports no pages.
        this.mBanners = mBanners != null ? mBanners
                : new ArrayList<HomeRecommendPageResult.ResultDataBean.BannersBean>();

        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }

    private void initPoints() {
        if (mBanners != null) {
            count = mBanners.size();
            // The margins are 8 raw pixels on each side.
            ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) param).setMargins(8, 0, 8, 0);
            // Old dots are removed before new ones are added, so repeated setData calls do not
            // stack indicators.
            pointerLayout.removeAllViews();
            points.clear();
            for (int i = 0; i < count; i++) {
                ImageView btn = new ImageView(context);
                // The loop body runs only when count is above 0, so this modulo never divides by
                // zero.
                if(i==index % count){
                    btn.setBackgroundResource(R.drawable.feature_point_cur);
                }else{
                    btn.setBackgroundResource(R.drawable.feature_point);
                }

                btn.setLayoutParams(param);
                points.add(btn);
                pointerLayout.addView(btn);
            }
        }
    }

    private void initPoster() {
        // A fresh adapter on each call makes the pager rebuild every page from the current
        // mBanners.
        imgViewpager.setAdapter(new PosterPagerAdapter(context));
        // Starting at size * 100 lets the user swipe backwards right away, and that position maps
        // to banner 0. With 3 banners the pager starts at page 300, and 300 % 3 = 0.
        imgViewpager.setCurrentItem(mBanners.size() * 100);
        imgViewpager.setInterval(DELAY_TIME);
        // Removing before adding keeps a single registration when setData runs more than once.
        imgViewpager.removeOnPageChangeListener(mPosterPageChange);
        imgViewpager.addOnPageChangeListener(mPosterPageChange);
        imgViewpager.setSlideBorderMode(1);

        imgViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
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

    /**
     * Loads through Universal Image Loader and switches the view to FIT_XY once the bitmap
     * arrives; the other callbacks do nothing.
     */
    private void displayImage(String imageId, final ImageView imgView) {
        String url = changeUrl(imageId);
        ImageLoader.getInstance().displayImage(url, imgView, mPosterImageOption,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                                  Bitmap arg2) {
                        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                                FailReason arg2) {
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }
                });
    }

    private String changeUrl(String id) {
        return Constants.PIC_PRE_URL + id;
    }

    private class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Every dot is reset first, then the dot at position % count is highlighted. With 3
         * banners, page 7 lights dot 1.
         */
        @Override
        public void onPageSelected(int position) {
            mCurrentPosterIndex = position;

            for (int i = 0; i < count; i++) {
                 points.get(i).setBackgroundResource(R.drawable.feature_point);
            }
            points.get(position % count).setBackgroundResource(R.drawable.feature_point_cur);
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages so the banner scrolls endlessly, or none when there are no
     * banners. Each page position maps to banner position % count.
     */
    private class PosterPagerAdapter extends PagerAdapter {

        Context context;

        public PosterPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page gets a new ImageView; destroyItem removes it again, and the pager does not
            // reuse it.
            final ImageView imgView = new ImageView(context);

            imgView.setAdjustViewBounds(true);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imgView.setLayoutParams(params);
            // IMMEDIATE priority asks Glide to load the visible banner ahead of other queued
            // requests.
            Glide.with(context)
                    .load(Constants.PIC_PRE_URL + mBanners.get(position % count).getPic())
                    .priority(Priority.IMMEDIATE)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(imgView);
            ((ViewPager) container).addView(imgView);
            // The listener gets the banner index rather than the raw page number, so its lookup
            // into mBanners stays in range.
            imgView.setOnClickListener(new PosterClickListener(position % count));

            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so a direct reference
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return count == 0 ? 0 : Integer.MAX_VALUE;
        }
    }

    private class PosterClickListener implements View.OnClickListener {
        /**
         * Zero-based index into mBanners.
         */
        private int position;
        private final String detail = "#p=detail";

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Auto-scroll stops so the carousel does not move while the detail screen opens.
            imgViewpager.stopAutoScroll();
            HomeRecommendPageResult.ResultDataBean.BannersBean bannersBean = mBanners.get(position);
            BannerBean bannerBean = new BannerBean();
            bannerBean.setType(bannersBean.getType());
            bannerBean.setTypestr(bannersBean.getTypestr());
            bannerBean.setLogintype(bannersBean.getLogintype());
            bannerBean.setUrl(bannersBean.getUrl());
            bannerBean.setTitle(bannersBean.getTitle());
            bannerBean.setContent(bannersBean.getContent());
            bannerBean.setPic(bannersBean.getPic());
            bannerBean.setSubType(bannersBean.getSubType());
            // Any exception from the analytics event, the tracking call or the navigation is only
            // printed, so a failed tap leaves the carousel running. The event name ends in the
            // zero-based index, for example HomeRecommendFragment_Banner_2 for the third banner.
            try {
                MobclickAgent.onEvent(context, "HomeRecommendFragment_Banner_" + position);
                addDataBuried(position);
                JumpIntoBannerDetail.getInstance().into(context, bannerBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the one-based position, so banner 0 is reported as 1. The string from
     * getDataBuriedInfo must split into at least eight comma-separated fields with a numeric third
     * field; otherwise an index or number-format exception reaches the caller's catch. Both
     * outcomes of the request are ignored.
     */
    private void addDataBuried(int position) {
        // 数据埋点统计
        String infos = AppUtils.getDataBuriedInfo("1", "1", position + 1);
        String[] info = infos.split(",");
        DataBuriedManager.getInstance().addDataBuried(
                info[0],
                info[1],
                Integer.parseInt(info[2]),
                info[3],
                info[4],
                info[5],
                info[6],
                info[7],
                new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult result, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                }
        );
    }
}
