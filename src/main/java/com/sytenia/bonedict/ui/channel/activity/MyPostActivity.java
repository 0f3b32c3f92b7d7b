/*
 * Shows one user's channel posts in a pull-to-refresh list, topped by a header with honour and
 * assistance counts. initView picks the user from a ChannelPost passed as "extra_post". Without
 * that extra it falls back to the locally stored user, whose city and district then come from the
 * app's location service. fetchData requests page pageNum for userId, appends the posts to mList,
 * mirrors mList into ChannelDB and redraws the adapter. Refresh resets to page 1 and clears the
 * list, while load-more advances the page. fetchData relies on channelManger, userId and the
 * header views that initView sets, so initView must run first.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.database.ChannelDB;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.MyPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.adapter.ChannelPostAdapter;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.LocationService;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends SuperActivity implements ChannelPostAdapter.AdapterUpdateListener {

    //默认每页请求数量
    private static final int DEFAULTPAGECOUNT = 10;
    private static final int pageSize = 10;

    @InjectView(R.id.user_avatar)
    ImageView userAvatar;
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_address)
    TextView userAddress;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.empty)
    TextView emptyView;

    private RelativeLayout meetingRL, caseRL;

    private List<ChannelPost> mList = new ArrayList<>();
    private ChannelPostAdapter mPostAdapter;
    /**
     * Page numbers are 1-based and sent with each request. loadMore raises pageNum before the
     * call, and a failed request lowers it back, never below 1.
     */
    int pageNum = 1;
    private TextView honourCount;
    private TextView assistanceCount;
    /**
     * When this is null, the screen shows the locally stored user's own posts instead of another
     * poster's.
     */
    private ChannelPost mPost;
    private String userId;
    private ChannelManger channelManger;
    /**
     * Holds the latest successful response data and may be null. When it is null, the header
     * counts keep their previous text and no posts are appended.
     */
    private MyPostResult.ResultDataBean mResultDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        // Fields are bound here, so initView and every later method may dereference the injected
        // views only after this call.
        ButterKnife.inject(this);
    }

    @Override
    public void initView() {
        channelManger = ChannelManger.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra yields null when the extra is missing, which sends control into
            // the own-user branch below.
            mPost = (ChannelPost) intent.getSerializableExtra("extra_post");
        }
        if (mPost != null) {
            userId = mPost.getUserId();
            // The URL is PIC_PRE_URL plus the avatar path. The image is sized to a 76dp square and
            // circle-cropped, with the default avatar shown while loading and on error.
            Glide.with(this)
                    .load(Constants.PIC_PRE_URL + mPost.getChAvatar())
                    .error(R.drawable.ic_default_avatar)
                    .centerCrop()
                    .override(Utils.dip2px(this, 76), Utils.dip2px(this, 76))
                    .placeholder(R.drawable.ic_default_avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userAvatar);
            userName.setText(mPost.getUserName());
            // This branch shows the location stored on the post and never starts the location
            // service.
            userAddress.setText(mPost.getLocation());
        } else {
            userId = UserManager.getInstance().loadLocalUserInfo().getUserId();
            Glide.with(this)
                    .load(Constants.PIC_PRE_URL + UserManager.getInstance().loadLocalUserInfo().getAvatar())
                    .error(R.drawable.ic_default_avatar)
                    .centerCrop()
                    .override(Utils.dip2px(this, 76), Utils.dip2px(this, 76))
                    .placeholder(R.drawable.ic_default_avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(userAvatar);
            // Only the own-user path fills the name from local data and asks the device for a
            // location.
            initDatav();
        }
        // The header is added before setAdapter, which older ListView versions require. It also
        // shifts list item positions by one.
        mListView.addHeaderView(initHeaderView());
        mPostAdapter = new ChannelPostAdapter(this, findViewById(R.id.root), true, false);
        mPostAdapter.setAdapterUpdateListener(this);
        mListView.setAdapter(mPostAdapter);

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing mList before the fetch makes page 1 replace the accumulated posts
                // instead of appending to them.
                pageNum = 1;
                mList.clear();
                fetchData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    public void initData() {
        fetchData();
    }

    /**
     * The header is inflated without a parent. Its two count views are kept so that fetchData can
     * fill them.
     */
    private View initHeaderView() {
        View headerView = View.inflate(this, R.layout.activity_my_post_header, null);
        honourCount = (TextView) headerView.findViewById(R.id.honourCount);
        assistanceCount = (TextView) headerView.findViewById(R.id.assistanceCount);
        return headerView;
    }

    public void initDatav() {
        userName.setText(UserManager.getInstance().loadLocalUserInfo().getName());
        initLocation();
    }

    private LocationService locationService;

    private void initLocation() {
        // The listener is registered on the application-wide LocationService. onStop unregisters
        // it and stops the service.
        locationService = ((NTAPP) getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // The address is only updated when the location is non-null, is not a server error and
            // has a city. For example, city "A" and district "B" give "AB", with no separator.
            if (null != location && location.getLocType() != BDLocation.TypeServerError && !TextUtils.isEmpty(location.getCity())) {
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getCity());
                if (location.getDistrict() != null) {
                    sb.append(location.getDistrict());
                }
                final String locationResult = sb.toString();
                if (userAddress != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // View.post queues setText on the UI thread, so the text changes there
                            // whatever thread delivers the location.
                            userAddress.post(new Runnable() {
                                @Override
                                public void run() {
                                    userAddress.setText(locationResult);
                                }
                            });
                        }
                    }).start();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_avatar:
                // The URL comes from the same source as the loaded avatar. The pager opens on a
                // one-element list at index 0.
                ArrayList<String> urls = new ArrayList<>();
                if (mPost != null) {
                    urls.add(Constants.PIC_PRE_URL + mPost.getChAvatar());
                } else {
                    urls.add(Constants.PIC_PRE_URL + UserManager.getInstance().loadLocalUserInfo().getAvatar());
                }
                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", 0);
                startActivity(intent);
                break;
            case R.id.empty:
                // Retries the current pageNum without clearing mList.
                fetchData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This static flag is only read here, not reset, so every resume while it is true reloads
        // from page 1.
        if (NewestPostFragment.mIsRequireRefresh) {
            onRefresh();
        }
    }

    public void fetchData() {
        // The request uses pageNum as it stands, so callers must set it, and clear mList when
        // needed, before calling.
        channelManger.postSelectByUser(pageNum, DEFAULTPAGECOUNT, userId, new HttpCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void success(ServiceResult result) {
                // Responses that arrive after the activity is finishing are dropped.
                if (!isFinishing()) {
                    mResultDataBean = ((MyPostResult) result).getResult_data();
                    if (mResultDataBean != null) {
                        // An empty or null count is shown as "-".
                        honourCount.setText(TextUtils.isEmpty(mResultDataBean.getHonour()) ? "-" : mResultDataBean.getHonour());
                        assistanceCount.setText(!TextUtils.isEmpty(mResultDataBean.getAssistance()) ? mResultDataBean.getAssistance() : "-");
                    }

                    List<ChannelPost> list = mResultDataBean != null ? mResultDataBean.getPost() : null;
                    // A non-empty page is appended and the whole accumulated list is saved. An
                    // empty page only shows the no-more toast, including when page 1 is empty.
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        saveToDB(mList);
                    } else {
                        ToastUtil.showToastShort(MyPostActivity.this, R.string.listView_footer_noMore);
                    }
                    mPostAdapter.update(mList);
                    // Both finish calls run because this callback cannot tell whether a refresh or
                    // a load-more started the request.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void failure(ServiceError error) {
                if (isFinishing()) {
                    return;
                }
                // Undoes loadMore's increment so that the next load-more asks for the same page
                // again. For example, a failed page 3 leaves pageNum at 2.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Passing false ends the spinners as a failed refresh or load-more. After a failed
                // refresh, mList stays cleared.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Replaces the whole ChannelDB contents with the given list. After two successful pages of 10,
     * the table holds all 20 posts, not just the latest 10.
     */
    private void saveToDB(List<ChannelPost> list) {
        ChannelDB channelDB = new ChannelDB(MyPostActivity.this);
        if (channelDB.selectALL().size() > 0) {
            channelDB.deleteALL();
        }
        for (ChannelPost channelPost : list) {
            channelDB.insert(channelPost);
        }
    }

    private void loadMore() {
        // The increment happens before the request, and failure rolls it back.
        pageNum++;
        fetchData();
    }

    public void onRefresh() {
        pageNum = 1;
        mList.clear();
        fetchData();
    }

    @Override
    public void update() {
        // The adapter's update callback reloads from page 1.
        onRefresh();
    }

    @Override
    protected void onStop() {
        // 停止定位
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onStop();
    }
}
