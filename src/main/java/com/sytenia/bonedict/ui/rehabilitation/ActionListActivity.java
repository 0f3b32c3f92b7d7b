/*
 * Shows a pull-to-refresh list of rehabilitation actions fetched from the rehabilitation service,
 * lets the user tick actions, and turns the ticked ones into a plan. The mode depends on whether a
 * PlanDetailModel extra arrived. Without one, saving builds a new named plan, sends a save
 * broadcast and opens PlanDetailActivity. With one, fetched items start ticked when the plan
 * already holds their gid, and saving returns the new action list as a result and finishes. The
 * adapter reads and writes the shared mActionModelList, whose isChoosen flags carry the selection
 * from the rows to the save step, and a local ADD_PLAN_ACTION broadcast closes the screen.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;
import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActionListActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    private static final String PLAN_DETAIL_KEY = "plan_detail_key";
    private static final String ACTION_NAME_KEY = "action_name_key";
    private static final String ACTION_MARK_KEY = "action_mark_key";

    /**
     * Backing list shared by the adapter, the drag listener and both save paths. Each successful
     * fetch replaces its contents in place rather than the list object, so the references handed
     * out in initViews stay valid.
     */
    private List<ActionModel> mActionModelList = new ArrayList<ActionModel>();
    private ActionAdapter mExpandAdapter;
    private SlideAndDragListView mListview;
    /**
     * Non-null only when the screen was opened with a plan to edit; its presence selects update
     * mode in onSaveClick and pre-ticking in fetchData.
     */
    private PlanDetailModel mPlanDetailModel;
    private String mPlanName;
    private String mPlanMark;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts create mode with no name or slogan, so a plan saved from here carries null for both.
     */
    public static void launch(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ActionListActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, PlanDetailModel detailModel){
        Intent intent = new Intent();
        intent.setClass(context,ActionListActivity.class);
        intent.putExtra(PLAN_DETAIL_KEY,detailModel);
        context.startActivity(intent);
    }

    /**
     * Edit-mode entry point: when the user saves, the caller gets the updated action list in
     * onActivityResult under the plan detail extra.
     */
    public static void launchForResult(Activity context, PlanDetailModel detailModel,int requestCode){
        Intent intent = new Intent();
        intent.setClass(context,ActionListActivity.class);
        intent.putExtra(PLAN_DETAIL_KEY,detailModel);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Create mode with the name and slogan that the new plan will carry.
     */
    public static void launch(Context context, String planName, String planMark){
        Intent intent = new Intent();
        intent.setClass(context,ActionListActivity.class);
        intent.putExtra(ACTION_NAME_KEY,planName);
        intent.putExtra(ACTION_MARK_KEY,planMark);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list_layout);
        // Views must exist before fetchData, which turns on the refresh spinner and fills
        // mExpandAdapter, both created in initViews; fetchData also reads mPlanDetailModel, so
        // initIntentValues has to run before it.
        registerReceiver();
        initIntentValues();
        initTitle();
        initViews();
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any ADD_PLAN_ACTION broadcast closes this screen, whatever extras it holds.
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.ADD_PLAN_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver,intentFilter);
    }

    private void unregisterReceiver(){
        // The check covers an activity destroyed before registerReceiver assigned the manager.
        if(mLocalBroadcastManager != null){
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initIntentValues() {
        Intent intent = getIntent();
        mPlanName = intent.getStringExtra(ACTION_NAME_KEY);
        mPlanMark = intent.getStringExtra(ACTION_MARK_KEY);
        mPlanDetailModel = (PlanDetailModel) intent.getSerializableExtra(PLAN_DETAIL_KEY);
        // A plan model wins over the separate name and mark extras, so passing both keeps the
        // model's values.
        if(mPlanDetailModel != null){
            mPlanName = mPlanDetailModel.getName();
            mPlanMark = mPlanDetailModel.getSlogan();
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.action_list));
    }

    private void initViews() {
        findViewById(R.id.rl_left_or_right).setVisibility(View.GONE);
        View saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListview = (SlideAndDragListView) findViewById(R.id.listview);
        mExpandAdapter = new ActionAdapter();

        List<Menu> list = new ArrayList<Menu>();
        //想要哪一边就写哪一边
        Menu menu = new Menu(new ColorDrawable(Color.WHITE), true);
        // A single one-pixel-wide item with white text of size 0 on a white background leaves the
        // slide menu with nothing visible to the user.
        menu.addItem(new MenuItem.Builder()
                .setWidth(1)
                .setBackground(new ColorDrawable(Color.WHITE))
                .setText("One")
                .setTextColor(Color.WHITE)
                .setTextSize(0)
                .build());
        list.add(menu);

        //menu赋值给ListView
        mListview.setMenu(list);
        mListview.setAdapter(mExpandAdapter);
        //设置拖拽item的监听
        mListview.setOnDragListener(new DragListView.OnDragListener() {
            @Override
            public void onDragViewStart(int position) {

            }

            @Override
            public void onDragViewMoving(int position) {

            }

            @Override
            public void onDragViewDown(int position) {

            }
        }, mActionModelList);

        mListview.setDivider(new ColorDrawable(Color.GRAY));
        mListview.setDividerHeight(1);
    }

    private void fetchData(){
        // The spinner is cleared in both callbacks; on a network failure the old list and its
        // ticks are kept as they were.
        mSwipeRefreshLayout.setRefreshing(true);
        RehabilitationServiceImpl.getInstance().fetchActionListData(new Callback<ActionEntity>() {
            @Override
            public void success(ActionEntity actionEntity, Response response) {
                // The service marks success with code "1"; any other code shows the server's
                // message as a toast and leaves the list untouched.
                if(TextUtils.equals(actionEntity.getCode(),"1")){
                    // This refills the list with fresh items, so the user's earlier ticks are lost on
                    // refresh. In edit mode every item's flag is then recomputed from the plan's
                    // actions.
                    mActionModelList.clear();
                    mActionModelList.addAll(actionEntity.getResult_data());
                    // In create mode no flags are set here, so items keep the isChoosen values
                    // they were parsed with.
                    if(mPlanDetailModel != null){
                        for(ActionModel entity:mActionModelList){
                            entity.setIsChoosen(isSetting(entity));
                        }
                    }
                    mExpandAdapter.notifyDataSetChanged();
                }else{
                    AndTools.showToast(ActionListActivity.this,actionEntity.getMessage());
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private boolean isSetting(ActionModel entity){
        // Linear scan over the plan's actions, matched by gid. TextUtils.equals treats two null
        // gids as equal, so an action and a plan entry that both lack a gid count as a match. Over
        // one fetch this costs list size times plan size comparisons.
        List<PlanActionModel> lstOper = mPlanDetailModel.getLstOper();
        for(PlanActionModel actionModel:lstOper){
            if(TextUtils.equals(actionModel.getmGid(), entity.getGid())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.save){
            onSaveClick();
        }
    }

    private void onSaveClick() {
        if(mPlanDetailModel == null){
            savePlan();
        }else{
            updatePlan();
        }
    }
    private void savePlan(){
        PlanDetailModel planDetailModel = initChooseActionList();
        // An empty selection shows a tip and stays on this screen. For example, ticking two of
        // five actions gives a plan with two entries and goes on.
        if(planDetailModel.getLstOper().size() > 0){
            // The save broadcast goes out before PlanDetailActivity opens; this activity stays
            // open until an ADD_PLAN_ACTION broadcast arrives.
            sendBroadCast();
            PlanDetailActivity.launch(this,planDetailModel);
        }else{
            AndTools.showToast(this,getString(R.string.action_null_tips));
        }
    }

    private void updatePlan(){
        // Edit mode returns only the action list. Unlike savePlan, an empty selection is not
        // rejected here.
        PlanDetailModel planDetailModel = updatePlanDetailModel();
        Intent dataIntent = new Intent();
        dataIntent.putExtra("com.sytenia.bonedict.PLAN_DETAIL_EXTRA", planDetailModel);
        setResult(RESULT_OK, dataIntent);
        finish();
    }

    /**
     * Builds the edited action list in the order of the fetched list, not in the plan's old order.
     */
    private PlanDetailModel updatePlanDetailModel() {
        List<PlanActionModel> chooseActionList = new ArrayList<PlanActionModel>();
        for(ActionModel entity:mActionModelList){
            if(entity.isChoosen()){
                PlanActionModel newEntity = new PlanActionModel();
                newEntity.setName(entity.getName());
                newEntity.setmGid(entity.getGid());
                newEntity.setPic(entity.getPic());
                newEntity.setType(entity.getType());
                newEntity.setSlogan(entity.getSlogan());
                newEntity.setVideo(entity.getVid());
                newEntity.targetType = entity.targetType;
                chooseActionList.add(newEntity);
            }
        }
        //更新先前的数据
        List<PlanActionModel> lstOper = mPlanDetailModel.getLstOper();
        // Chosen entries whose gid is already in the plan are swapped for the plan's own objects,
        // keeping whatever extra data those carry, while new picks stay fresh copies. Example: the
        // plan holds A and C and the user ticks A and B; the result is the plan's A followed by a
        // new B, and C is dropped.
        int size = chooseActionList.size();
        for(int i=0;i<size;i++){
            PlanActionModel chooseActionModel = chooseActionList.get(i);
            for(PlanActionModel planActionModel:lstOper){
                if(chooseActionModel.getmGid().equals(planActionModel.getmGid())){
                    chooseActionList.set(i,planActionModel);
                    break;
                }
            }
        }
        // Only lstOper is filled; name and slogan stay unset on the returned model.
        PlanDetailModel model = new PlanDetailModel();
        model.setLstOper(chooseActionList);
        return model;
    }

    private void sendBroadCast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("com.sytenia.bonedict.SAVE_PLAN_ACTION"));
    }

    /**
     * Create-mode counterpart of updatePlanDetailModel: it makes the same copy of each ticked item
     * and adds the name and slogan from the intent, with no reuse of existing entries.
     */
    private PlanDetailModel initChooseActionList() {
        PlanDetailModel model = new PlanDetailModel();
        model.setName(mPlanName);
        model.setSlogan(mPlanMark);
        List<PlanActionModel> chooseActionList = new ArrayList<PlanActionModel>();
        for(ActionModel entity:mActionModelList){
            if(entity.isChoosen()){
                PlanActionModel newEntity = new PlanActionModel();
                newEntity.setName(entity.getName());
                newEntity.setmGid(entity.getGid());
                newEntity.setPic(entity.getPic());
                newEntity.setType(entity.getType());
                newEntity.setSlogan(entity.getSlogan());
                newEntity.setVideo(entity.getVid());
                newEntity.targetType = entity.targetType;
                chooseActionList.add(newEntity);
            }
        }
        model.setLstOper(chooseActionList);
        return model;
    }

    @Override
    public void onRefresh() {
        fetchData();
    }

    class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count reads the shared list directly, so any change to that list needs
            // notifyDataSetChanged before the view can show it.
            return mActionModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused view still carries the previous row's checkbox state
            // and listener.
            if(convertView == null){
                convertView = LayoutInflater.from(ActionListActivity.this).inflate(R.layout.expand_child_action_list_item_layout, parent, false);
            }
            final ActionModel actionModel = mActionModelList.get(position);
            TextView titleView = CommonViewHolder.get(convertView, R.id.title);
            titleView.setText(actionModel.getName());
            ImageView imageView = CommonViewHolder.get(convertView, R.id.imageview);
            AndTools.displayImage(imageView,actionModel.getPic());
            boolean isChoosen = actionModel.isChoosen();
            CheckBox checkbox = CommonViewHolder.get(convertView, R.id.check);
            // The new listener is attached before setChecked so that restoring this row's state
            // only touches this item. In the opposite order the recycled row's old listener would
            // fire and overwrite the earlier item's flag.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    actionModel.setIsChoosen(isChecked);
                }
            });
            checkbox.setChecked(isChoosen);
            return convertView;
        }
    }
}
