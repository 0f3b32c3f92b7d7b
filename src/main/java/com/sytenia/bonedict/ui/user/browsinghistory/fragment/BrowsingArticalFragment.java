/*
 * Shows the user's article browsing history in a pull-to-refresh ListView, and tapping a row opens
 * that article's detail screen. initView wires the views, adapter and refresh listener, then calls
 * loadData. The first loadData call only starts the refresh animation, and SmartRefreshLayout then
 * invokes the refresh listener, which resets pageIndex and calls loadData again. That second call
 * sends the request, and a successful response replaces mListInfos, which InfoAdapter reads
 * directly.
 */
package com.sytenia.bonedict.ui.user.browsinghistory.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Function:浏览的图文
 */
public class BrowsingArticalFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private ListView mListView;
    private RelativeLayout rlNoData;
    private TextView tvNoData;
    /**
     * Backing list for InfoAdapter and the click listener; its contents are replaced as a whole on
     * a successful load whose tbList is non-null.
     */
    protected List<BrowsingHistoryResult.ResultDataBean.TbListBean> mListInfos = new ArrayList<>();
    private InfoAdapter mInfoAdapter;
    /**
     * Sent with every request; the code here only ever sets it to 0, on each pull-to-refresh.
     */
    private int pageIndex = 0;
    /**
     * Makes the first loadData call show the refresh header instead of requesting directly.
     */
    private boolean isFirstLoadData = true;

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        mListView = (ListView) view.findViewById(R.id.listView);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无文章浏览记录");

        mInfoAdapter = new InfoAdapter();
        mListView.setAdapter(mInfoAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(
                R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        // First call: autoRefresh triggers onRefresh, which re-enters loadData with the flag now
        // false, so the request is sent with the spinner already showing.
        if (isFirstLoadData) {
            isFirstLoadData = false;
            smartRefreshLayout.autoRefresh();
        } else {
            // "3" is passed through as the history kind; the case-post fragment sends "4" to the
            // same call.
            UserManager.getInstance().getUserSourceList("3", pageIndex, new Callback<BrowsingHistoryResult>() {
                @Override
                public void success(BrowsingHistoryResult browsingHistoryResult, Response response) {
                    // The response can arrive after the activity is gone; returning here keeps the
                    // callback from touching its views.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    smartRefreshLayout.finishRefresh();
                    // Only code 1 with a non-null tbList replaces the rows; any other result keeps
                    // the previous rows but still refreshes the adapter and the empty view.
                    if (1 == browsingHistoryResult.getCode()) {
                        if (browsingHistoryResult.getResult_data().getTbList() != null) {
                            mListInfos.clear();
                            mListInfos.addAll(browsingHistoryResult.getResult_data().getTbList());
                        }
                    }
                    mInfoAdapter.notifyDataSetChanged();
                    // ListView shows rlNoData by itself whenever the adapter count is 0.
                    mListView.setEmptyView(rlNoData);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Ends the header in its failed state; the current rows stay as they were.
                    smartRefreshLayout.finishRefresh(false);
                    mListView.setEmptyView(rlNoData);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_article;
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Any exception from the lookup or the launch is printed, and the tap then does
            // nothing.
            try {
                String gid = mListInfos.get(position).getTextbookGid();
                OrthopedicsGuideArticleDetailActivity.launch(getActivity(), gid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    class ViewHolder {
        ImageView imageView;
        TextView content, name;
    }

    /**
     * Counts and binds straight from mListInfos, so changes to that list appear only after
     * notifyDataSetChanged.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder in the tag saves repeating
            // findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.browsing_history_artical_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.imageview);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.name = (TextView) view.findViewById(R.id.author);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            BrowsingHistoryResult.ResultDataBean.TbListBean ntGuideInfoBean = mListInfos.get(position);
            // The image is loaded only while the activity is alive, but the title and author are
            // bound either way.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The image URL is Constants.PIC_PRE_URL followed by the item's pic value, with a
                // placeholder shown until it loads.
                Glide.with(BrowsingArticalFragment.this)
                        .load(Constants.PIC_PRE_URL + ntGuideInfoBean.getPic())
                        .placeholder(R.drawable.ic_loading_bg)
                        .into(holder.imageView);
            }
            holder.content.setText(ntGuideInfoBean.getTitle());
            holder.name.setText(ntGuideInfoBean.getAuthor());
            return view;
        }
    }
}
