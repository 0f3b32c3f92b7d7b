/*
 * Shows a paged, pull-to-refresh product list whose data source depends on the tag given at
 * creation. Tag 0 queries the home search page using the text in the host's search box, and any
 * positive tag queries the product list with keyword, sort and three filter values. Refresh and
 * load-more gestures, the sort buttons, filter calls and search events all end in loadData,
 * steered by pageIndex: it is reset to 1 before a refresh and incremented before a load-more. Page
 * 1 replaces the adapter contents and later pages append to them. The fragment registers with
 * EventBus when its view is created and unregisters when that view is destroyed.
 */
package com.sytenia.bonedict.ui.manufacturer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.home.data.SearchEventMessage;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductListBean;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate: keyword, sort and tag, in
     * that order.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Search keyword sent to either service. It starts empty for when no arguments are supplied,
     * and is later overwritten by filtrateKey, search events and, for tag 0, the host search box.
     */
    private String key="";
    /**
     * Three filter values passed unchanged to the product-list query. Only filtrate sets them, and
     * they are null until then.
     */
    private String s1;
    private String s2;
    private String s3;
    /**
     * Sort value sent to the services; the two sort buttons set it to 0 or 2 through filtrateKey.
     */
    private int sort;
    private int tag; // 0  搜索   1： 直接显示   2： 筛选
    private View view;
    private SmartRefreshLayout refreshLayout;
    /**
     * Host captured in onAttach and used as the context for views and dialogs, and for the
     * liveness checks in the network callbacks.
     */
    private Activity activity;
    ProductAdapter productAdapter;
    /**
     * Banner image URLs rebuilt from page 1 of the product-list response and handed to a
     * ManufacturerActivity host.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * 1-based page number of the next request. Page 1 means replace the list; any higher page
     * means append.
     */
    private int pageIndex = 1;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the attached context is an Activity; for tag 0, loadData narrows it
        // further to HomeSearchActivity.
        activity=(Activity)context;
    }

    public ProductFragment() {
        // Required empty public constructor
    }

    /**
     * Packs keyword, sort and tag into arguments so they survive fragment recreation. For example,
     * newInstance("knee", 0, 1) gives a tag-1 fragment that loads sort-0 results for that keyword
     * as soon as its view is created.
     */
    public static ProductFragment newInstance(String param1, int param2,int param3) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: empty keyword, sort 0 and tag 0.
        if (getArguments() != null) {
            key = getArguments().getString(ARG_PARAM1);
            sort = getArguments().getInt(ARG_PARAM2);
            tag=getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_product, container, false);
        // Starts in the loading state, with progress visible and the error panel hidden until a
        // response arrives.
        view.findViewById(R.id.root).setVisibility(View.VISIBLE);
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        view.findViewById(R.id.no_data).setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setRefreshHeader(new MaterialHeader(activity).setColorSchemeResources(R.color.red_f0463f,R.color.orange_color,R.color.mediumspringgreen));

             refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before loading so the request asks for the next page; the response
                // callbacks then treat any page above 1 as an append.
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset to the first page so the response replaces the adapter contents instead of
                // appending to them.
                pageIndex=1;
               loadData();
            }

        });

        productAdapter = new ProductAdapter(activity);
        productAdapter.setOnClickListener(new ProductAdapter.ProductItemOnClickListener() {
            @Override
            public void onClick(ProductContentItem item) {
                Intent intent = new Intent(activity, WebActivity.class);
                // Opens the product detail page in the in-app web view. The address is the H5 base
                // plus the item's gid, and a click event named after the product is recorded.
                intent.putExtra("url", NTAPP.getH5_base()+"/firm/productDetail/" + item.gid);
                intent.putExtra("pic", item.pic);
                intent.putExtra("content", "骨今中外");
                intent.putExtra("title", item.name);
                activity.startActivity(intent);
                Utils.addDataBuried("产品中心", "产品", 1, item.name);
            }
        });
        recyclerView.setAdapter(productAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

       DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.divider_item_shape);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Tag 0 does not load here. Its first request waits for a refresh started by a search
        // event or a sort button, so until then the progress panel stays up.
        if(tag!=0) {
            loadData();
        }
        // Retry after an error: shows the loading state again and repeats the request for the
        // current pageIndex without resetting it.
        view.findViewById(R.id.btn_refresh).setOnClickListener(v -> {
            view.findViewById(R.id.root).setVisibility(View.VISIBLE);
            view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_data).setVisibility(View.GONE);
            loadData();
        });

        // Each sort button reloads from page 1 with the current keyword, sort 0 here and 2 for the
        // watch button, then swaps the highlight colour between the two labels.
        view.findViewById(R.id.custom_sort).setOnClickListener(v -> {
            filtrateKey(key,0);

            ((TextView)view.findViewById(R.id.custom_sort)).setTextColor(ContextCompat.getColor(activity, R.color.time_blue));
            ((TextView)view.findViewById(R.id.watch_sort)).setTextColor(ContextCompat.getColor(activity, R.color.gray_4A4A4A));
        });

        view.findViewById(R.id.watch_sort).setOnClickListener(v -> {
            filtrateKey(key,2);
            ((TextView)view.findViewById(R.id.watch_sort)).setTextColor(ContextCompat.getColor(activity, R.color.time_blue));
            ((TextView)view.findViewById(R.id.custom_sort)).setTextColor(ContextCompat.getColor(activity, R.color.gray_4A4A4A));
        });

        view.findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserFeedBack();
            }
        });

        // Registers for SearchEventMessage delivery; the unregister in onDestroyView balances
        // this, so each created view has exactly one registration.
        EventBus.getDefault().register(this);
        return view;
    }


    private void loadData() {

        // Tag 0 uses the search-page query. The keyword is re-read from the host's search box on
        // every call, so the host must be a HomeSearchActivity, and any key set by filtrateKey or
        // an event is replaced here.
        if (this.tag ==0) {
            key=((HomeSearchActivity) activity).edtHomeSearch.getText().toString();
            DiscoverServiceImpl.getInstance().queryHomeSearchPage(8,  String.valueOf(sort),key,pageIndex, AndTools.getVerName(getActivity()), "0","20", new Callback<HomeSearchPageResult>() {
                @Override
                public void success(HomeSearchPageResult homeSearchPageResult, Response response) {
                    try {
                        // Skips the UI update when the host is gone or finishing.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        Logger.i(ProductFragment.class.getName()+"      "+homeSearchPageResult.getMessage());
                        // Here the result code is compared as the string "1", unlike the integer
                        // code in the product-list branch.
                        if (homeSearchPageResult.getCode().equals("1")) {
                            if (pageIndex == 1) {
                                // On page 1, a non-empty productList replaces the adapter data and
                                // shows the filter bar. A null or empty list shows the empty panel
                                // with a no-data message instead.
                                if (homeSearchPageResult.getResult_data().productList != null && homeSearchPageResult.getResult_data().productList.size() > 0) {
                                    view.findViewById(R.id.root).setVisibility(View.GONE);
                                    view.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                                    view.findViewById(R.id.title_filtrate).setVisibility( View.VISIBLE);
                                    productAdapter.setDataList(homeSearchPageResult.getResult_data().productList);

                                } else {
                                    view.findViewById(R.id.root).setVisibility(View.GONE);
                                    view.findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
                                    ((TextView) view.findViewById(R.id.message)).setText("暂无数据");
                                }
                                refreshLayout.finishRefresh();
                            } else {
                                // On later pages, a non-empty list is appended and load-more
                                // finishes normally. A null or empty list marks the footer as
                                // having no more data.
                                view.findViewById(R.id.root).setVisibility(View.GONE);
                                if (homeSearchPageResult.getResult_data().productList != null && homeSearchPageResult.getResult_data().productList.size() > 0) {
                                    view.findViewById(R.id.ll_no_data).setVisibility(View.GONE);
                                    productAdapter.addDateList(homeSearchPageResult.getResult_data().productList);
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // Any code other than "1" shows the failure panel and stops the
                            // refresh and load-more indicators.
                            view.findViewById(R.id.progress).setVisibility(View.GONE);
                            view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(R.id.message)).setText("请求服务器失败");
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (activity == null || activity.isFinishing())
                        return;
                    view.findViewById(R.id.progress).setVisibility(View.GONE);
                    view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.message)).setText("请求服务器失败");
                    // A network failure shows the error panel, marks the footer as having no more
                    // data and ends the refresh.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.finishRefresh();
                }
            });


        }else if(this.tag >0) {
        // Positive tags use the product-list service, sending pageIndex, the fixed value 20,
        // keyword, sort and the three filter values.
        AcademyServiceIml.getInstance().queryProductList(pageIndex, 20,key,sort,s1,s2,s3, new Callback<BaseT<ProductListBean>>() {
            @Override
            public void success(BaseT<ProductListBean> productListBeanBaseT, Response response) {

                if(activity==null ||activity.isFinishing()) {

                    return;
                }

                // Here the code is an integer. Any value other than 1 puts the server's own
                // message in the error panel.
                if (productListBeanBaseT.code ==1) {

                    view.findViewById(R.id.root).setVisibility(View.GONE);

                    if (pageIndex == 1) {
                        // Banner URLs are rebuilt only on page 1. The list is cleared first so a
                        // refresh does not duplicate entries, each pic is prefixed with
                        // Constants.PIC_PRE_URL, and the banner is shown only when the host is a
                        // ManufacturerActivity.
                        if (productListBeanBaseT.result_data.bannerContent != null) {
                            imageUrls.clear();
                            for (int i = 0; i < productListBeanBaseT.result_data.bannerContent.size(); i++) {
                                imageUrls.add(Constants.PIC_PRE_URL + productListBeanBaseT.result_data.bannerContent.get(i).pic);
                            }
                            if (activity instanceof ManufacturerActivity) {
                                ((ManufacturerActivity) activity).showBanner(imageUrls);
                            }
                        }
                        refreshLayout.finishRefresh();

                        // An empty first page clears the adapter by passing null. Otherwise the
                        // results replace the list and, for tag 1 only, the filter bar is shown.
                        if(productListBeanBaseT.result_data.productContent.size()==0){
                            productAdapter.setDataList(null);
                        }else {
                            if (ProductFragment.this.tag == 1) {
                                view.findViewById(R.id.title_filtrate).setVisibility(View.VISIBLE);
                            }
                            productAdapter.setDataList(productListBeanBaseT.result_data.productContent);
                        }
                    } else {

                        // Later pages append, and an empty page marks the footer as having no more
                        // data.
                        if(productListBeanBaseT.result_data.productContent.size()==0){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            productAdapter.addDateList(productListBeanBaseT.result_data.productContent);
                            refreshLayout.finishLoadMore();
                        }

                    }
                }else {
                    view.findViewById(R.id.progress).setVisibility(View.GONE);
                    view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.message)).setText(productListBeanBaseT.message);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(activity==null ||activity.isFinishing()) {
                    return;
                }

                view.findViewById(R.id.progress).setVisibility(View.GONE);
                view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.message)).setText("请求服务器失败");
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.finishRefresh();

            }
        });
        }
    }

    /**
     * Stores the three filter values and resets to page 1. The analytics event and the reload
     * happen only when the joined values are non-empty, so three empty strings store the filters
     * without refreshing.
     */
    public void filtrate(String s1,String s2,String s3) {
        this.s1=s1;
        this.s2=s2;
        this.s3=s3;
        pageIndex=1;
        if(!TextUtils.isEmpty(s1+s2+s3)){
            Utils.addDataBuried("产品中心", "筛选", 1, s1+s2+s3);

        // autoRefresh plays the refresh animation and fires onRefresh, which resets pageIndex
        // again and calls loadData.
        refreshLayout.autoRefresh();
        }
    }

    /**
     * Sets keyword and sort, then reloads from page 1 through autoRefresh. For tag 0, loadData
     * replaces this keyword with the host search box text.
     */
    public void filtrateKey(String key,int sort) {
        this.key=key;
        this.sort=sort;
        pageIndex=1;
        refreshLayout.autoRefresh();
    }

    /**
     * Feedback needs a signed-in user. An unauthenticated user gets a dialog whose positive button
     * starts login, while the negative button only closes it.
     */
    private void onUserFeedBack() {
        if (getActivity() == null) {
            return;
        }

        if (!AuthManager.getInstance().isAuthenticated()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("您尚未登录")
                    .setMessage("登录后才能查看，是否去登录？")
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> onUserLogin())
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    })
                    .show();
            return;
        }

        Intent feedbackIntent = new Intent(getActivity(),FeedbackActivity.class);
        startActivity(feedbackIntent);
    }

    /**
     * Starts the verification-code login screen with request code 0x1111, so the result returns to
     * this fragment under that code.
     */
    protected void onUserLogin() {
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
        startActivityForResult(intent, 0x1111);
    }
    //---------------------------------------------------事件-----------------------------------------------
    public void onEventMainThread(SearchEventMessage event) {
        // EventBus calls this handler on the main thread because of its method name. The new
        // keyword is stored and a refresh from page 1 follows, though for tag 0 loadData reads the
        // search box instead of this value.
        key = event.getKeyword();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps it paired with the register in onCreateView, so no event
        // arrives while the fragment has no view.
        EventBus.getDefault().unregister(this);
    }
}
