/*
 * Lets the user pick rehabilitation actions from a catalog fetched from the server, shown grouped
 * by type in an expandable list, and turns the checked actions into a plan. onCreate registers a
 * local broadcast receiver, reads a plan name and slogan or an existing plan from the launching
 * intent, builds the views and then fetches the catalog, and every pull-to-refresh fetches it
 * again. wraperData regroups the response into mDataList, which both adapters read. The chosen
 * flag on each ActionModel holds the selection: the checkboxes write it and the save path reads
 * it. On save the screen either builds a new plan and opens PlanDetailActivity, or, when an
 * existing plan was passed in, returns the edited action list as the activity result.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ActionModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanDetailModel;
import com.sytenia.bonedict.ui.rehabilitation.model.WrapperActionModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the listener for the save button and for the pull-to-refresh gesture of the swipe
 * container.
 */
public class ActionListActivity_old extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key for a serializable PlanDetailModel. When this extra is present the screen
     * runs in edit mode, which changes both preselection in wraperData and the branch taken in
     * onSaveClick.
     */
    private static final String PLAN_DETAIL_KEY = "plan_detail_key";

    private static final String ACTION_NAME_KEY = "action_name_key";

    private static final String ACTION_MARK_KEY = "action_mark_key";

    private ExpandableListView mListview;

    private ExpandAdapter mExpandAdapter;

    /**
     * Holds one wrapper per distinct action type, in the order each type first appears in the
     * response. Group positions in ExpandAdapter index straight into this list.
     */
    private List<WrapperActionModel> mDataList = new ArrayList<>();

    /**
     * Non-null only when the activity was launched with an existing plan. It then drives
     * preselection of actions and the update path on save.
     */
    private PlanDetailModel mPlanDetailModel;

    /**
     * Name and slogan copied into a newly built plan. initIntentValues overwrites them from
     * mPlanDetailModel when a plan is passed.
     */
    private String mPlanName;
    private String mPlanMark;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Finishes this screen when the add-plan broadcast arrives. It is registered in onCreate and
     * removed in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Launches with no extras, so name, slogan and plan all stay null and saving builds a plan
     * with a null name and slogan.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActionListActivity_old.class);
        context.startActivity(intent);
    }

    /**
     * Opens edit mode without asking for a result. Save still runs updatePlan, which sets a result
     * and finishes the screen.
     */
    public static void launch(Context context, PlanDetailModel planDetailModel) {
        Intent intent = new Intent();
        intent.setClass(context, ActionListActivity_old.class);
        intent.putExtra(PLAN_DETAIL_KEY, planDetailModel);
        context.startActivity(intent);
    }

    /**
     * Edit mode: on save, the edited plan comes back with RESULT_OK under
     * "com.sytenia.bonedict.PLAN_DETAIL_EXTRA".
     */
    public static void launchForResult(Activity context, PlanDetailModel planDetailModel, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ActionListActivity_old.class);
        intent.putExtra(PLAN_DETAIL_KEY, planDetailModel);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Create mode: the name and slogan given here are copied into the plan that savePlan builds.
     */
    public static void launch(Context context, String name, String slogan) {
        Intent intent = new Intent();
        intent.setClass(context, ActionListActivity_old.class);
        intent.putExtra(ACTION_NAME_KEY, name);
        intent.putExtra(ACTION_MARK_KEY, slogan);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_action_list_layout);

        // The order of these calls matters. initIntentValues must run before fetchData because
        // wraperData reads mPlanDetailModel. initViews must also run first because fetchData uses
        // the swipe layout and the adapter.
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

        // Any broadcast matching the filter closes this activity, whatever the intent carries.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sytenia.bonedict.ADD_PLAN_ACTION");

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // The null check covers the case where registerReceiver never ran.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initIntentValues() {
        Intent intent = getIntent();
        mPlanName = intent.getStringExtra(ACTION_NAME_KEY);
        mPlanMark = intent.getStringExtra(ACTION_MARK_KEY);
        // A passed plan takes precedence over the separate name and slogan extras.
        mPlanDetailModel = (PlanDetailModel) intent.getSerializableExtra(PLAN_DETAIL_KEY);
        if (mPlanDetailModel != null) {
            mPlanName = mPlanDetailModel.getName();
            mPlanMark = mPlanDetailModel.getSlogan();
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.action_list));
    }

    private void initViews() {

        findViewById(R.id.rl_left_or_right).setVisibility(View.GONE);

        //action save
        findViewById(R.id.save).setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListview = (ExpandableListView) findViewById(R.id.listview);
        // Every group click is consumed, so tapping a header never collapses a group. expandView
        // keeps all groups open.
        mListview.setOnGroupClickListener(new GroupClickListener());

        mExpandAdapter = new ExpandAdapter();
        mListview.setAdapter(mExpandAdapter);

    }


    private void fetchData() {

        // The spinner stays on until a callback runs, and both the success and the failure path
        // turn it off.
        mSwipeRefreshLayout.setRefreshing(true);

        RehabilitationServiceImpl.getInstance().fetchActionListData(new Callback<ActionEntity>() {

            @Override
            public void success(ActionEntity actionEntity, Response response) {

                // Only code "1" counts as success. Any other code shows the server message and
                // keeps the previous list. A null result_data with code "1" also leaves the list
                // unchanged.
                if (TextUtils.equals(actionEntity.getCode(), "1")) {

                    List<ActionModel> actionModelList = actionEntity.getResult_data();
                    if (actionModelList != null) {
                        wraperData(actionModelList);
                    }
                } else {
                    AndTools.showToast(ActionListActivity_old.this, actionEntity.getMessage());
                }

                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void failure(RetrofitError error) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds mDataList in three passes: mark preselected actions, collect the distinct types in
     * first-seen order, then append each action to its group. For example, types "2", "1", "2" and
     * "" give three groups: "2" with two actions, "1" with one, and the other label with one.
     */
    private void wraperData(List<ActionModel> actionModelList) {

        mDataList.clear();

        List<String> typeList = new ArrayList<>();

        // set action mark is setting
        if (mPlanDetailModel != null) {
            for (ActionModel actionModel : actionModelList) {
                actionModel.setIsChoosen(isSetting(actionModel));
            }
        }

        for (ActionModel actionModel : actionModelList) {
            String type = actionModel.getType();
            if (TextUtils.isEmpty(type)) {
                type = getString(R.string.other);
            }
            // The list keeps types in first-seen order, and that order becomes the group order on
            // screen.
            if (!typeList.contains(type)) {
                typeList.add(type);
            }
        }

        for (String type : typeList) {
            WrapperActionModel wrapperActionModel = new WrapperActionModel();
            wrapperActionModel.setType(type);
            wrapperActionModel.setActionModelList(new ArrayList<ActionModel>());
            mDataList.add(wrapperActionModel);
        }

        for (ActionModel actionModel : actionModelList) {
            String type = actionModel.getType();
            if (TextUtils.isEmpty(type)) {
                type = getString(R.string.other);
            }

            // Every action finds a group, because each normalised type was added in the pass
            // above. The break stops at the first match.
            for (WrapperActionModel wrapperActionModel : mDataList) {
                if (TextUtils.equals(type, wrapperActionModel.getType())) {
                    wrapperActionModel.getActionModelList().add(actionModel);
                    break;
                }
            }
        }

        // Groups are expanded only after the adapter is notified, so expandGroup sees the new
        // group count.
        mExpandAdapter.notifyDataSetChanged();
        expandView();


    }

    /**
     * Checks whether the plan's action list holds an entry with the same gid as the catalog
     * action, scanning the whole list each time. lstOper must not be null because it is iterated
     * directly.
     */
    private boolean isSetting(ActionModel actionModel) {

        boolean isSetting = false;
        List<PlanActionModel> lstOper = mPlanDetailModel.getLstOper();
        for (PlanActionModel planActionModel : lstOper) {
            if (TextUtils.equals(planActionModel.getmGid(), actionModel.getGid())) {
                isSetting = true;
                break;
            }
        }
        return isSetting;
    }

    /**
     * Expands every group so all actions are visible without tapping a header.
     */
    private void expandView() {

        for (int i = 0; i < mDataList.size(); i++) {
            mListview.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                onSaveClick();
                break;

        }
    }

    /**
     * Whether a plan was passed in decides between creating a new plan and editing the existing
     * one.
     */
    private void onSaveClick() {

        if (mPlanDetailModel == null) {
            savePlan();
        } else {
            updatePlan();
        }
    }

    /**
     * At least one action must be checked, otherwise a toast is shown and the screen stays open.
     * The save broadcast is sent before PlanDetailActivity is opened.
     */
    private void savePlan() {

        PlanDetailModel planDetailModel = initChooseActionList();

        if (planDetailModel.getLstOper().size() > 0) {
            sendBroadCast();
            PlanDetailActivity.launch(ActionListActivity_old.this, planDetailModel);
        } else {
            AndTools.showToast(ActionListActivity_old.this, getString(R.string.action_null_tips));
        }
    }

    /**
     * The returned model carries only lstOper; name and slogan are not set on it.
     */
    private void updatePlan() {

        PlanDetailModel planDetailModel = updatePlanDetailModel();
        Intent intent = new Intent();
        intent.putExtra("com.sytenia.bonedict.PLAN_DETAIL_EXTRA", planDetailModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a fresh PlanActionModel for each checked action in group order, then replaces it with
     * the plan's existing entry of the same gid so that entry's settings survive. Example: the
     * plan holds gids A and B, and the user keeps B and checks C. The result is the old B followed
     * by a new C, and A is dropped.
     */
    private PlanDetailModel updatePlanDetailModel() {

        List<PlanActionModel> planActionModelList = new ArrayList<>();
        for (WrapperActionModel wrapperActionModel : mDataList) {
            for (ActionModel actionModel : wrapperActionModel.getActionModelList()) {
                if (actionModel.isChoosen()) {
                    PlanActionModel planActionModel = new PlanActionModel();
                    planActionModel.setName(actionModel.getName());
                    planActionModel.setmGid(actionModel.getGid());
                    planActionModel.setPic(actionModel.getPic());
                    planActionModel.setType(actionModel.getType());
                    planActionModel.setSlogan(actionModel.getSlogan());
                    planActionModel.setVideo(actionModel.getVid());
                    planActionModel.targetType = actionModel.targetType;
                    planActionModelList.add(planActionModel);
                }
            }
        }
        List<PlanActionModel> oldList = mPlanDetailModel.getLstOper();

        // keep the already configured entries for actions that stay selected
        int newSize = planActionModelList.size();
        for (int i = 0; i < newSize; i++) {
            PlanActionModel newModel = planActionModelList.get(i);
            for (PlanActionModel oldModel : oldList) {
                // Each checked action needs a non-null gid here, because equals is called on it.
                if (newModel.getmGid().equals(oldModel.getmGid())) {
                    planActionModelList.set(i, oldModel);
                    break;
                }
            }
        }


        PlanDetailModel dst = new PlanDetailModel();
        dst.setLstOper(planActionModelList);

        return dst;
    }

    /**
     * Announces a saved plan in create mode. This activity's own receiver listens only for the
     * add-plan action, not for this one.
     */
    private void sendBroadCast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("com.sytenia.bonedict.SAVE_PLAN_ACTION"));
    }

    /**
     * Copies checked actions the same way as updatePlanDetailModel and also sets the name and
     * slogan, but reuses no existing entries.
     */
    private PlanDetailModel initChooseActionList() {

        PlanDetailModel planDetailModel = new PlanDetailModel();
        planDetailModel.setName(mPlanName);
        planDetailModel.setSlogan(mPlanMark);

        List<PlanActionModel> planActionModelList = new ArrayList<>();
        for (WrapperActionModel wrapperActionModel : mDataList) {
            for (ActionModel actionModel : wrapperActionModel.getActionModelList()) {
                if (actionModel.isChoosen()) {
                    PlanActionModel planActionModel = new PlanActionModel();
                    planActionModel.setName(actionModel.getName());
                    planActionModel.setmGid(actionModel.getGid());
                    planActionModel.setPic(actionModel.getPic());
                    planActionModel.setType(actionModel.getType());
                    planActionModel.setSlogan(actionModel.getSlogan());
                    planActionModel.setVideo(actionModel.getVid());
                    planActionModel.targetType = actionModel.targetType;
                    planActionModelList.add(planActionModel);
                }
            }
        }
        planDetailModel.setLstOper(planActionModelList);
        return planDetailModel;
    }

    @Override
    public void onRefresh() {
        fetchData();
    }


    /**
     * Returning true marks the click as handled, so the list's default expand and collapse toggle
     * never runs.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {

            return true;

        }

    }

    /**
     * Each group has exactly one child row, which holds a non-scrolling list of all actions of
     * that type. getChild returns null because getChildView reads mDataList directly.
     */
    class ExpandAdapter extends BaseExpandableListAdapter {

        public int getGroupCount() {
            return mDataList.size();
        }

        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        public Object getGroup(int groupPosition) {
            return mDataList.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return (groupPosition << 32) << childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Group rows are recycled, and only the category label is rebound.
            if (convertView == null) {

                convertView = newGroupView(parent);

            }

            bindGroupView(groupPosition, convertView);

            return convertView;

        }

        private View newGroupView(ViewGroup parent) {

            return View.inflate(ActionListActivity_old.this, R.layout.expandlist_action_item_layout, null);
        }

        private void bindGroupView(final int groupPosition, View view) {

            TextView mCategory = (TextView) view.findViewById(R.id.action_category);
            String type = mDataList.get(groupPosition).getType();
            // The label depends on the type string: "1" and "2" map to named categories, and any
            // other value, including the substituted other label, shows the other text.
            if (TextUtils.equals(type, "1")) {
                mCategory.setText(R.string.motion_range);
            } else if (TextUtils.equals(type, "2")) {
                mCategory.setText(R.string.muscle);
            } else {

                mCategory.setText(R.string.other);
            }

        }

        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // The child view is inflated fresh on every call, ignoring convertView. It gets a new
            // ActionAdapter over the group's own list, so checkbox changes write straight into the
            // ActionModels held in mDataList.
            View view = newChildView(parent, groupPosition);
            bindChildView(groupPosition, childPosition, view);
            return view;
        }

        private View newChildView(ViewGroup parent, final int groupPosition) {

            return View
                    .inflate(ActionListActivity_old.this, R.layout.expandlistview_assistant_child_item_layout, null);
        }

        private void bindChildView(final int groupPosition, int childPosition, View view) {

            NoScrollListView listView = (NoScrollListView) view.findViewById(R.id.listview);

            List<ActionModel> actionModelList = mDataList.get(groupPosition).getActionModelList();
            ActionAdapter actionAdapter = new ActionAdapter(actionModelList, groupPosition);
            listView.setAdapter(actionAdapter);

        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * List adapter for one group's actions. It holds the same list instance as the wrapper in
     * mDataList.
     */
    class ActionAdapter extends BaseAdapter {

        private List<ActionModel> list;
        private int groupPos;

        public ActionAdapter(List<ActionModel> list, int groupPos) {
            this.list = list;
            this.groupPos = groupPos;
        }

        public void updateList(List<ActionModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(ActionListActivity_old.this).inflate(R.layout.expand_child_action_list_item_layout, parent, false);
            }

            TextView textView = CommonViewHolder.get(convertView, R.id.title);
            ImageView imageView = CommonViewHolder.get(convertView, R.id.imageview);
            final ActionModel actionModel = list.get(position);
            textView.setText(actionModel.getName());
            AndTools.displayImage(imageView, actionModel.getPic());


            boolean isChoosen = actionModel.isChoosen();

            CheckBox checkboxView = CommonViewHolder.get(convertView, R.id.check);
            // The listener is replaced before setChecked. On a recycled row, setChecked would
            // otherwise fire the previous row's listener and write this row's state into the wrong
            // ActionModel.
            checkboxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    actionModel.setIsChoosen(isChecked);
                }
            });
            checkboxView.setChecked(isChoosen);
            return convertView;
        }


    }

}
