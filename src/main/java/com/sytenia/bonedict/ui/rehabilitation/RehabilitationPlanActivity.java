/*
 * Shows the rehabilitation plans for the logged-in user's team in an expandable list with up to
 * two groups, team plans and standard plans. Each group has exactly one child row, which holds a
 * non-scrolling list of that group's plans. Plans are fetched on every resume and on
 * pull-to-refresh, wrapped into mDataList, and then read by both adapters and by the click
 * handlers. When opened from a patient's detail, tapping a plan asks for a date, updates the
 * patient, broadcasts the chosen plan locally and closes. Otherwise, tapping opens the plan's
 * detail and a long press offers deletion followed by a reload.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.view.DatePickDialogUtil;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanModelWapper;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanResultModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.rehabilitation.view.MoreMenuPopList;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 康复计划
 */
public class RehabilitationPlanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ExpandableListView mListview;
    private ExpandAdapter mExpandAdapter;
    /**
     * Rebuilt by wrapperData and read by both adapters, the item listeners and onDeleteClick; a
     * group position is always an index into this list.
     */
    private List<PlanModelWapper> mDataList = new ArrayList<>();
    //来自病症详情的标识
    private boolean mIsFromPatientDetail;
    /**
     * Null when started through the no-argument launch, which leaves mPatientGid null for the plan
     * request and sends null patient fields on update.
     */
    private PatientModel mPatientModel;

    private static final String FROM_PATIENT_ACTION_LIST_KEY = "from_patient_list_key";
    private static final String FROM_NEW_PATIENT_KEY = "from_new_patient_key";
    private static final String PATIENT_GID_KEY = "patient_gid_key";
    private static final String LEG_KEY = "leg_key";

    //患者对应的gid
    private String mPatientGid;

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    //从病症添加过来的病症
    private boolean mFromNewPatient;
    /**
     * Set only when the activity was opened with the patient-detail flag true, so it stays null
     * otherwise and is then sent as null in the update and the broadcast.
     */
    private String mLeg;
    //删除进度框
    private ProgressDialog mDialog;

    /**
     * Puts no extras, so the patient-detail flag defaults to false and tapping a plan opens its
     * detail page.
     */
    public static void launch(Context context){
        Intent intent =new Intent();
        intent.setClass(context,RehabilitationPlanActivity.class);
        context.startActivity(intent);
    }

    /**
     * No leg extra is put here, so even with fromPatientDetail true, mLeg stays null.
     */
    public static void launch(Context context,boolean fromPatientDetail,PatientModel patientModel){
        Intent intent =new Intent();
        intent.setClass(context,RehabilitationPlanActivity.class);
        intent.putExtra("com.sytenia.bonedict.FROM_PATIENT_DETAIL_EXTRA", fromPatientDetail);
        intent.putExtra("com.sytenia.bonedict.PATIENT_DETAIL_EXTRA", patientModel);
        context.startActivity(intent);
    }

    public static void launch(Context context,boolean fromPatientDetail,String leg,PatientModel patientModel){
        Intent intent =new Intent();
        intent.setClass(context,RehabilitationPlanActivity.class);
        intent.putExtra("com.sytenia.bonedict.FROM_PATIENT_DETAIL_EXTRA", fromPatientDetail);
        intent.putExtra(LEG_KEY, leg);
        intent.putExtra("com.sytenia.bonedict.PATIENT_DETAIL_EXTRA", patientModel);
        context.startActivity(intent);
    }

    /**
     * Same extras as the three-argument launch with leg, but started for a result under the
     * caller's request code.
     */
    public static void launchForResult(Activity context,boolean fromPatientDetail,String leg,PatientModel patientModel,int requstCode){
        Intent intent =new Intent();
        intent.setClass(context,RehabilitationPlanActivity.class);
        intent.putExtra("com.sytenia.bonedict.FROM_PATIENT_DETAIL_EXTRA", fromPatientDetail);
        intent.putExtra(LEG_KEY, leg);
        intent.putExtra("com.sytenia.bonedict.PATIENT_DETAIL_EXTRA", patientModel);
        context.startActivityForResult(intent,requstCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rehabilitation_plan_layout);

        // Intent values are read here, and the views must exist before onResume calls fetchData,
        // because fetchData uses mSwipeRefreshLayout and mPatientGid.
        initIntentValues();
        initTitle();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the create or
        // detail screens.
        fetchData();
    }

    /**
     * 初始化页面参数
     */
    private void initIntentValues(){
        Intent intent=getIntent();
        // Defaults to false when the extra is absent; this flag selects between the
        // date-pick-and-update path and the open-detail path in itemClick.
        mIsFromPatientDetail=intent.getBooleanExtra("com.sytenia.bonedict.FROM_PATIENT_DETAIL_EXTRA", false);
        if (mIsFromPatientDetail) {
            mLeg=intent.getStringExtra(LEG_KEY);
        }

        mPatientModel= (PatientModel) intent.getSerializableExtra("com.sytenia.bonedict.PATIENT_DETAIL_EXTRA");
        //设置患者GID
        if (mPatientModel!=null) {
            // mPatientGid stays null when no patient model was passed.
            mPatientGid=mPatientModel.getGid();
        }
        mFromNewPatient = intent.getBooleanExtra(FROM_NEW_PATIENT_KEY, false);

    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        setTitleText(getString(R.string.rehabilitation_plan));
        // The add icon on the right of the title bar opens plan creation directly.
        setRightImage(R.drawable.add_assistant);
        setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建康复计划
                CreateRehabilitationPlanActivity.launch(RehabilitationPlanActivity.this);
            }
        });
    }

    private void onRightClick(){
        MoreMenuPopList<String> moreMenuPopList=new MoreMenuPopList<>(this, Arrays.asList(getResources().getStringArray(R.array.plan_choose)));
        moreMenuPopList.showAsDropDown(getRightImage(), AndTools.dp2px(this,7.0F),0);
        moreMenuPopList.setOnMoreMenuItemClickListener(new MoreMenuPopList.OnMoreMenuItemClickListener() {
            @Override
            public void onMoreMenuItemClick(int position) {
                if(position==1){
                    //创建康复计划
                    CreateRehabilitationPlanActivity.launch(RehabilitationPlanActivity.this);
                }
            }
        });
    }

    /**
     * 初始化views
     */
    private void initViews(){
        mSwipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mListview= (ExpandableListView) findViewById(R.id.listview);
        // The listener consumes every group click, so groups stay expanded as set by expandView.
        mListview.setOnGroupClickListener(new GroupClickListener());
        // The adapter reads mDataList directly, so it starts empty and fills after the first
        // successful fetch.
        mExpandAdapter=new ExpandAdapter();
        mListview.setAdapter(mExpandAdapter);
    }

    /**
     * 获取数据
     */
    private void fetchData(){
        // With no locally stored user, no request is sent and any spinner started by a pull is
        // stopped.
        User user= UserManager.getInstance().loadLocalUserInfo();
        if (user!=null) {
            // Shows the spinner for resume-triggered loads too, not only for pull gestures; both
            // callbacks turn it off.
            mSwipeRefreshLayout.setRefreshing(true);
            RehabilitationServiceImpl.getInstance().fetchPlanListData(user.getTeamId(), mPatientGid, new Callback<PlanEntity>() {
                @Override
                public void success(PlanEntity planEntity, Response response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A code of "1" means success; any other code shows the server message and
                    // leaves the current list unchanged.
                    if(TextUtils.equals(planEntity.getCode(), "1")) {
                        wrapperData(planEntity);
                    }else{
                        AndTools.showToast(RehabilitationPlanActivity.this,planEntity.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void wrapperData(PlanEntity planEntity){
        // Clearing first means each fetch replaces the groups instead of appending to them.
        mDataList.clear();
        PlanResultModel result_data=planEntity.getResult_data();
        List<PlanModel> teamPlanList= result_data.getTeamList();
        //添加团队康复计划
        if (teamPlanList!=null&&teamPlanList.size()>0) {
            PlanModelWapper wapper=new PlanModelWapper();
            wapper.setPlanGroupName(getString(R.string.team_plan_group));
            wapper.setPlanModels(teamPlanList);
            mDataList.add(wapper);
        }
        //添加默认康复计划
        List<PlanModel> defaultPlanList=result_data.getDefaultList();
        if (defaultPlanList!=null&&defaultPlanList.size()>0) {
            PlanModelWapper wapper=new PlanModelWapper();
            wapper.setPlanGroupName(getString(R.string.standard_plan_group));
            wapper.setPlanModels(defaultPlanList);
            mDataList.add(wapper);
        }

        // Groups are expanded only after the adapter has been notified, so that expandGroup sees
        // the new group count.
        mExpandAdapter.notifyDataSetChanged();
        expandView();
    }

    private void expandView(){
        for(int i=0;i<mDataList.size();i++){
            // With two groups this expands positions 0 and 1; with none the loop does nothing.
            mListview.expandGroup(i);
        }
    }

    class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    }

    class ExpandAdapter extends BaseExpandableListAdapter {

        public ExpandAdapter() {

        }

        @Override
        public int getGroupCount() {
            return mDataList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDataList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are positions, which is why hasStableIds below can return true while
            // groups only change by full rebuild.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Group rows are reused when convertView is given; only the title text is rebound.
                convertView = newGroupView(parent);
            }
            bindGroupView(groupPosition, convertView);
            return convertView;
        }

        private View newGroupView(ViewGroup parent) {
            return View.inflate(RehabilitationPlanActivity.this, R.layout.expandlist_action_item_layout, null);
        }

        private void bindGroupView(final int groupPosition, View groupView) {
            ((TextView)groupView.findViewById(R.id.action_category)).setText(mDataList.get(groupPosition).getPlanGroupName());
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group reports one child, and that single child row hosts the whole plan list
            // of the group.
            return 1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Addition binds tighter than the shift, and an int shift uses only the low five bits
            // of its distance, so for child 0 the distance 32 acts as 0 and the id equals
            // groupPosition, for example 1 for group 1.
            return groupPosition<<childPosition+32;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A fresh child view is inflated on each call, and bindChildView gives it a new plan
            // adapter.
            View view = newChildView(parent,groupPosition);
            bindChildView(groupPosition, childPosition, view);
            return view;
        }

        private View newChildView(ViewGroup parent, final int groupPosition) {
            return View.inflate(RehabilitationPlanActivity.this, R.layout.expandlistview_assistant_child_item_layout, null);
        }

        private void bindChildView(final int groupPosition, final int childPosition, View groupView) {
            NoScrollListView recommendListview = (NoScrollListView) groupView.findViewById(R.id.listview);
            // The adapter copies this list in its constructor, so later changes to mDataList show
            // only after the child is rebound.
            List<PlanModel> planList=mDataList.get(groupPosition).getPlanModels();
            RehabilitationPlanAdapter rehabilitationPlanAdapter=new RehabilitationPlanAdapter(planList);
            recommendListview.setAdapter(rehabilitationPlanAdapter);
            recommendListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The plan is looked up in mDataList at click time, by group and by row
                    // position within the inner list.
                    PlanModel model=mDataList.get(groupPosition).getPlanModels().get(position);
                    String groupName=mDataList.get(groupPosition).getPlanGroupName();
                    // The standard-plan flag comes from comparing the group title with the
                    // standard group string, which wrapperData uses as that group's name.
                    itemClick(model,TextUtils.equals(groupName,getString(R.string.standard_plan_group)));
                }
            });

            recommendListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    showDeleteDialog(groupPosition,position);
                    // Returning true consumes the long press, so no item click follows it, even
                    // when showDeleteDialog shows nothing.
                    return true;
                }
            });
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class RehabilitationPlanAdapter extends BaseAdapter{

        private List<PlanModel> planModelArrayList=new ArrayList<>();

        public RehabilitationPlanAdapter(List<PlanModel> planModels){
            // A null list leaves the copy empty, so getCount returns 0 and no rows are drawn.
            if(planModels!=null) {
                this.planModelArrayList.clear();
                this.planModelArrayList.addAll(planModels);
            }
        }

        @Override
        public int getCount() {
            return planModelArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // Row views are recycled; each call rebinds title, image and slogan from the plan
                // at position i.
                convertView = View.inflate(RehabilitationPlanActivity.this,R.layout.plan_item_layout, null);
            }
            PlanModel planModel=planModelArrayList.get(i);
            ((TextView)CommonViewHolder.get(convertView, R.id.title)).setText(planModel.getName());
            AndTools.displayImage((ImageView) CommonViewHolder.get(convertView, R.id.imageview), planModel.getPic());
            ((TextView)CommonViewHolder.get(convertView,R.id.content)).setText(planModel.getSlogan());
            return convertView;
        }
    }


    /**
     * Chooses the path based on how the activity was launched: patient update when opened from
     * patient detail, otherwise plan detail.
     */
    private void itemClick(PlanModel planModel,boolean isStandardPlan){
        String planGid=planModel.getGid();
        //从病症详情过来的需要更新
        if(mIsFromPatientDetail){
            showPickerDateView(planModel);
        }else {
            // The plan gid and the standard flag are passed to the detail screen.
            PlanDetailActivity.launch(this,planGid,isStandardPlan);
        }
    }

    /**
     * 显示既选择时间
     */
    private void showPickerDateView(final PlanModel planModel){
        // Dates are chosen in yyyy-MM-dd form through DATE_FORMAT; the chosen string goes directly
        // into patientUpdate.
        DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(this, DATE_FORMAT, "");
        dateTimePicKDialog.setOnDateAndTimeChooseListener(new DatePickDialogUtil.OnDateAndTimeChooseListener() {
            @Override
            public void onChooseTime(String curDateTime) {
                // Cancelling the picker does nothing, so no update request is sent.
                patientUpdate(planModel,curDateTime);
            }

            @Override
            public void onCancel() {

            }
        });

        dateTimePicKDialog.dateTimePicKDialog();
    }

    /**
     * 病症更新
     */
    private void patientUpdate(final PlanModel planModel,String curDateTime){
        // The returned dialog is kept final so that both callbacks can dismiss it.
        final ProgressDialog progressDialog=AndTools.showProgress(this,"",getString(R.string.patient_update),true,true);

        // Without a patient model, both the gid and the sick name are sent as null.
        String patientGid=mPatientModel!=null?mPatientModel.getGid():null;
        String sickName=mPatientModel!=null?mPatientModel.getSick():null;

        RehabilitationServiceImpl.getInstance().patientUpdate(patientGid, mLeg, sickName, planModel.getGid(), curDateTime, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                // Only a "1" code broadcasts and closes the screen; other codes keep the screen
                // open and show the server message.
                if(TextUtils.equals(networkEntity.getCode(), "1")) {
                    // The broadcast is sent before finish so that listeners get the chosen plan
                    // while this activity is still active.
                    sendBroadcastReceiver(planModel);
                    finish();
                }else{
                    AndTools.showToast(RehabilitationPlanActivity.this,networkEntity.getMessage());
                }
                // The dialog is dismissed after the finish call as well, so it does not remain on
                // the closing screen.
                AndTools.dismissDialog(progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * 发送数据
     */
    private void sendBroadcastReceiver(PlanModel planModel){
        LocalBroadcastManager manager=LocalBroadcastManager.getInstance(this);
        // Receivers registered for this local action get the chosen plan under the update extra
        // and the leg under LEG_KEY, which may be null.
        Intent intent=new Intent("com.sytenia.bonedict.PATIENT_UPDATE_ACTION");
        intent.putExtra("com.sytenia.bonedict.PATIENT_UPDATE_EXTRA", planModel);
        intent.putExtra(LEG_KEY, mLeg);
        manager.sendBroadcast(intent);
    }

    @Override
    public void onRefresh() {
        // A pull gesture reruns the same load used on resume.
        fetchData();
    }

    /**
     *显示删除dialog
     */
    private void showDeleteDialog(final int pstParentPosition,final int pstPosition){
        // Deletion is offered only outside the patient-detail flow; there, a long press shows
        // nothing.
        if(!mIsFromPatientDetail){
            showDialog(null,getString(R.string.sure_to_delete),getString(R.string.ok),getString(R.string.cancel_message), new DialogListener() {
                @Override
                public void onDialogDoneClick() {
                    onDeleteClick(pstParentPosition,pstPosition);
                }

                @Override
                public void onDialogCancelClick() {

                }
            });
        }

    }

    private void showDialog(String title,String message,String done,String cancel, final DialogListener listener){
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder .setMessage(message);
        //设置你的操作事项
        builder.setNegativeButton(done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogDoneClick();
                        dialog.dismiss();
                    }
                });

        // The cancel label sits on the positive button and only dismisses; the listener's cancel
        // callback is not called from here.
        builder.setPositiveButton(cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 删除计划
     * @param pstParentPosition
     * @param pstPosition
     */
    private void onDeleteClick(final int pstParentPosition,final int pstPosition){
        // The progress dialog is stored in mDialog, so a second delete started before this one
        // ends replaces the reference that the earlier callbacks dismiss.
        mDialog=AndTools.showProgress(RehabilitationPlanActivity.this, null, getString(R.string.deleting), true, true);
        // Positions are resolved against the current mDataList before the request, so they must
        // still match the list the user long-pressed.
        PlanModel model=mDataList.get(pstParentPosition).getPlanModels().get(pstPosition);
        RehabilitationServiceImpl.getInstance().planDelete(model.getGid(), new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                if (TextUtils.equals(networkEntity.getCode(), "1")) {
                    // On success the whole list is fetched again rather than removing the row
                    // locally.
                    fetchData();
                } else {
                    AndTools.showToast(RehabilitationPlanActivity.this, networkEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    /**
     * Callbacks for showDialog: done runs from the confirm button; cancel is implemented as empty
     * by the delete dialog.
     */
    public interface DialogListener{
        void onDialogDoneClick();
        void onDialogCancelClick();
    }


}
