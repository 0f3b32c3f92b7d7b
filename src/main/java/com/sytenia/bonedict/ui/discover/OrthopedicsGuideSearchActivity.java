/*
 * Searches the orthopedics guide by keyword and lists the matches with image, title, author and
 * publish date; tapping one opens its detail screen. A search, from the button or from
 * pull-to-refresh, stores the keyword and replaces the list with the first page. Load more sends
 * the last entry's tbId as a cursor and appends the next page. Both requests go through
 * DiscoverServiceImpl with the same page size and category, and their Retrofit callbacks change
 * mListInfos, which InfoAdapter reads directly. Images come from Universal Image Loader, using a
 * URL built from each entry's pic value.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideEntity;
import com.sytenia.bonedict.ui.discover.model.OrthorpedicsGuideModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrthopedicsGuideSearchActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ProgressBar mProgressBar;
    private TextView mLoadMore;
    private ListView mListView;
    private InfoAdapter mInfoAdapter;
    private EditText mEditText;
    private Button mSearch;
    private ImageButton mBack;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page size for both search and load more.
     */
    private static final int DETAUL_COUNT = 10;
    protected List<OrthorpedicsGuideModel> mListInfos = new ArrayList<OrthorpedicsGuideModel>();
    /**
     * Taps at or past the end of the data, which means the load-more footer since the list has no
     * header, are ignored; otherwise the entry's textbook gid goes to the detail screen.
     */
    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= mListInfos.size()) {
                return;
            }
            String gid = mListInfos.get(position).getTextbookGid();
            OrthopedicsGuideArticleDetailActivity.launch(OrthopedicsGuideSearchActivity.this, gid);
        }
    };
    /**
     * Keyword of the last accepted search; load more reuses it, so later pages match that search
     * even if the box text has changed.
     */
    private String mKeyWord = "";
    /**
     * Cursor for load more only; search always sends null in its place.
     */
    private String mCurrId = null;
    private int mCount = DETAUL_COUNT;
    /**
     * Category 0 is sent with every request and is never changed here.
     */
    private int mCategroy = 0;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrthopedicsGuideSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature is requested before setContentView, because Android only accepts
        // window features before content is set.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setTheme(R.style.AppTheme);
        initActionBar();
        setContentView(R.layout.activity_orthopedic_guide_search_layout);
        initViews();

    }

    @SuppressWarnings("deprecation")
    private void initActionBar() {
        // Replaces the standard action bar content with a custom search layout and hides the title
        // and home icon.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.actionbar_search_layout, null);
        getActionBar().setCustomView(actionbarLayout);
    }

    protected void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.addFooterView(initFooterView());
        mListView.setEmptyView(findViewById(R.id.empty));
        mInfoAdapter = new InfoAdapter();
        mListView.setAdapter(mInfoAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mEditText = (EditText) findViewById(R.id.search_edit);
        mSearch = (Button) findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        mBack = (ImageButton) findViewById(R.id.left_imbt);
        mBack.setOnClickListener(this);
    }

    private View initFooterView() {
        View rootView = View.inflate(this, R.layout.load_more_layout, null);
        mLoadMore = (TextView) rootView.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        return rootView;
    }

    @Override
    public void onRefresh() {
        onSearchClick();
    }

    /**
     * getItem returns null and getItemId returns 0, so the click listener reads entries from
     * mListInfos itself. Because the adapter reads that list directly, every change to it must be
     * followed by notifyDataSetChanged.
     */
    class InfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View cell, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Child views are looked up once, when a row is inflated, and kept in a ViewHolder
            // tag; recycled rows reuse that holder.
            if (cell == null) {
                viewHolder = new ViewHolder();
                cell = View.inflate(OrthopedicsGuideSearchActivity.this, R.layout.orthopedics_guide_list_layout, null);
                viewHolder.imageView = (ImageView) cell.findViewById(R.id.imageview);
                viewHolder.content = (TextView) cell.findViewById(R.id.content);
                viewHolder.name = (TextView) cell.findViewById(R.id.author);
                viewHolder.time = (TextView) cell.findViewById(R.id.time);
                cell.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) cell.getTag();
            }

            OrthorpedicsGuideModel infoItem = mListInfos.get(i);
            displayImage(infoItem.getPic(), viewHolder.imageView);
            viewHolder.content.setText(infoItem.getTitle());
            viewHolder.name.setText(infoItem.getAuthor());
            viewHolder.time.setText(infoItem.getPublish());
            return cell;
        }
    }

    class ViewHolder {
        ImageView imageView;
        TextView content;
        TextView name;
        TextView time;
    }

    /**
     * Only the completion callback acts: a loaded image switches to FIT_XY so it fills the view.
     * Start, failure and cancel are ignored.
     */
    private void displayImage(String uuid, final ImageView imageView) {
        String url = changeUrl(uuid);
        ImageLoader.getInstance().displayImage(url,
                imageView, null, new ImageLoadingListener() {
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

    /**
     * Builds the image URL by appending the given value as the gid query parameter.
     */
    private String changeUrl(String uuid) {
        return "http://pics.example/SDpic/common/picSelect?gid=" + uuid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_imbt:
                onBackPressed();
                break;
            case R.id.search:
                onSearchClick();
                break;
            case R.id.load_more:
                loadMore();
                break;
        }
    }

    private void loadMore() {
        // The footer shows the spinner in place of its label until either callback restores it.
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);
        // The cursor is updated whenever the list holds an item. With an empty list, mCurrId
        // keeps its previous value, which is null before any page has loaded.
        if (mListInfos != null && mListInfos.size() > 0) {
            mCurrId = mListInfos.get(mListInfos.size() - 1).getTbId();
        }
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, mCurrId, mCount, mCategroy, null, new Callback<OrthorpedicsGuideEntity>() {
            @Override
            public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
                // Appends without clearing: 10 rows shown plus a page of 10 gives 20 rows.
                mListInfos.addAll(orthorpedicsGuideEntity.getResult_data());
                mInfoAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only restores the footer; the list and the cursor stay as they were.
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
            }
        });

    }

    private void onSearchClick() {
        // Read from the edit text at the time of the tap or pull, not from mKeyWord.
        String serachKey = mEditText.getEditableText().toString();
        // An empty box shows a toast and stops the refresh indicator, and mKeyWord keeps the
        // previous search. Pull-to-refresh goes through here too.
        if (TextUtils.isEmpty(serachKey)) {
            Toast.makeText(this, R.string.input_search_value_tip, Toast.LENGTH_SHORT).
                    show();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mKeyWord = serachKey;
            search();
        }
    }

    /**
     * Always asks for the first page with a null cursor, so a new keyword starts fresh rather than
     * following the old cursor.
     */
    private void search() {
        mSwipeRefreshLayout.setRefreshing(true);
        DiscoverServiceImpl.getInstance().fetchOrthopedicsGuideData(mKeyWord, null, mCount, mCategroy, null, new Callback<OrthorpedicsGuideEntity>() {
            @Override
            public void success(OrthorpedicsGuideEntity orthorpedicsGuideEntity, Response response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The list is cleared only on success, so a failed search leaves the earlier
                // results on screen.
                mListInfos.clear();
                mListInfos.addAll(orthorpedicsGuideEntity.getResult_data());
                mInfoAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only stops the refresh indicator; no message is shown.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
