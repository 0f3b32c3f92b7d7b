/*
 * Shows a list of conferences from DiscoverServiceImpl.confSummary, filtered by region, followed
 * flag and status chosen in ConferencePopupManager popups, with pull-to-refresh and a footer
 * button for further pages. fetchData replaces the list and bumps listGeneration. loadMore appends
 * a page and drops it if a refresh started meanwhile. The date field holds the last loaded item's
 * date as the paging cursor, and onRefresh clears it before reloading. Region data comes from the
 * local database, or from the server and is then cached; publishProvinces hands it to the main
 * thread, and until then the address popup will not open.
 */
package com.sytenia.bonedict.ui.discover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.sytenia.bonedict.R;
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
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One object handles the popup selections, list item clicks, header events, view clicks and the
 * swipe refresh gesture, so every user action that reloads data ends in onRefresh or loadMore
 * here.
 */
public class ConferenceFragment extends Fragment implements ConferencePopupManager.ConferenceSelect, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    StickyListHeadersListView mListView;
    protected ConferenceListAdapter mConferenceListAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private View mListFooterView;
    private ProgressBar mProgressBar;
    private TextView mLoadMore, mEmptyView;
    /**
     * Set from outside this class; onResume checks it, resets it to false and refreshes once, so
     * one flag triggers at most one reload.
     */
    public static boolean isRefreshConfernceList;
    LinearLayout menuSearcheView, statusView, followView, addressView, allSearchView;

    private View mRootView;
    View lineSearch;
    TextView addressSelect, followSelect, statusSelect, empty;
    /**
     * Stays null until publishProvinces assigns it, and onClick treats null as "regions not
     * available" and refuses to open the address popup.
     */
    private List<RegionProvinceDivision> regionProvinceDivisions;
    private RegionDivision regionDivision;
    DbUtils dbUtils;

    /**
     * Query filters sent with every confSummary call: isFav and status take the type passed by the
     * popup, and city "0" stands for the "all" region as set in selectAddress.
     */
    private int isFav = 0;
    private int status = 0;
    private String city = "0";
    /**
     * Paging cursor: empty asks for the first page, and after each successful load it holds the
     * date of the last item in mList.
     */
    private String date = "";
    /**
     * Incremented by each fetchData; loadMore captures it to detect that its page belongs to an
     * older list.
     */
    private int listGeneration = 0;

    protected List<ConferenceItemModel> mList = new ArrayList<ConferenceItemModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_conference_view_new, container, false);
        addressSelect = (TextView) mRootView.findViewById(R.id.address_select);
        addressView = (LinearLayout) mRootView.findViewById(R.id.address_view);
        addressView.setOnClickListener(this);

        followSelect = (TextView) mRootView.findViewById(R.id.follow_select);
        followView = (LinearLayout) mRootView.findViewById(R.id.follow_view);
        followView.setOnClickListener(this);

        statusSelect = (TextView) mRootView.findViewById(R.id.status_select);
        statusView = (LinearLayout) mRootView.findViewById(R.id.status_view);
        statusView.setOnClickListener(this);
        menuSearcheView = (LinearLayout) mRootView.findViewById(R.id.menu_searche_view);
        lineSearch = mRootView.findViewById(R.id.line_search);

        mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_container);

        empty = (TextView) mRootView.findViewById(R.id.empty);
        allSearchView = (LinearLayout) mRootView.findViewById(R.id.all_search_view);
        // initViews must run before fetchData, because the fetch result handler uses
        // mListFooterView and mConferenceListAdapter, both created there.
        initViews();
        fetchData();
        initView();
        return mRootView;
    }

    /**
     * Bumping listGeneration first invalidates any page request in flight: if loadMore captured 3
     * and a refresh moves it to 4, the old page arrives, sees 3 != 4 and is discarded.
     */
    private void fetchData() {
        listGeneration++;
        mSwipeRefreshLayout.setRefreshing(true);
        DiscoverServiceImpl.getInstance().confSummary(isFav, status, city, date, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                // A response that arrives after the fragment lost its activity returns without
                // touching any view.
                if (getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Code "1" marks success; any other code shows the server message as a toast and
                // leaves the current list as it is.
                if (conferenceEntity.getCode().equals("1")) {
                    mList.clear();
                    List<ConferenceItemModel> conferenceItemModels = conferenceEntity.getResult_data();
                    mList.addAll(conferenceItemModels);
                    // An empty first page hides the footer so no further page can be requested;
                    // otherwise the last item's date becomes the cursor for the next loadMore.
                    if (mList.size() <= 0) {
                        mListFooterView.setVisibility(View.GONE);
                    } else {
                        date = mList.get(mList.size() - 1).getDate();
                        mListFooterView.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the same list instance that loadMore later appends to.
                    mConferenceListAdapter.update(mList);
                } else {
                    ToastUtil.showShortToast(getActivity(), conferenceEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // initFooterView also stores mListFooterView, mLoadMore and mProgressBar, which the load
        // handlers toggle.
        mListView.addFooterView(initFooterView());
        mListView.setOnItemClickListener(this);
        mListView.setOnHeaderClickListener(this);
        mListView.setOnStickyHeaderOffsetChangedListener(this);
        mEmptyView = (TextView) mRootView.findViewById(R.id.empty);
        mEmptyView.setOnClickListener(this);
        // The empty view doubles as a retry button: its click reaches onClick, which calls
        // onRefresh.
        mListView.setEmptyView(mEmptyView);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        mConferenceListAdapter = new ConferenceListAdapter(getActivity(), mList);
        mListView.setAdapter(mConferenceListAdapter);
    }

    private View initFooterView() {
        mListFooterView = View.inflate(getActivity(), R.layout.load_more_layout, null);
        mLoadMore = (TextView) mListFooterView.findViewById(R.id.load_more);
        mProgressBar = (ProgressBar) mListFooterView.findViewById(R.id.progressbar);
        mLoadMore.setOnClickListener(this);
        return mListFooterView;
    }

    /**
     * Registers this fragment and the three label views with the popup manager, then loads
     * regions: an empty or missing province cache triggers getCityName, while a filled cache gets
     * its cities attached on a background thread.
     */
    private void initView() {


        ConferencePopupManager.getInstance().initView(getActivity(), this, addressSelect, followSelect, statusSelect, allSearchView);
        try {
            dbUtils = DbUtils.create(getActivity());
            regionProvinceDivisions = dbUtils.findAll(Selector.from(RegionProvinceDivision.class));
            if (regionProvinceDivisions == null || regionProvinceDivisions.size() <= 0) {
                regionProvinceDivisions = null;
                getCityName();
            } else {
                // The thread works on a local copy while the field stays null, so the address
                // popup cannot open with provinces whose cities are only partly attached.
                final List<RegionProvinceDivision> cachedProvinces = regionProvinceDivisions;
                regionProvinceDivisions = null;
                // Attach the cached cities to each cached province in the background
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i = 0; i < cachedProvinces.size(); i++) {
                                // Cities for each province are found by matching the stored
                                // provinceName with "like" against the cached province's name.
                                List<RegionCityDivision> regionCityDivisions = dbUtils.findAll(Selector.from(RegionCityDivision.class).where("provinceName", "like", cachedProvinces.get(i).getProvinceName()));
                                List<String> cities = new ArrayList<>();
                                for (int k = 0; k < regionCityDivisions.size(); k++) {
                                    cities.add(regionCityDivisions.get(k).city);
                                }
                                cachedProvinces.get(i).setCities(cities);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        publishProvinces(cachedProvinces);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Follow and status popups get types 2 and 3 and the address popup gets type 1, together
        // with the label each one updates and lineSearch as anchor.
        switch (v.getId()) {
            case R.id.follow_view:
                ConferencePopupManager.getInstance().showPopWindow(lineSearch, followSelect, 2);
                break;
            case R.id.status_view:
                ConferencePopupManager.getInstance().showPopWindow(lineSearch, statusSelect, 3);
                break;
            case R.id.address_view:
                // Null means regions are still loading or could not be fetched; a toast is shown
                // instead of the popup.
                if (regionProvinceDivisions == null){
                    ToastUtil.showToastShort(getActivity(),"获取地区失败");
                    return;
                }
                ConferencePopupManager.getInstance().showCityPopWindow(lineSearch, addressSelect, 1, regionProvinceDivisions);
                break;
            case R.id.load_more:
                loadMore();
                break;
            case R.id.empty:
                onRefresh();
                break;
        }
    }


    /**
     * Swaps the footer text for a progress bar; both handlers restore them before anything else,
     * so the footer never stays stuck in the loading state, even for a discarded page.
     */
    private void loadMore() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadMore.setVisibility(View.GONE);
        final int generation = listGeneration;

        DiscoverServiceImpl.getInstance().confSummary(isFav, status, city, date, new Callback<ConferenceEntity>() {
            @Override
            public void success(ConferenceEntity conferenceEntity, Response response) {
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
                if (generation != listGeneration) {
                    return;
                }
                // On success the page is appended to mList and the cursor moves to the new last
                // item's date.
                if (conferenceEntity.getCode().equals("1")) {
                    List<ConferenceItemModel> conferenceItemModels = conferenceEntity.getResult_data();
                    mList.addAll(conferenceItemModels);
                    mConferenceListAdapter.update(mList);
                    date = mList.get(mList.size() - 1).getDate();
                } else {
                    ToastUtil.showShortToast(getActivity(), conferenceEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mProgressBar.setVisibility(View.GONE);
                mLoadMore.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void selectAddress(String address, int type) {
        // The "all" entry maps to city "0" and resets the label to its default caption; any other
        // entry is used both as the filter value and as the label. Each selection calls onRefresh,
        // so paging restarts from the first page.
        if (address.equals(getString(R.string.all))) {
            city = "0";
            addressSelect.setText("地区");
        } else {
            city = address;
            addressSelect.setText(address);
        }
        onRefresh();
    }

    @Override
    public void selectFollow(String follow, int type) {
        if (follow.equals(getString(R.string.all))) {
            followSelect.setText("关注");
        } else {
            followSelect.setText(follow);
        }
        // The popup's type value is used directly as the isFav filter, whichever label is shown.
        isFav = type;
        onRefresh();
    }

    @Override
    public void selectStatus(String s, int type) {
        if (s.equals(getString(R.string.all))) {
            statusSelect.setText("状态");
        } else {
            statusSelect.setText(s);
        }
        // Likewise the popup's type becomes the status filter.
        status = type;
        onRefresh();
    }

    /**
     * Required by the sticky header listener interfaces; headers need no action here.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

    }

    /**
     * Fetches the region list from the server; a background thread prepends an "all" province with
     * an empty city list, numbers provinces by position and saves each province and its cities.
     * With two server provinces, "all" gets id "0" and the others "1" and "2".
     */
    private void getCityName() {
        DiscoverServiceImpl.getInstance().regionDivisions(new HttpCallBack() {
            @Override
            public void success(ServiceResult result) {
                try {
                    regionDivision = (RegionDivision) result;
                    // Prepend the "all" entry and cache provinces and cities in the database
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final List<RegionProvinceDivision> provinces = regionDivision.getResult_data();
                            try {
                                ArrayList<String> cities = new ArrayList<>();
                                RegionProvinceDivision regionProvinceDivision = new RegionProvinceDivision(getString(R.string.all),cities,true);
                                provinces.add(0,regionProvinceDivision);
                                if (provinces.size() > 0) {
                                    for (int i = 0; i < provinces.size(); i++) {
                                        RegionProvinceDivision provinceDivision = provinces.get(i);
                                        provinceDivision.id = "" + i;
                                        dbUtils.save(provinceDivision);
                                        for (int k = 0; k < provinceDivision.getCities().size(); k++) {
                                            // City ids come from idCount, which keeps counting
                                            // across all provinces rather than restarting per
                                            // province.
                                            RegionCityDivision regionCityDivision = new RegionCityDivision("" + (idCount++), provinceDivision.getCities().get(k), provinceDivision.getProvinceName());
                                            dbUtils.save(regionCityDivision);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while saving clears both tables, so the next
                                // initView finds an empty cache and fetches again instead of
                                // reading partial data; the in-memory list is still published
                                // below.
                                try {
                                    dbUtils.deleteAll(RegionCityDivision.class);
                                    dbUtils.deleteAll(RegionProvinceDivision.class);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            publishProvinces(provinces);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void success() {

            }

            @Override
            public void failure(ServiceError error) {
                // On failure regionProvinceDivisions stays null, so the address popup keeps
                // answering with a toast.
                ToastUtil.showToastShort(getActivity(), R.string.get_city_faile);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The click position indexes mList directly; a position with no matching entry throws, which
     * is caught and logged.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            ConferenceItemModel conferenceModel = mList.get(i);
            String gid = conferenceModel.getGid();
            ConferenceDetailActivity.launch(getActivity(), gid, conferenceModel.getIsFav());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes fetchData request the first page; this runs for the swipe
        // gesture, the empty view, every filter selection and the onResume flag.
        date = "";
        fetchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefreshConfernceList) {
            isRefreshConfernceList = false;
            onRefresh();
        }
    }
    /**
     * Running counter for city record ids in getCityName.
     */
    int idCount = 0;

    /**
     * Posts the assignment to the main looper so the field read by onClick is only written on the
     * main thread, after the background work has finished with the list.
     */
    private void publishProvinces(final List<RegionProvinceDivision> provinces) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                regionProvinceDivisions = provinces;
            }
        });
    }
}
