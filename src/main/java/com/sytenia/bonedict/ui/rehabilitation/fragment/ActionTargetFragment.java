/*
 * Shows and edits the day-range targets of one plan action. The targets are copied out of the
 * PlanActionModel in the arguments, listed by the inner adapter and changed through an
 * ActionTargetPickView dialog. Tapping a row opens the picker to update that row, the add button
 * opens it to append a new target, and a long press asks before removing a row; mCurrentPos
 * carries the chosen case from the click to the picker's callback. For a standard plan every edit
 * path is switched off and the add bar is hidden. Callers read the edited list back through
 * getPlanActionModel, which writes mDataList into the model.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.rehabilitation.CommonViewHolder;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionModel;
import com.sytenia.bonedict.ui.rehabilitation.model.PlanActionTargetModel;
import com.sytenia.bonedict.ui.rehabilitation.view.ActionTargetPickView;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionTargetFragment extends Fragment implements View.OnClickListener {

    /**
     * The arguments are read back in initData when the view is first created.
     */
    public static Fragment newInstance(PlanActionModel planActionModel, boolean standardPlan){
        Fragment fragment = new ActionTargetFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAN_ACTION_MODEL_KEY, planActionModel);
        bundle.putBoolean(STANDARD_PLAN_KEY, standardPlan);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String STANDARD_PLAN_KEY = "standard_plan_key";
    private static final String PLAN_ACTION_MODEL_KEY = "plan_action_model_key";

    /**
     * These are the values of targetType that choose the string resource for the second text of
     * each row. Any value not listed falls through to the same format as GROUP_TIME_SECOND.
     */
    private static final int GROUP_TIME = 1;
    private static final int TIME_ANGEL_SECOND = 2;
    private static final int TIME_METER = 3;
    private static final int TIME_MINUTE = 4;
    private static final int GROUP_TIME_SECOND = 5;

    /**
     * Copied from the model's targetType. It picks the row format and is given to the picker only
     * once, when the picker is first built.
     */
    private int mMotionType;
    private boolean mStandardPlan;
    private ActionTargetPickView mActionTargetPickView;
    private ProgressDialog mDialog;

    /**
     * Working copy of the targets; edits land here and reach the model only when
     * getPlanActionModel is called.
     */
    List<PlanActionTargetModel> mDataList = new ArrayList<PlanActionTargetModel>();

    private ListView mListView;
    private PlanActionModel mPlanActionModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_action_target_layout, null);
        initData();
        initViews(view);
        return view;
    }

    private void initData() {
        // The guard stops a recreated view from adding the targets to mDataList a second time,
        // because both fields live as long as the fragment instance.
        if(mPlanActionModel != null) return;
        mPlanActionModel = (PlanActionModel) getArguments().getSerializable(PLAN_ACTION_MODEL_KEY);
        if(mPlanActionModel != null){
            List<PlanActionTargetModel> lstTaget = mPlanActionModel.getLstTaget();
            if(lstTaget != null && lstTaget.size() > 0){
                mDataList.addAll(lstTaget);
            }
            mMotionType = mPlanActionModel.targetType;
        }
        mStandardPlan = getArguments().getBoolean(STANDARD_PLAN_KEY);
    }

    /**
     * Depends on initData having run, since mPlanActionModel is only assigned there; the model's
     * target list is replaced by the fragment's working list.
     */
    public PlanActionModel getPlanActionModel(){
        mPlanActionModel.setLstTaget(mDataList);
        return mPlanActionModel;
    }

    private void initViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });

        mListView.setOnItemLongClickListener(mOmItemLongClickListener);

        // In a standard plan the bottom bar is hidden and the add button gets no listener; the row
        // tap and long-press handlers check the same flag.
        if(mStandardPlan){
            rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.add_new_target).setOnClickListener(this);
        }
    }

    private void onListItemClick(int position) {
        if(mStandardPlan) return;
        // Records which row is being edited, so the picker callback updates that row instead of
        // appending a new one.
        mCurrentPos = position;
        PlanActionTargetModel planActionTargetModel = mDataList.get(position);
        showActionPickView();
    }

    final AdapterView.OnItemLongClickListener mOmItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            itemLongClick(position);
            // Returning true consumes the long press, so the plain item click does not also fire
            // for it.
            return true;
        }
    };

    private void itemLongClick(int position) {
        if(mStandardPlan) return;
        showDeleteDialog(position);
    }

    /**
     * The done label goes on the negative button and is the only button that reaches the listener;
     * the cancel label goes on the positive button and just dismisses.
     */
    private void showDialog(String title, String message, String done, String cancel,
                            final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setNegativeButton(done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDialogDoneClick();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    private void showDeleteDialog(final int position) {
        showDialog(null, getString(R.string.sure_to_delete),
                getString(R.string.ok), getString(R.string.cancel_message),
                new DialogListener() {

                    @Override
                    public void onDialogDoneClick() {
                        onDeleteClick(position);
                    }

                    @Override
                    public void onDialogCancelClick() {

                    }
                });
    }

    private void onDeleteClick(final int position) {
        // Removes by the index captured at the long press and redraws the list from mDataList.
        mDataList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    public interface DialogListener {
        void onDialogDoneClick();

        void onDialogCancelClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.add_new_target){
            onAddNewTargetClick();
        }
    }

    private void onAddNewTargetClick() {
        // A value of -1 marks add mode, both for the picker's default days and for the choose
        // callback.
        mCurrentPos = -1;
        showActionPickView();
    }

    private void showActionPickView() {
        // The picker is built on the first call only, so its type and listener stay as first set,
        // while the default indexes are reset on every opening.
        initActionPickView();
        setActionPickViewDefaultIndex();
        mActionTargetPickView.showDialog_new();
    }

    private void initActionPickView() {
        if(mActionTargetPickView == null) {
            mActionTargetPickView = new ActionTargetPickView(getActivity());
            mActionTargetPickView.setType(mMotionType);
            mActionTargetPickView.setOnChooseListener(new ActionTargetPickView.OnChooseListener() {
                @Override
                public void onChoose(String strFrom, String strTo, String strNum, String strFactor, String strQuQuan) {
                    // mCurrentPos is read when the user confirms, not when the listener is made,
                    // so it holds the last tapped row or the -1 set by the add button.
                    if(mCurrentPos > -1){//更新
                        handleData(strFrom, strTo,  strNum, strFactor, strQuQuan, false);
                    }else {//添加
                        handleData(strFrom, strTo,  strNum, strFactor, strQuQuan, true);
                    }
                }
            });
        }
    }

    /**
     * Index of the row being edited, or -1 while a new target is being added.
     */
    private int mCurrentPos = -1;
    private void setActionPickViewDefaultIndex() {
        // These defaults stay in effect when the list is empty: from index 0 and to index 1.
        int fromIndex = 0;
        int toIndex = 1;

        int size = mDataList.size();
        if(size > 0){
            int pos = mCurrentPos;

            // In add mode the last target is the reference, so the proposed range starts right
            // after it.
            if(mCurrentPos == -1){
                if(size > 0){
                    pos = size - 1;
                }else {
                    pos = 0;
                }
            }
            PlanActionTargetModel target = mDataList.get(pos);
            String fromBegin = target.getBeginDay();
            String fromEnd = target.getEndDay();
            String fromFactor = target.geteCount();
            String fromNum = target.getgCount();

            int fBegin = 0;
            int fEnd = 0;
            int fFactor = 0;
            int fNum = 0;
            // All four parses share one try block, so a value that fails to parse leaves itself
            // and every later field at 0.
            try {
                fBegin = Integer.parseInt(fromBegin);
                fEnd = Integer.parseInt(fromEnd);
                fFactor = Integer.parseInt(fromFactor);
                fNum = Integer.parseInt(fromNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the last target ends on day 7, add mode gives from index 7 and to index 8.
            // Editing a row with days 3 to 7, count 2 and factor 5 gives from index 2, to index 6,
            // count index 1 and factor index 4. This method never touches the count and factor
            // defaults in add mode.
            if(mCurrentPos == -1){
                fromIndex = fEnd;
                toIndex = fEnd + 1;
            }else {
                fromIndex = fBegin -1;
                toIndex = fEnd - 1;
                mActionTargetPickView.setmDefaultPractiveNum(fNum - 1);
                mActionTargetPickView.setmDefaultPractiveValue(fFactor -1);
            }
        }
        mActionTargetPickView.setmFromDayIndex(fromIndex);
        mActionTargetPickView.setmToDayIndex(toIndex);
    }

    /**
     * 处理目标回调数据
     */
    private void handleData(String strFrom, String strTo, String strNum, String strFactor, String strQuQuan, boolean isAdded) {
        //判断输入是否正确
        int from = 0;
        // Text that is not a number counts as day 0.
        try {
            from = Integer.parseInt(strFrom);
        } catch (Exception e) {
        }
        int to = 0 ;
        try {
            to = Integer.parseInt(strTo);
        } catch (Exception e) {
        }
        // Equal days pass this check; only a range that ends before it starts, such as 5 to 3, is
        // rejected.
        if(to < from) {
            AndTools.showToast(getActivity(), getString(R.string.to_day_small_from));
            return;
        }

        // In update mode the existing object at mCurrentPos is changed in place, so the list only
        // needs a redraw.
        PlanActionTargetModel actionTargetModel = null;
        if(isAdded) {
            actionTargetModel = new PlanActionTargetModel();
        }else{
            actionTargetModel = mDataList.get(mCurrentPos);
        }
        //验证输入日期的正确性
        int size = mDataList.size();
        // The last target's days are read here in both modes, but only add mode compares against
        // them.
        if(size > 0){
            PlanActionTargetModel target = mDataList.get(size - 1);
            String beginDay = target.getBeginDay();
            String endDay = target.getEndDay();
            int beginDy = 0;
            try {
                beginDy = Integer.parseInt(beginDay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int endDy = 0;
            try {
                endDy = Integer.parseInt(endDay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new target must start after both the begin and the end day of the last target and
            // must end after its end. With the last target on days 1 to 7, the range 8 to 10
            // passes and 7 to 10 is refused.
            if(isAdded) {
                if (from <= beginDy) {
                    AndTools.showToast(getActivity(), getString(R.string.day_format_error));
                    return;
                } else if (from <= endDy) {
                    AndTools.showToast(getActivity(), getString(R.string.day_format_error));
                    return;
                } else if (to <= endDy) {
                    AndTools.showToast(getActivity(), getString(R.string.day_format_error));
                    return;
                }
            }else {
                // An edited range must start after the previous row's end and, when a later row
                // exists, end before that row's begin. With rows 1–7, 8–14 and 15–20, changing the
                // middle row to 8–15 is refused. next stays 0 for the last row, and the next != 0
                // test treats that as no upper limit.
                int pre = 0;
                int next = 0;
                if(mCurrentPos > 0){
                    PlanActionTargetModel preTarget = mDataList.get(mCurrentPos - 1);
                    pre = Integer.parseInt(preTarget.getEndDay());
                }
                if(mDataList.size() - 1 > mCurrentPos){
                    PlanActionTargetModel nextTarget = mDataList.get(mCurrentPos + 1);
                    next =  Integer.parseInt(nextTarget.getBeginDay());
                }
                if(from <= pre){
                    ToastUtil.showToastShort(getActivity(), "开始时间要在前一个目标结束之后");
                    return ;
                }else if(next != 0 && to >= next ){
                    ToastUtil.showToastShort(getActivity(), "结束时间要在下一个目标开始之前");
                    return ;
                }
            }
            // The picked strings are stored as given, not as the parsed numbers.
            actionTargetModel.setBeginDay(strFrom);
            actionTargetModel.setEndDay(strTo);
            actionTargetModel.setgCount(strNum);
            actionTargetModel.seteCount(strFactor);
            actionTargetModel.setDuration(strQuQuan);
        }else {
            actionTargetModel.setBeginDay(strFrom);
            actionTargetModel.setEndDay(strTo);
            actionTargetModel.setgCount(strNum);
            actionTargetModel.seteCount(strFactor);
            actionTargetModel.setDuration(strQuQuan);
        }
        // Only add mode appends, and always at the end, which fits the rule that a new target
        // starts after the last one.
        if(isAdded) {
            mDataList.add(actionTargetModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    private ActionAdapter mAdapter = new ActionAdapter();

    /**
     * Reads mDataList directly, so every change to that list must be followed by
     * notifyDataSetChanged, as is done after a delete and after each picked target.
     */
    class ActionAdapter extends BaseAdapter {

        public ActionAdapter(){

        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A recycled row view is reused as is, and only its two texts are reset below.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.action_target_item_layout, viewGroup, false);
            }
            TextView dayPeriodView = CommonViewHolder.get(convertView, R.id.days);
            TextView groupCountView = CommonViewHolder.get(convertView, R.id.angle);

            PlanActionTargetModel actionTargetModel = mDataList.get(position);
            dayPeriodView.setText(getString(R.string.action_target_continue_day, actionTargetModel.getBeginDay(), actionTargetModel.getEndDay()));

            // Every format receives gCount first and eCount second; only the resource chosen by
            // mMotionType differs.
            switch (mMotionType){
                case GROUP_TIME:
                    groupCountView.setText(getString(R.string.action_set_count, actionTargetModel.getgCount(), actionTargetModel.geteCount()));
                    break;
                case TIME_ANGEL_SECOND:
                    groupCountView.setText(getString(R.string.action_angle_count, actionTargetModel.getgCount(), actionTargetModel.geteCount()));
                    break;
                case TIME_METER:
                    groupCountView.setText(getString(R.string.action_meter_count, actionTargetModel.getgCount(), actionTargetModel.geteCount()));
                    break;
                case TIME_MINUTE:
                    groupCountView.setText(getString(R.string.action_minute_count, actionTargetModel.getgCount(), actionTargetModel.geteCount()));
                    break;
                case GROUP_TIME_SECOND:
                default:
                    groupCountView.setText(getString(R.string.action_group_count, actionTargetModel.getgCount(), actionTargetModel.geteCount()));
                    break;
            }
            return convertView;
        }
    }
}
