/*
 * Shows a paged product list for one academy and lets the user filter it by tag groups chosen in a
 * drop-down popup. The host passes an id and a title in the arguments, and the title picks the
 * collegeType sent with every request. Refresh and load-more events drive queryCollegePartList
 * through pageIndex, and the host activity's tabs and tag list call createChildPopWindow,
 * hidePopupWindow and autoRefresh. Tag selection is held in two lists: pitchonIds (pending, while
 * the popup is open) and confirmIds (committed). Confirm joins the committed ids into productId,
 * which filters the next request.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytenia.bonedict.BaseNewFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.activity.ClassifyDetailActivity;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.ClassifySelectChildAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.ClassifyProductContentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.classifyTagBean;
import com.sytenia.bonedict.ui.manufacturer.ProductAdapter;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClassifyProductFragment extends BaseNewFragment implements View.OnClickListener {

    /**
     * Bundle keys for the values read back in onCreate: param1 becomes collegeGid and param2
     * becomes title.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View v;
    private String collegeGid;
    private String title;
    /**
     * One-based page number sent as pageNum; refresh resets it to 1 and load-more increments it
     * before the request.
     */
    private int pageIndex = 1;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private List<ProductContentItem> datas;
    ProductAdapter productAdapter;

    /**
     * Comma-separated ids of the confirmed tags, sent as the productId filter; an empty string
     * means no tag filter.
     */
    private String productId = "";
    private PopupWindow childWindow;
    View popview;
    RecyclerView crecyclerView;
    List<String> imageUrls = new ArrayList<>();
    ClassifySelectChildAdapter childAdapter;

    /**
     * Tags of the group whose popup is open, refilled in place by createChildPopWindow;
     * childAdapter is built on this same list, so it must be cleared and refilled, not replaced.
     */
    private List<classifyTagBean.ResultDataBean.SubListBean> subList;
    /**
     * Tag ids ticked in the open popup but not yet confirmed; confirm copies them into confirmIds,
     * and closing or confirming clears them.
     */
    private ArrayList<String> pitchonIds;
    private ArrayList<String> confirmIds;
    TextView reset, confirm;

    /**
     * Tag groups returned by the dictionary request; each group's subList items carry the isclick
     * flag that the popup's adapter shows.
     */
    private List<classifyTagBean.ResultDataBean> selecttags;

    private LinearLayout topLy;

    public ClassifyProductFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ClassifyProductFragment.
     */
    public static ClassifyProductFragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments so onCreate can read them back when the fragment is
        // created again.
        ClassifyProductFragment fragment = new ClassifyProductFragment();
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

        // These lists are created once per fragment instance, so selection state outlives
        // recreated views.
        subList = new ArrayList<>();
        pitchonIds = new ArrayList<>();
        confirmIds = new ArrayList<>();
        datas = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in v, so a later onCreateView reuses it instead of inflating
        // again.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_classify_product, container, false);
            recyclerView = v.findViewById(R.id.recyclerView);
            refreshLayout = v.findViewById(R.id.smartRefreshLayout);
            topLy = v.findViewById(R.id.topLy);
        }
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter is set on every call, so the list starts empty until the next page-1
        // response fills it.
        productAdapter = new ProductAdapter(mContext);
        recyclerView.setAdapter(productAdapter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request; if the request fails, finishFailedLoad's
                // return value replaces pageIndex.
                pageIndex++;
                queryCollegePartList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset to page 1 so the success handler replaces the list instead of appending to
                // it.
                pageIndex = 1;
                queryCollegePartList();
            }
        });
        productAdapter.setOnClickListener(item -> {
            Intent intent = new Intent(mContext, WebActivity.class);
            // Opens the product's detail page in WebActivity, built from the H5 base URL plus the
            // item gid, with its picture and name as extras.
            intent.putExtra("url", NTAPP.getH5_base() + "/firm/productDetail/" + item.gid);
            intent.putExtra("pic", item.pic);
            intent.putExtra("content", "骨今中外");
            intent.putExtra("title", item.name);
            mContext.startActivity(intent);
        });

        // A reused cached view may still be attached to its previous container; Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }


        return v;
    }


    /**
     * Requests one page of products, 10 per page, filtered by status 1, the current productId and
     * collegeGid.
     */
    private void queryCollegePartList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 1);
        // Maps the title to collegeType: the six known titles give 1 to 5 or 7. A title matching
        // none sends no collegeType at all.
        if (title.equals("关节学苑")) {
            jsonObject.addProperty("collegeType", 1);
        } else if (title.equals("创伤学苑")) {
            jsonObject.addProperty("collegeType", 2);
        } else if (title.equals("脊柱学苑")) {
            jsonObject.addProperty("collegeType", 3);
        } else if (title.equals("运医学苑")) {
            jsonObject.addProperty("collegeType", 4);
        } else if (title.equals("颅颌面学苑")) {
            jsonObject.addProperty("collegeType", 5);
        } else if (title.equals("智能外科学院")) {
            jsonObject.addProperty("collegeType", 7);
        }
        jsonObject.addProperty("pageNum", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        jsonObject.addProperty("status", 1);
        jsonObject.addProperty("productId", productId);
        jsonObject.addProperty("collegeGid", collegeGid);
        AcademyServiceIml.getInstance().queryCollegePartList(jsonObject, new Callback<ClassifyProductContentBean>() {
            @Override
            public void success(ClassifyProductContentBean classifyProductContentBean, Response response) {
                dismissDialog();
                // Only code 1 counts as success; any other code is handled like a network failure
                // but shows the server's message.
                if (classifyProductContentBean.code == 1) {
                    // Page 1 replaces the adapter contents and forwards the banner list to the
                    // host activity; later pages append.
                    if (pageIndex == 1) {
                        productAdapter.getDataList().clear();
                        if (classifyProductContentBean.result_data.contentList != null && classifyProductContentBean.result_data.contentList.size() > 0) {
                            productAdapter.setDataList(classifyProductContentBean.result_data.contentList);
                        } else {
                            // An empty first page still needs a notify, since the cleared list
                            // would otherwise stay on screen.
                            productAdapter.notifyDataSetChanged();
                        }
                        if (mContext instanceof ClassifyDetailActivity) {
                            ((ClassifyDetailActivity) mContext).setBannerList(classifyProductContentBean.result_data.bannerList);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        // An empty later page ends paging: the footer shows no more data instead
                        // of finishing normally.
                        if (classifyProductContentBean.result_data.contentList != null && classifyProductContentBean.result_data.contentList.size() > 0) {
                            productAdapter.addDateList(classifyProductContentBean.result_data.contentList);
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Both failure paths pass the current page to finishFailedLoad and keep the
                    // page number it returns.
                    pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                    Toast.makeText(mContext, classifyProductContentBean.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                dismissDialog();
                pageIndex = finishFailedLoad(refreshLayout, pageIndex);
                Toast.makeText(mContext, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the tag groups for this academy using the same title-to-collegeType mapping, without
     * paging.
     */
    public void queryCollegeDictionaryList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", 1);
        if (title.equals("关节学苑")) {
            jsonObject.addProperty("collegeType", 1);
        } else if (title.equals("创伤学苑")) {
            jsonObject.addProperty("collegeType", 2);
        } else if (title.equals("脊柱学苑")) {
            jsonObject.addProperty("collegeType", 3);
        } else if (title.equals("运医学苑")) {
            jsonObject.addProperty("collegeType", 4);
        } else if (title.equals("颅颌面学苑")) {
            jsonObject.addProperty("collegeType", 5);
        } else if (title.equals("智能外科学院")) {
            jsonObject.addProperty("collegeType", 7);
        }
        AcademyServiceIml.getInstance().queryCollegeDictionaryList(jsonObject, new Callback<classifyTagBean>() {
            @Override
            public void success(classifyTagBean classifyTagBean, Response response) {
                if (classifyTagBean.code == 1) {
                    selecttags = classifyTagBean.result_data;
                    if (selecttags != null && selecttags.size() > 0) {
                        // Groups are pushed to the activity's selector only while its second tab
                        // (position 1) is selected; they are still stored in selecttags either
                        // way.
                        if (((ClassifyDetailActivity) mContext).getTabLayout().getSelectedTabPosition() == 1) {
                            ((ClassifyDetailActivity) mContext).setSelectRecyclerViewData(selecttags);
                        }
                    }
                }
            }

            // A failed tag request is ignored, leaving selecttags as it was.
            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void requestData() {
        // Shows the loading dialog for both requests, but only the product-list callbacks dismiss
        // it.
        showPleaseDialog();
        queryCollegeDictionaryList();
        queryCollegePartList();
    }

    /**
     * Closing an open popup discards the pending selection: every tag in every group is unticked
     * and pitchonIds is emptied. confirmIds keeps the last committed choice, which
     * createChildPopWindow re-applies next time.
     */
    public void hidePopupWindow() {
        if (childWindow != null && childWindow.isShowing()) {
            childWindow.dismiss();
            if (selecttags != null && selecttags.size() > 0) {
                for (int i = 0; i < selecttags.size(); i++) {
                    List<classifyTagBean.ResultDataBean.SubListBean> subList = selecttags.get(i).subList;
                    for (int j = 0; j < subList.size(); j++) {
                        subList.get(j).isclick = 0;
                    }
                }
            }
            pitchonIds.clear();
        }
    }

    public List<classifyTagBean.ResultDataBean> getSelecttags() {
        return selecttags;
    }

    /**
     * Sets the tag filter directly; it takes effect on the next request, for example after
     * autoRefresh.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Valid only after onCreateView has assigned refreshLayout. It starts a refresh, which resets
     * to page 1 and reloads.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Opens the popup for the group at positon in selecttags. First, every tag whose id is in
     * confirmIds is ticked again and added once to pitchonIds, so committed choices show as
     * selected.
     */
    public void createChildPopWindow(int positon) {
        if (selecttags != null && selecttags.size() != 0) {
            for (int i = 0; i < selecttags.size(); i++) {
                List<classifyTagBean.ResultDataBean.SubListBean> subList = selecttags.get(i).subList;
                for (int j = 0; j < subList.size(); j++) {
                    for (int k = 0; k < confirmIds.size(); k++) {
                        if (subList.get(j).id.equals(confirmIds.get(k))) {
                            subList.get(j).isclick = 1;
                            if(!pitchonIds.contains(subList.get(j).id)){
                                pitchonIds.add(subList.get(j).id);
                            }
                        }
                    }
                }
            }
            // The shared list is cleared and refilled rather than replaced, so childAdapter, which
            // holds this list, sees the new group.
            subList.clear();
            if (childAdapter != null) {
                childAdapter.notifyDataSetChanged();
            }
            subList.addAll(selecttags.get(positon).subList);
            // The popup and its content view are created once and reused for every group.
            if (childWindow == null) {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            if (reset != null) {
                // Reset unticks every tag in the shown group and removes their ids from the
                // pending list; ticks in other groups stay pending.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                    public void onClick(View v) {
                        // Commits the pending ids. For example, pending "3" and "8" build "3,8,",
                        // and the text up to the last comma gives productId "3,8". With no ids the
                        // builder is empty, so productId becomes "".
                        confirmIds.clear();
                        confirmIds.addAll(pitchonIds);
                        StringBuilder idsBuilder = new StringBuilder();
                        for (int i = 0; i < confirmIds.size(); i++) {
                            // The first id is appended even if empty; later empty ids are skipped.
                            if (i == 0) {
                                idsBuilder.append(confirmIds.get(i));
                                idsBuilder.append(",");
                            } else {
                                if (!TextUtils.isEmpty(confirmIds.get(i))) {
                                    idsBuilder.append(confirmIds.get(i));
                                    idsBuilder.append(",");
                                }
                            }
                        }
                        String ids = idsBuilder.toString();
                        if (ids != null && ids.length() > 0) {
                            String substring = ids.substring(0, ids.lastIndexOf(","));
                            productId = substring;
                        } else {
                            productId = "";
                        }
                        if (mContext instanceof ClassifyDetailActivity) {
                            ((ClassifyDetailActivity) mContext).initSelectStatus(selecttags);
                        }
                        // After committing, the popup closes, the pending list is cleared and a
                        // refresh reloads page 1 with the new productId.
                        childWindow.dismiss();
                        pitchonIds.clear();
                        refreshLayout.autoRefresh();
                    }
                });
            }
            // An already showing popup is not shown again; its list was already refilled above.
            if (!childWindow.isShowing()) {
                // Anchors the popup just below the activity's selector list and scrolls the
                // activity to the top.
                childWindow.showAsDropDown(((ClassifyDetailActivity) mContext).getSelectRecyclerView(), 0, 0);
                ((ClassifyDetailActivity) mContext).scrolltoTop();
                ((ClassifyDetailActivity) mContext).getSelectRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (childAdapter == null) {
                            childAdapter = new ClassifySelectChildAdapter(mContext, subList);
                            crecyclerView.setAdapter(childAdapter);
                        } else {
                            childAdapter.notifyDataSetChanged();
                        }
                        if (childAdapter != null) {
                            // The click callback is set again on every show; it toggles the tapped
                            // tag.
                            childAdapter.setCallClickBack(new ClassifySelectChildAdapter.ClassifiCallClickBack() {
                                @Override
                                public void clickItem(int position) {
                                    for (int i = 0; i < subList.size(); i++) {
                                        if (i == position) {
                                            // Ticking adds the tag's id to the pending list.
                                            // Unticking removes only the first matching id, which
                                            // is why the loop breaks.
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
    }


    @Override
    public void onClick(View v) {

    }
}
