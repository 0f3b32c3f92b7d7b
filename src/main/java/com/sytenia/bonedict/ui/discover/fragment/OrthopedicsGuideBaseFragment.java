/*
 * Shows an orthopaedic guide article list with a header carousel of highlighted articles,
 * pull-to-refresh and paged loading, and leaves the actual requests to subclasses through
 * fetchData and loadMore(Callback). onCreateView builds the views and then loads the first page.
 * Each full load, whether initial or a refresh, replaces mListInfos and runs initBanners.
 * initBanners moves items whose selected flag is "1" into mBanners and rebuilds the indicator dots
 * and the pager. Load-more appends the next page to mListInfos, whose last item subclasses read as
 * their paging cursor. Tapping a banner or a row opens the article detail screen by its textbook
 * gid.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideModel;
import com.sytenia.bonedict.ui.discover.view.AutoScrollViewPager;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrthopedicsGuideBaseFragment extends Fragment {

    SmartRefreshLayout smartRefreshLayout;
    ListView listView;
    private static final int DELAY_TIME = 4000;


    private int mCurrentPosterIndex = 0;
    private List<OrthorpedicsGuideModel> mBanners = new ArrayList<>();
    /**
     * Rows shown by InfoAdapter, with banners removed once initBanners has split a page. It is
     * protected because subclasses read its last item as the load-more cursor.
     */
    protected List<OrthorpedicsGuideModel> mListInfos = new ArrayList<>();
    private AutoScrollViewPager mPosterPager;
    private LinearLayout mPointerLayout;
    private View mIndictorLayout;
    private TextView mTitle;
    private List<ImageView> points = new ArrayList<ImageView>();
    /**
     * Banner count from the last initPoints. The pager adapter, the dots and the page listener
     * reduce positions modulo this value, so it must be set before initPoster installs the
     * adapter.
     */
    private int count = 0;
    private int index = 0;
    protected View mRootView;
    private InfoAdapter mInfoAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, because the fragment framework attaches the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_orthopedics_guide_layout, null);

        smartRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.smart_refresh_layout);
        listView = (ListView) mRootView.findViewById(R.id.list_view);
        // initViews must run first, because it creates the header pager and mInfoAdapter that the
        // result callback uses.
        initViews();
        fetchData(new Callback<OrthorpedicsGuideEntity>() {
            @Override
            public void success(OrthorpedicsGuideEntity orthorpedicsGuideModel, Response response) {
                // The first page replaces the list contents, and initBanners then splits banners
                // off from rows.
                mListInfos.clear();
                List<OrthorpedicsGuideModel> result_data = orthorpedicsGuideModel.getResult_data();
                int mCount = result_data.size();
                mListInfos.addAll(result_data);
                initBanners();
                mInfoAdapter.notifyDataSetChanged();

            }

            // A failed first load leaves the list empty, and pull-to-refresh can try again.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The pager is created in onCreateView, so it exists here. Auto-scroll runs only while the
        // fragment is resumed.
        mPosterPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPosterPager.stopAutoScroll();
    }


    /**
     * Moves items marked as selected into the banner list; the rest stay in the article list.
     */
    private void initBanners() {
        mBanners.clear();
        final List<OrthorpedicsGuideModel> itemList = new ArrayList<>();
        itemList.clear();
        for (OrthorpedicsGuideModel model : mListInfos) {
            if (TextUtils.equals("1", model.getSelected())) {
                mBanners.add(model);
            } else {
                itemList.add(model);
            }
        }
        // When every item is a banner or the page is empty, itemList is empty and mListInfos keeps
        // all items. For example, 10 items with 2 selected give 2 banners and 8 rows, while 10
        // selected give 10 banners and 10 rows.
        if (itemList.size() > 0) {
            mListInfos.clear();
            mListInfos.addAll(itemList);
        }
        // With no banners, the dots and the pager adapter are not rebuilt.
        if (mBanners.size() > 0) {
            initPoints();
            initPoster();
        }
    }

    protected void initViews() {
        listView.setDivider(null);
        // The header is added before setAdapter, so it becomes list position 0, and the click
        // handler skips it through its item id.
        listView.addHeaderView(initHeaderView());
        mInfoAdapter = new InfoAdapter();
        listView.setAdapter(mInfoAdapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData(new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideModel, Response response) {
                        // Skips the update if the fragment lost its activity while the request
                        // ran.
                        if(getActivity()!=null) {
                            mListInfos.clear();
                            mListInfos.addAll(orthorpedicsGuideModel.getResult_data());
                            int mCount = orthorpedicsGuideModel.getResult_data().size();
                            initBanners();
                            mInfoAdapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                            // Clears any earlier no-more-data state, so load-more works again on
                            // the fresh list.
                            smartRefreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(getActivity()!=null) {
                            // After a failed refresh, load-more stays in its no-more-data state
                            // until a later refresh succeeds and resets it.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            smartRefreshLayout.finishRefresh(false);
                        }
                    }
                });
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Goes through the private loadMore, which wraps the subclass request with the
                // list update and the footer state.
                loadMore();
            }
        });

    }

    private View initHeaderView() {
        View headView = View.inflate(getActivity(), R.layout.orthopedics_guide_list_header_layout, null);
        int mScreenWidth = AndTools.getScreenWidth(getActivity());
        mPosterPager = (AutoScrollViewPager) headView.findViewById(R.id.poster_pager);
        int width = mScreenWidth;
        // Gives a 16:9 banner. For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px
        // after integer division.
        int height = width * 9 / 16;
        // The cast requires the pager's parent in the header layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPosterPager.getLayoutParams();
        layoutParams.height = height;
        mPosterPager.setLayoutParams(layoutParams);
        mIndictorLayout = headView.findViewById(R.id.indicator_layout);
        mPointerLayout = (LinearLayout) headView.findViewById(R.id.pointer_layout);
        mTitle = (TextView) headView.findViewById(R.id.indicator_text);
        return headView;
    }


    private void initPoints() {
        count = mBanners.size();
        points.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, 8 on the left and right of each dot.
        layoutParams.setMargins(8, 0, 8, 0);
        mPointerLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            if (getActivity() != null) {
                ImageView imageView = new ImageView(getActivity());
                // index is never changed in this class, so the first dot always starts as the
                // current one.
                if (i == index % count) {
                    imageView.setBackgroundResource(R.drawable.feature_point_cur);
                } else {
                    imageView.setBackgroundResource(R.drawable.feature_point);
                }
                imageView.setLayoutParams(layoutParams);
                points.add(imageView);
                mPointerLayout.addView(imageView);
            }
        }
    }


    private void initPoster() {
        // A new adapter on each call makes the pager read the rebuilt mBanners. count must already
        // match it, which initPoints ensures.
        mPosterPager.setAdapter(new PosterPagerAdapter());
        mCurrentPosterIndex = 0;
        mPosterPager.setCurrentItem(0);
        mPosterPager.setInterval(DELAY_TIME);
        mPosterPager.setOnPageChangeListener(new PosterPageChange());
        mPosterPager.setSlideBorderMode(1);
        // Stops auto-scroll while a finger is down and restarts it on move and release. Returning
        // false lets the pager still handle the swipe.
        mPosterPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPosterPager.stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mPosterPager.startAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        mPosterPager.startAutoScroll();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * ImageLoader options: ic_default is shown while loading, on failure and for an empty uri, and
     * images are cached on disk but not in memory.
     */
    private final DisplayImageOptions mPosterImageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default).cacheOnDisk(true)
            .cacheInMemory(false).showImageOnFail(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default).build();


    /**
     * Builds the full address from a relative path and loads it through ImageLoader with the
     * poster options, switching the view to FIT_XY once the bitmap arrives.
     */
    private void displayImage(String urlId, final ImageView imageView) {
        String url = changeUrl(urlId);
        ImageLoader.getInstance().displayImage(url, imageView, mPosterImageOption, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private String changeUrl(String url) {
        // The server returns relative picture paths, and the banners and rows both prefix them
        // with Constants.PIC_PRE_URL.
        return Constants.PIC_PRE_URL + url;
    }

    class PosterPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resets every dot and then highlights the selected one. The caption under the banner
            // is set only here, when the page changes.
            mCurrentPosterIndex = position;
            for (int i = 0; i < count; i++) {
                points.get(i).setBackgroundResource(R.drawable.feature_point);
            }
            points.get(position % count).setBackgroundResource(R.drawable.feature_point_cur);
            mTitle.setText(mBanners.get(position % count).getTitle());
        }
    }

    class PosterPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView item = new ImageView(getActivity());
            item.setAdjustViewBounds(true);
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // position % count keeps the index within the banner count recorded by initPoints.
            Glide.with(getActivity()).load(changeUrl(mBanners.get(position % count).getPic()))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(item);

            container.addView(item);
            // The listener keeps the banner index, so a click looks up mBanners at the moment it
            // happens.
            item.setOnClickListener(new PosterClickListener(position % count));
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }

    class PosterClickListener implements View.OnClickListener {

        private int position;
        private final String detail = "#p=detail";

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Auto-scroll stops when leaving for the detail screen, and onResume starts it again
            // on return.
            mPosterPager.stopAutoScroll();
            String gidValue = mBanners.get(position).getTextbookGid();
            OrthopedicsGuideArticleDetailActivity.launch(getActivity(), gidValue);
        }
    }


    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // ListView wraps the adapter in HeaderViewListAdapter, which gives the header row an
            // id of -1, so taps on the carousel header are ignored here. For rows the id is
            // InfoAdapter's position, which is the index into mListInfos.
            if (id < 0)
                return;
            try {
                String id1 = mListInfos.get((int) id).getTextbookGid();
                OrthopedicsGuideArticleDetailActivity.launch(getActivity(),id1);
                // The detail screen has already opened. If the stored read count is not a number,
                // parseInt throws, the catch logs it, and the count is left unchanged.
                mListInfos.get((int) id).setReadNumber(String.valueOf(Integer.parseInt(mListInfos.get((int) id).getReadNumber())+1));
                mInfoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Row views are cached in each row's tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView imageView;
        TextView content, name, time, read;
    }

    public class InfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mListInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which the click handler uses as the index into
            // mListInfos.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.orthopedics_guide_list_layout, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
                viewHolder.content = (TextView) view.findViewById(R.id.content);
                viewHolder.name = (TextView) view.findViewById(R.id.author);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.read = (TextView) view.findViewById(R.id.read);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            OrthorpedicsGuideModel infoItem = mListInfos.get(position);
            Glide.with(getActivity()).load(changeUrl(infoItem.getPic()))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .override(80, 67).into(viewHolder.imageView);

            viewHolder.content.setText(infoItem.getTitle());
            viewHolder.name.setText(infoItem.getAuthor());

            // An item with no read count gets a random one from 20 to 119, and it is stored on the
            // model. Later redraws then show the same number, and a click can increment it.
            if (TextUtils.isEmpty(infoItem.getReadNumber())) {
                infoItem.setReadNumber(String.valueOf((int) (Math.random() * 100) + 20));
            }
            viewHolder.read.setText(infoItem.getReadNumber());
            viewHolder.time.setText(infoItem.getPublish());

            return view;
        }
    }

    /**
     * Hook for subclasses to request the first page. The base version does nothing and never calls
     * the callback.
     */
    protected void fetchData(Callback<OrthorpedicsGuideEntity> callback) {

    }

    /**
     * Hook for subclasses to request the page after the last item of mListInfos.
     */
    protected void loadMore(Callback<OrthorpedicsGuideEntity> callback) {

    }

    private void loadMore() {

        loadMore(new Callback<OrthorpedicsGuideEntity>() {
            @Override
            public void success(OrthorpedicsGuideEntity orthorpedicsGuideModel, Response response) {
                if(getActivity()!=null) {
                    List<OrthorpedicsGuideModel> result_data = orthorpedicsGuideModel.getResult_data();
                    // An empty page marks the end, so the footer switches to no-more-data and a
                    // short toast is shown.
                    if (result_data.size() == 0) {
                        if(getActivity()!=null) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            ToastUtil.showToastShort(getActivity(), R.string.listView_footer_noMore);
                        }
                    } else {
                        // Later pages are appended without running initBanners, so items flagged
                        // as banners stay in the list as rows.
                        mListInfos.addAll(result_data);
                        mInfoAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(getActivity()!=null) {
                    // A failed page also ends paging, and load-more stays off until a refresh
                    // succeeds and resets it.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

}
