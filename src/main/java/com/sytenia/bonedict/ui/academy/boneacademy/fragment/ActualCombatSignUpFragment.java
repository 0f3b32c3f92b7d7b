/*
 * Shows a paged list of academy sign-up entries inside a pull-to-refresh layout, asking
 * AcademyServiceIml for five entries per request and appending each page to dataList. onCreateView
 * builds the views through initView and then loads page 1. The refresh and load-more listeners
 * move pageIndex before calling initData again. The callbacks read that same field to decide
 * whether to end a refresh or a load-more, and whether to step the index back. A frame animation
 * runs until the first answer arrives, and tapping an entry opens its detail screen with the
 * entry's gid.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.BoneConferenceDetailActivity;
import com.sytenia.bonedict.ui.academy.boneacademy.adapter.ActualCombatSignUpRecyclerViewAdapter;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyListResult;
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
 * 实战营报名
 */
public class ActualCombatSignUpFragment extends Fragment {


    private ImageView ivOpenVip;
    private Context mContext;
    private ImageView loadingImg;
    private RecyclerView recyclerView;
    private ActualCombatSignUpRecyclerViewAdapter adapter;
    /**
     * Page size, sent as a string together with pageIndex on every query.
     */
    private final static String pageCount = "5";
    private int type = 3;
    /**
     * Shared by the listeners and the async callbacks: it is changed before a request is sent and
     * read again when the answer arrives, so its value then decides refresh versus load-more
     * handling.
     */
    private int pageIndex = 1;    //页码，默认显示第一页，所以为1
    private AnimationDrawable animationDrawable;
    private SmartRefreshLayout smartLayout;
    /**
     * Holds every entry received since the last refresh, in page order; the adapter is handed this
     * whole list each time, and item clicks index into it.
     */
    private  ArrayList<BoneAcademyListResult.ResultDataBean> dataList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used for intents, the layout manager, the adapter and Glide; onAttach runs before
        // onCreateView, so it is set before any of those uses.
        mContext = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_academy_sign_up, container, false);
        initView(view);
        // Reset so that a recreated view starts from the first page even if this fragment instance
        // kept a higher index.
        pageIndex = 1;
        initData();
        return view;
    }

    private void initView(View view) {
        ivOpenVip = (ImageView) view.findViewById(R.id.iv_open_vip);
        loadingImg = (ImageView) view.findViewById(R.id.loading_img);
        smartLayout = (SmartRefreshLayout) view.findViewById(R.id.smartLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new ActualCombatSignUpRecyclerViewAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Pauses Glide image requests while a fling is settling and resumes them when the list
        // stops or the finger drags it; any exception from Glide is printed and ignored, so a
        // scroll event cannot crash the list.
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
                mContext.startActivity(new Intent(mContext, VipCentreActivity.class).putExtra("vipType", "1"));
            }
        });
        loadingImg.setVisibility(View.VISIBLE);
        // The cast needs the image's drawable to be an AnimationDrawable; the animation keeps
        // running until the first response, success or failure, stops it.
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();

        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        smartLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull resets to page 1 and empties the list before the request goes out; the
                // success callback clears it once more for page 1.
                pageIndex = 1;
                dataList.clear();
                initData();
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request is sent; the callbacks undo this on failure or on a
                // code other than "1", so a failed page 3 leaves pageIndex at 2 and the next
                // pull-up asks for 3 again.
                pageIndex = pageIndex + 1;
                initData();
            }
        });

    }

    private void initData() {
        // pageIndex is turned into a string here, but the callback reads the field again later, so
        // it sees whatever value the field holds when the answer arrives.
        AcademyServiceIml.getInstance().queryAcademy(pageCount, pageIndex + "", new Callback<BoneAcademyListResult>() {
            @Override
            public void success(BoneAcademyListResult boneAcademyListResult, Response response) {
                try {
                    // Answers that arrive after the activity is gone or finishing are dropped
                    // without touching any view; any exception inside is printed and ignored.
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        // Only the first response finds the animation still running, so later
                        // pages skip hiding the loader.
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            loadingImg.setVisibility(View.INVISIBLE);
                        }
                        // Page 1 replaces the list and ends the refresh indicator, while later
                        // pages end the load-more indicator; both indicators are ended before the
                        // result code is checked.
                        if (pageIndex == 1) {
                            dataList.clear();
                            smartLayout.finishRefresh();
                        } else if (pageIndex > 1) {
                            smartLayout.finishLoadMore();
                        }
                        if (boneAcademyListResult.getCode().equals("1")) {
                            List<BoneAcademyListResult.ResultDataBean> boneAcademyList = boneAcademyListResult.getResult_data();
                            // A non-empty page is appended, and the adapter is redrawn from the
                            // whole accumulated list.
                            if (boneAcademyList.size() > 0) {
                                dataList.addAll(boneAcademyList);
                                adapter.updateData(dataList);
                                adapter.notifyDataSetChanged();
                                // Set again on each non-empty page; the listener reads dataList at
                                // click time, so position maps into the accumulated list and the
                                // tapped entry's gid goes to the detail screen.
                                adapter.setOnItemClickListener(new ActualCombatSignUpRecyclerViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent(mContext, BoneConferenceDetailActivity.class);
                                        intent.putExtra("gid", dataList.get(position).getGid());
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                // An empty page still redraws the adapter, which on page 1 shows
                                // the now-empty list, and then marks the layout as having no more
                                // data to load.
                                adapter.updateData(dataList);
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
                        // The error message is shown as a short toast.
                        ToastUtil.showShortToast(getActivity(), error.getMessage());
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                            loadingImg.setVisibility(View.INVISIBLE);
                        }
                        // Marks the pending refresh or load-more as unsuccessful; for a later page
                        // the index goes back one, for example from 4 to 3, so the next pull-up
                        // retries page 4.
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
