/*
 * Shows type-5 course videos in a two-column grid, paged from
 * AcademyServiceIml.queryTypeCourseList, with pull-to-refresh and load-more. The fields type,
 * pageIndex and newAndHeat go into every query. The listeners move pageIndex before initData runs,
 * and the callbacks read it again to pick which indicator to end and whether to step back after a
 * failed page. A frame animation runs until the first answer, and the VIP button is made visible
 * and opens the VIP centre.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.TypeVipCourseBean;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.PublicClassJointVideoRecyclerViewAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 实战营视频
 */
public class ActualCombatVideoFragment extends Fragment {


    private Context mContext;
    private ImageView loadingImg;
    private RecyclerView recyclerView;
    /**
     * Sent with every query and passed to the adapter together with the data.
     */
    private int type = 5; //实战营专区 视频
    /**
     * Nothing in this class assigns it, so every query sends Java's default of 0.
     */
    private int newAndHeat;
    /**
     * Shared by the listeners and the async callbacks; the callbacks read the field's value at the
     * moment the answer arrives.
     */
    private int pageIndex = 1;    //页码
    private AnimationDrawable animationDrawable;
    private SmartRefreshLayout smartLayout;
    private ImageView ivOpenVip;
    /**
     * Holds every video received since the last refresh, in page order; the adapter always
     * receives the whole list.
     */
    private ArrayList<TypeVipCourseBean.ResultDataBean> dataList = new ArrayList<>();
    private PublicClassJointVideoRecyclerViewAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the context is ready for the grid, the adapter,
        // Glide and intents.
        mContext = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_academy_joint_video, container, false);
        initView(view);
        // Reset so that a recreated view starts again from the first page.
        pageIndex = 1;
        initData();
        return view;
    }

    private void initView(View view) {
        ivOpenVip = (ImageView) view.findViewById(R.id.iv_open_vip);
        loadingImg = (ImageView) view.findViewById(R.id.loading_img);
        smartLayout = (SmartRefreshLayout) view.findViewById(R.id.smartLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivOpenVip.setVisibility(View.VISIBLE);
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new PublicClassJointVideoRecyclerViewAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Pauses Glide requests while a fling settles and resumes them on idle or drag; any
        // exception from Glide is printed and ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        try {
                            Glide.with(mContext).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://手指离开屏幕，界面自动滑动，依然是正在滚动意思，手指滑动界面静止
                        try {
                            Glide.with(mContext).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指触摸，并滑动
                        try {
                            Glide.with(mContext).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        ivOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP centre with the extra vipType set to "1".
                mContext.startActivity(new Intent(mContext, VipCentreActivity.class).putExtra("vipType", "1"));
            }
        });
        loadingImg.setVisibility(View.VISIBLE);
        // The cast needs the image's drawable to be an AnimationDrawable; the first response stops
        // it and hides the image.
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();


        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        smartLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets to page 1 and empties the list before the request goes out.
                pageIndex = 1;
                dataList.clear();
                initData();
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; a failure or a code other than "1" steps it back,
                // so a failed page 3 leaves the index at 2 and the next pull-up asks for 3 again.
                pageIndex = pageIndex + 1;
                initData();
            }
        });
    }

    private void initData() {
        // type and newAndHeat are the same on every call; only pageIndex changes between pages.
        AcademyServiceIml.getInstance().queryTypeCourseList(type, pageIndex, newAndHeat, new Callback<TypeVipCourseBean>() {
            @Override
            public void success(TypeVipCourseBean typeVipCourseBean, Response response) {
                try {
                    // Answers arriving after the activity is gone or finishing are dropped; any
                    // exception inside is printed and ignored.
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            loadingImg.setVisibility(View.INVISIBLE);
                        }
                        // Page 1 replaces the list and ends the refresh indicator, while later
                        // pages end the load-more indicator, both before the result code is
                        // checked.
                        if (pageIndex == 1) {
                            dataList.clear();
                            smartLayout.finishRefresh();
                        } else if (pageIndex > 1) {
                            smartLayout.finishLoadMore();
                        }
                        if (typeVipCourseBean.getCode().equals("1")) {
                            List<TypeVipCourseBean.ResultDataBean> typeCourseList = typeVipCourseBean.getResult_data();
                            // A non-empty page is appended, and the adapter is redrawn from the
                            // whole list along with type.
                            if (typeCourseList.size() > 0) {
                                dataList.addAll(typeCourseList);
                                adapter.updateData(dataList, type);
                                adapter.notifyDataSetChanged();

                            } else {
                                // An empty page still redraws the adapter, which on page 1 shows
                                // an empty grid, then marks the layout as having no more data.
                                adapter.updateData(dataList, type);
                                adapter.notifyDataSetChanged();
                                smartLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // Shows the error message as a short toast before the indicators are
                        // settled.
                        ToastUtil.showShortToast(getActivity(), error.getMessage());
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            loadingImg.setVisibility(View.INVISIBLE);
                        }
                        // Marks the pending refresh or load-more as unsuccessful; for a later page
                        // the index drops by one, for example from 4 to 3.
                        if (pageIndex == 1) {
                            smartLayout.finishRefresh(false);
                        } else if (pageIndex > 1) {
                            smartLayout.finishLoadMore(false);
                            pageIndex = pageIndex - 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
