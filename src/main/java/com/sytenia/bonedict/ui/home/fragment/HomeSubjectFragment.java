/*
 * Shows a paged list of subjects with a banner above it, loaded through
 * DiscoverServiceImpl.querySubjectList and driven by a SmartRefreshLayout. initView must run
 * first, because it creates the adapter and the backing list and registers the listeners:
 * pull-to-refresh resets pageNum to 1 and clears the list, and load-more increments pageNum. Both
 * listeners then call loadData. The first loadData call only starts autoRefresh, whose refresh
 * listener makes the real request. The callback closes the refresh or load-more according to
 * pageNum, appends the page to list and rebuilds the banner on page 1. A rank chosen in the popup
 * arrives through pidPosition, which sets type and reloads from page 1.
 */
package com.sytenia.bonedict.ui.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.model.SubjectListResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.subject.BannerClick;
import com.sytenia.bonedict.ui.subject.SubjectClassifyActivity;
import com.sytenia.bonedict.ui.subject.data.BannerBean;
import com.sytenia.bonedict.ui.subject.data.SubjectFragmentPopManager;
import com.sytenia.bonedict.ui.subject.data.SubjectListAdapter;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements PidClickListener so the rank popup opened in onClick can report the chosen entry back
 * through pidPosition.
 */
public class HomeSubjectFragment extends BaseFragment implements SubjectFragmentPopManager.PidClickListener{
    /**
     * The fields below are assigned by HomeSubjectFragment$$ViewInjector and must not be read
     * before injection or after reset.
     */
    LinearLayout contentView;
    SmartRefreshLayout smartLayout;
            Banner banner;
    TextView classificationSelection;
    TextView rank;
    NoScrollListView listview;
    View grayBg;
    ImageView emptyIcon;

    Button btnRefresh;
    LinearLayout noData;
    FrameLayout root;

    View view;
    private SubjectListAdapter adapter;
    /**
     * Holds the rows of every page loaded so far, and the whole list is handed to the adapter
     * after each append.
     */
    private List<SubjectListResult.ResultDataBean.SubjectListBean> list;
    /**
     * Page numbers start at 1, and the callbacks also use this value to decide between finishing a
     * refresh and finishing a load-more.
     */
    private int pageNum = 1;
    /**
     * Stays true only until the first loadData call, which then goes through autoRefresh instead
     * of requesting directly.
     */
    private boolean isFirstLoadData=true;
    /**
     * Stays null until a rank is picked in pidPosition, and is passed to querySubjectList as is.
     */
    private String type;

    public HomeSubjectFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_subject;
    }

    @Override
    protected void initView() {
        // Uses the injected listview, so the views must already be bound when initView runs.
        adapter = new SubjectListAdapter(getActivity());
        listview.setDivider(null);
        listview.setAdapter(adapter);
        list = new ArrayList<SubjectListResult.ResultDataBean.SubjectListBean>();
        smartLayout.setEnableRefresh(true);//启用刷新
        smartLayout.setEnableLoadMore(true);//启用加载
        smartLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        //下拉刷新监听
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page reset and the clear come before loadData so that page 1 replaces the
                // old rows instead of being appended after them.
                pageNum = 1;
                list.clear();
                loadData();
            }
        });
        //上拉加载监听
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so the next page is asked for; the failure
                // callback steps it back.
                pageNum++;
                loadData();
            }
        });

    }

    @Override
    protected void loadData() {
        // On the first call, autoRefresh fires onRefresh, which calls loadData again with the flag
        // now false, and that second call sends the request.
        if(isFirstLoadData){
            isFirstLoadData=false;
            //自动刷新
            smartLayout.autoRefresh();
        }else{
            DiscoverServiceImpl.getInstance().querySubjectList(pageNum, type ,
                    new Callback<SubjectListResult>() {
                        @Override
                        public void success(SubjectListResult subjectListResult, Response response) {
                            // The response arrives asynchronously, so the views are touched only
                            // while the hosting activity still exists and is not finishing.
                            if(getActivity() != null && !getActivity().isFinishing()){
                                if (pageNum == 1) {
                                    smartLayout.finishRefresh();
                                } else if(pageNum > 1){
                                    smartLayout.finishLoadMore();
                                }
                                List<SubjectListResult.ResultDataBean.SubjectListBean> list2;
                                // A result code of "1" is handled as success; for any other code
                                // the indicator is closed and nothing else changes.
                                if((subjectListResult.getCode()).equals("1")){
                                    list2= subjectListResult.getResult_data().getSubjectList();
                                    // An empty page is treated as the end of the data: load-more
                                    // is disabled and the server message is shown.
                                    if(list2.size()>0){
                                        list.addAll(list2);
                                        adapter.updateData(list);
                                        // The banner is rebuilt only with page 1, which comes from
                                        // a refresh or from pidPosition.
                                        if(pageNum == 1){
                                            //设置Banner横幅
                                            List<SubjectListResult.ResultDataBean.BannerListBean> bannerList= subjectListResult.getResult_data().getBannerList();
                                            // Declared final so the click listener below can
                                            // capture it; it matches bannerUrls index by index.
                                            final  List<BannerBean> bannerBeanList=new ArrayList<>();
                                            List<String> bannerUrls=new ArrayList<>();
                                            for(int i=0;i<bannerList.size();i++){
                                                // Each image URL is Constants.PIC_PRE_URL followed
                                                // by the item's pic path, so a pic of "a.jpg"
                                                // becomes that prefix plus "a.jpg".
                                                String pic=Constants.PIC_PRE_URL + bannerList.get(i).getPic();
                                                bannerUrls.add(pic);
                                            }
                                            // Built in the same order as bannerUrls, so a click
                                            // position indexes the matching bean.
                                            for(int i=0;i<bannerList.size();i++){
                                                SubjectListResult.ResultDataBean.BannerListBean bean= bannerList.get(i);
                                                BannerBean bannerBean=new BannerBean();
                                                bannerBean.setCategory(bean.getCategory());
                                                bannerBean.setDescription(bean.getDescription());
                                                bannerBean.setGid(bean.getGid());
                                                bannerBean.setId(bean.getId());
                                                bannerBean.setIsRecommend(bean.getIsRecommend());
                                                bannerBean.setParentGid(bean.getParentGid());
                                                bannerBean.setPic(bean.getPic());
                                                bannerBean.setResnum(bean.getResnum());
                                                bannerBean.setTitle(bean.getTitle());
                                                bannerBeanList.add(bannerBean);
                                            }
                                            // The adapter shows bannerUrls, and the indicator uses
                                            // a width of 12 for normal dots and 13 for the
                                            // selected dot.
                                            banner.setAdapter(new ImageNetAdapter(bannerUrls,getActivity()))
                                                    .setIndicator(new CircleIndicator(getActivity())).setIndicatorNormalWidth(12).setIndicatorSelectedWidth(13)
                                                    .setOnBannerListener(new OnBannerListener() {
                                                        @Override
                                                        public void OnBannerClick(Object data, int position) {
                                                            // position indexes bannerBeanList, which holds the
                                                            // same order as the displayed URLs.
                                                            BannerClick bannerClick=new BannerClick(getActivity(),bannerBeanList,position);
                                                            bannerClick.onClick();
                                                        }
                                                    });
                                        }else{
                                            if(list.size()==0){
                                            }else{
                                            }
                                        }
                                    }else{
                                        // 内容全部加载完成
                                        smartLayout.finishLoadMoreWithNoMoreData();
                                        ToastUtil.showToastShort(getActivity(),subjectListResult.getMessage());
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(getActivity() != null && !getActivity().isFinishing()){
                                // Passing false marks the refresh or load as failed. A failed
                                // load-more steps pageNum back so the same page is asked for again.
                                if (pageNum == 1) {
                                    smartLayout.finishRefresh(false);
                                } else if(pageNum > 1){
                                    smartLayout.finishLoadMore(false);
                                    // For example, if load-more moves pageNum from 2 to 3 and that
                                    // request fails, pageNum returns to 2, so the next load-more
                                    // requests page 3 again.
                                    pageNum--;
                                }
                            }
                        }
                    }
            );
        }

    }

    /**
     * Reached from the injector's listeners; ids without a case fall to default and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classification_selection:
                // Opens SubjectClassifyActivity for the classification choice.
                Intent fenleiIntent = new Intent(getActivity(), SubjectClassifyActivity.class);
                startActivity(fenleiIntent);
                break;
            case R.id.rank:
                // Passes this fragment as the PidClickListener, so a choice in the popup comes
                // back through pidPosition; rank and grayBg are handed to the popup as well.
                SubjectFragmentPopManager.getInstance().showRankPop(getActivity(), rank, this,grayBg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The picked text becomes the rank label, and pid becomes type as a string, so 3 becomes "3".
     * If loadData has not run yet, this call starts autoRefresh instead, and its listener reloads
     * page 1 the same way.
     */
    @Override
    public void pidPosition(int pid,String txt) {
        rank.setText(txt);
        type=String.valueOf(pid);
        pageNum = 1;
        list.clear();
        loadData();
    }

}
