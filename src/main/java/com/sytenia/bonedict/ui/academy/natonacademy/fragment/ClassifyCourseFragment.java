/*
 * Shows a paged, filterable course list for one academy inside ClassifyDetailActivity, which it
 * reaches by casting mContext. requestData loads the tag dictionary into selecttags and the first
 * page of courses. Pull-to-refresh and load-more both go through queryCollegePartList, with
 * pageIndex as the shared page cursor. createChildPopWindow needs selecttags to be loaded. It lets
 * the user tick child tags into pitchonIds; confirming copies them into confirmIds, joins them
 * into productId and triggers a refresh from page 1. newAndHeat and productId are sent with every
 * page request, so changing either and refreshing re-filters the list.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.ClassifyDetailActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.ClassifySelectChildAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaNewCourseAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyCourseContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;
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

public class ClassifyCourseFragment extends BaseNewFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";//学院分类id
    private static final String ARG_PARAM2 = "param2";//用来判断来自哪个学院
    /**
     * Both query methods call title.equals, so the second argument must be non-null by the time
     * requestData runs.
     */
    private String title, collegeGid;
    /**
     * Cached so the layout is inflated only once, even when onCreateView is called again for the
     * same fragment instance.
     */
    private View v;
    /**
     * One-based page cursor: load-more raises it, refresh sets it back to 1, and a failed later
     * page lowers it again in finishLoading.
     */
    private int pageIndex = 1;
    /**
     * Comma-joined ids of the confirmed child tags, or an empty string when none are confirmed; it
     * is sent as-is with each page request.
     */
    private String productId = "";
    private PopupWindow childWindow;
    View popview;
    RecyclerView recyclerView,crecyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout empty;
    /**
     * Filled only while empty, so banners are built from the first successful page-1 response and
     * not appended again on later refreshes.
     */
    List<String> imageUrls = new ArrayList<>();
    private FrameLayout topLy;
    TextView reset,confirm;
    /**
     * Tag groups from the dictionary query; each entry's subList holds the child tags, whose
     * isclick flags carry the selection state.
     */
    private List<classifyTagBean.ResultDataBean> selecttags;
    /**
     * Children of the group currently shown in the popup; childAdapter is bound to this same list,
     * so it is cleared and refilled rather than replaced.
     */
    private List<classifyTagBean.ResultDataBean.SubListBean> subList;
    /**
     * pitchonIds holds picks not yet confirmed in the popup; confirmIds holds the last confirmed
     * set and survives dismissing the popup.
     */
    private ArrayList<String> pitchonIds, confirmIds;
    ClassifySelectChildAdapter childAdapter;
    private SyteniaNewCourseAdapter courseAdapter;
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;
    /**
     * Sort switch sent with every page request; newAndHeatRefresh changes it.
     */
    private int newAndHeat = 0;

    public static ClassifyCourseFragment newInstance(String param1, String param2) {
        ClassifyCourseFragment fragment = new ClassifyCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            collegeGid = getArguments().getString(ARG_PARAM1);
            title = getArguments().getString(ARG_PARAM2);
        }
        subList = new ArrayList<>();
        pitchonIds = new ArrayList<>();
        confirmIds = new ArrayList<>();
        collegeContentList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Child views are looked up only on first inflation; later calls reuse the stored
        // references.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_classify_course, container, false);
            recyclerView = v.findViewById(R.id.recyclerView);
            refreshLayout = v.findViewById(R.id.smartRefreshLayout);
            empty = v.findViewById(R.id.empty);
            topLy = v.findViewById(R.id.topLy);
        }
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color,
                R.color.mediumspringgreen));
        // A new adapter is made on each call, but it wraps the same collegeContentList. Page-1
        // results clear it through getDataList, and later pages append to it.
        courseAdapter = new SyteniaNewCourseAdapter(mContext, collegeContentList);
        recyclerView.setAdapter(courseAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is sent, so a failure must roll it back,
                // which finishLoading does.
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                queryCollegePartList();
            }
        });
        // The cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) parent.removeView(v);
        return v;
    }

    /**
     * Maps the academy title to collegeType: for example "脊柱学苑" gives 3 and "智能外科学院" gives 7; an
     * unmatched title sends no collegeType. A failed request is ignored, so selecttags keeps its
     * previous value.
     */
    public void queryCollegeDictionaryList() {
        JsonObject object = new JsonObject();
        object.addProperty("type", 2);
        if (title.equals("关节学苑")) {
            object.addProperty("collegeType", 1);
        } else if (title.equals("创伤学苑")) {
            object.addProperty("collegeType", 2);
        } else if (title.equals("脊柱学苑")) {
            object.addProperty("collegeType", 3);
        } else if (title.equals("运医学苑")) {
            object.addProperty("collegeType", 4);
        } else if (title.equals("颅颌面学苑")) {
            object.addProperty("collegeType", 5);
        } else if (title.equals("智能外科学院")) {
            object.addProperty("collegeType", 7);
        }
        AcademyServiceIml.getInstance().queryCollegeDictionaryList(object, new Callback<classifyTagBean>() {
            @Override
            public void success(classifyTagBean classifyTagBean, Response response) {
                if (classifyTagBean.code == 1) {
                    selecttags = classifyTagBean.result_data;
                    // The tags are stored either way, but they are pushed into the activity's
                    // selector only while its first tab is selected.
                    if (selecttags != null && selecttags.size() > 0 && ((ClassifyDetailActivity) mContext).getTabLayout().getSelectedTabPosition() == 0) {
                        ((ClassifyDetailActivity) mContext).setSelectRecyclerViewData(selecttags);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * 查询学园课程目录列表
     */
    private void queryCollegePartList() {
        // Same title-to-collegeType mapping as queryCollegeDictionaryList; both must be kept in
        // step.
        JsonObject object = new JsonObject();
        object.addProperty("type", 2);
        if (title.equals("关节学苑")) {
            object.addProperty("collegeType", 1);
        } else if (title.equals("创伤学苑")) {
            object.addProperty("collegeType", 2);
        } else if (title.equals("脊柱学苑")) {
            object.addProperty("collegeType", 3);
        } else if (title.equals("运医学苑")) {
            object.addProperty("collegeType", 4);
        } else if (title.equals("颅颌面学苑")) {
            object.addProperty("collegeType", 5);
        } else if (title.equals("智能外科学院")) {
            object.addProperty("collegeType", 7);
        }
        object.addProperty("pageNum", pageIndex);
        // Captures the page this request was sent for. Example: load-more sends page 3, then the
        // user refreshes and pageIndex becomes 1; the page-3 reply arrives with requestPage 3,
        // which is not 1, so it is dropped. The dialog is still dismissed before that check.
        final int requestPage = pageIndex;
        object.addProperty("pageSize", 10);
        object.addProperty("status", 1);
        object.addProperty("productId", productId);
        object.addProperty("collegeGid", collegeGid);
        object.addProperty("newAndHeat", newAndHeat);
        AcademyServiceIml.getInstance().queryCollegePartList2(object, new Callback<ClassifyCourseContentBean>() {
            @Override
            public void success(ClassifyCourseContentBean classifyCourseContentBean, Response response) {
                dismissDialog();
                if (requestPage != pageIndex) {
                    return;
                }
                if (classifyCourseContentBean.code == 1) {
                    // Page 1 replaces the whole list and controls the empty view; any later page
                    // only appends.
                    if (pageIndex == 1) {//刷新和加载区别
                        courseAdapter.getDataList().clear();
                        if (classifyCourseContentBean.result_data.contentList!=null&&classifyCourseContentBean.result_data.contentList.size() > 0) {
                            courseAdapter.addDataList(classifyCourseContentBean.result_data.contentList);
                            empty.setVisibility(View.GONE);
                        } else {
                            // The list was cleared without a call to addDataList here, so the
                            // adapter must be told explicitly.
                            courseAdapter.notifyDataSetChanged();
                            empty.setVisibility(View.VISIBLE);
                        }
                        if (classifyCourseContentBean.result_data.bannerList != null && classifyCourseContentBean.result_data.bannerList.size() > 0 && imageUrls.size() == 0) {
                            for (int i = 0; i < classifyCourseContentBean.result_data.bannerList.size(); i++) {
                                // Banner pic values are joined onto Constants.PIC_PRE_URL to form
                                // full image URLs.
                                imageUrls.add(Constants.PIC_PRE_URL + classifyCourseContentBean.result_data.bannerList.get(i).pic);
                            }
                            if (mContext instanceof ClassifyDetailActivity) {
                                ((ClassifyDetailActivity) mContext).showBanner(imageUrls);
                            }
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        if (classifyCourseContentBean.result_data.contentList!=null&&classifyCourseContentBean.result_data.contentList.size() > 0) {
                            courseAdapter.addDataList(classifyCourseContentBean.result_data.contentList);
                            refreshLayout.finishLoadMore();
                        } else {
                            // An empty later page marks the end of the data, so the footer stops
                            // offering load-more.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A code other than 1 is treated as failure: the server message is shown and
                    // the refresh or load-more state is closed.
                    Toast.makeText(mContext, classifyCourseContentBean.message, Toast.LENGTH_LONG).show();
                    finishLoading(requestPage);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                if (requestPage != pageIndex) {
                    return;
                }
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                finishLoading(requestPage);
            }
        });
    }

    /**
     * For page 1 it only ends the refresh. For later pages it also undoes the increment from
     * onLoadMore. Example: going from page 2 to 3 fails, pageIndex returns to 2, and the next
     * load-more asks for page 3 again.
     */
    private void finishLoading(int requestPage) {
        if (requestPage == 1) {
            refreshLayout.finishRefresh();
        } else {
            pageIndex--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void requestData() {
        showPleaseDialog();
        queryCollegeDictionaryList();
        queryCollegePartList();
    }

    public List<classifyTagBean.ResultDataBean> getSelecttags() {
        return selecttags;
    }

    /**
     * position indexes selecttags. An already-open popup is closed first. With no tags loaded,
     * nothing is shown.
     */
    public void createChildPopWindow(int position) {
        if (childWindow != null && childWindow.isShowing()) {
            childWindow.dismiss();
        }
        if (selecttags == null || selecttags.size() == 0) {
            return;
        }
        // Re-marks every child whose id is in confirmIds as ticked and adds it to pitchonIds
        // without duplicates, so earlier confirmed choices appear selected after hidePopupWindow
        // cleared the flags. Each group's subList must be non-null.
        for (int i = 0; i < selecttags.size(); i++) {
            List<classifyTagBean.ResultDataBean.SubListBean> subList_all = selecttags.get(i).subList;
            for (int j = 0; j < subList_all.size(); j++) {
                for (int k = 0; k < confirmIds.size(); k++) {
                    if (subList_all.get(j).id.equals(confirmIds.get(k))) {
                        subList_all.get(j).isclick = 1;
                        if (!pitchonIds.contains(subList_all.get(j).id)) {
                            pitchonIds.add(subList_all.get(j).id);
                        }
                    }
                }
            }
        }
        // The adapter is notified while the list is empty, then the chosen group's children are
        // copied in; the deferred runnable below notifies again once they are in place.
        subList.clear();
        if (childAdapter != null) {
            childAdapter.notifyDataSetChanged();
        }
        subList.addAll(selecttags.get(position).subList);
        // The window and its content view are created on first use and reused afterwards.
        if (childWindow == null) {
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childWindow = new PopupWindow();
            childWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            childWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (popview == null) {
            popview = LayoutInflater.from(mContext).inflate(R.layout.sytenia_child_select_popwindow, topLy, false);
            crecyclerView = popview.findViewById(R.id.childPoRecyclerView);
            reset = popview.findViewById(R.id.reset);
            confirm = popview.findViewById(R.id.confirm);
            childWindow.setContentView(popview);
        }
        // The listeners are reattached on every call, but they read fields rather than locals, so
        // each one behaves the same regardless of which group opened the popup.
        if (reset != null) {
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unticks only the children of the group now shown and drops their ids from
                    // the pending picks; pending picks in other groups are kept.
                    for (int i = 0; i < subList.size(); i++) {
                        subList.get(i).isclick = 0;
                        for (int j = 0; j < pitchonIds.size(); j++) {
                            if (pitchonIds.get(j).equals(subList.get(i).id)) {
                                pitchonIds.remove(j);
                            }
                        }
                    }
                    childAdapter.notifyDataSetChanged();
                }
            });
        }

        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {// 选中的ID用英文逗号拼接
                    // The pending picks become the confirmed set and are joined with commas. The
                    // first id is always taken; later empty ids are skipped. Example: ["12", "",
                    // "34"] gives "12,34,", and cutting at the last comma leaves "12,34". An empty
                    // list leaves productId as "".
                    confirmIds.clear();
                    confirmIds.addAll(pitchonIds);
                    StringBuilder mStringBuilder = new StringBuilder();
                    for (int i = 0; i < confirmIds.size(); i++) {
                        if (i == 0) {
                            mStringBuilder.append(confirmIds.get(i));
                            mStringBuilder.append(",");
                        } else if (!TextUtils.isEmpty(confirmIds.get(i))) {
                            mStringBuilder.append(confirmIds.get(i));
                            mStringBuilder.append(",");
                        }
                    }
                    String pros = mStringBuilder.toString();
                    if (pros != null && pros.length() > 0) {
                        pros = pros.substring(0, pros.lastIndexOf(","));
                        productId = pros;
                    } else {
                        productId = "";
                    }
                    // The activity receives the tag groups with their isclick flags so it can
                    // update its own selector display.
                    if (mContext instanceof ClassifyDetailActivity) {
                        ((ClassifyDetailActivity) mContext).initSelectStatus(selecttags);
                    }
                    // Pending picks are cleared because confirmIds now holds them. autoRefresh
                    // ends in onRefresh, which reloads from page 1 with the new productId.
                    childWindow.dismiss();
                    pitchonIds.clear();
                    refreshLayout.autoRefresh();
                }
            });
        }
        if (!childWindow.isShowing()) {
            // The popup hangs just below the activity's selector list, and the activity is
            // scrolled to the top.
            childWindow.showAsDropDown(((ClassifyDetailActivity) mContext).getSelectRecyclerView(), 0, 0);
            ((ClassifyDetailActivity) mContext).scrolltoTop();
            ((ClassifyDetailActivity) mContext).getSelectRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on a later pass of the main thread, after showAsDropDown. The adapter
                    // is created once over the shared subList and is only notified on later
                    // openings.
                    if (childAdapter == null) {
                        childAdapter = new ClassifySelectChildAdapter(mContext, subList);
                        crecyclerView.setAdapter(childAdapter);
                    } else {
                        childAdapter.notifyDataSetChanged();
                    }
                    if (childAdapter != null) {
                        // Each tap toggles that child: ticking it adds its id to pitchonIds, and
                        // unticking removes the first matching id.
                        childAdapter.setCallClickBack(new ClassifySelectChildAdapter.ClassifiCallClickBack() {

                            @Override
                            public void clickItem(int position) {
                                for (int i = 0; i < subList.size(); i++) {
                                    if (i == position) {
                                        if (subList.get(i).isclick == 0) {
                                            subList.get(i).isclick = 1;
                                            pitchonIds.add(subList.get(i).id);
                                        } else {
                                            subList.get(i).isclick = 0;
                                            for (int j = 0; j < pitchonIds.size(); j++) {
                                                if (pitchonIds.get(j).equals(subList.get(position).id)) {
                                                    pitchonIds.remove(j);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                childAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    //隐藏弹框
    public void hidePopupWindow() {
        // Closing without confirming discards the pending picks: every child in every group is
        // unticked and pitchonIds is emptied. confirmIds is kept, so the next createChildPopWindow
        // ticks the confirmed children again. Nothing happens if the popup is not showing.
        if (childWindow != null && childWindow.isShowing()) {
            childWindow.dismiss();
            if (selecttags != null && selecttags.size() > 0) {
                for (int i = 0; i < selecttags.size(); i++) {
                    List<classifyTagBean.ResultDataBean.SubListBean> subList_all = selecttags.get(i).subList;
                    for (int j = 0; j < subList_all.size(); j++) {
                        subList_all.get(j).isclick = 0;
                    }
                }
            }
            pitchonIds.clear();
        }
    }

    public void setProductId(String productId) {
        // Replaces the filter without reloading; it takes effect on the next refresh or page
        // request.
        this.productId = productId;
    }

    public void autoRefresh() {
        // Fires the refresh listener set in onCreateView, so the view must already exist; the list
        // reloads from page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * 最新和最热 切换
     */
    public void newAndHeatRefresh(int newAndHeat) {
        // Stores the new sort value before refreshing, so the reload from page 1 is sorted by it.
        this.newAndHeat = newAndHeat;
        autoRefresh();
    }


}
