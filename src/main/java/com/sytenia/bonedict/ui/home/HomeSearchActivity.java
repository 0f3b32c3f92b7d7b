/*
 * Runs a search screen that switches between a search panel (history list and hot tags) and a
 * results panel (a ViewPager of six result tabs). A query starts from the Enter key, the search
 * icon, a hot-tag tap or a history-row tap. Each of these paths posts the query as a sticky
 * SearchEventMessage on EventBus for the result fragments, sends a tracking record through
 * addDataBuried, saves the query to the stored history and swaps llSearch to INVISIBLE and
 * llSearchResult to VISIBLE. Emptying the edit text, by typing or with the clear icon, swaps the
 * panels back and reloads history. History is stored and read through
 * HomeSearchSharePreferernceUtils under the search_history and history fields, and initHistory and
 * the history rows cap the visible list at eight entries.
 */
package com.sytenia.bonedict.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.ui.channel.activity.ViewPagerIndicator;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResultNew;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.adapter.HomeSearchHotTagsAdapter;
import com.sytenia.bonedict.ui.home.data.HomeSearchSharePreferernceUtils;
import com.sytenia.bonedict.ui.home.data.SearchEventMessage;
import com.sytenia.bonedict.ui.home.fragment.AllSearchFragment;
import com.sytenia.bonedict.ui.home.fragment.ArticleSearchFragment;
import com.sytenia.bonedict.ui.home.fragment.PostSearchFragment;
import com.sytenia.bonedict.ui.home.fragment.UserSearchFragment;
import com.sytenia.bonedict.ui.home.fragment.VideoSearchFragment;
import com.sytenia.bonedict.ui.manufacturer.ProductFragment;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @explain 首页搜索
 */

public class HomeSearchActivity extends FragmentActivity implements ViewPagerIndicator.PageChangeListener, View.OnClickListener {

    ImageView ivHomeSearch;
    public EditText edtHomeSearch;
    RelativeLayout rlHomeSearch;
    TextView tvHomeCancle;
    LinearLayout rlSearch;
    /**
     * Results panel with the tab indicator and pager; each search path shows it and hides
     * llSearch, and clearing the text does the reverse.
     */
    LinearLayout llSearchResult;
    ImageView ivDeleteHistory;
    ListView lvSearchHistory;
    RelativeLayout rlSearchHistory;
    /**
     * Search panel with history and hot tags; every visibility change here is paired with the
     * opposite change on llSearchResult.
     */
    LinearLayout llSearch;
    ImageView ivHomeDelete;
    RecyclerView recyclerLable;

    ViewPagerIndicator tabLayout;
    public ViewPager viewPager;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Pre-built result fragments in tab order. The pager adapter hands out these same instances,
     * and onPageSelected casts index 4 to ProductFragment, so this order must match mDatas.
     */
    private List<Fragment> mTabContents;
    private FragmentPagerAdapter mAdapter;

    private String[] lablesArray = {"关节", "创伤", "脊柱", "运医", "肩关节", "骨今小助手"};

    private HomeSearchHistoryListViewAdapter adapter;
    /**
     * Passed together with history to every save, read and delete call on
     * HomeSearchSharePreferernceUtils, while cleanHistory receives only this one. Changing either
     * value makes previously saved history unreachable.
     */
    private String search_history = "search_history";
    private String history = "history";

    private HomeSearchHotTagsAdapter hotadapter;


    /**
     * Tab titles, where index i labels mTabContents.get(i); the list size also sets the pager's
     * off-screen limit.
     */
    private List<String> mDatas = Arrays.asList("全部", "视频", "病例", "文章", "产品", "用户");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        ivHomeSearch = (ImageView) findViewById(R.id.iv_home_search);
        ivHomeSearch.setOnClickListener(this);
        edtHomeSearch = (EditText) findViewById(R.id.edt_home_search);
        rlHomeSearch = (RelativeLayout) findViewById(R.id.rl_home_search);
        tvHomeCancle = (TextView) findViewById(R.id.tv_home_cancle);
        tvHomeCancle.setOnClickListener(this);
        rlSearch = (LinearLayout) findViewById(R.id.rl_search);

        llSearchResult = (LinearLayout) findViewById(R.id.ll_search_result);

        ivDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        ivDeleteHistory.setOnClickListener(this);
        lvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
        rlSearchHistory = (RelativeLayout) findViewById(R.id.rl_search_history);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        ivHomeDelete = (ImageView) findViewById(R.id.iv_home_delete);
        ivHomeDelete.setOnClickListener(this);
        recyclerLable = (RecyclerView) findViewById(R.id.recycler_lable);
        tabLayout = (ViewPagerIndicator) findViewById(R.id.indicator_home_search);
        viewPager = (ViewPager) findViewById(R.id.viewPager_home_search);
        mInflater = LayoutInflater.from(this);
        mContext = this;

        StatusBarUtil.setColor(HomeSearchActivity.this, Color.WHITE, 0);

        // Both helpers rely on the views looked up above. initView wires the listeners and the
        // pager, and initData then loads hot tags and history.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        tabLayout.setOnPageChangeListener(this);
        edtHomeSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent key) {
                // 监听回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && key.getAction() == KeyEvent.ACTION_DOWN) {

                    // The keyboard is hidden on every Enter press, even when the box is empty;
                    // getCurrentFocus supplies the window token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank text does nothing beyond hiding the keyboard, so only a non-empty
                    // query is searched.
                    if (!TextUtils.isEmpty(edtHomeSearch.getText().toString())) {
                        // Sticky posting keeps the latest SearchEventMessage in EventBus, so
                        // result fragments that subscribe after this point still receive the
                        // current query.
                        EventBus.getDefault().postSticky(new SearchEventMessage(edtHomeSearch.getText().toString()));
                        addDataBuried("1", "14", 1, edtHomeSearch.getText().toString());
                        edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                        llSearch.setVisibility(View.INVISIBLE);
                        llSearchResult.setVisibility(View.VISIBLE);
                        // The query is stored before initHistory runs, so the rebuilt list already
                        // includes it.
                        HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).save(edtHomeSearch.getText().toString(), search_history, history);
                        initHistory();
                    }

                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });

        edtHomeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for programmatic setText. Setting a hot-tag or history query shows the
                // clear icon, and setText("") switches back to the search panel.
                if (s.length() > 0) {
                    ivHomeDelete.setVisibility(View.VISIBLE);
                } else {
                    ivHomeDelete.setVisibility(View.INVISIBLE);
                    llSearch.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.INVISIBLE);
                    initHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 添加数据
        mTabContents = new ArrayList<>();
        mTabContents.add(new AllSearchFragment());
        mTabContents.add(new VideoSearchFragment());
        mTabContents.add(new PostSearchFragment());
        mTabContents.add(new ArticleSearchFragment());
        // The product tab receives the text present at creation, which is normally empty at this
        // point; onPageSelected later pushes the current query to it through filtrateKey.
        mTabContents.add(ProductFragment.newInstance(edtHomeSearch.getText().toString().trim(), 0, 0));
        mTabContents.add(new UserSearchFragment());

        // FragmentPagerAdapter calls getItem only when the fragment manager lacks a page, and it
        // gets the matching pre-built instance from mTabContents. destroyItem only defers to the
        // superclass, which detaches the fragment rather than removing it.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };

        tabLayout.setTabItemTitles(mDatas);
        tabLayout.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 4 is the product tab ("产品" in mDatas), and the cast relies on mTabContents
                // holding a ProductFragment there. The trimmed current query is handed to it with
                // 0 each time that tab is selected.
                if (position == 4) {
                    ((ProductFragment) mTabContents.get(position)).filtrateKey(edtHomeSearch.getText().toString().trim(), 0);
                }
            }
        });
        // With six tabs, a limit of six pages on each side keeps every result fragment alive while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(mDatas.size());
        viewPager.setAdapter(mAdapter);
        // Binds the indicator to the pager and starts on tab 0, "全部".
        tabLayout.setViewPager(viewPager, 0);

    }


    private void initData() {
        initHotTags();
        initHistory();
    }

    /**
     * Rebuilds the history list from stored entries, with a fresh adapter each time. With 11
     * stored entries, copyOfRange(hl, 0, 8) shows indices 0 to 7, and with 3 entries all three are
     * shown. With none, the whole section is set to GONE, so it takes no layout space.
     */
    private void initHistory() {
        String[] hl = HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).getHistoryList(search_history, history);
        if (hl.length > 0) {
            rlSearchHistory.setVisibility(View.VISIBLE);
            if (hl.length >= 8) {
                adapter = new HomeSearchHistoryListViewAdapter(HomeSearchActivity.this, Arrays.copyOfRange(hl, 0, 8));
            } else {
                adapter = new HomeSearchHistoryListViewAdapter(HomeSearchActivity.this, hl);
            }
            lvSearchHistory.setAdapter(adapter);
        } else {
            rlSearchHistory.setVisibility(View.GONE);
        }
    }


    /**
     * Lays the hot tags out in a two-column vertical staggered grid, then asks the server for
     * them, sending the app version name. Only a response whose code is "1" gets an adapter, so
     * other codes and network failures leave the grid empty. Any exception while binding, for
     * example from a null code, is caught and printed.
     */
    private void initHotTags() {
        StaggeredGridLayoutManager stagg = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerLable.setLayoutManager(stagg);
        DiscoverServiceImpl.getInstance().queryHomeSearchHotTagNew(AndTools.getVerName(this), new Callback<HomeSearchHotTagResultNew>() {
            @Override
            public void success(HomeSearchHotTagResultNew homeSearchHotTagResult, Response response) {
                try {
                    if (homeSearchHotTagResult.getCode().equals("1")) {
                        hotadapter = new HomeSearchHotTagsAdapter(HomeSearchActivity.this, homeSearchHotTagResult.getResult_data());
                        recyclerLable.setAdapter(hotadapter);
                        hotadapter.setitemListener(new HomeSearchHotTagsAdapter.onListener() {
                            @Override
                            public void onClick(String name) {
                                MobclickAgent.onEvent(HomeSearchActivity.this, "HomeSearchHotTags");
                                // setText fires onTextChanged, which reveals the clear icon before
                                // the query is posted.
                                edtHomeSearch.setText(name);
                                EventBus.getDefault().postSticky(new SearchEventMessage(edtHomeSearch.getText().toString()));
                                addDataBuried("1", "14", 1, edtHomeSearch.getText().toString());
                                edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                                llSearch.setVisibility(View.INVISIBLE);
                                llSearchResult.setVisibility(View.VISIBLE);
                                // Saves the tag as a history entry; the visible list picks it up
                                // the next time initHistory runs, for example when the box is
                                // cleared.
                                HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).save(edtHomeSearch.getText().toString(), search_history, history);
                                Utils.hideInputMethod(HomeSearchActivity.this);
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Empty implementations of the interface this activity declares; the tab-specific work happens
     * in the anonymous listener given to tabLayout in initView.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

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
     * Inner, non-static adapter, so its row listeners can reach the activity's edit text, panels
     * and history keys directly. It shows one row per entry in datas, and a null array gives zero
     * rows.
     */
    public class HomeSearchHistoryListViewAdapter extends BaseAdapter {

        private Context mContext;
        private String[] datas;

        public HomeSearchHistoryListViewAdapter(Context context, String[] data) {
            mContext = context;
            datas = data;
        }

        /**
         * Swaps in a new array and redraws the list without replacing the adapter on the ListView.
         */
        public void updateData(String[] data) {
            datas = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas != null ? datas.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row only when there is no recycled view and caches its two child views in a
         * ViewHolder tag. Click listeners are reattached on every bind because a recycled row may
         * now show a different entry, and both listeners read the entry back from tvName rather
         * than from position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(mContext, R.layout.adapter_home_search_history_item, null);

                viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            String data = datas[position];
            if (!TextUtils.isEmpty(data)) {
                viewHolder.tvName.setText(data);
            }
            viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the same search flow as the Enter key, using the row's label as the
                    // query.
                    edtHomeSearch.setText(viewHolder.tvName.getText().toString());
                    EventBus.getDefault().postSticky(new SearchEventMessage(edtHomeSearch.getText().toString()));
                    addDataBuried("1", "14", 1, edtHomeSearch.getText().toString());
                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                    HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).save(edtHomeSearch.getText().toString(), search_history, history);
                    // The local array shadows the history field, so the key string is reached as
                    // HomeSearchActivity.this.history. After the save, the list is re-read, capped
                    // at eight and pushed into this adapter in place.
                    String[] history = HomeSearchSharePreferernceUtils.getInstance(mContext).getHistoryList(search_history, HomeSearchActivity.this.history);
                    if (history.length >= 8) {
                        updateData(Arrays.copyOfRange(history, 0, 8));
                    } else {
                        updateData(history);
                    }

                    llSearch.setVisibility(View.INVISIBLE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    // Casting mContext to Activity works because both places that create this
                    // adapter pass this activity as the context.
                    Utils.hideInputMethod((Activity) mContext);
                }
            });
            viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the stored entry matching the row's label, then re-reads what
                    // remains.
                    HomeSearchSharePreferernceUtils.getInstance(mContext).deleteHistoryItem(viewHolder.tvName.getText().toString(), search_history, history);
                    String[] history = HomeSearchSharePreferernceUtils.getInstance(mContext).getHistoryList(search_history, HomeSearchActivity.this.history);
                    // Each pass overwrites the section's visibility, so the last entry decides:
                    // GONE if it is empty, VISIBLE otherwise. With entries {"a", ""} the section
                    // ends GONE. With an empty array the loop never runs and the visibility stays
                    // as it was.
                    for (int i = 0; i < history.length; i++) {
                        if (TextUtils.isEmpty(history[i])) {
                            rlSearchHistory.setVisibility(View.GONE);
                        } else {
                            rlSearchHistory.setVisibility(View.VISIBLE);
                        }
                    }
                    // Applies the same eight-entry cap as initHistory to this adapter in place.
                    if (history.length >= 8) {
                        updateData(Arrays.copyOfRange(history, 0, 8));
                    } else {
                        updateData(history);
                    }

                }
            });
            return view;
        }

        class ViewHolder {
            private ImageView ivDelete;
            private TextView tvName;
        }
    }

    /**
     * Shows a confirm/cancel dialog with msg. Only the button with id yes clears the stored
     * history, reloads the list into the adapter built by initHistory and hides the section; other
     * clicks do nothing here.
     */
    private void showDialog(String msg) {
        DialogUtils.showLoginDialog(HomeSearchActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (view.getId() == R.id.yes) {
                    HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).cleanHistory(search_history);
                    String[] hl = HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).getHistoryList(search_history, history);
                    adapter.updateData(hl);
                    rlSearchHistory.setVisibility(View.GONE);
                }
            }
        }, msg, getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * Dispatches clicks by view id for the four views that onCreate gives this activity as their
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_search:
                // Mirrors the Enter-key search for a non-empty query and ignores an empty box.
                if (!TextUtils.isEmpty(edtHomeSearch.getText().toString())) {
                    EventBus.getDefault().postSticky(new SearchEventMessage(edtHomeSearch.getText().toString()));
                    addDataBuried("1", "14", 1, edtHomeSearch.getText().toString());
                    edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                    llSearch.setVisibility(View.INVISIBLE);
                    llSearchResult.setVisibility(View.VISIBLE);

                    HomeSearchSharePreferernceUtils.getInstance(HomeSearchActivity.this).save(edtHomeSearch.getText().toString(), search_history, history);
                }

                break;
            case R.id.iv_home_delete:
                // Clearing the text already triggers the empty branch of onTextChanged, and the
                // lines below set the same panel states directly.
                edtHomeSearch.setText("");
                ivHomeDelete.setVisibility(View.INVISIBLE);
                llSearch.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.INVISIBLE);
                initHistory();
                break;
            case R.id.tv_home_cancle:
                finish();
                break;
            case R.id.iv_delete_history:
                showDialog("确定删除全部历史记录？");
                break;
        }
    }

    /**
     * Logs the inputs, then has AppUtils encode them into one comma-separated string and takes the
     * fields by position. At least nine parts are needed and the third must parse as an int.
     * Otherwise an ArrayIndexOutOfBoundsException or NumberFormatException reaches the calling
     * click or key handler, since nothing here catches it. The server reply is only logged on
     * success and ignored on failure.
     */
    private void addDataBuried(String searchType, String locationId, int locationType, String locationContent) {
        Logger.d("lala" + searchType + locationId + locationType + locationContent);
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(searchType, locationId, locationType, locationContent);
        String data[] = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(data[0], data[1], Integer.parseInt(data[2]), data[3],
                data[4], data[5], data[6], data[7], data[8],
                new Callback<DataBuriedResult>() {
                    @Override
                    public void success(DataBuriedResult dataBuriedResult, Response response) {
                        // The callback captures dataBuriedInfo, so that variable must stay
                        // effectively final.
                        Logger.d(dataBuriedInfo.toString() + "");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }
}
