/*
 * Shows one channel's header (icon, name, slogan) above a paged list of its posts, with
 * pull-to-refresh and a "load more" footer. initData checks the channel id from the intent, resets
 * the post list, the cursor and the adapter, then starts the header request, the first page
 * request and the toolbar check. Paging state lives in mLastPostTime (a cursor) and
 * mVariablePageCount, which onRefresh, onClick and the list callback set before or after each
 * request. onResume reloads the list whenever the static mIsRefresh flag is set. An upload
 * broadcast rebuilds the screen through initData. A data change reported by the adapter triggers
 * onRefresh.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ChannelManageResult;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelManageModel;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.ChannelPostArray;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.channel.adapter.ChannelPostAdapter;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 圈子详情页面
 */
public class ChannelDetails extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ChannelPostAdapter.AdapterUpdateListener {
    /**
     * Intent extra key for the channel id. It is read in initData and reused when starting
     * ChannelManage, which reads the same key.
     */
    public static String EXTRA_CHANNEL_ID = "extra_channel_id";

    private static int UPLOAD = 0x1010;
    private final static int DEFAULTPAGECOUNT = 10;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTv_title;

    private RoundedImageView mImg_channelIcon;
    private TextView mTV_channelDescribe;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;

    private ListView mListView;
    private View mV_channelToolbar;

    /**
     * Holds every page fetched since the last reset. onRefresh clears it, initData replaces it,
     * and the list callback appends to it.
     */
    private ArrayList<ChannelPost> mPostList;
    private ChannelPostAdapter mPostAdapter;
    private ChannelManger mChannelManager = ChannelManger.getInstance();

    private String mChannelId;
    /**
     * Number of posts asked for in the next request: 10 for a "load more" page, or the current
     * list size when a refresh has to re-fetch everything already shown.
     */
    private int mVariablePageCount = DEFAULTPAGECOUNT;
    /**
     * Paging cursor holding the create time of the last post received. An empty value asks for the
     * newest posts.
     */
    private String mLastPostTime = "";

    /**
     * Static, so any code can set it to force a reload on the next onResume. It is cleared only
     * when a page loads successfully.
     */
    public static boolean mIsRefresh;

    /**
     * Guards registration so register and unregister each run at most once. On Android,
     * unregistering a receiver that is not registered throws.
     */
    private boolean isRegist = false;
    /**
     * Any upload broadcast rebuilds the whole screen through initData, which discards the current
     * list, cursor and adapter.
     */
    private BroadcastReceiver photoBroad = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_details);
        initView();
        initData();
        registBroad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsRefresh) {
            onRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistBroad();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mTv_title = (TextView) findViewById(R.id.chanelDetail_titleName);

        // The header is inflated without a parent and added to the list, so it scrolls with the
        // posts. Its toolbar visibility is decided later by isShowChannelToolbar.
        View view = LayoutInflater.from(this).inflate(R.layout.include_channel_detail_header, null);
        mImg_channelIcon = (RoundedImageView) view.findViewById(R.id.channelDetail_icon);
        mTV_channelDescribe = (TextView) view.findViewById(R.id.channelDetail_describe);
        mV_channelToolbar = view.findViewById(R.id.channelDetail_postToolbar);

        mListView = (ListView) findViewById(R.id.chanelDetail_list);
        mListView.addHeaderView(view, null, true);
        mListView.addFooterView(initFooterView());
    }

    private View initFooterView() {
        View footer = View.inflate(this, R.layout.load_more_layout, null);
        mLoadMore = (TextView) footer.findViewById(R.id.load_more);
        mLoadMore.setOnClickListener(this);
        mProgressBar = (ProgressBar) footer.findViewById(R.id.progressbar);
        return footer;
    }

    /**
     * Runs on create and again on each upload broadcast. The page request appends to mPostList, so
     * the list must be reset first.
     */
    private void initData() {
        mPostList = new ArrayList<ChannelPost>();
        mLastPostTime = "";

        mPostAdapter = new ChannelPostAdapter(this, findViewById(R.id.root), false, true);
        mPostAdapter.setAdapterUpdateListener(this);
        mListView.setAdapter(mPostAdapter);


        Intent intent = getIntent();
        if (intent != null) {
            mChannelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
        }
        // Both a null and an empty channel id end the activity with a RuntimeException. Every
        // request on this screen needs the id.
        if (TextUtils.isEmpty(mChannelId)) {
            throw new RuntimeException("The channelId is null!");
        }

        initHeaderData();
        initListViewData();
        isShowChannelToolbar();
    }

    /**
     * Hides the post toolbar in four cases: the signed-out branch, no local user or no user
     * channel id, the user's channel name equal to the fixed name below, or this channel differing
     * from the user's own. In all other cases the visibility is left as inflated.
     */
    private void isShowChannelToolbar() {
        boolean signedOutWithoutChannel = mChannelId == null && !AuthManager.getInstance().isAuthenticated();
        if (signedOutWithoutChannel) {
            mV_channelToolbar.setVisibility(View.GONE);
        } else {
            User user = UserManager.getInstance().loadLocalUserInfo();
            if (user == null || user.getChGid() == null) {
                mV_channelToolbar.setVisibility(View.GONE);
            } else if (user.getChName().equals("骨科同道")) {
                mV_channelToolbar.setVisibility(View.GONE);
            } else {
                if (!mChannelId.equals(user.getChGid())) {
                    mV_channelToolbar.setVisibility(View.GONE);
                }
            }
        }

    }

    private void initHeaderData() {
        // Failure is ignored, so the header keeps its inflated placeholders.
        ChannelManger.getInstance().channelSelectById(mChannelId, new HttpCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void success(ServiceResult result) {
                ChannelManageModel model = ((ChannelManageResult) result).result_data;
                ImageLoader.getInstance().displayImage(StringUtils.getImageUrl(model.avatars), mImg_channelIcon);
                mTv_title.setText(model.name);
                mTV_channelDescribe.setText(model.slogan);
            }

            @Override
            public void failure(ServiceError error) {

            }
        });

    }

    private void initListViewData() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Sends the current cursor and page count. The callback appends the results, so each
        // caller decides beforehand whether to clear the list and the cursor.
        mChannelManager.refreshChannelPost("1", "", mChannelId, mLastPostTime, mVariablePageCount, 0, "", new HttpCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void success(ServiceResult result) {
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
                // Only a successful response clears the refresh flag. After a failure the next
                // onResume reloads again.
                mIsRefresh = false;
                ChannelPostArray array = ((ChannelPostResult) result).result_data;
                if (array == null) {
                    return;
                }
                ArrayList<ChannelPost> list = array.post;
                if (list != null && list.size() > 0) {
                    // Moves the cursor to the last post's create time, so the next "load more"
                    // continues after it.
                    mLastPostTime = list.get(list.size() - 1).getCreateTime();
                    mPostList.addAll(list);
                    mPostAdapter.update(mPostList);
                    // A page with fewer than 10 posts is taken as the end. For example, a refresh
                    // asking for 25 that gets 25 keeps the normal hint, while one that gets 7
                    // shows "no more".
                    if (list.size() < 10) {
                        mLoadMore.setText(getString(R.string.listView_footer_noMore));
                    } else {
                        mLoadMore.setText(getString(R.string.listView_footer_hint_normal));
                    }
                } else {
                    mLoadMore.setText(getString(R.string.listView_footer_noMore));
                }
            }

            @Override
            public void failure(ServiceError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
                Toast.makeText(ChannelDetails.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Hands the channel id on to ChannelManage under the same extra key.
     */
    public void onManageClick(View view) {
        Intent intent = new Intent(this, ChannelManage.class);
        intent.putExtra(EXTRA_CHANNEL_ID, mChannelId);
        startActivity(intent);
    }

    private void registBroad() {
        if (!isRegist) {
            // Listens only for this action string. The receiver reacts to it by rebuilding the
            // screen.
            IntentFilter filter = new IntentFilter("com.bonetoday.pic.upload");
            registerReceiver(photoBroad, filter);
            isRegist = true;
        }
    }

    private void unregistBroad() {
        if (isRegist) {
            unregisterReceiver(photoBroad);
            isRegist = false;
        }
    }

    @Override
    public void update() {
        // Called by the adapter when its data changes. It reloads through onRefresh rather than
        // initData, so the current number of loaded posts is kept.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.load_more) {
            // Resets the count to one page, because a previous refresh may have raised it. The
            // current cursor is kept, so the next page is appended.
            mVariablePageCount = DEFAULTPAGECOUNT;
            initListViewData();
            // Swaps the footer text for the spinner while the request runs. Both callbacks restore
            // the text through hideProgressBar.
            showProgressBar();
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mLoadMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        mLastPostTime = "";
        // Re-fetches as many posts as are shown, with at least one page. For example, 25 loaded
        // posts request 25 from the newest, and 4 loaded posts request 10.
        mVariablePageCount = mPostList.size() > DEFAULTPAGECOUNT ? mPostList.size() : DEFAULTPAGECOUNT;
        // The list is cleared before the request, because the callback appends to it.
        mPostList.clear();
        initListViewData();
    }
}
