/*
 * Shows the user's collected articles in a paged ListView inside a pull-to-refresh layout, and
 * opens an article's detail screen when a row is tapped. initView wires the adapter, the click
 * listener and the refresh/load-more callbacks, then calls loadData. The first loadData call only
 * starts autoRefresh, so the onRefresh callback performs the real page-1 request. Refresh replaces
 * mListInfos with the returned page, while loadMore appends to it, and pageIndex is the page
 * cursor that both paths share. The adapter reads mListInfos directly, so each change to the list
 * is followed by notifyDataSetChanged.
 */
package com.sytenia.bonedict.ui.user.collection;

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
import com.sytenia.bonedict.http.result.usermodule.MyCollectionArtical;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionArticalBean;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCollectionArticleFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private ListView mListView;
    private InfoAdapter mInfoAdapter;

    /**
     * Backing list for the adapter and the click listener; a row position indexes straight into
     * it.
     */
    protected List<MyCollectionArticalBean> mListInfos = new ArrayList<>();

    private RelativeLayout rlNoData;
    private TextView tvNoData;
    /**
     * One-based page number sent with each request. onRefresh resets it to 1, loadMore increments
     * it before asking, and a failed load-more decrements it again.
     */
    private int pageIndex=1;
    /**
     * Page size passed as the count argument of every request.
     */
    private int mCount=20;


    @Override
    protected void initView() {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        mListView = view.findViewById(R.id.listView);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

        tvNoData.setText("暂无收藏");
        mInfoAdapter = new InfoAdapter();
        mListView.setAdapter(mInfoAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen);

        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                loadData();
            }
        });
        loadData();
    }

    /**
     * Makes the first loadData call start the refresh animation instead of sending a request; the
     * onRefresh that autoRefresh triggers calls loadData again, and that second call takes the
     * request branch.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void loadData() {
        if (isFirstLoad) {
            isFirstLoad = false;
            smartRefreshLayout.autoRefresh();
        } else {
            // On the refresh path onRefresh has already set pageIndex to 1, so this fetches the
            // first 20 collected articles.
            UserManager.getInstance().queryArticalCollection("", "", mCount, 0, "1", pageIndex, new Callback<MyCollectionArtical>() {
                @Override
                public void success(MyCollectionArtical historyArtical, Response response) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    smartRefreshLayout.finishRefresh();
                    // Clearing before addAll replaces everything, so a refresh drops pages loaded
                    // earlier; pageIndex stays 1, so the next load-more asks for page 2.
                    mListInfos.clear();
                    mListInfos.addAll(historyArtical.getResult_data());
                    mInfoAdapter.notifyDataSetChanged();
                    // The ListView shows rlNoData by itself whenever the adapter count is 0.
                    mListView.setEmptyView(rlNoData);

                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    // Passing false marks the refresh as failed, and the articles already shown
                    // are kept.
                    smartRefreshLayout.finishRefresh(false);
                    mListView.setEmptyView(rlNoData);
                }
            });
        }
    }

    private void loadMore() {
        // 加载更多
        pageIndex++;
        UserManager.getInstance().queryArticalCollection("", "", mCount, 0, "1", pageIndex, new Callback<MyCollectionArtical>() {
            @Override
            public void success(MyCollectionArtical historyArtical, Response response) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                // An empty page is taken as the end of the list, and the layout is told there is
                // no more data instead of appending.
                if (historyArtical.getResult_data().size() == 0) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    mListInfos.addAll(historyArtical.getResult_data());
                }
                mInfoAdapter.notifyDataSetChanged();
                mListView.setEmptyView(rlNoData);
            }

            @Override
            public void failure(RetrofitError error) {
                // Rolled back before the activity check, so the cursor is restored even when the
                // screen is gone and a later load-more asks for the same page again.
                pageIndex--;
                if (getActivity() == null || getActivity().isFinishing()) return;
                smartRefreshLayout.finishLoadMore(false);
                mListView.setEmptyView(rlNoData);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_collection_article;
    }

    class ViewHolder {
        ImageView imageView;
        TextView content;
        TextView name;

    }

    class InfoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing reads items or ids through the adapter; the click listener takes the bean
            // from mListInfos by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates and caches the child views only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.browsing_history_artical_item, null);

                holder.imageView =  convertView.findViewById(R.id.imageview);
                holder.content =  convertView.findViewById(R.id.content);
                holder.name =  convertView.findViewById(R.id.author);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MyCollectionArticalBean articalBean = mListInfos.get(position);

            // Glide is only started while the hosting activity is alive.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The bean holds a relative picture path, which is appended to
                // Constants.PIC_PRE_URL.
                Glide.with(UserCollectionArticleFragment.this)
                        .load(Constants.PIC_PRE_URL + articalBean.getPic())
                        .placeholder(R.drawable.ic_loading_bg)
                        .into(holder.imageView);
            }

            holder.content.setText(articalBean.getTitle());
            holder.name.setText(articalBean.getAuthor());
            return convertView;
        }

    }

    final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Any exception here, such as a position outside mListInfos, is printed, and no detail
            // screen is opened.
            try {
                String textbookGid=mListInfos.get(position).getTextbookGid();
                OrthopedicsGuideArticleDetailActivity.launch(getActivity(), textbookGid);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
