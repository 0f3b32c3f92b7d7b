/*
 * Shows a paged list of articles with pull-to-refresh and a load-more footer. initData requests
 * the first mCount items with no cursor and replaces mListInfos, while loadMore passes the last
 * item's TbId as a cursor and appends the next page. Both then refresh InfoAdapter, which renders
 * straight from mListInfos. Tapping a row opens OrthopedicsGuideArticleDetailActivity with that
 * row's TextbookGid, and both the back button and the footer text route through onClick. initViews
 * must run before initData, because the request callbacks use the swipe layout and the adapter.
 */
package com.sytenia.bonedict.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserArticleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private ImageButton mBack;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;
    private InfoAdapter mInfoAdapter;
    /**
     * Backing list shared by the adapter, the click listener and both loaders; it changes only
     * inside request callbacks, and each change is followed by notifyDataSetChanged.
     */
    protected List<OrthorpedicsGuideModel> mListInfos = new ArrayList<OrthorpedicsGuideModel>();
    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The footer counts as a list position: with 10 articles it sits at position 10, so
            // this guard keeps a footer tap from indexing past the list.
            if (i >= mListInfos.size()) {
                return;
            }
            String id = mListInfos.get(i).getTextbookGid();
            OrthopedicsGuideArticleDetailActivity.launch(UserArticleActivity.this, id);
        }
    };
    /**
     * Cursor for loadMore, holding the TbId of the last loaded article; it keeps its earlier value
     * when the list is empty.
     */
    private String mCurrId = null;
    private static final int DETAUL_COUNT = 10;
    /**
     * Page size for both requests; nothing shown here changes it, so each request asks for 10
     * items.
     */
    private int mCount = DETAUL_COUNT;

    /**
     * Sent unchanged as the category argument of every request.
     */
    private int mCategroy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_article);

        setTitleText("文章收藏");
        initViews();
        // Loads the first page at once, showing the refresh spinner until the request returns.
        initData();
    }

    protected void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ListView) findViewById(R.id.listview);
        // The footer is added before setAdapter, because older Android versions accept footers
        // only before an adapter is set.
        mListView.addFooterView(initFooterView());
        // The empty view appears while mListInfos has no items, for example before the first
        // response or when a response returns none.
        mListView.setEmptyView(findViewById(R.id.empty));
        mInfoAdapter = new InfoAdapter();
        mListView.setAdapter(mInfoAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mBack = (ImageButton) findViewById(R.id.left_imbt);
        mBack.setOnClickListener(this);
    }
    private View initFooterView(){
        View view=View.inflate(UserArticleActivity.this,R.layout.load_more_layout,null);
        mLoadMore = (TextView) view.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        return view;
    }

    @Override
    public void onRefresh() {
        // A pull reloads only the first page, dropping any pages that loadMore appended.
        initData();
    }

    /**
     * 显示图片
     */
    private void displayImage(String image, final ImageView imageView) {
        // The stored picture value is prefixed with Constants.PIC_PRE_URL, so "a.jpg" is requested
        // as PIC_PRE_URL followed by "a.jpg".
        String url = changeUrl(image);
        ImageLoader.getInstance().displayImage(url, imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // FIT_XY is set only once a bitmap arrives, so a failed or cancelled load leaves
                // the ImageView's scale type unchanged.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private String changeUrl(String image) {
        return Constants.PIC_PRE_URL + image;
    }

    class InfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListInfos.size();
        }

        @Override
        public Object getItem(int i) {
            // The click listener never calls getItem or getItemId; it reads mListInfos by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(UserArticleActivity.this, R.layout.orthopedics_guide_list_layout, null);
                holder.imageView = (ImageView) view.findViewById(R.id.imageview);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.name = (TextView) view.findViewById(R.id.author);
                holder.time = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            OrthorpedicsGuideModel bean = mListInfos.get(i);
            // Each bind, recycled rows included, starts a new image request for this position's
            // picture.
            displayImage(bean.getPic(), holder.imageView);
            holder.content.setText(bean.getTitle());
            holder.name.setText(bean.getAuthor());
            holder.time.setText(bean.getPublish());
            return view;
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView content;
        TextView name;
        TextView time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_imbt:
                // The back arrow in the title bar behaves like the system back key.
                onBackPressed();
                break;
            case R.id.load_more:
                loadMore();
                break;
            default:
                break;
        }
    }

    /**
     * 获取初始化数据
     */
    private void initData() {
        // The spinner is switched on here for the first load as well, and both callbacks switch it
        // off.
        mSwipeRefreshLayout.setRefreshing(true);
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(null,
                null,
                mCount,
                mCategroy,
                "1",
                new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity,
                                        Response response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Clearing before adding replaces the list instead of appending to it, so
                        // a refresh never duplicates articles.
                        mListInfos.clear();
                        mListInfos.addAll(orthorpedicsGuideEntity.getResult_data());
                        mInfoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the current list stays as it was.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    /**
     * 加载更多
     */
    private void loadMore() {
        // Swaps the footer text for a progress bar; both callbacks swap it back, on success and on
        // failure.
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);
        // When the list is empty the cursor is not updated, so the request uses whatever mCurrId
        // held before.
        if (null != mListInfos && mListInfos.size() > 0) {
            OrthorpedicsGuideModel model = mListInfos.get(mListInfos.size() - 1);
            mCurrId = model.getTbId();
        }
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(null,
                String.valueOf(mCurrId),
                mCount,
                mCategroy,
                "1",
                new Callback<OrthorpedicsGuideEntity>() {
                    @Override
                    public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity,
                                        Response response) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadMore.setVisibility(View.VISIBLE);
                        // New rows go after the existing ones; an empty page adds nothing, and the
                        // footer stays available.
                        mListInfos.addAll(orthorpedicsGuideEntity.getResult_data());
                        mInfoAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mProgressBar.setVisibility(View.GONE);
                        mLoadMore.setVisibility(View.VISIBLE);
                    }
                });
    }
}
