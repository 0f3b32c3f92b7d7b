/*
 * Drives the home banner carousel on an AutoScrollViewPager with a row of indicator dots. It sizes
 * the pager to a fixed ratio of the screen width and rebuilds the dots and adapter whenever banner
 * data is set. The banners appear as a near-endless page sequence, and each page index maps to a
 * banner by taking it modulo the banner count. Tapping a banner stops auto-scroll, sends an
 * analytics event and a tracking record, and opens the banner's destination through
 * JumpIntoBannerDetail. Callers use either the data-taking constructor or getInstance, then
 * InitView, then setData.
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
import com.sytenia.bonedict.ui.discover.model.HomeVideoPageResult;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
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

public class HomeVideoHeaderImageManager {
    private static final String NEEDLOGIN = "1";
    private static final int DELAY_TIME = 4000;
    /**
     * Created lazily by getInstance; the shared instance keeps whatever context and views the last
     * InitView call gave it.
     */
    private static HomeVideoHeaderImageManager headerImgeManager;
    Context context;
    AutoScrollViewPager imgViewpager;
    LinearLayout pointerLayout;
    /**
     * Set from mBanners.size() in initPoints and read by the adapter, the page listener and the
     * click mapping. initPoints runs before initPoster, so the new adapter sees the new count.
     */
    int count = 0;
    /**
     * Nothing here changes index, so index % count is 0 and the first dot starts out selected.
     */
    int index = 0; //初始选中的下标位置
    List<HomeVideoPageResult.ResultDataBean.BannerListBean> mBanners = new ArrayList<HomeVideoPageResult.ResultDataBean.BannerListBean>();

    /**
     * Holds the raw pager position from onPageSelected, not the banner index.
     */
    int mCurrentPosterIndex = 0;
    List<ImageView> points = new ArrayList<ImageView>();
    private final DisplayImageOptions mPosterImageOption = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public HomeVideoHeaderImageManager(Context context, AutoScrollViewPager imgViewpager, LinearLayout pointerLayout, List<HomeVideoPageResult.ResultDataBean.BannerListBean> data) {
        this.context = context;
        this.imgViewpager = imgViewpager;
        this.pointerLayout = pointerLayout;
        // Sizing reads context and imgViewpager, so those fields are set first.
        initHeaderImgView();
        if (mBanners != null) {
            mBanners.clear();
        }
        mBanners = data;
        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }

    public HomeVideoHeaderImageManager() {
    }

    public static HomeVideoHeaderImageManager getInstance() {
        if (headerImgeManager == null) {
            headerImgeManager = new HomeVideoHeaderImageManager();
        }
        return headerImgeManager;
    }

    /**
     * 初始化头视图
     */
    public void InitView(Context ctx, AutoScrollViewPager acvp_autoScorll_bottom, LinearLayout ll_pointer_bottom) {
        // Must run before setData on the shared instance, because setData builds dots in
        // pointerLayout and sets the adapter on imgViewpager.
        this.context = ctx;
        this.imgViewpager = acvp_autoScorll_bottom;// 顶部ivp
        this.pointerLayout = ll_pointer_bottom; // 顶部轮播下标
        initHeaderImgView();
    }

    /**
     * 自定义轮播图的大小，高度为屏幕宽度的302/750
     * viewPageHeight 得到的是px
     */

    public void initHeaderImgView() {
        // The height is 302/750 of the screen width in pixels, using integer division: for a 1080
        // px wide screen, 1080 * 302 / 750 gives 434 px.
        int viewPageHeight = AndTools.getScreenWidth(context) * (302) / 750;

        // The cast needs the pager's parent to be a FrameLayout; any other kind of layout params
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgViewpager.getLayoutParams();
        layoutParams.height = viewPageHeight;
        imgViewpager.setLayoutParams(layoutParams);
    }

    /**
     * 加载轮播数据
     */
    public void setData(List<HomeVideoPageResult.ResultDataBean.BannerListBean> banners) {
        // As in the constructor, this empties the previously passed list in place before replacing
        // it, unless the same list is passed again.
        if (mBanners != null && mBanners != banners) {
            mBanners.clear();
        }
        // The list is kept by reference, so later changes by the caller affect the banners looked
        // up by position.
        mBanners = banners;
        mCurrentPosterIndex = 0;
        initPoints();
        initPoster();
    }


    //初始化图片下标
    private void initPoints() {
        // With an empty list count is 0, so the loop adds no dots and the modulo inside it is
        // never evaluated.
        count = mBanners.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels: 8 on the left and right of every dot.
        params.setMargins(8, 0, 8, 0);
        //先清空轮播的图片下标
        pointerLayout.removeAllViews();
        // The layout and the points list are both emptied, so points.get(i) lines up with the dots
        // on screen.
        points.clear();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            if (i == index % count) {
                point.setBackgroundResource(R.drawable.feature_point_cur);
            } else {
                point.setBackgroundResource(R.drawable.feature_point);
            }
            point.setLayoutParams(params);
            points.add(point);
            pointerLayout.addView(point);
        }
    }

    private void initPoster() {
        imgViewpager.setAdapter(new PosterPagerAdapter(context));
        // Starting at size * 100 leaves room to page backwards. The start is a multiple of the
        // size, so it maps to banner 0; for example, 3 banners start at page 300.
        imgViewpager.setCurrentItem(mBanners.size() * 100);
        imgViewpager.setInterval(DELAY_TIME);
        imgViewpager.addOnPageChangeListener(new PosterPageChange());
        imgViewpager.setSlideBorderMode(1);
        // 按下时停止自动滚动，移动或抬起时恢复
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
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            mCurrentPosterIndex = pos;
            // Every dot is reset, then only the one for pos % count is highlighted; with 3
            // banners, page 301 highlights dot 1. count is not 0 here, because an empty adapter
            // has no pages to select.
            for (int i = 0; i < count; i++) {
                points.get(i).setBackgroundResource(R.drawable.feature_point);
            }
            points.get(pos % count).setBackgroundResource(R.drawable.feature_point_cur);
        }
    }

    private class PosterPagerAdapter extends PagerAdapter {
        Context context;

        public PosterPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Paging is effectively endless, or empty without banners. Real banners are reached
            // through position % count.
            return count == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem is the ImageView itself, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // 创建自定义图片
            ImageView imageView = new ImageView(context);

            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 将图片加载进来
            String mBanner = Constants.PIC_PRE_URL + mBanners.get(position % count).getPic();
            // Each page gets a fresh ImageView and loads its banner picture, Constants.PIC_PRE_URL
            // plus the pic path, at immediate priority, with ic_default as placeholder and error
            // image.
            Glide.with(context).load(mBanner).priority(Priority.IMMEDIATE).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(imageView);

            container.addView(imageView);
            // The listener gets the banner index, not the page position; with 3 banners, page 302
            // opens banner 2.
            imageView.setOnClickListener(new PosterClickListener(position % (count)));

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not recycled; the view is removed here, and a new one is made if the page
            // comes back.
            container.removeView((ImageView) object);
        }
    }

    private class PosterClickListener implements View.OnClickListener {
        private int position;

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Auto-scroll is stopped on a tap, and nothing in this listener restarts it.
            imgViewpager.stopAutoScroll();
            HomeVideoPageResult.ResultDataBean.BannerListBean bannerListBean = mBanners.get(position);
            // The banner's fields are copied one by one into the BannerBean that
            // JumpIntoBannerDetail takes.
            BannerBean bannerBean = new BannerBean();
            bannerBean.setType(bannerListBean.getType());
            bannerBean.setTypestr(bannerListBean.getTypestr());
            bannerBean.setLogintype(bannerListBean.getLogintype());
            bannerBean.setUrl(bannerListBean.getUrl());
            bannerBean.setTitle(bannerListBean.getTitle());
            bannerBean.setContent(bannerListBean.getContent());
            bannerBean.setPic(bannerListBean.getPic());
            bannerBean.setSubType(bannerListBean.getSubType());
            try {
                // The event name carries the 0-based banner index, for example
                // HomeVideoFragment_Banner_2 for the third banner, while the tracking record gets
                // index + 1. Both run before navigation inside the try, so an exception from
                // either one skips opening the destination.
                MobclickAgent.onEvent(context, "HomeVideoFragment_Banner_" + position);
                addDataBuried("3", "1", position);
                JumpIntoBannerDetail.getInstance().into(context, bannerBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片，完成后拉伸填满
     */
    private void displayImage(String urlId, final ImageView iv) {
        String url = changeUrl(urlId);
        ImageLoader.getInstance().displayImage(url, iv,
                mPosterImageOption, new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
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

    /**
     * 拼接URL
     */
    private String changeUrl(String urlId) {
        return Constants.PIC_PRE_URL + urlId;
    }

    private void addDataBuried(final String moduleType, final String subModuleType, final int position) {
        // AppUtils returns one comma-separated string, and its first eight fields are passed on in
        // order. The location argument is 1-based, so banner 0 is reported as 1.
        String params = AppUtils.getDataBuriedInfo(moduleType, subModuleType, position + 1);
        String[] extra = params.split(",");
        // The third field must parse as an int. A split with fewer than eight fields or a
        // non-numeric third field throws here, and the caller's catch handles it.
        DataBuriedManager.getInstance().addDataBuried(extra[0], extra[1], Integer.parseInt(extra[2]), extra[3], extra[4], extra[5],
                extra[6], extra[7], new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        // Success only logs the values that were sent, and failure does nothing,
                        // so the result never changes what the tap does.
                        Logger.d("addDataBuried: moduleType = " + moduleType + ", subModuleType = " + subModuleType + ", locationType = " + (position + 1));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

}
