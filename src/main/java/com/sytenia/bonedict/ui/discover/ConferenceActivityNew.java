/*
 * Lists conferences filtered by follow state, status and city, with pull-to-refresh and a
 * load-more footer. fetchData replaces the whole list. loadMore appends the next page, using the
 * date of the last item as the cursor. listGeneration lets a load-more reply that started before a
 * refresh be ignored. The region list for the city picker is read from a local database cache when
 * one exists; otherwise it is fetched from the server and saved. Either way it reaches the
 * UI-thread field through publishProvinces. The filter popup callbacks change one filter field and
 * then call onRefresh, which resets the cursor and reloads.
 */
package com.sytenia.bonedict.ui.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.SuperActivity;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.ui.discover.adapter.ConferenceListAdapter;
import com.sytenia.bonedict.ui.discover.adapter.ConferencePopupManager;
import com.sytenia.bonedict.ui.discover.model.ConferenceEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceItemModel;
import com.sytenia.bonedict.ui.discover.model.RegionCityDivision;
import com.sytenia.bonedict.ui.discover.model.RegionDivision;
import com.sytenia.bonedict.ui.discover.model.RegionProvinceDivision;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.StickyListHeadersListView;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 会议列表页面，可按地区、关注和状态筛选
 */
public class ConferenceActivityNew extends SuperActivity
        implements AdapterView.OnItemClickListener,
        ConferencePopupManager.ConferenceSelect,
        StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener
{

    TextView addressSelect,followSelect,statusSelect,empty;

    LinearLayout addressView,followView,statusView,menuSearcheView,allSearchView;
    StickyListHeadersListView mListView;

    SwipeRefreshLayout mSwipeRefreshLayout;

    protected ConferenceListAdapter mConferenceListAdapter;

    /**
     * Sent to confSummary as the follow filter. selectFollow sets it to the chosen popup index.
     */
    private int isFav = 0;//是否关注
    private int status = 0;//状态
    /**
     * selectAddress turns the "all" string into "0" and stores any other text as the city name.
     */
    private String city = "0";//关注地区，"0"为全部

    /**
     * Paging cursor sent with every request. onRefresh resets it to empty, and each successful
     * load sets it to the last item's date.
     */
    private String date = "";//最后一条的日期，分页使用
    /**
     * Increased by every fetchData. loadMore keeps the value it started with and drops its reply
     * if the two no longer match.
     */
    private int listGeneration = 0;

    private TextView mEmptyView;
    private View mListFooterView;

    private TextView mLoadMore;

    private ProgressBar mProgressBar;


    /**
     * The adapter is built on this same list, and every change is passed back to it through
     * update.
     */
    protected List<ConferenceItemModel> mList = new ArrayList<>();
    View mRootView;

    private RegionDivision regionDivision;

    /**
     * Null means the region list is not available yet or loading failed, so the address filter
     * shows a toast instead of a popup.
     */
    private List<RegionProvinceDivision> regionProvinceDivisions;
    DbUtils dbUtils;

    View lineSearch;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRootView = View.inflate(this,R.layout.activity_conference_view_new,null);
        setContentView(mRootView);
        addressSelect = (TextView) findViewById(R.id.address_select);
        addressView = (LinearLayout) findViewById(R.id.address_view);
        addressView.setOnClickListener(this);
        followSelect = (TextView) findViewById(R.id.follow_select);
        followView = (LinearLayout) findViewById(R.id.follow_view);
        followView.setOnClickListener(this);
        statusSelect = (TextView) findViewById(R.id.status_select);
        statusView = (LinearLayout) findViewById(R.id.status_view);
        statusView.setOnClickListener(this);
        menuSearcheView = (LinearLayout) findViewById(R.id.menu_searche_view);
        lineSearch = findViewById(R.id.line_search);
        mListView = (StickyListHeadersListView) findViewById(R.id.listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        empty = (TextView) findViewById(R.id.empty);
        empty.setOnClickListener(this);
        allSearchView = (LinearLayout) findViewById(R.id.all_search_view);
        //标题
        setTitleText(getResources().getString(R.string.conference));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListView.addFooterView(initFooterView());
        mListView.setOnItemClickListener(this);
        mListView.setOnHeaderClickListener(this);
        mListView.setOnStickyHeaderOffsetChangedListener(this);

        // This is the same R.id.empty view as the field "empty". It serves as the list's empty
        // view and also as a tap-to-refresh target handled in onClick.
        mEmptyView = (TextView) mRootView.findViewById(R.id.empty);

        mListView.setEmptyView(mEmptyView);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        mConferenceListAdapter = new ConferenceListAdapter(this, mList);
        mListView.setAdapter(mConferenceListAdapter);

        // Runs before the filters exist, with date still empty, so the first request asks for the
        // first page with the default filters.
        fetchData();

        initViews();

    }

    private void fetchData(){

        // Bumping the generation before the request makes any load-more reply still in flight
        // stale.
        listGeneration++;
        mSwipeRefreshLayout.setRefreshing(true);
        DiscoverServiceImpl.getInstance().confSummary(isFav, status, city, date, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {

                mSwipeRefreshLayout.setRefreshing(false);

                // A code of "1" means success. Any other code shows the server message and leaves
                // the list and cursor as they were.
                if(conferenceEntity.getCode().equals("1")){

                    // A refresh replaces the list rather than appending to it.
                    mList.clear();

                    List<ConferenceItemModel> mConferenceList = conferenceEntity.getResult_data();

                    mList.addAll(mConferenceList);

                    // An empty result hides the load-more footer and leaves the cursor unchanged.
                    if(mList.size() <= 0 ){

                        mListFooterView.setVisibility(View.GONE);
                    }else {

                        // The last item's date becomes the cursor for the next loadMore.
                        date = mList.get(mList.size() - 1).getDate();
                        mListFooterView.setVisibility(View.VISIBLE);
                    }

                    mConferenceListAdapter.update(mList);
                }else {
                    ToastUtil.showShortToast(ConferenceActivityNew.this,
                            conferenceEntity.getMessage());
                }

            }

            // On failure only the spinner stops; the list and cursor keep their earlier values.
            @Override
            public void failure(RetrofitError e) {

                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    private View initFooterView(){

        // The footer holds a load-more label and a progress bar. loadMore swaps between the two
        // while its request is running.
        mListFooterView = View.inflate(this, R.layout.load_more_layout,null);
        mLoadMore = (TextView) mListFooterView.findViewById(R.id.load_more) ;

        mProgressBar = (ProgressBar) mListFooterView.findViewById(R.id.progressbar);

        mLoadMore.setOnClickListener(this);

        return mListFooterView;
    }

    private void initViews(){

        // This activity is passed as the select callback, so choices made in the popups come back
        // through selectAddress, selectFollow and selectStatus.
        ConferencePopupManager.getInstance().initView(this,this,addressSelect,
                followSelect,statusSelect,allSearchView);
        try{

            dbUtils = DbUtils.create(this);
            // A non-empty province table means an earlier run saved the region data.
            regionProvinceDivisions  = dbUtils.findAll(Selector.from(RegionProvinceDivision.class));

            if(regionProvinceDivisions != null && regionProvinceDivisions.size() > 0){

                // The field is cleared until every province has its cities, so the address popup
                // stays disabled while the background thread fills them.
                final List<RegionProvinceDivision> cachedProvinces = regionProvinceDivisions;
                regionProvinceDivisions = null;
                // 后台线程从数据库读取各省的城市列表
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            for(int i = 0;i<cachedProvinces.size();i++){

                                List<RegionCityDivision> regionCityDivisions = null;

                                // Looks up the cached cities saved under this province's name by
                                // getCityName.
                                regionCityDivisions = dbUtils.findAll(Selector.from(RegionCityDivision.class)
                                        .where("provinceName","like",cachedProvinces.get(i).getProvinceName()));

                                List<String> cityList = new ArrayList<>();

                                for(int j = 0;j<regionCityDivisions.size();j++){
                                    cityList.add(regionCityDivisions.get(j).city);
                                }

                                cachedProvinces.get(i).setCities(cityList);

                            }

                        }catch (Exception e){
                            // An error here stops filling the remaining provinces. The list is
                            // still published, with only the provinces already filled.
                            e.printStackTrace();
                        }
                        publishProvinces(cachedProvinces);
                    }
                });

                thread.start();

            }else {

                // No cache exists, so the region data is requested from the server, and
                // getCityName saves it.
                regionProvinceDivisions = null;
                getCityName();

            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.address_view:
                // This stays null until publishProvinces has run on the UI thread.
                if (regionProvinceDivisions == null){
                    ToastUtil.showToastShort(this,"获取地区失败");
                    return;
                }
                ConferencePopupManager.getInstance().showCityPopWindow(lineSearch,addressSelect,1,regionProvinceDivisions);
                break;
            case R.id.follow_view:
                ConferencePopupManager.getInstance().showPopWindow(lineSearch,followSelect,2);
                break;
            case R.id.status_view:
                ConferencePopupManager.getInstance().showPopWindow(lineSearch,statusSelect,3);
                break;
            case R.id.load_more:
                loadMore();
                break;
            case R.id.empty:
                onRefresh();
                break;
        }

    }

    private void loadMore(){

        // Shows the spinner in place of the load-more label while the request runs.
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);
        // Captures the current generation so the reply can tell whether a refresh happened in the
        // meantime.
        final int generation = listGeneration;


        DiscoverServiceImpl.getInstance().confSummary(isFav, status, city, date, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {

                // The footer is restored before the generation check, so the spinner also stops
                // for a stale reply.
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
                // A refresh has replaced the list and cursor since this request started. Appending
                // its page would mix in results from the older state.
                if (generation != listGeneration) {
                    return;
                }

                if(conferenceEntity.getCode().equals("1")){

                    List<ConferenceItemModel> mConferenceList = conferenceEntity.getResult_data();

                    mList.addAll(mConferenceList);
                    mConferenceListAdapter.update(mList);

                    // Moves the cursor to the date of the new last item.
                    date = mList.get(mList.size() - 1).getDate();

                }else {
                    ToastUtil.showShortToast(ConferenceActivityNew.this,
                            conferenceEntity.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError e) {

                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void selectAddress(String address, int index) {

        try{
            // An empty address is treated the same as choosing "all".
            if(TextUtils.isEmpty(address)){
                address = getString(R.string.all);
            }

            addressSelect.setText(address);
            // Only the exact "all" string clears the city filter to "0"; any other text is sent as
            // the city.
            if(address.equals(getString(R.string.all))){
                city = "0";
            }else {
                city = address;
            }
            // onRefresh clears the cursor, so the new filter starts again from the first page.
            onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void selectFollow(String follow, int index) {

        try{
            followSelect.setText(follow);
            // The popup index is used directly as the follow filter value.
            isFav = index;
            onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void selectStatus(String status, int index) {

        try{
            statusSelect.setText(status);
            this.status = index;
            onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Running id for saved city rows. It counts across all provinces and is not reset between
     * calls.
     */
    int idCount = 0;

    private void getCityName(){

        DiscoverServiceImpl.getInstance().regionDivisions(new HttpCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void success(ServiceResult result) {

                try{

                    regionDivision = (RegionDivision)result;
                    Logger.json(regionDivision);
                    // 后台线程把省市数据保存到数据库
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A synthetic "all" province with an empty city list is put at index
                            // 0, ahead of the server's provinces.
                            final List<RegionProvinceDivision> provinces = regionDivision.getResult_data();
                            try{

                                List<String> cities = new ArrayList<String>();
                                RegionProvinceDivision regionProvinceDivisionAll = new RegionProvinceDivision(getString(R.string.all), cities, true);
                                provinces.add(0, regionProvinceDivisionAll);


                                if (provinces.size() > 0) {

                                    for (int i = 0; i < provinces.size(); i++) {
                                        RegionProvinceDivision regionProvinceDivision = provinces.get(i);
                                        // Province ids are their positions as strings, so "all"
                                        // gets "0", the first server province gets "1", and so on.
                                        regionProvinceDivision.id = i + "";

                                        dbUtils.save(regionProvinceDivision);

                                        for (int j = 0; j < regionProvinceDivision.getCities().size(); j++) {
                                            // Because "all" has no cities, the first server
                                            // province with three cities gets city ids "0", "1"
                                            // and "2".
                                            RegionCityDivision regionCityDivision = new RegionCityDivision(idCount++ + "", regionProvinceDivision.getCities().get(j), regionProvinceDivision.getProvinceName());
                                            dbUtils.save(regionCityDivision);
                                        }

                                    }
                                }
                            }catch (Exception e){
                                // Any save error wipes both tables, so the next start finds no
                                // partial cache and fetches from the server again.
                                e.printStackTrace();
                                try{
                                    dbUtils.deleteAll(RegionCityDivision.class);
                                    dbUtils.deleteAll(RegionProvinceDivision.class);
                                }catch (Exception e1){
                                    e1.printStackTrace();
                                }
                            }
                            // The province list is published even after a save error, since the
                            // in-memory data is still usable.
                            publishProvinces(provinces);

                        }
                    });

                    thread.start();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(ServiceError error) {

                // regionProvinceDivisions stays null, so tapping the address filter shows the
                // failure toast.
                ToastUtil.showToastShort(ConferenceActivityNew.this,R.string.get_city_faile);

            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try{

            // Errors in finding the item or launching the detail page are caught and only printed.
            ConferenceItemModel conferenceItemModel = mList.get(position);

            ConferenceDetailActivity.launch(this,conferenceItemModel.getGid(),conferenceItemModel.getIsFav());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes fetchData request the first page, which replaces the list.
        date = "";
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void publishProvinces(final List<RegionProvinceDivision> provinces) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, so the field is written on the same thread that onClick
                // reads it from.
                regionProvinceDivisions = provinces;
            }
        });
    }
}
