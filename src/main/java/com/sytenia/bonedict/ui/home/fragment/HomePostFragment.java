/*
 * Shows a paged list of channel posts in a RecyclerView with pull-to-refresh and pull-up loading.
 * initView sets up the adapter and the refresh listeners. The first call to loadData only starts
 * an automatic refresh, whose listener calls loadData again to fetch data. Each reply either
 * replaces postList or is appended to it, and the creation time of its last post becomes the
 * cursor for the next page. Event bus messages remove a deleted post in place or reload the list
 * after a successful edit.
 */
package com.sytenia.bonedict.ui.home.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.model.ChannelPostArray;
import com.sytenia.bonedict.ui.home.data.DeleteCasesEvent;
import com.sytenia.bonedict.ui.home.data.HomePostFragmentAdapter;
import com.sytenia.bonedict.ui.home.event.EditPostEvent;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 文章
 *
 */
public class HomePostFragment extends BaseFragment {
    private HomePostFragmentAdapter adapter;

    private String orderNum = "1";


    private ChannelManger channelManger;

    /**上次发布时间*/
    private String mLastPostTime = "";

    private String mFilterMark = "";

    /**RecyclerView/ListView 中需要展示的item个数*/
    private int mVariablePageCount = Default_Page_Count;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    /**默认每页数目*/
    private static int Default_Page_Count = 10;

    /**有新数据*/
    public static boolean mIsRequireRefresh = false;

    /** 最新文章列表 */
    private ArrayList<ChannelPost> postList = new ArrayList<ChannelPost>();

    /**
     * True for pull-down and false for pull-up; loadData reads it to choose the cursor, and the
     * reply handler reads it to replace or append rows.
     */
    private boolean isRefresh = true;

    /**是否第一次加载数据*/
    private boolean isFirstLoadData = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_post;
    }
    @Override
    public void initView(){
        // Registered here; onDestroyView undoes this only if the fragment is still registered.
        EventBus.getDefault().register(this);
        channelManger = ChannelManger.getInstance();


        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HomePostFragmentAdapter(mContext);
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f,R.color.orange_color,R.color.mediumspringgreen));
        //上拉加载更多，下拉刷新
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                // A refresh sends an empty cursor to ask for the newest posts; load-more keeps the
                // cursor from the previous page.
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefresh = false;
                loadData();
            }
        });

    }

    @Override
    protected void loadData(){
        // The first call only fires autoRefresh; its onRefresh listener calls loadData again,
        // which now takes the network branch with an empty cursor.
        if (isFirstLoadData){
            isFirstLoadData = false;
            smartRefreshLayout.autoRefresh();;

        }else {
            channelManger.refreshChannelPost(orderNum, "", "", isRefresh ? "" : mLastPostTime,
                    mVariablePageCount, 0, mFilterMark, new HttpCallBack() {
                        @Override
                        public void success(ServiceResult result) {
                            if (getActivity() != null){
                                // Both indicators are finished whichever one started, so one
                                // handler serves both refresh and load-more.
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();;
                                ChannelPostResult channelPostResult = (ChannelPostResult) result;
                                ChannelPostArray articleArray = channelPostResult.result_data;
                                if (articleArray != null) {
                                    ArrayList<ChannelPost> post = articleArray.post;
                                    // An empty or missing post list changes nothing, so the cursor
                                    // and rows stay as they were.
                                    if (post != null && post.size() > 0){
                                        if (isRefresh) {
                                            //下拉刷新
                                            mLastPostTime = post.get(post.size() - 1).getCreateTime();
                                            // A refresh replaces postList with the reply's own
                                            // list, and later pages are appended to that list.
                                            postList = post;
                                            adapter.update(postList,null);
                                        } else {
                                            // The cursor is the last post's creation time: posts
                                            // created at t1, t2 and t3 make t3 the cursor for the
                                            // next pull-up.
                                            mLastPostTime = post.get(post.size() - 1).getCreateTime();
                                            postList.addAll(post);
                                            adapter.update(postList,null);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            }


                        }

                        @Override
                        public void failure(ServiceError error) {
                            // A failure only stops the indicators in a failed state; rows and
                            // cursor are left as they were.
                            if (getActivity() != null){
                                smartRefreshLayout.finishRefresh(false);
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        }


                        @Override
                        public void success() {

                        }
                    });

        }

    }

    /**
     * Removes the post at the given position, which must lie within postList or remove throws. The
     * range update rebinds the rows after it: with 5 posts and position 2, the list drops to 4 and
     * rows 2 and 3 are rebound.
     */
    public void onEventMainThread(DeleteCasesEvent event) {
        int position = event.getPosition();
        postList.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position,postList.size()-position);

    }

    public void onEventMainThread(EditPostEvent event) {
        boolean isSuccess = event.isSuccess();
        if (isSuccess){
            // A successful edit reloads the list from the top with no delay; a failed one is
            // ignored.
            smartRefreshLayout.autoRefresh(0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so that unregistering is only attempted when initView's registration is still in
        // place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
