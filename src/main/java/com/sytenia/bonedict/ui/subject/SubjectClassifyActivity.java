/*
 * Shows a filterable, paged list of subject content under three filter headers (profession, type,
 * rank). Tapping a header opens a popup through the shared SubjectFilterPopupManager, and each
 * selection callback updates a query field, clears the accumulated list, resets the page to 1 and
 * queries again. The fields keyword, orderString, category, type and count are read by every
 * queryContentList call, and each page returned is appended to contentList before the whole list
 * goes to the adapter. The profession list is loaded once at start without a popup, and is loaded
 * again (this time opening the popup) if it is still missing when the header is tapped.
 */
package com.sytenia.bonedict.ui.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.ui.discover.model.SubjectClassifyResult;
import com.sytenia.bonedict.ui.discover.model.SubjectContentListResult;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.subject.data.SubjectClassifyListAdapter;
import com.sytenia.bonedict.ui.subject.data.SubjectFilterPopupManager;
import com.sytenia.bonedict.util.EmptyManager;
import com.sytenia.bonedict.util.TitleManager;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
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
 * Implementing SubjectSelect lets the popup manager report the chosen profession, type or rank
 * back into this activity.
 */
public class SubjectClassifyActivity extends SuperActivity implements SubjectFilterPopupManager.SubjectSelect, View.OnClickListener{

    LinearLayout professionView;
    TextView professionSelect;
    LinearLayout typeView;
    TextView typeSelect;
    LinearLayout rankView;
    TextView rankSelect;
    LinearLayout allSearchView;
    LinearLayout menuSearcheView;
    View lineSearch;
    /*标题栏*/
    TitleManager titleManager;
    /*空数据、无网络*/
    EmptyManager emptyManager;
    SmartRefreshLayout smartRefreshLayout;
    ListView subjectList;

    private SubjectClassifyListAdapter adapter;
    /**
     * 1-based page number sent with each content query. Load-more raises it before querying, and a
     * failed load-more lowers it again so a retry asks for the same page.
     */
    private  int count=1;
    /**
     * Sent with every query, but no code in this activity ever changes it.
     */
    private String keyword = "";
    /**
     * Sort order as the string form of the rank popup position.
     */
    private String orderString = "0";
    /**
     * Profession filter. It is empty when no category applies, which selectProfession sets when
     * the chosen gid is "0".
     */
    private String category="";
    /**
     * Type filter as the string form of the type popup position.
     */
    private String type="0";
    /**
     * Every page loaded so far for the current filters. A refresh and each filter change clear it
     * before page 1 is requested.
     */
    private List<SubjectContentListResult.ResultDataBean> contentList;

    /**
     * Server category list with one extra entry put first. It stays null until a category query
     * succeeds.
     */
    private List<SubjectClassifyResult.ResultDataBean> classifyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_classify);
        professionSelect=findViewById(R.id.profession_select);
        professionView=findViewById(R.id.profession_view);
        professionView.setOnClickListener(this);

        typeSelect=findViewById(R.id.type_select);
        typeView=findViewById(R.id.type_view);
        typeView.setOnClickListener(this);

        rankSelect=findViewById(R.id.rank_select);
        rankView=findViewById(R.id.rank_view);
        rankView.setOnClickListener(this);

        menuSearcheView=findViewById(R.id.menu_searche_view);
        lineSearch=findViewById(R.id.line_search);
        smartRefreshLayout=findViewById(R.id.smart_refresh_layout);
        subjectList=findViewById(R.id.list_view);
        allSearchView=findViewById(R.id.all_search_view);
        emptyManager = new EmptyManager(this,this);
        titleManager = new TitleManager(this,"资源搜索",this,true);

        // Gives the popup manager this activity as context and listener, plus the header labels it
        // works with. This must happen before any header tap calls showPopWindow.
        SubjectFilterPopupManager.getInstance().initView(this,this,professionSelect,typeSelect,rankSelect,allSearchView);

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first makes the new page 1 replace the list instead of extending it.
                // Setting count to 1 makes the callback stop the refresh indicator rather than the
                // load-more one.
                contentList.clear();
                count = 1;
                queryContentList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the query so the next page is requested; failure
                // undoes this.
                count++;
                queryContentList();
            }
        });

        // The list exists before the first query is sent, so that query's callback has a list to
        // append to.
        contentList = new ArrayList<>();
        adapter = new SubjectClassifyListAdapter(this);
        subjectList.setAdapter(adapter);

        queryContentList();
        // Passing false keeps the start-up category load silent on failure and stops it from
        // opening a popup.
        queryCategory(false);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取专业分类的数据（网络使用）
     * @param isShowPop 查询成功以后是否显示弹窗
     */
    private void queryCategory(final  boolean isShowPop){
        DiscoverServiceImpl.getInstance().queryCategory(new Callback<SubjectClassifyResult>() {
            @Override
            public void success(SubjectClassifyResult subjectClassifyResult, Response response) {
                // The callback can arrive after the activity has closed, so it returns before
                // touching views or showing toasts.
                if (mContext == null || isFinishing()) {
                    return;
                }
                // "1" is the success code checked here; any other code shows the server's message
                // instead.
                if (subjectClassifyResult.getCode().equals("1")) {
                    classifyList = subjectClassifyResult.getResult_data();
                    SubjectClassifyResult.ResultDataBean resultDataBean = new SubjectClassifyResult.ResultDataBean();
                    resultDataBean.setName("全部");
                    resultDataBean.setType("0");
                    resultDataBean.setSelected(false);
                    resultDataBean.setCs(new ArrayList<>());
                    // Inserted at index 0 so the entry with type "0" is listed first in the
                    // profession popup.
                    classifyList.add(0,resultDataBean);
                    // Only the on-demand load from showProfessionPop opens the popup once the data
                    // arrives.
                    if(isShowPop){
                        showProfessionPop();
                    }
                }else{
                    ToastUtil.showToastLong(mContext,subjectClassifyResult.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext == null || isFinishing()) {
                    return;
                }
                // A failure toast appears only when the user asked for the popup; the start-up
                // load fails quietly.
                if (isShowPop) {
                    ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                }
            }
        });
    }

    private void queryContentList() {
        DiscoverServiceImpl.getInstance().queryContentList(String.valueOf(count), keyword, orderString, category,type, new Callback<SubjectContentListResult>() {
            @Override
            public void success(SubjectContentListResult subjectContentListResult, Response response) {
                if (mContext == null || isFinishing()) {
                    return;
                }
                if (subjectContentListResult == null) {
                    return;
                }
                // count decides which indicator to stop. Page 1 comes from the first load, a
                // refresh or a filter change; later pages come from load-more.
                if (count == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                if (subjectContentListResult.getCode().equals("1")) {

                    List<SubjectContentListResult.ResultDataBean> list = subjectContentListResult.getResult_data();
                    emptyManager.showContentView();
                    // A non-empty page is appended and the whole list is sent to the adapter. An
                    // empty page after earlier pages only shows a no-more toast; for example, page
                    // 3 returning 0 items with 40 already loaded keeps those 40. An empty result
                    // with nothing loaded shows the empty view.
                    if (list.size() > 0) {
                        contentList.addAll(list);
                        adapter.updateData(contentList);
                    } else if (contentList.size() > 0 && count > 1) {
                        ToastUtil.showToastShort(mContext, R.string.listView_footer_noMore);
                    } else {
                        emptyManager.showEmpty();
                    }
                } else {
                    ToastUtil.showToastShort(mContext, subjectContentListResult.getMessage());

                    // The empty view is shown only when nothing is displayed, so an error on a
                    // later page keeps the loaded items on screen.
                    if (contentList.size() == 0) {
                        emptyManager.showEmpty();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mContext == null || isFinishing()) {
                    return;
                }
                if (count == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    // Undoes the increment from onLoadMore so the next load-more asks for this
                    // page again.
                    count--;
                }
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                emptyManager.showNoNet();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any click is handled.
        Utils.hideInputMethod(this);
        switch (v.getId()){
            case R.id.left_return:
                this.finish();
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_refresh:
                // Retries both queries from the empty or no-network view; the category load is
                // silent again.
                queryContentList();
                queryCategory(false);
                break;
            case R.id.profession_view:
                showProfessionPop();
                break;
            case R.id.type_view:
                // The trailing number tells the manager which filter the popup is for: this class
                // passes 1 for profession, 2 for type and 3 for rank.
                SubjectFilterPopupManager.getInstance().showPopWindow(lineSearch,typeSelect, 2);
                break;
            case R.id.rank_view:
                SubjectFilterPopupManager.getInstance().showPopWindow(lineSearch,rankSelect, 3);
                break;

        }
    }

    private void showProfessionPop(){
        // The popup opens at once only when categories are loaded. Otherwise they are fetched with
        // isShowPop true, and a successful fetch opens it.
        if(classifyList!=null&&classifyList.size()>0){
            SubjectFilterPopupManager.getInstance().showProfessionPopWindow(lineSearch,professionSelect, 1,classifyList);
        }else{
            queryCategory(true);
        }
    }

    @Override
    public void selectProfession(String name, String gid, int position) {
        // gid "0" puts the default header label back and empties category, so the next query
        // carries no profession filter.
        if (gid.equals("0")) {
            professionSelect.setText("专业");
            gid="";
        }else {
            professionSelect.setText(name);
        }
        category=gid;
        contentList.clear();
        count = 1;
        queryContentList();
    }

    @Override
    public void selectType(String type, int pos) {
        if (pos == 0) {
            typeSelect.setText("类型");
        }else {
            typeSelect.setText(type);
        }
        // The popup position is stored, not the label; for example, choosing pos 2 sends type "2".
        this.type = String.valueOf(pos);
        contentList.clear();
        count = 1;
        queryContentList();
    }

    @Override
    public void selectRank(String rank, int pos) {
        // The rank label is always shown as chosen, and its position becomes the order code; for
        // example, pos 1 gives orderString "1".
        rankSelect.setText(rank);
        this.orderString = String.valueOf(pos);
        contentList.clear();
        count = 1;
        queryContentList();
    }
}
