/*
 * Shows a two-column grid of courses for category code 1, fetched page by page from
 * AcademyServiceIml, with pull-to-refresh and load-more handled by a SmartRefreshLayout.
 * onCreateView builds the views and then initData requests page 1. The refresh listener resets
 * pageIndex to 1 and the load-more listener advances it, and each then calls initData again. Each
 * callback stops the loading animation and closes the refresh or load-more indicator; on success
 * it appends the page to dataList and hands that list to the adapter again. The first page's
 * response also carries the user's profile, which is stored in userData and passed to the host
 * activity through MyListener.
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

public class JointVideoFragment extends Fragment {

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
     * Profile fields copied from the latest successful page-1 response; null until one arrives
     * with code "1".
     */
    private JYBean.ResultDataBean.UserData userData;
    /**
     * The host activity, cast in onAttach; it receives userData after each successful first page.
     */
    private JointVideoFragment.MyListener myListener;
    /**
     * Category code sent to the service with every request and given to the adapter along with the
     * list.
     */
    private int type = 1;
    /**
     * 1-based page to request next; page 1 means a fresh load that replaces the list, and any
     * higher page appends.
     */
    private int pageIndex = 1;
    /**
     * Every item loaded since the last refresh, in page order; the adapter is handed this list
     * after each change.
     */
    private ArrayList<TypeVipCourseBean.ResultDataBean> dataList = new ArrayList<>();
    /**
     * Sort option sent as the third query argument; it changes only through setNewAndHeat and
     * takes effect on the next request.
     */
    private int newAndHeat = 0;

    /**
     * Implemented by the host activity so it can show the profile that arrives with the first
     * page.
     */
    public interface MyListener {
        void sendUserInfoValue(JYBean.ResultDataBean.UserData userData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host activity must implement MyListener, or this cast throws ClassCastException when
        // the fragment attaches.
        myListener = (JointVideoFragment.MyListener) getActivity();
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
                    // Pauses image loading while a fling settles, so images for rows that fly past
                    // are not fetched; loading resumes when the user drags again or the list
                    // stops.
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
                // The list is cleared here as well as in success, so it stays empty while the new
                // first page is fetched.
                dataList.clear();
                initData();
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex advances before the request and the callbacks step it back if the page
                // fails. For example, load-more from page 2 asks for page 3; a failure returns
                // pageIndex to 2, so the next load-more asks for page 3 again.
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
                                // On page 1 the adapter is emptied before the new data is checked,
                                // so a page-1 answer with a code other than "1" leaves the grid
                                // empty.
                                if (pageIndex == 1) {
                                    dataList.clear();
                                    adapter.updateData(dataList, type);
                                    adapter.notifyDataSetChanged();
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
                                        // An empty page marks the end of the list, so the footer
                                        // stops offering load-more.
                                        smartLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // The profile fields come with every page but are read only
                                    // from page 1.
                                    if (pageIndex == 1) {
                                        userData = new JYBean.ResultDataBean.UserData();
                                        userData.setUserName(typeVipCourseBean.getUserName());
                                        userData.setAvatars(typeVipCourseBean.getAvatars());
                                        userData.setOverTime(typeVipCourseBean.getOverTime());
                                        userData.setVipType(typeVipCourseBean.getVipType());
                                        myListener.sendUserInfoValue(userData);
                                    }

                                } else if (pageIndex > 1) {
                                    // A rejected later page is stepped back so the same page is
                                    // requested by the next load-more.
                                    pageIndex--;
                                }
                            }

                        } catch (Exception e) {
                            // Exceptions raised while applying the answer are printed and dropped,
                            // leaving the list and pageIndex as they stood at that point.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        try {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                    loadingImg.setVisibility(View.INVISIBLE);
                                }
                                // Closes whichever indicator started this request, judged from
                                // pageIndex before it is stepped back below.
                                if (pageIndex == 1) {
                                    smartLayout.finishRefresh();
                                } else if (pageIndex > 1) {
                                    smartLayout.finishLoadMore();
                                }
                                // Shows the Retrofit error message in a short toast.
                                ToastUtil.showShortToast(getActivity(), error.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The failed page is requested again by the next load-more.
                        if (pageIndex > 1) {
                            pageIndex--;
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
