/*
 * Shows a searchable, filterable, paged list of courses and classes. Filter state lives in
 * classType, focusType and rankType, set first from the launching intent in initView and then
 * through MukerCourseListPopupManager's CourseSelect callbacks. Each filter change or search calls
 * initData(true), which restarts at page one. Load-more raises pageNum and calls initData(false),
 * so results accumulate in listEntities. The inner adapter shares that list after setData, and
 * each visible row opens MukerVideoActivity for its item.
 */
package com.sytenia.bonedict.ui.muker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.muker.data.MukerCourseListPopupManager;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.MukerHomePageCourseListModule;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.EmptyManager;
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

public class CourseListActivity extends Activity implements View.OnClickListener,MukerCourseListPopupManager.CourseSelect{
    ListView mukerCourseVideoList;
    //返回按钮
    ImageView back;
    LinearLayout allSearchView;

    //搜索
    EditText searchEdit;

    //分类筛选
    TextView typeSelect;
    LinearLayout typeView;
    /**
     * Category sent to the server; an empty string means no category filter, and initData also
     * turns null or the "all" label into "".
     */
    String classType = "";

    //关注筛选
    TextView focusSelect;
    LinearLayout focusView;
    /**
     * Focus filter code; it indexes array_muker_search_focus for the label and is sent to the
     * server as a string.
     */
    int focusType = 0;

    //排行筛选
    TextView rankSelect;
    LinearLayout rankView;
    /**
     * Server sort field; selectRank switches it between updateTime, watchNumber and commentNumber.
     */
    String rankType = "updateTime";

    LinearLayout menuSearcheView;

    View lineSearch;

    SmartRefreshLayout smartRefreshLayout;
    CourseListViewAdapter adapter;
    EmptyManager emptyManager;
    /**
     * One-based page requested next; success and failure callbacks read it to tell a refresh (1)
     * from a load-more.
     */
    int pageNum = 1;
    /**
     * Accumulates both course and class entries across pages; after the first setData, the adapter
     * holds this same list object, so clearing it also empties the adapter.
     */
    List<MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity> listEntities = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        back = (ImageView)findViewById(R.id.back);
        searchEdit = (EditText)findViewById(R.id.search_edit);
        typeSelect = (TextView)findViewById(R.id.type_select);
        typeView = (LinearLayout)findViewById(R.id.type_view);
        focusSelect = (TextView)findViewById(R.id.focus_select);
        focusView = (LinearLayout)findViewById(R.id.focus_view);
        rankSelect = (TextView)findViewById(R.id.rank_select);
        rankView = (LinearLayout)findViewById(R.id.rank_view);
        menuSearcheView = (LinearLayout)findViewById(R.id.menu_searche_view);
        lineSearch = findViewById(R.id.line_search);
        allSearchView = (LinearLayout)findViewById(R.id.all_search_view);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_refresh_layout);
        mukerCourseVideoList = (ListView)findViewById(R.id.list_view);
        // initView must run before initData because it creates the adapter that initData notifies
        // and reads the intent filters that initData sends.
        initView();
        initData(true);
    }

    private void initView(){
        // May be null when the intent carries no classType; initData replaces null with "" before
        // the request.
        classType = getIntent().getStringExtra("classType");
        String keyword = getIntent().getStringExtra("keyWord");
        MukerCourseListPopupManager.getInstance().initView(this,this,typeSelect,focusSelect,rankSelect,allSearchView);
        if (!TextUtils.isEmpty(keyword)){
            searchEdit.setText(keyword);
        }
        if (!TextUtils.isEmpty(classType)){
            typeSelect.setText(classType);
            // The intent carries the sports-medicine tag value, but the label shows the display
            // name; selectType maps the label back to the tag.
            if (classType.equals(getString(R.string.sports_medicine_tag))){
                typeSelect.setText(getString(R.string.sports_medicine));
            }
            if (!classType.equals(getString(R.string.all))){
                // Any specific category marks the type filter as active through the popup
                // manager's drawable.
                MukerCourseListPopupManager.getInstance().setTextDrawable(typeSelect);
            }
        }
        back.setOnClickListener(this);
        typeView.setOnClickListener(this);
        focusView.setOnClickListener(this);
        rankView.setOnClickListener(this);
        mukerCourseVideoList.requestFocus();
        emptyManager = new EmptyManager(this,this);
        focusType = getIntent().getIntExtra("focusType",0);
        // A nonzero focus code from the intent marks the focus filter as active in the same way.
        if (focusType!= 0){
            MukerCourseListPopupManager.getInstance().setDrawable();
            MukerCourseListPopupManager.getInstance().setTextDrawable(focusSelect);
        }
        // focusType must be a valid index into array_muker_search_focus, so the intent value has
        // to stay within the array's length.
        String focus = NTAPP.getAppContext().getResources().getStringArray(R.array.array_muker_search_focus)[focusType];
        focusSelect.setText(focus);
        //点击搜索键时，隐藏软键盘
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain editor actions, so only a non-null event is checked for
                // the Enter key; either case starts a fresh search from page one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Utils.hideInputMethod(CourseListActivity.this);
                    initData(true);
                    return true;
                }
                return false;
            }
        });
        adapter = new CourseListViewAdapter(this);
        mukerCourseVideoList.setAdapter(adapter);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // initData(true) repeats this reset, so refresh behaves the same as a new search
                // with the current filters.
                listEntities.clear();
                pageNum = 1;
                initData(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // failure() decrements this again when a load-more request fails, so the next pull
                // retries the same page.
                pageNum++;
                initData(false);
            }
        });
    }

    private void initData(final boolean isRefresh){
        // A refresh empties the shared list and notifies at once, so stale rows vanish before the
        // response arrives.
        if (isRefresh) {
            pageNum =1;
            listEntities.clear();
            adapter.notifyDataSetChanged();
        }
        if (classType == null)
            classType = "";
        // The "all" category label is sent as an empty filter.
        if (classType.equals(getString(R.string.all))){
            classType = "";
        }
        String keywords = searchEdit.getText().toString().trim();
        String urlVer = AndTools.getVerName(this);
        // Request arguments are app version name, trimmed keywords, category, focus code, sort
        // field and page number.
        MukerServiceIml.getInstance().queryCourseList(urlVer,keywords
        ,classType,String.valueOf(focusType),rankType,pageNum
        ,new Callback<MukerHomePageCourseListModule>() {
            @Override
            public void success(MukerHomePageCourseListModule mukerHomePageCourseListModule, Response response) {
                // The callback can arrive after the user leaves, so a finishing activity ignores
                // it.
                if (!isFinishing()) {
                    // Page 1 means the request came from a refresh, so the matching refresh or
                    // load-more indicator is stopped.
                    if (pageNum == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // Code 1 is success; code 0 carries a server message to show; anything else,
                    // including a null body, just shows the empty view.
                    if (mukerHomePageCourseListModule != null && mukerHomePageCourseListModule.getCode() == 1) {
                        if (mukerHomePageCourseListModule.getResult_data().getCourseList() != null) {
                            listEntities.addAll(mukerHomePageCourseListModule.getResult_data().getCourseList());
                        }
                        if (mukerHomePageCourseListModule.getResult_data().getClassList() != null){
                            listEntities.addAll(mukerHomePageCourseListModule.getResult_data().getClassList());

                        }
                        // A non-empty list keeps the content visible; if this page added nothing,
                        // for example page 3 after two full pages, a no-more toast is shown.
                        if (listEntities.size() > 0){
                            emptyManager.showContentView();
                            if ((mukerHomePageCourseListModule.getResult_data().getCourseList() == null || mukerHomePageCourseListModule.getResult_data().getCourseList().size() == 0) &&
                                    (mukerHomePageCourseListModule.getResult_data().getClassList() == null || mukerHomePageCourseListModule.getResult_data().getClassList().size() == 0))
                                ToastUtil.showToastShort(CourseListActivity.this,R.string.listView_footer_noMore);
                        }else {
                            // With an empty list, an empty load-more response gets the no-more
                            // toast; an empty refresh, or a load-more that returned items, shows
                            // the no-data toast and the empty view.
                            if (!isRefresh && (mukerHomePageCourseListModule.getResult_data().getClassList() == null || mukerHomePageCourseListModule.getResult_data().getClassList().size() == 0)
                                    && (mukerHomePageCourseListModule.getResult_data().getCourseList() == null || mukerHomePageCourseListModule.getResult_data().getCourseList().size() == 0)){
                                ToastUtil.showToastShort(CourseListActivity.this,R.string.listView_footer_noMore);
                                listEntities.clear();
                            }else {
                                ToastUtil.showToastShort(CourseListActivity.this,R.string.no_data);
                                emptyManager.showEmpty();
                            }

                        }

                        // Runs in every code-1 case so the adapter picks up the current list, even
                        // when it is empty.
                        setData();
                    } else if (mukerHomePageCourseListModule != null && mukerHomePageCourseListModule.getCode() == 0) {
                        ToastUtil.showShortToast(CourseListActivity.this, mukerHomePageCourseListModule.getMessage());
                        emptyManager.showEmpty();
                    } else {
                        emptyManager.showEmpty();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()){
                    if (pageNum == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                        // Rolls back the page increment made in onLoadMore; page 1 failures need
                        // no rollback.
                        pageNum--;
                    }
                    ToastUtil.showToastShort(CourseListActivity.this, R.string.data_request_fail);
                    emptyManager.showNoNet();
                }

            }
        });
    }

    private void setData(){
        // Guards against updating the adapter after the activity starts finishing.
        if (isFinishing())
            return;
        adapter.updateDate(listEntities);
    }
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any popup opens or a reload starts.
        Utils.hideInputMethod(this);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.type_view:
                // The numbers 1, 2 and 3 tell the popup manager which filter (type, focus, rank)
                // to show; the current label is passed so it can mark the selection.
                showPopupWindow(typeSelect,1,typeSelect.getText().toString());
                break;
            case R.id.focus_view:
                showPopupWindow(focusSelect,2,focusSelect.getText().toString());
                break;
            case R.id.rank_view:
                showPopupWindow(rankSelect,3,rankSelect.getText().toString());
                break;
            // Handles the refresh button id as a retry from page one.
            case R.id.btn_refresh:
                initData(true);
                break;
        }
    }

    private void showPopupWindow(TextView view, int type , String text){
        MukerCourseListPopupManager.getInstance().showPopWindow(lineSearch,view, type, text);
    }
    @Override
    public void selectType(String type, int codeType) {
        typeSelect.setText(type);
        classType = type;
        if (type.equals(getString(R.string.sports_medicine))){
            classType = getString(R.string.sports_medicine_tag);
        }
        initData(true);
    }

    @Override
    public void selectFocus(String focus, int codeType) {
        focusSelect.setText(focus);
        // codeType is the focus code, matching the array index used in initView.
        focusType = codeType;
        initData(true);
    }

    @Override
    public void selectRank(String rank, int codeType) {
        rankSelect.setText(rank);
        // Example: codeType 1 sorts by watchNumber, 2 by commentNumber, and any other value falls
        // back to updateTime.
        switch (codeType){
            case 1:
                rankType = "watchNumber";
                break;
            case 2:
                rankType = "commentNumber";
                break;
            default:
                rankType = "updateTime";
                break;
        }
        initData(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideInputMethod(this);
        // Redraws rows so that a watch count bumped in a row click shows the new value on return
        // from the player.
        if (adapter != null)
            adapter.notifyDataSetChanged();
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
     * Renders each course or class entry, and its data list is replaced by reference through
     * updateDate.
     */
    class CourseListViewAdapter extends BaseAdapter {
       Context context;
      List<MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity> list = new ArrayList<>();

        public CourseListViewAdapter(Context mContext){
            this.context = mContext;
        }
        public void updateDate(List<MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity> listEntities){
            // Stores the caller's list rather than a copy, so later changes to listEntities show
            // after the next notify.
            this.list = listEntities;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id because entries carry no stable numeric id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
            // a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.courese_list_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
                holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_icon);
                holder.personIcon = (ImageView) convertView.findViewById(R.id.person_icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.author = (TextView) convertView.findViewById(R.id.author);
                holder.update = (TextView) convertView.findViewById(R.id.update);
                holder.playSize = (TextView) convertView.findViewById(R.id.play_size);
                holder.rootView = convertView.findViewById(R.id.root_view);
                holder.item_tv_free_tag = (TextView) convertView.findViewById(R.id.item_tv_free_tag);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is loaded from PIC_PRE_URL plus the avatar path, resized to 283 by 205,
            // with ic_default shown while loading and on error.
            MukerHomePageCourseListModule.ResultDataEntity.ClassListEntity course = list.get(position);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(Constants.PIC_PRE_URL+course.getAvatar())
                    .error(R.drawable.ic_default)).override(283, 205))
                    .placeholder(R.drawable.ic_default))
                    .into(holder.imageView);

            holder.title.setText(course.getTitle());
            String authorName = course.getExpertName();
            // Comma-separated expert names are shortened: "A,B,C" becomes "A，B等", "A,B" becomes
            // "A，B" and "A" stays as is.
            String[] authArray = authorName.split(",");
            if (authArray != null && authArray.length > 0){
                switch (authArray.length){
                    case 1:
                        authorName = authArray[0];
                        break;
                    case 2:
                        authorName = authArray[0]+"，"+authArray[1];
                        break;
                     default:
                        authorName = authArray[0]+"，"+authArray[1]+"等";
                        break;
                }
            }
            // tagType codes 0 to 6 pick the free-access label; any other value leaves the tag
            // view's text as it was.
            switch (course.getTagType()){
                case "0":
                    holder.item_tv_free_tag.setText(getString(R.string.vip_free));
                    break;
                case "1":
                    holder.item_tv_free_tag.setText(getString(R.string.free));
                    break;
                case "2":
                    holder.item_tv_free_tag.setText(getString(R.string.enjoy_free));
                    break;
                case "3":
                    holder.item_tv_free_tag.setText(getString(R.string.joint_free));
                    break;
                case "4":
                    holder.item_tv_free_tag.setText(getString(R.string.trauma_free));
                    break;
                case "5":
                    holder.item_tv_free_tag.setText(getString(R.string.spine_free));
                    break;
                case "6":
                    holder.item_tv_free_tag.setText(getString(R.string.sport_free));
                    break;
                default:
                    break;
            }
            holder.author.setText(authorName);
            // Formats the update time and removes spaces, so the date and time run together.
            if (!TextUtils.isEmpty(course.getUpdateTime())){
                String updateTime = Utils.millisecsToDateString(course.getUpdateTime(),"yyyy-MM-dd HH:mm:ss");
                holder.update.setText(updateTime.replaceAll(" ",""));
            }
            // Type "1" shows watch count, icons and update time; type "2" hides only the update
            // time; any other type hides the whole row content.
            if (!TextUtils.isEmpty(course.getType()) && course.getType().equals("1")){
                holder.playSize.setText(context.getString(R.string.num_have_read,course.getWatchNum()));
                holder.personIcon.setVisibility(View.VISIBLE);
                holder.playerIcon.setVisibility(View.VISIBLE);
                holder.update.setVisibility(View.VISIBLE);
                holder.rootView.setVisibility(View.VISIBLE);

            }else if (!TextUtils.isEmpty(course.getType()) && course.getType().equals("2")){
                holder.playSize.setText(context.getString(R.string.num_have_read,course.getWatchNum()));
                holder.personIcon.setVisibility(View.VISIBLE);
                holder.playerIcon.setVisibility(View.VISIBLE);
                holder.update.setVisibility(View.GONE);
                holder.rootView.setVisibility(View.VISIBLE);
            }else {
                holder.rootView.setVisibility(View.GONE);
            }

            // The listener reads the list at click time by position, so it uses whatever entry
            // sits there when the user taps.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MukerVideoActivity.class);
                    intent.putExtra("gid",list.get(position).getGid());
                    intent.putExtra("title",list.get(position).getTitle());
                    try {
                        // Increments the stored watch count locally before opening the player. A
                        // non-numeric watch count or type throws, which skips both the increment
                        // and the type extra, but the player still starts.
                        list.get(position) .setWatchNum(String.valueOf(Integer.parseInt(list.get(position) .getWatchNum()) + 1));
                        intent.putExtra("type",Integer.parseInt(list.get(position).getType()));
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Caches the row's child views so getView can rebind them without repeated lookups.
         */
        class ViewHolder {
            ImageView imageView;
            TextView title;
            TextView update;
            TextView playSize;
            TextView author;
            ImageView personIcon;
            ImageView playerIcon;
            View rootView;
            TextView item_tv_free_tag;
        }
    }
}
