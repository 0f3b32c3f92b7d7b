/*
 * Shows the content items of one column as a list and loads them page by page through
 * SubscribeManager.queryColumn, using gid, pageNum, pageSize and sort. The column gid and the
 * column purchase flag come from the arguments set by newInstance and are read in onCreate. Each
 * load-more raises pageNum and calls loadData. Page 1 replaces the list and later pages append to
 * it, while a failed request or a non-success code steps pageNum back. An item click checks login
 * first, then the column purchase flag, the item's status, the per-item status and the trial count
 * from the adapter, and opens either the video player or the article screen with law texts from
 * the last stored result. requestData is empty, so nothing loads until the host calls loadData;
 * the host can also adjust paging with setPageNum and setSort, hand over its own refresh layout,
 * and afterwards call notifyItem and read isPurchase.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.ColumnContentsBean;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnResultDataBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.subscribe.adapter.ContentAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * mContext, used for every intent, toast and header here, is inherited from BaseNewFragment.
 */
public class ContentFragment extends BaseNewFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout rlNoData;
    /**
     * Created together with the fragment rather than the view, so a reused rootView keeps the same
     * adapter and the rows it already holds.
     */
    private ContentAdapter adapter = new ContentAdapter();

    /**
     * Bundle keys: param1 carries the column gid and param2 carries the column purchase flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String gid;
    /**
     * Only the exact string "1" takes the bought branch of the click handler; any other value, "0"
     * included, goes to the item-level and trial checks.
     */
    private String isbuy;//是否购买过本栏目0：未购买 1：已购买
    /**
     * The last successful response. Every click reads law and lawstatement from it for the screen
     * it opens; loadData replaces it on each successful page.
     */
    private QueryColumnResult result_data;

    /**
     * The arguments are copied into gid and isbuy in onCreate, not here.
     */
    public static ContentFragment newInstance(String param1, String param2) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, gid and isbuy both stay null.
        if (getArguments() != null) {
            gid = getArguments().getString(ARG_PARAM1);
            isbuy = getArguments().getString(ARG_PARAM2);

        }
    }

    /**
     * The page number is 1-based. Page 1 clears and refills data, and any higher page appends to
     * it.
     */
    private int pageNum = 1;
    /**
     * A fixed 20 rows are requested per page.
     */
    private int pageSize = 20;
    /**
     * Passed to the server unchanged; the host changes it through setSort.
     */
    private int sort = 1;

    /**
     * Holds the rows of every page loaded so far. setData reassigns this field to whatever list it
     * is given.
     */
    private List<ColumnContentsBean> data = new ArrayList<>();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and looked up only once. Later calls reuse it, but the listeners are
        // set again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
            rlNoData = rootView.findViewById(R.id.rl_no_data);
        }

        // The same adapter instance is attached again on every call, so the rows already loaded
        // stay on screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        smartRefreshLayout.setEnableRefresh(false);//不启用下拉刷新
        // onRefresh does nothing because pull-to-refresh is switched off above. Only load-more
        // starts a request from this fragment.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request. For example, with pageNum 3, load-more
                // asks for page 4, and a failure brings pageNum back to 3, so the next attempt
                // asks for page 4 again.
                pageNum++;
                loadData();
            }
        });
        // The click handler tries four cases in order: column bought, item coming soon, item
        // bought on its own, then trial reading.
        adapter.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
            @Override
            public void itemClick(ColumnContentsBean bean, int position, int isread, String status) {
                // Without a login, the handler only opens the login screen. No read flag or
                // remembered position changes.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    //未登录 跳登录页
                    Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (isbuy.equals("1")) {
                    // Remembered so that notifyItem can later redraw this row. Its read flag is
                    // set just below.
                    hadStudyPosition = position;
                    //已购买，免费阅读
                    if ("2".equals(bean.getStatus())) {
                        ToastUtil.showToastInScreenMiddle(mContext, "即将上线，敬请期待");
                    } else {
                        // Marked read before the screen opens, so the row shows the new state once
                        // notifyItem redraws it.
                        bean.setIsRead(1);
                        // Type 2 opens MukerVideoActivity with audioUrl as its gid. Every other
                        // type opens the article detail screen with the item's url.
                        if (bean.getType() == 2) {
                            // Only an exactly empty audioUrl is caught here. It shows a toast,
                            // opens nothing, and leaves the row marked read.
                            if ("".equals(bean.getAudioUrl())) {
                                Toast.makeText(mContext, "视频id空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // gid carries the video id taken from audioUrl, commentGid carries the
                            // item's own gid, and parentGid carries the item's parent gid.
                            startActivity(new Intent(mContext, MukerVideoActivity.class)
                                    .putExtra("gid", bean.getAudioUrl())
                                    .putExtra("type", 2)
                                    .putExtra("iscolumn", true)
                                    .putExtra("parentGid", bean.getParentGid())
                                    .putExtra("commentGid", bean.getGid())
                                    .putExtra("law", result_data.getResult_data().getLaw())
                                    .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                    .putExtra("title",bean.getTitle()));
                        } else {
                            // The item gid is sent twice, once as the article key and once as
                            // commentGid.
                            Intent intent = new Intent(mContext, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                            intent.putExtra("viewUrl", bean.getUrl());
                            intent.putExtra("commentGid", bean.getGid());
                            intent.putExtra("viewTitle", bean.getTitle());
                            intent.putExtra("law", result_data.getResult_data().getLaw());
                            intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                            intent.putExtra("isFromSubscribe", true);
                            startActivity(intent);
                        }
                    }

                } else if ("2".equals(bean.getStatus())) {
                    //未购买，即将上线
                    ToastUtil.showToastInScreenMiddle(mContext, "即将上线，敬请期待");
                } else if ("1".equals(status)) {
                    //本条内容已购买
                    bean.setIsRead(1);
                    // This case applies when the column is not bought and the adapter reports
                    // status "1" for this item. It opens the item like a bought column would.
                    hadStudyPosition = position;
                    // Nothing in this class sets this back to false. Once one item-level bought
                    // item opens, isPurchase() stays true for the life of this fragment.
                    isPurchase = true;
                    if (bean.getType() == 2) {
                        if ("".equals(bean.getAudioUrl())) {
                            Toast.makeText(mContext, "视频id空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        startActivity(new Intent(mContext, MukerVideoActivity.class)
                                .putExtra("gid", bean.getAudioUrl())
                                .putExtra("type", 2)
                                .putExtra("iscolumn", true)
                                .putExtra("parentGid", bean.getParentGid())
                                .putExtra("commentGid", bean.getGid())
                                .putExtra("law", result_data.getResult_data().getLaw())
                                .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                .putExtra("title",bean.getTitle()));
                    } else {
                        Intent intent = new Intent(mContext, OrthopedicsGuideArticleDetailActivity.class);
                        intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                        intent.putExtra("viewUrl", bean.getUrl());
                        intent.putExtra("commentGid", bean.getGid());
                        intent.putExtra("viewTitle", bean.getTitle());
                        intent.putExtra("law", result_data.getResult_data().getLaw());
                        intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                        intent.putExtra("isFromSubscribe", true);
                        startActivity(intent);
                    }

                } else {
                    //未购买，试读
                    if (isread < 2) {
                        //试读次数未用完
                        if (bean.getType() == 2) {
                            if ("".equals(bean.getAudioUrl())) {
                                Toast.makeText(mContext, "视频id空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Trial reading: an isread value below 2, such as 0 or 1, opens the
                            // item. This branch neither marks the row read nor records
                            // hadStudyPosition.
                            startActivity(new Intent(mContext, MukerVideoActivity.class)
                                    .putExtra("gid", bean.getAudioUrl())
                                    .putExtra("type", 2)
                                    .putExtra("iscolumn", true)
                                    .putExtra("parentGid", bean.getParentGid())
                                    .putExtra("commentGid", bean.getGid())
                                    .putExtra("law", result_data.getResult_data().getLaw())
                                    .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                    .putExtra("title",bean.getTitle()));
                        } else {
                            Intent intent = new Intent(mContext, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                            intent.putExtra("viewUrl", bean.getUrl());
                            intent.putExtra("commentGid", bean.getGid());
                            intent.putExtra("viewTitle", bean.getTitle());
                            intent.putExtra("law", result_data.getResult_data().getLaw());
                            intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                            intent.putExtra("isFromSubscribe", true);
                            startActivity(intent);
                        }

                    } else if (1 == bean.getIsRead()) {
                        //已试读过的内容
                        if (bean.getType() == 2) {
                            //视频
                            if ("".equals(bean.getAudioUrl())) {
                                // Once isread reaches 2, an item whose read flag is already 1
                                // still opens. Any other item falls through to the trial-finished
                                // toast.
                                Toast.makeText(mContext, "视频id空", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            startActivity(new Intent(mContext, MukerVideoActivity.class)
                                    .putExtra("gid", bean.getAudioUrl())
                                    .putExtra("type", 2)
                                    .putExtra("iscolumn", true)
                                    .putExtra("parentGid", bean.getParentGid())
                                    .putExtra("commentGid", bean.getGid())
                                    .putExtra("law", result_data.getResult_data().getLaw())
                                    .putExtra("lawstatement", result_data.getResult_data().getLawstatement())
                                    .putExtra("title",bean.getTitle()));

                        } else {
                            //非视频
                            Intent intent = new Intent(mContext, OrthopedicsGuideArticleDetailActivity.class);
                            intent.putExtra("orthopedics_guide_article_gid_key", bean.getGid());
                            intent.putExtra("viewUrl", bean.getUrl());
                            intent.putExtra("commentGid", bean.getGid());
                            intent.putExtra("viewTitle", bean.getTitle());
                            intent.putExtra("law", result_data.getResult_data().getLaw());
                            intent.putExtra("lawstatement", result_data.getResult_data().getLawstatement());
                            intent.putExtra("isFromSubscribe", true);
                            startActivity(intent);
                        }

                    } else {
                        // This runs when trials are used up and the item was never read, so
                        // nothing opens.
                        ToastUtil.showToastInScreenMiddle(mContext, "试读已完成，继续阅读请订阅");
                    }
                }

            }
        });
        // A reused rootView can still be attached to the container it had before. Android throws
        // an IllegalStateException when a view that already has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Requests the current pageNum for this column. To reload from the start, callers set pageNum
     * to 1 first, and the success branch then clears the list.
     */
    public void loadData() {
        SubscribeManager.getInstance().queryColumn(gid, pageNum, pageSize, sort, new Callback<QueryColumnResult>() {
            @Override
            public void success(QueryColumnResult result, Response response) {
                // If the host activity is gone or finishing, the response is dropped, so neither
                // pageNum nor the list changes.
                if (getActivity() == null || getActivity().isFinishing()) return;
                // Both animations are ended at once whichever one started the load, and so is the
                // host's layout when one was given.
                smartRefreshLayout.finishRefresh(0);
                smartRefreshLayout.finishLoadMore(0);
                if (activityRefreshLayout!=null) {
                    activityRefreshLayout.finishRefresh(0);
                }

                // Code 1 means success. Any other code leaves the list untouched.
                if (result.getCode() == 1) {
                    //加载成功
                    if (pageNum == 1) {
                        // Clears the no-more-data state that an earlier empty page may have set,
                        // so that load-more works again after a reload.
                        smartRefreshLayout.resetNoMoreData();
                        data.clear();
                        for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                            data.add(result.getResult_data().getColumnContents().get(i));
                        }
                        setResult_data(result);
                        // setData receives the same list object that data already points to, so
                        // the reassignment inside it changes nothing here.
                        setData(result.getResult_data(), data);
                    } else {
                        // An empty later page ends load-more with no more data, and pageNum keeps
                        // the number of that empty page. Only a new page 1 load clears that state.
                        if (result.getResult_data().getColumnContents().size() > 0) {
                            for (int i = 0; i < result.getResult_data().getColumnContents().size(); i++) {
                                data.add(result.getResult_data().getColumnContents().get(i));
                            }
                            setResult_data(result);
                            setData(result.getResult_data(), data);
                        } else {
                            smartRefreshLayout.finishLoadMore(0, true, true);
                        }
                    }

                } else {
                    // The page is stepped back only when it is above 1, so pageNum never drops
                    // below 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // When the server message says the login is invalid, the login screen opens
                    // and the host activity closes.
                    if ("登录无效".equals(result.getMessage())) {
                        Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Both animations are ended as failed, and the list is left as it was. A failed
                // load-more steps pageNum back so the same page is requested again.
                if (pageNum > 1) {
                    pageNum--;
                }
                smartRefreshLayout.finishRefresh(0, false, false);
                smartRefreshLayout.finishLoadMore(0, false, false);
                if (activityRefreshLayout!=null) {
                    activityRefreshLayout.finishRefresh(0, false, true);
                }
            }
        });
    }

    /**
     * Points data at the given list even when it is null, but updates the adapter only when both
     * arguments are non-null.
     */
    public void setData(final QueryColumnResultDataBean result, final List<ColumnContentsBean> data) {
        this.data = data;

        if (data == null || result == null) return;
        adapter.updateData(result, data);
    }

    /**
     * Replaces the response that later clicks read the law texts from.
     */
    public void setResult_data(QueryColumnResult result_data) {
        this.result_data = result_data;
    }

    /**
     * Starts at 1 until a click records a position, so an early notifyItem redraws adapter
     * position 1.
     */
    private int hadStudyPosition = 1;
    private boolean isPurchase = false;

    /**
     * True once an item bought on its own, with the column itself not bought, has been opened.
     */
    public boolean isPurchase() {
        return isPurchase;
    }

    /**
     * Redraws only the last row recorded by a click, so it shows the read flag set before opening.
     */
    public void notifyItem() {
        adapter.notifyItemChanged(hadStudyPosition);
    }

    /**
     * Setting 1 makes the next loadData replace the list instead of appending to it.
     */
    public void setPageNum(int num) {
        pageNum = num;
    }

    /**
     * Takes effect on the next loadData call; rows already loaded are not re-sorted.
     */
    public void setSort(int num) {
        sort = num;
    }

    /**
     * Left empty. Data arrives only through loadData.
     */
    @Override
    protected void requestData() {

    }

    /**
     * Optional refresh layout of the host. When it is set, it is finished alongside this
     * fragment's own layout on success and on failure.
     */
    private SmartRefreshLayout activityRefreshLayout;

    public void setActivityRefreshLayout(SmartRefreshLayout activityRefreshLayout) {
        this.activityRefreshLayout = activityRefreshLayout;
    }
}
