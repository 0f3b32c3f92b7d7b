/*
 * Runs a combined search and shows up to two results in each of five sections: videos, textbooks,
 * posts, products and users. Each section has a link that switches the host search screen's pager
 * to its full tab. The keyword comes from the host activity's search field at start, and from
 * SearchEventMessage events after that. Each change goes through the pull-to-refresh layout, whose
 * listener sends the request. The response callback then toggles between the data area and the
 * no-data view and fills the section adapters through initData. mViewBound and the EventBus
 * registration are tied to the fragment's view lifetime.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.HomeSearchActivity;
import com.sytenia.bonedict.ui.home.adapter.HomeSearcProductListViewAdapter;
import com.sytenia.bonedict.ui.home.data.HomeSearchArticleListViewAdapter;
import com.sytenia.bonedict.ui.home.data.HomeSearchPostListViewAdapter;
import com.sytenia.bonedict.ui.home.data.HomeSearchUserListViewAdapter;
import com.sytenia.bonedict.ui.home.data.HomeSearchVideoListViewAdapter;
import com.sytenia.bonedict.ui.home.data.SearchEventMessage;
import com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.Utils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllSearchFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AllSearchFragment";

    private View view;
    ImageView btnFeedback;
    SmartRefreshLayout smartRefreshLayout;
    LinearLayout llData, llNoData, llVideo, llArticle, llPost, llUser;
    NoScrollListView lvContentVideo;
    private HomeSearchVideoListViewAdapter videoAdapter;
    NoScrollListView lvContentArticle;
    private HomeSearchArticleListViewAdapter articleAdapter;
    NoScrollListView lvContentPost;
    private HomeSearchPostListViewAdapter postAdapter;
    NoScrollListView lvContentUser;
    private HomeSearchUserListViewAdapter userAdapter;
    TextView tvMoreVideo, tvMoreArticle, tvMorePost, tvMoreUser, tvMoreProduct;

    LinearLayout ll_Product;
    NoScrollListView lvContentProduct;
    private HomeSearcProductListViewAdapter productAdapter;

    /**
     * type, orderType and pageIndex are only read in this class, so every query sends the same
     * values; only keyword changes.
     */
    private int type = 0;
    private String orderType = "1";
    /**
     * Default only: initView overwrites it with the search field text before the first query runs.
     */
    private String keyword = "骨科";
    private int pageIndex = 1;
    /**
     * Holds the last successful result; failures and non-success codes leave it as it was.
     */
    private HomeSearchPageResult.ResultDataBean resultData;
    private List<HomeSearchPageResult.ResultDataBean.VideoListBean> videoList = new ArrayList<>();
    private List<HomeSearchPageResult.ResultDataBean.TextbookListBean> textbookList = new ArrayList<>();
    private List<HomeSearchPageResult.ResultDataBean.PostListBean> postList = new ArrayList<>();
    private List<HomeSearchPageResult.ResultDataBean.ExpertListBean> expertList = new ArrayList<>();
    private List<ProductContentItem> productList = new ArrayList<>();
    /**
     * True only between onCreateView and onDestroyView; queryHomeSearchData checks it, so no
     * request starts without bound views.
     */
    private boolean mViewBound = false;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_all_search, null);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        lvContentVideo = (NoScrollListView) view.findViewById(R.id.lv_content_video);
        tvMoreVideo = (TextView) view.findViewById(R.id.tv_more_video);
        // This click and the other four more links, plus the feedback button, all go to onClick
        // below, which dispatches on view id.
        tvMoreVideo.setOnClickListener(this);
        llVideo = (LinearLayout) view.findViewById(R.id.ll_video);
        lvContentArticle = (NoScrollListView) view.findViewById(R.id.lv_content_article);
        tvMoreArticle = (TextView) view.findViewById(R.id.tv_more_article);
        tvMoreArticle.setOnClickListener(this);
        llArticle = (LinearLayout) view.findViewById(R.id.ll_article);
        lvContentPost = (NoScrollListView) view.findViewById(R.id.lv_content_post);
        tvMorePost = (TextView) view.findViewById(R.id.tv_more_post);
        tvMorePost.setOnClickListener(this);
        llPost = (LinearLayout) view.findViewById(R.id.ll_post);
        lvContentUser = (NoScrollListView) view.findViewById(R.id.lv_content_user);
        tvMoreUser = (TextView) view.findViewById(R.id.tv_more_user);
        tvMoreUser.setOnClickListener(this);

        ll_Product =(LinearLayout) view.findViewById(R.id.ll_Product);
        tvMoreProduct = (TextView) view.findViewById(R.id.tv_more_product);
        tvMoreProduct.setOnClickListener(this);
        lvContentProduct = (NoScrollListView)view.findViewById(R.id.lv_content_product);
        llUser = (LinearLayout) view.findViewById(R.id.ll_user);
        llData = (LinearLayout) view.findViewById(R.id.ll_data);
        btnFeedback = (ImageView) view.findViewById(R.id.btn_feedback);
        btnFeedback.setOnClickListener(this);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // Must come before initView, because the refresh started there reaches
        // queryHomeSearchData, which returns early while this flag is false.
        mViewBound = true;
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("AllSearchFragment onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("AllSearchFragment onPause()");
    }

    private void initView() {
        // Registered once for each created view and unregistered in onDestroyView, so the
        // registration stays paired when the view is recreated.
        EventBus.getDefault().register(this);
        // Requires the host to be HomeSearchActivity, or the cast throws; the first query uses
        // whatever the field holds at this moment.
        keyword = ((HomeSearchActivity)getActivity()).edtHomeSearch.getText().toString();
        videoAdapter = new HomeSearchVideoListViewAdapter(getActivity());
        lvContentVideo.setAdapter(videoAdapter);
        articleAdapter = new HomeSearchArticleListViewAdapter(getActivity());
        lvContentArticle.setAdapter(articleAdapter);
        postAdapter = new HomeSearchPostListViewAdapter(getActivity());
        lvContentPost.setAdapter(postAdapter);
        userAdapter = new HomeSearchUserListViewAdapter(getActivity());
        lvContentUser.setAdapter(userAdapter);
        productAdapter = new HomeSearcProductListViewAdapter(getActivity());
        lvContentProduct.setAdapter(productAdapter);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(com.sytenia.bonedict.R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                queryHomeSearchData();
            }
        });
        // Starts the first load: the header animates and the refresh listener above calls
        // queryHomeSearchData.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * EventBus calls this on the main thread for each posted SearchEventMessage, matching by
     * method name. It takes the new keyword, shows the data area again and starts a refresh.
     */
    public void onEventMainThread(SearchEventMessage event) {
        keyword = event.getKeyword();
        llData.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.INVISIBLE);
        smartRefreshLayout.autoRefresh();
        Utils.hideInputMethod(getActivity());
    }

    protected void queryHomeSearchData() {
        if (mViewBound) {
            // The results stay hidden while the request runs; the callbacks then show either the
            // data area or the no-data view.
            llData.setVisibility(View.INVISIBLE);
            DiscoverServiceImpl.getInstance().queryHomeSearchPage(type, orderType, keyword, pageIndex, AndTools.getVerName(getActivity()), "0", "20", new Callback<HomeSearchPageResult>() {
                @Override
                public void success(HomeSearchPageResult homeSearchPageResult, Response response) {
                    try {
                        // The response can arrive after the user has left the screen, so views are
                        // touched only while the activity exists and is not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            smartRefreshLayout.finishRefresh();
                            // Only code "1" counts as success; any other code shows the no-data
                            // view whatever the payload holds.
                            if (homeSearchPageResult.getCode().equals("1")) {
                                llData.setVisibility(View.VISIBLE);
                                llNoData.setVisibility(View.INVISIBLE);
                                resultData = homeSearchPageResult.getResult_data();
                                initData(resultData);
                            } else {
                                llData.setVisibility(View.INVISIBLE);
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while applying the response is printed and dropped, so the
                        // views keep whatever state they reached.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // Passing false ends the refresh in its failed state rather than as a
                            // success.
                            smartRefreshLayout.finishRefresh(false);
                            llData.setVisibility(View.INVISIBLE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every section follows one rule. A non-empty list replaces the local copy, shows the section
     * and passes at most its first two items to the adapter; a null or empty list hides the
     * section. Because each branch sets visibility, nothing carries over from an earlier response.
     * Example: 5 videos give subList(0, 2), showing indices 0 and 1; 1 video is passed whole.
     */
    private void initData(HomeSearchPageResult.ResultDataBean resultData) {
        if (resultData.getVideoList() != null && resultData.getVideoList().size() > 0) {
            videoList.clear();
            videoList.addAll(resultData.getVideoList());
            if (videoList.size() > 0) {
                llVideo.setVisibility(View.VISIBLE);
                if (videoList.size() < 2) {
                    videoAdapter.updateData(videoList);
                } else {
                    videoAdapter.updateData(videoList.subList(0, 2));
                }
            } else {
                llVideo.setVisibility(View.GONE);
            }
        } else {
            llVideo.setVisibility(View.GONE);
        }


        if (resultData.getTextbookList() != null && resultData.getTextbookList().size() > 0) {
            textbookList.clear();
            textbookList.addAll(resultData.getTextbookList());
            if (textbookList.size() > 0) {
                llArticle.setVisibility(View.VISIBLE);
                if (textbookList.size() < 2) {
                    articleAdapter.updateData(textbookList);
                } else {
                    articleAdapter.updateData(textbookList.subList(0, 2));
                }
            } else {
                llArticle.setVisibility(View.GONE);
            }
        } else {
            llArticle.setVisibility(View.GONE);
        }

        if (resultData.getPostList() != null && resultData.getPostList().size() > 0) {
            postList.clear();
            postList.addAll(resultData.getPostList());
            if (postList.size() > 0) {
                llPost.setVisibility(View.VISIBLE);
                if (postList.size() < 2) {
                    postAdapter.updateData(postList);
                } else {
                    postAdapter.updateData(postList.subList(0, 2));
                }
            } else {
                llPost.setVisibility(View.GONE);
            }
        } else {
            llPost.setVisibility(View.GONE);
        }

        // Read through the public field rather than a getter; the same two-item rule applies.
        if (resultData.productList != null && resultData.productList.size() > 0) {
            ll_Product.setVisibility(View.VISIBLE);
            productList.clear();
            productList.addAll(resultData.productList);
                if (productList.size() < 2) {
                    productAdapter.updateData(productList);
                } else {
                    productAdapter.updateData(productList.subList(0,2));
                }
            }else {
                  ll_Product.setVisibility(View.GONE);
            }

        if (resultData.getExpertList() != null && resultData.getExpertList().size() > 0) {
            expertList.clear();
            expertList.addAll(resultData.getExpertList());
            if (expertList.size() > 0) {
                llUser.setVisibility(View.VISIBLE);
                if (expertList.size() < 2) {
                    userAdapter.updateData(expertList);
                } else {
                    userAdapter.updateData(expertList.subList(0, 2));
                }

            } else {
                llUser.setVisibility(View.GONE);
            }
        } else {
            llUser.setVisibility(View.GONE);
        }
        // A successful response with all five sections empty still ends on the no-data view.
        if (llVideo.getVisibility() == View.GONE && llArticle.getVisibility() == View.GONE && llPost.getVisibility() == View.GONE && llUser.getVisibility() == View.GONE && ll_Product.getVisibility() == View.GONE) {
            llData.setVisibility(View.INVISIBLE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a refresh that fires during teardown skips the request.
        mViewBound = false;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Feedback needs a login. An unauthenticated user gets a dialog whose positive button starts
     * login and whose negative button only closes it; a logged-in user goes straight to
     * FeedbackActivity.
     */
    private void onUserFeedBack() {
        if (getActivity() != null) {
            if (!AuthManager.getInstance().isAuthenticated()) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("您尚未登录")
                        .setMessage("登录后才能查看，是否去登录？")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override // DialogInterface.OnClickListener
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                onUserLogin();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override // DialogInterface.OnClickListener
                            public void onClick(
                                    DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        }
    }

    protected void onUserLogin() {
        if (getActivity() != null) {
            // Started for a result, so the login outcome returns to this fragment with request
            // code 4369.
            startActivityForResult(new Intent(getActivity(), VerifyCodeLoginActivity.class), 4369);
        }
    }

    @Override
    public void onClick(View v) {
        // Each more link switches the host pager to a fixed index (video 1, post 2, article 3,
        // product 4, user 5), so these numbers depend on the page order of HomeSearchActivity's
        // pager.
        switch (v.getId()) {
            case R.id.btn_feedback:
                onUserFeedBack();
                break;
            case R.id.tv_more_video:
                ((HomeSearchActivity) getActivity()).viewPager.setCurrentItem(1);
                break;
            case R.id.tv_more_article:
                ((HomeSearchActivity) getActivity()).viewPager.setCurrentItem(3);
                break;
            case R.id.tv_more_post:
                ((HomeSearchActivity) getActivity()).viewPager.setCurrentItem(2);
                break;
            case R.id.tv_more_product:
                ((HomeSearchActivity) getActivity()).viewPager.setCurrentItem(4);
                break;
            case R.id.tv_more_user:
                ((HomeSearchActivity) getActivity()).viewPager.setCurrentItem(5);
                break;
        }
    }
}
