/*
 * Shows a two-column grid of courses for category code 3, fetched page by page from
 * AcademyServiceIml, with pull-to-refresh and load-more handled by a SmartRefreshLayout.
 * onCreateView builds the views and requests page 1. The refresh listener resets pageIndex to 1
 * and the load-more listener advances it before each call to initData. The success callback
 * appends each page to dataList and hands that list to the adapter. The profile carried by a first
 * page is kept in userData for callers of getUserData and is not pushed to the activity.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.fragment;

import android.content.Context;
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
import com.sytenia.bonedict.ui.academy.boneacademy.data.JYBean;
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

public class SpineVideoFragment extends Fragment {

    /**
     * Activity context saved in onAttach; used for the layout manager, the adapter and Glide.
     */
    private Context mContext;
    private SmartRefreshLayout smartLayout;
    private ImageView loadingImg;
    private RecyclerView recyclerView;
    private PublicClassJointVideoRecyclerViewAdapter adapter;
    private AnimationDrawable animationDrawable;
    /**
     * Profile fields from the latest successful page-1 response; null until one arrives with code
     * "1".
     */
    private JYBean.ResultDataBean.UserData userData;
    /**
     * Category code sent to the service with every request and given to the adapter along with the
     * list.
     */
    private int type = 3;
    /**
     * 1-based page to request next; page 1 replaces the list, and any higher page appends to it.
     */
    private int pageIndex = 1;
    /**
     * Every item loaded since the last refresh, in page order.
     */
    private ArrayList<TypeVipCourseBean.ResultDataBean> dataList = new ArrayList<>();
    /**
     * Sort option sent as the third query argument; it takes effect on the next request after
     * setNewAndHeat.
     */
    private int newAndHeat = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_academy_joint_video, container, false);
        initView(view);
        pageIndex = 1;
        // Initial load of page 1; the loading animation started in initView stays up until this
        // request answers.
        initData();
        return view;
    }

    private void initView(View view) {
        pageIndex = 1;
        loadingImg = view.findViewById(R.id.loading_img);
        smartLayout = view.findViewById(R.id.smartLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new PublicClassJointVideoRecyclerViewAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Pauses image loading while a fling settles; loading resumes when the user
                    // drags again or the list stops.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            Glide.with(mContext).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            Glide.with(mContext).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.with(mContext).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        loadingImg.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable for this cast; the callbacks
        // in initData stop it after the first answer.
        animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        smartLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,
                R.color.orange_color,
                R.color.mediumspringgreen));
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Cleared before the request as well as on success, so page 1 never lands on top
                // of older items.
                dataList.clear();
                initData();
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request; a rejected or failed page is stepped back by the
                // callbacks, so it is requested again by the next load-more.
                pageIndex++;
                initData();
            }
        });
    }

    private void initData() {
        AcademyServiceIml.getInstance().queryTypeCourseList(type,
                pageIndex,
                newAndHeat,
                new Callback<TypeVipCourseBean>() {
                    @Override
                    public void success(TypeVipCourseBean typeVipCourseBean, Response response) {

                        try {
                            // Skips all view work once the activity is gone or finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // Only the first answer finds the animation running, so only that
                                // answer hides the loading image.
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                    loadingImg.setVisibility(View.INVISIBLE);
                                }
                                if (pageIndex == 1) {
                                    // The list is cleared, but the adapter is not handed the list
                                    // until the answer's code has been checked below.
                                    dataList.clear();
                                    smartLayout.finishRefresh();
                                } else if (pageIndex > 1) {
                                    smartLayout.finishLoadMore();
                                }
                                // "1" marks a successful answer; any other code keeps the items
                                // already loaded.
                                if (typeVipCourseBean.getCode().equals("1")) {

                                    List<TypeVipCourseBean.ResultDataBean> resultDataBeanList = typeVipCourseBean.getResult_data();
                                    if (resultDataBeanList.size() > 0) {
                                        dataList.addAll(resultDataBeanList);
                                        adapter.updateData(dataList, type);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page still hands the list to the adapter, so an
                                        // empty first page shows an empty grid, and then the
                                        // footer stops offering load-more.
                                        adapter.updateData(dataList, type);
                                        adapter.notifyDataSetChanged();
                                        smartLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // The profile fields are read only from page 1 and are kept
                                    // for getUserData.
                                    if (pageIndex == 1) {
                                        userData = new JYBean.ResultDataBean.UserData();
                                        userData.setUserName(typeVipCourseBean.getUserName());
                                        userData.setAvatars(typeVipCourseBean.getAvatars());
                                        userData.setOverTime(typeVipCourseBean.getOverTime());
                                        userData.setVipType(typeVipCourseBean.getVipType());
                                    }

                                } else if (pageIndex > 1) {
                                    // Steps back a rejected later page so the same page is
                                    // requested by the next load-more.
                                    pageIndex--;
                                }
                            }

                        } catch (Exception e) {
                            // Exceptions raised while applying the answer are printed and dropped,
                            // leaving the list and pageIndex as they stood.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            // Records which indicator to close before the step back. Otherwise a
                            // failed page 2 would read as page 1 after the decrement and close the
                            // refresh header instead of the footer.
                            final boolean loadingMore = pageIndex > 1;
                            if (loadingMore) {
                                // The same page is requested again on the next load-more.
                                pageIndex--;
                            }
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                    loadingImg.setVisibility(View.INVISIBLE);
                                }
                                if (loadingMore) {
                                    smartLayout.finishLoadMore();
                                } else {
                                    smartLayout.finishRefresh();
                                }
                                // Shows the Retrofit error message in a short toast.
                                ToastUtil.showShortToast(getActivity(), error.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns the profile from the last successful first page, or null before one has arrived.
     */
    public JYBean.ResultDataBean.UserData getUserData() {
        return userData;
    }

    /**
     * Needs the view to exist, because smartLayout is set in initView; autoRefresh shows the
     * header and fires the onRefresh listener, which reloads from page 1.
     */
    public void refreshData() {
        smartLayout.autoRefresh();
    }

    /**
     * Only stores the value; call refreshData afterwards to reload the list with the new sort
     * option.
     */
    public void setNewAndHeat(int newAndHeat) {
        this.newAndHeat = newAndHeat;
    }
}
