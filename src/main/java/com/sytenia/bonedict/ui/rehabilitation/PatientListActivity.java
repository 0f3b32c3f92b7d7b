/*
 * Shows a list of patients handed over in the intent and opens the matching detail screen when a
 * row is tapped. PatientAdapter binds each PatientModel to a row. Example patients open a web page
 * built from NTAPP.examplePatientDetailHtml, and others open RehabilitationDetailActivity with
 * their gid. The field mListData and the adapter hold the same list, so a clicked position indexes
 * the row the user saw.
 */
package com.sytenia.bonedict.ui.rehabilitation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.ui.common.CommonAdapter;
import com.sytenia.bonedict.ui.common.ViewHolder;
import com.sytenia.bonedict.ui.discover.CommonWebviewActivity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者列表
 */
public class PatientListActivity extends BaseActivity {


    /**
     * Replaced in initView by the list from the intent, so the empty list created here is
     * discarded.
     */
    private List<PatientModel> mListData = new ArrayList<>();

    ListView mListView;

    private PatientAdapter mPatientAdapter;

    /**
     * Extra key; the caller must put a serializable List of PatientModel, which initView casts
     * without a check.
     */
    public static String PATIENT_LIST = "patient_list";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_patient);
        mListView = (ListView) findViewById(R.id.lv_patient);
        mContext = this;
        initView();
    }

    private void initView() {
        setTitleText(getString(R.string.title_patient_list));
        mListData = (List<PatientModel>) getIntent().getSerializableExtra(PATIENT_LIST);
        mPatientAdapter = new PatientAdapter(mContext, mListData, R.layout.item_list_patient);
        mListView.setAdapter(mPatientAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position maps straight into mListData because the adapter was built on this
                // same list.
                PatientModel patientModel = mListData.get(position);
                if (patientModel.isExample()) {
                    CommonWebviewActivity.launch(mContext, getString(R.string.title_data), NTAPP.examplePatientDetailHtml);
                } else {
                    RehabilitationDetailActivity.launch(mContext, patientModel.getGid());
                }
            }
        });

    }

    /**
     * Fills one row with avatar, name, sex, age, score, operations and update time, writing every
     * text view on each call so that recycled rows do not keep values from an earlier patient.
     */
    class PatientAdapter extends CommonAdapter<PatientModel> {


        public PatientAdapter(Context context, List<PatientModel> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, PatientModel dataItem) {
            AndTools.displayImage((ImageView) holder.getView(R.id.item_iv_avatar), dataItem.getAvatars(), NTAPP.circleOptions);
            holder.setText(R.id.item_tv_name, dataItem.getName());
            // Gender 1 shows male, and every other value, including unknown, shows female.
            holder.setText(R.id.item_tv_sex, dataItem.getGender() == 1 ? getString(R.string.male) : getString(R.string.female));
            TextView age = (TextView) holder.getView(R.id.item_tv_age);
            // With no age the view is hidden, and it is shown again for a patient with an age,
            // since rows are reused.
            if (TextUtils.isEmpty(dataItem.getAge())) {
                age.setVisibility(View.GONE);
            } else {
                age.setVisibility(View.VISIBLE);
                age.setText(String.format(getString(R.string.patientAge), dataItem.getAge()));
            }
            // A missing score is shown as "0".
            if (!TextUtils.isEmpty(dataItem.getScore())) {
                holder.setText(R.id.item_tv_score, dataItem.getScore());
            }else{
                holder.setText(R.id.item_tv_score, "0");
            }
            // With both legs operated, the left leg fills the main pair and the right leg fills
            // the right pair. Otherwise all four views are cleared first and the single present
            // leg fills the main pair. Each time text uses the leg's own day distance, OperDistL
            // or OperDistR.
            if (!TextUtils.isEmpty(dataItem.getLeftOperationName()) && !TextUtils.isEmpty(dataItem.getRightOperationName())) {
                holder.setText(R.id.item_tv_operationName, "左腿" + dataItem.getLeftOperationName());
                holder.setText(R.id.item_tv_operationTime, getString(R.string.operation_day_suffix, dataItem.getOperDistL()));
                holder.setText(R.id.item_right_tv_operationName, "右腿" + dataItem.getRightOperationName());
                holder.setText(R.id.item_right_tv_operationTime, getString(R.string.operation_day_suffix, dataItem.getOperDistR()));
            } else {
                holder.setText(R.id.item_tv_operationName, "");
                holder.setText(R.id.item_tv_operationTime, "");
                holder.setText(R.id.item_right_tv_operationName, "");
                holder.setText(R.id.item_right_tv_operationTime, "");
                if (!TextUtils.isEmpty(dataItem.getLeftOperationName())) {
                    holder.setText(R.id.item_tv_operationName, "左腿" + dataItem.getLeftOperationName());
                    holder.setText(R.id.item_tv_operationTime, getString(R.string.operation_day_suffix, dataItem.getOperDistL()));
                }
                if (!TextUtils.isEmpty(dataItem.getRightOperationName())) {
                    holder.setText(R.id.item_tv_operationName, "右腿" + dataItem.getRightOperationName());
                    holder.setText(R.id.item_tv_operationTime, getString(R.string.operation_day_suffix, dataItem.getOperDistR()));
                }

            }
            // The score date string is formatted by Utils.millisecsToDateString as yyyy-MM-dd with
            // an "updated" suffix; an empty date shows "updated today" instead.
            if (!TextUtils.isEmpty(dataItem.getScoreDate())) {
                holder.setText(R.id.item_tv_updateTime, Utils.millisecsToDateString(dataItem.getScoreDate(), "yyyy-MM-dd").trim() + "更新");
            }else{
                holder.setText(R.id.item_tv_updateTime,"今日更新");
            }
        }
    }
}
