/*
 * Shows the user's collected courses and videos in a pull-to-refresh list. initView binds the
 * views and the adapter and then calls loadData. The first loadData call only starts the refresh
 * animation, and the refresh listener then calls loadData again, which fetches the collection
 * through UserManager and fills listEntities. CourseListViewAdapter renders listEntities with
 * recycled view holders, and tapping a row opens MukerVideoActivity for that item. listEntities is
 * shared between the network callbacks and the adapter, and each accepted response replaces its
 * whole contents.
 */
package com.sytenia.bonedict.ui.user.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionVideo;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionVideoBeanCourseBean;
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

public class UserColletionVideoFragment extends BaseFragment{
    private ListView mukerCourseVideoList;

    /**
     * Backing list for the adapter: the course entries come first, then the video entries, each in
     * response order.
     */
    List<MyCollectionVideoBeanCourseBean> listEntities = new ArrayList<>();
    private RelativeLayout rlNoData;
    private TextView tvNoData;
    CourseListViewAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Sends the first loadData call through autoRefresh, so the refresh header is visible during
     * the initial fetch.
     */
    private boolean isFirstLoad = true;

    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static Fragment newInstance()
    {
        UserColletionVideoFragment instance = new UserColletionVideoFragment();
        Bundle mBundle = new Bundle();
        instance.setArguments(mBundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_collect_list;
    }
    @Override
    protected void initView() {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);

        mukerCourseVideoList = (ListView) view.findViewById(R.id.user_collect_listview);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        tvNoData.setText("暂无收藏");
        adapter = new CourseListViewAdapter();
        mukerCourseVideoList.setAdapter(adapter);
        //初始化下拉刷新
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(
                R.color.red_f0463f,
                R.color.orange_color,
                R.color.mediumspringgreen));
        // Each pull, and the autoRefresh started by the first loadData, lands here and sends a
        // fresh request.
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            loadData();
        });
        loadData();
    }


    @Override
    protected void loadData() {
        // Trace: initView calls loadData with isFirstLoad true, which clears the flag and calls
        // autoRefresh. The refresh listener then calls loadData again, which now takes the else
        // branch and queries the server. Later pulls go straight to the query.
        if (isFirstLoad) {
            isFirstLoad = false;
            smartRefreshLayout.autoRefresh();
        } else {
            UserManager.getInstance().queryCourseCollection(new Callback<MyCollectionVideo>() {
                @Override
                public void success(MyCollectionVideo myCollectionVideo, Response response) {
                    try {
                        // The callback can arrive after the host activity is gone or finishing,
                        // and in that case this check skips all view updates.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            smartRefreshLayout.finishRefresh();

                            // Only a code of "1" with non-null result data replaces the list; any
                            // other response keeps the previous entries, though the adapter is
                            // still notified below.
                            if ("1".equals(myCollectionVideo.getCode()) && myCollectionVideo.getResult_data() != null) {
                                listEntities.clear();
                                if(myCollectionVideo.getResult_data().getCourseList()!=null){
                                    listEntities.addAll(myCollectionVideo.getResult_data().getCourseList());
                                }

                                if(myCollectionVideo.getResult_data().getVideoList()!=null){
                                    listEntities.addAll(myCollectionVideo.getResult_data().getVideoList());
                                }

                            }
                            adapter.notifyDataSetChanged();
                            // The empty view is attached only once a response arrives, so the
                            // no-data placeholder does not show while the first request is
                            // pending.
                            mukerCourseVideoList.setEmptyView(rlNoData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // Passing false ends the refresh as failed, and the list keeps
                            // whatever it held before.
                            smartRefreshLayout.finishRefresh(false);
                            ToastUtil.showToastShort(getActivity(), R.string.data_request_fail);
                            mukerCourseVideoList.setEmptyView(rlNoData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    class CourseListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return listEntities.size();
        }

        @Override
        public Object getItem(int position) {

            return listEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and the ViewHolder in its tag when one is given; otherwise it
         * inflates item_collect_video and caches its child views. tv_course_chapter is looked up
         * but never filled here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(getActivity(),R.layout.item_collect_video,null);
                holder.rootView = v.findViewById(R.id.rootView);
                holder.iv_thumbnail=v.findViewById(R.id.iv_thumbnail);
                holder.tv_title=v.findViewById(R.id.tv_title);
                holder.tv_expert=v.findViewById(R.id.tv_expert);
                holder.tv_course_chapter = v.findViewById(R.id.tv_course_chapter);

                v.setTag(holder);
            }else{
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            MyCollectionVideoBeanCourseBean itemBean=listEntities.get(position);
            // The image URL is Constants.PIC_PRE_URL followed by the item's avatar path, loaded
            // with a loading placeholder and a rounding argument of 5.
            PictureUtil.roundedAndScale(mContext, holder.iv_thumbnail, Constants.PIC_PRE_URL + itemBean.getAvatar(), ContextCompat.getDrawable(mContext, R.drawable.ic_loading_bg), 5);

            holder.tv_title.setText(itemBean.getTitle());
            holder.tv_expert.setText(itemBean.getExpertName());
            // The listener is set again on every bind, so a recycled row opens the entry at its
            // current position rather than the one it showed before.
            holder.rootView.setOnClickListener((view)->{
                Intent intent=new Intent(getActivity(),MukerVideoActivity.class);
                intent.putExtra("gid",listEntities.get(position).getGid());
                intent.putExtra("title",listEntities.get(position).getTitle());
                // The type extra is sent as an int, and only when the item's type string is
                // non-empty; otherwise it is left out.
                if(!TextUtils.isEmpty(listEntities.get(position).getType())) {
                    intent.putExtra("type", Integer.parseInt(listEntities.get(position).getType()));
                }
                startActivity(intent);
            });
            return v;
        }


        class ViewHolder{
            TextView tv_title;
            ImageView iv_thumbnail;
            TextView  tv_expert;
            TextView tv_course_chapter;
            LinearLayout rootView;

        }
    }
}
