/*
 * Shows a paged catalogue of subjects under a banner carousel, with a sort popup. initView sets up
 * the adapter and list, sends the first query and wires refresh and load-more, and all three go
 * through querySubjectList using the shared pageNum and type fields. Each page is appended to list
 * and the whole list is sent to the adapter. The banner is rebuilt only from a non-empty first
 * page. The sort popup reports back through pidPosition, which starts again from page 1 with the
 * new type. The search icon and the classification header both open SubjectClassifyActivity.
 */
package com.sytenia.bonedict.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.model.SubjectListResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.subject.data.BannerBean;
import com.sytenia.bonedict.ui.subject.data.SubjectFragmentPopManager;
import com.sytenia.bonedict.ui.subject.data.SubjectListAdapter;
import com.sytenia.bonedict.util.Constants;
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
 * 资源目录
 */
public class SubjectFragment extends Fragment implements SubjectFragmentPopManager.PidClickListener,View.OnClickListener {
    RelativeLayout normalTitleView;
    ImageView searchIcon;
    LinearLayout contentView;
    SmartRefreshLayout smartLayout;
    Banner banner;
    TextView classificationSelection;
    TextView rank;
    NoScrollListView listview;
    ImageView emptyIcon;
    Button btnRefresh;
    LinearLayout noData;
    RelativeLayout root;
    View view;
    /**
     * Dimmed overlay handed to the rank popup manager.
     */
    View grayBg;
    private SubjectListAdapter adapter;
    /**
     * Every subject loaded so far. initView creates it before the first query, so callbacks always
     * have a list to append to.
     */
    private List<SubjectListResult.ResultDataBean.SubjectListBean> list;
    /**
     * 1-based page requested by querySubjectList. Load-more raises it, a failed load-more lowers
     * it, and a refresh or sort change sets it back to 1.
     */
    private int pageNum=1;
    /**
     * Sort type sent with each query. It stays null until pidPosition sets it from the chosen
     * popup position.
     */
    private String type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_subject, container, false);
        normalTitleView=view.findViewById(R.id.normal_title_view);
        searchIcon=view.findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(this);
        contentView=view.findViewById(R.id.content_view);
        smartLayout=view.findViewById(R.id.smartLayout);
        banner=view.findViewById(R.id.banner);
        classificationSelection=view.findViewById(R.id.classification_selection);
        classificationSelection.setOnClickListener(this);
        rank=view.findViewById(R.id.rank);
        rank.setOnClickListener(this);
        listview=view.findViewById(R.id.listview);
        grayBg=view.findViewById(R.id.gray_bg);
        emptyIcon=view.findViewById(R.id.empty_icon);
        btnRefresh=view.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);
        noData=view.findViewById(R.id.no_data);
        root=view.findViewById(R.id.root);

        // This runs after every view lookup, because it uses listview and smartLayout and sends
        // the first query.
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(){
        adapter = new SubjectListAdapter(getActivity());
        listview.setDivider(null);
        listview.setAdapter(adapter);
        list = new ArrayList<>();
        querySubjectList();
        smartLayout.setEnableRefresh(true);
        smartLayout.setEnableLoadMore(true);
        smartLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset and the list cleared before querying, so the new page 1
                // replaces what was loaded.
                pageNum=1;
                list.clear();
                querySubjectList();
            }
        });

        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the query so the next page is requested; failure
                // undoes this.
                pageNum++;
                querySubjectList();
            }
        });
    }

    /**
     * 获取资源目录的数据
     */
    private void querySubjectList(){
        DiscoverServiceImpl.getInstance().querySubjectList(pageNum, type, new Callback<SubjectListResult>() {
            @Override
            public void success(SubjectListResult subjectListResult, Response response) {
                // The callback can arrive after the host activity is gone or closing, so it
                // returns before touching views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // pageNum chooses which indicator to stop, here and again in failure.
                if (pageNum == 1) {
                    smartLayout.finishRefresh();
                } else if (pageNum > 1) {
                    smartLayout.finishLoadMore();
                }
                // Only code "1" is handled; any other code leaves the list and views as they were.
                if (subjectListResult.getCode().equals("1")) {
                    List<SubjectListResult.ResultDataBean.SubjectListBean> list_page = subjectListResult.getResult_data().getSubjectList();
                    if (list_page.size() > 0) {
                        list.addAll(list_page);
                        adapter.updateData(list);
                        noData.setVisibility(View.GONE);
                        // Building the banner only from page 1 means load-more pages never reset
                        // the carousel.
                        if (pageNum == 1) {
                            final List<SubjectListResult.ResultDataBean.BannerListBean> bannerList = subjectListResult.getResult_data().getBannerList();
                            List<String> pics = new ArrayList<>();
                            // Each image URL is Constants.PIC_PRE_URL plus the banner's pic path.
                            // The same index in bannerBeanList describes that slide, so slide 2
                            // shows pics entry 2 and its click uses bannerBeanList entry 2.
                            for (int i = 0; i < bannerList.size(); i++) {
                                pics.add(Constants.PIC_PRE_URL + bannerList.get(i).getPic());
                            }
                            // Banner fields are copied into BannerBean objects for the click
                            // handler. The list is final so the anonymous listener can capture it.
                            final List<BannerBean> bannerBeanList=new ArrayList<>();
                            for (int i=0;i<bannerList.size();i++){
                                SubjectListResult.ResultDataBean.BannerListBean bannerListBean=bannerList.get(i);
                                BannerBean bannerBean=new BannerBean();
                                bannerBean.setCategory(bannerListBean.getCategory());
                                bannerBean.setDescription(bannerListBean.getDescription());
                                bannerBean.setGid(bannerListBean.getGid());
                                bannerBean.setId(bannerListBean.getId());
                                bannerBean.setIsRecommend(bannerListBean.getIsRecommend());
                                bannerBean.setParentGid(bannerListBean.getParentGid());
                                bannerBean.setPic(bannerListBean.getPic());
                                bannerBean.setResnum(bannerListBean.getResnum());
                                bannerBean.setTitle(bannerListBean.getTitle());
                                bannerBeanList.add(bannerBean);
                            }
                            banner.setAdapter(new ImageNetAdapter(pics, getActivity())).setIndicator(new CircleIndicator(getActivity())).setIndicatorNormalWidth(12).setIndicatorSelectedWidth(13).
                                    setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(Object data, int position) {
                                            // The clicked slide's position indexes bannerBeanList,
                                            // and BannerClick acts on that entry.
                                            new BannerClick(getActivity(),bannerBeanList,position).onClick();
                                        }
                                    });
                        }
                    } else {
                        // An empty page tells the layout there is no more data. The no-data view
                        // appears only when nothing is loaded at all, for example when page 1
                        // itself comes back empty.
                        smartLayout.finishLoadMoreWithNoMoreData();
                        list.size();
                        adapter.updateData(list);
                        noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                if (pageNum == 1) {
                    smartLayout.finishRefresh(false);
                } else if (pageNum > 1) {
                    smartLayout.finishLoadMore(false);
                    // Undoes the increment from onLoadMore so the next load-more asks for this
                    // page again.
                    pageNum--;
                }
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_icon:
                startActivity(new Intent(getActivity(),SubjectClassifyActivity.class));
                break;
            case R.id.classification_selection:
                startActivity(new Intent(getActivity(),SubjectClassifyActivity.class));
                break;
            case R.id.rank:
                // The popup gets this fragment as its listener, and the chosen sort comes back
                // through pidPosition.
                SubjectFragmentPopManager.getInstance().showRankPop(getActivity(),rank, this,grayBg);
                break;
        }
    }

    @Override
    public void pidPosition(int position, String pidTitle) {
        rank.setText(pidTitle);
        // The popup position is stored as the type string; for example, position 2 sends "2".
        type=String.valueOf(position);
        // a new sort order starts again from the first page
        pageNum=1;
        list.clear();
        querySubjectList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
