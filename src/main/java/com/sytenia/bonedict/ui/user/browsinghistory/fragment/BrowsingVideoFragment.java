/*
 * Lists browsing-history entries fetched from UserManager with source type "0" in a
 * pull-to-refresh ListView, and opens MukerVideoActivity when an entry is tapped. initView sets up
 * the refresh header and listener, binds CourseListViewAdapter to listEntities, and calls
 * loadData. That first loadData only triggers autoRefresh. The refresh listener then resets
 * pageIndex to 0 and calls loadData again, which sends the request. The adapter holds the same
 * list object as the fragment, so the success callback refills that list in place and
 * notifyDataSetChanged redraws the rows.
 */
package com.sytenia.bonedict.ui.user.browsinghistory.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ToastUtil;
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
 * 浏览历史-视频
 */
public class BrowsingVideoFragment extends BaseFragment {
    /**
     * Pull-to-refresh container whose refresh listener drives each network load started in this
     * fragment.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 列表
     */
    private ListView mukerCourseVideoList;
    /**
     * 无数据显示
     */
    private RelativeLayout rlNoData;
    private TextView tvNoData;
    /**
     * 视频列表
     */
    CourseListViewAdapter adapter;
    /**
     * Shared by reference with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter always sees the current rows.
     */
    List<BrowsingHistoryResult.ResultDataBean.VideoListBean> listEntities = new ArrayList<>();
    /**
     * 当前页数
     */
    private int pageIndex = 0;

    /**
     * 是否第一次加载数据
     */
    private boolean isFirstLoadData = true;

    /**
     * Attaches an empty arguments bundle; nothing is read back from it in this fragment.
     */
    public static Fragment newInstance() {
        BrowsingVideoFragment fragment = new BrowsingVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        mukerCourseVideoList = view.findViewById(R.id.user_collect_listview);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        // Replaces the shared layout's empty-state text with the video-specific message.
        tvNoData.setText("暂无视频浏览记录");

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));

        // Every pull or autoRefresh restarts from page 0. pageIndex is not advanced anywhere here,
        // so each load requests that page and replaces the whole list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 0;
                loadData();
            }
        });
        // The adapter receives listEntities itself, not a copy, which is what lets loadData update
        // rows by mutating the list.
        adapter = new CourseListViewAdapter(this, listEntities);
        mukerCourseVideoList.setAdapter(adapter);
        // The first call lands in loadData's first-load branch, so it only starts the refresh
        // animation instead of requesting directly.
        loadData();
    }

    @Override
    protected void loadData() {
        // The first call flips the flag and calls autoRefresh, which fires the refresh listener.
        // That listener calls loadData again, now taking the else branch, so the spinner is
        // visible during the initial fetch.
        if (isFirstLoadData) {
            isFirstLoadData = false;
            smartRefreshLayout.autoRefresh();
        } else {
            UserManager.getInstance().getUserSourceList("0", pageIndex, new Callback<BrowsingHistoryResult>() {
                @Override
                public void success(BrowsingHistoryResult result, Response response) {
                    try {
                        // The response can arrive after the activity is finishing or gone; this
                        // check skips all view updates in that case.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            smartRefreshLayout.finishRefresh();
                            // Only code 1 replaces the contents: course entries first, then video
                            // entries, each skipped when null. Any other code leaves the previous
                            // rows, but the refresh still ends and the adapter is still notified.
                            if (1 == result.getCode()) {
                                listEntities.clear();
                                if (result.getResult_data().getCourseList() != null) {
                                    listEntities.addAll(result.getResult_data().getCourseList());
                                }
                                if (result.getResult_data().getVideoList() != null) {
                                    listEntities.addAll(result.getResult_data().getVideoList());
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Because the empty view is attached only after a response, an empty
                            // list shows nothing, rather than the no-data message, while the first
                            // load is pending.
                            mukerCourseVideoList.setEmptyView(rlNoData);
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response is printed and swallowed, for
                        // example a null getResult_data(). By then finishRefresh has already run,
                        // but the adapter is not notified.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // finishRefresh(false) ends the refresh marked as failed. The list
                            // keeps whatever rows it had before.
                            smartRefreshLayout.finishRefresh(false);
                            mukerCourseVideoList.setEmptyView(rlNoData);
                            ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // initView looks up the refresh layout, list and no-data views by id from this layout.
        return R.layout.user_collect_list;
    }

    /**
     * Binds VideoListBean entries into item_collect_video rows using the view-holder pattern,
     * reading positions from the list shared with the fragment.
     */
    class CourseListViewAdapter extends BaseAdapter {
        BrowsingVideoFragment fragment;
        List<BrowsingHistoryResult.ResultDataBean.VideoListBean> list;

        public CourseListViewAdapter(BrowsingVideoFragment fragment, List<BrowsingHistoryResult.ResultDataBean.VideoListBean> list) {
            this.fragment = fragment;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and have their children looked up. Recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_collect_video, null);
                holder.rootView = convertView.findViewById(R.id.rootView);
                holder.iv_thumbnail = convertView.findViewById(R.id.iv_thumbnail);
                holder.tv_title = convertView.findViewById(R.id.tv_title);
                holder.tv_expert = convertView.findViewById(R.id.tv_expert);
                holder.tv_course_chapter = convertView.findViewById(R.id.tv_course_chapter);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BrowsingHistoryResult.ResultDataBean.VideoListBean bean = list.get(position);
            // The image load is skipped when the activity is gone. The thumbnail URL is
            // Constants.PIC_PRE_URL followed by the bean's avatar path, drawn with corner radius
            // 5.
            if (getActivity() != null && !getActivity().isFinishing()) {
                PictureUtil.loadRoundedCorners(fragment.getActivity(), holder.iv_thumbnail, Constants.PIC_PRE_URL + bean.getAvatar(), 5);
            }
            holder.tv_title.setText(bean.getTitle());
            holder.tv_expert.setText(bean.getExpertName());

            // A new listener is set on every bind, so a recycled row opens the entry for its
            // current position. The list is read at click time, not at bind time.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MukerVideoActivity.class);
                    intent.putExtra("gid", list.get(position).getGid());
                    intent.putExtra("title", list.get(position).getTitle());
                    // type arrives as a string. If it does not parse as an integer, the "type"
                    // extra is omitted and the activity still starts.
                    try {
                        intent.putExtra("type", Integer.parseInt(list.get(position).getType()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds a row's child views so rebinding a recycled row needs no findViewById calls.
         */
        class ViewHolder {
            public LinearLayout rootView;
            public ImageView iv_thumbnail;
            public TextView tv_title;
            public TextView tv_expert;
            public TextView tv_course_chapter;
        }
    }
}
