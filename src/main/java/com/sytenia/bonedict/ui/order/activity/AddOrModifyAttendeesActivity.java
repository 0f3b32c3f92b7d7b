/*
 * Lets the user choose attendees for an academy order from a person list fetched from the server,
 * and edit, delete or add entries. The intent supplies the academy gid and, optionally, gids that
 * should start out ticked. Each resume refetches the list, marks the entries whose gid is wanted
 * and collects them in selectedDataList. The adapter reports ticks through getPosition and edit or
 * delete taps through listeners that are installed after each successful load. The back and
 * confirm buttons post selectedDataList on the default EventBus and close the screen.
 */
package com.sytenia.bonedict.ui.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAddPersonResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BonePersonListResult;
import com.sytenia.bonedict.ui.order.adapter.AddOrModifyAttendeesListViewAdapter;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddOrModifyAttendeesActivity extends NewBaseActivity implements AddOrModifyAttendeesListViewAdapter.SelectPersonListener, View.OnClickListener {

    ProgressBar progressBar;
    LinearLayout llContent;
    TextView tvBack;
    TextView tvTitle;
    LinearLayout llNewConstruction;
    ListView listView;
    Button btnConfirm;
    private String academyGid;
    /**
     * Holds the last response with code 1; getPosition indexes into its result data, so ticks need
     * a successful load first.
     */
    private BonePersonListResult personListResult;
    /**
     * Gids to preselect after the next load; taken from the intent at first, then rebuilt from the
     * selection in onResume.
     */
    private ArrayList<String> gidList = new ArrayList<>();
    /**
     * Current selection, kept free of duplicates by the contains checks before each add.
     */
    private List<BonePersonListResult.ResultDataBean> selectedDataList = new ArrayList<>();
    private AddOrModifyAttendeesListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_modify_attendees);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llNewConstruction = (LinearLayout) findViewById(R.id.ll_new_construction);
        llNewConstruction.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        initView();
    }

    private void initView() {
        setIntercept(false);
        tvTitle.setText("添加参会人");
        academyGid = getIntent().getStringExtra("academyGid");
        // May be null when the caller passes no list; fetchData checks for null before matching.
        gidList = getIntent().getStringArrayListExtra("gidList");

        adapter = new AddOrModifyAttendeesListViewAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection is rebuilt on every resume, including the return from FilloutInfoActivity.
        // Once a list has loaded, the gids ticked before leaving are preselected again.
        if (personListResult != null) {
            gidList = new ArrayList<>();
            for (BonePersonListResult.ResultDataBean bean : selectedDataList) {
                gidList.add(bean.getGid());
            }
        }
        selectedDataList.clear();
        fetchData();
    }

    /**
     * Hides the content behind the progress bar until the request answers; both callbacks restore
     * the views.
     */
    private void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.INVISIBLE);
        AcademyServiceIml.getInstance().queryOrderPersonList(academyGid, new Callback<BonePersonListResult>() {
            @Override
            public void success(final BonePersonListResult result, Response response) {

                progressBar.setVisibility(View.INVISIBLE);
                llContent.setVisibility(View.VISIBLE);
                // Only code 1 updates the list and installs the listeners; any other code just
                // shows the server message.
                if (result.getCode() == 1) {
                    personListResult = result;
                    // Matches every returned entry against every wanted gid: with gidList
                    // ["a","c"] and entries a, b, c, entries a and c are ticked and
                    // selectedDataList becomes [a, c].
                    if (gidList != null && gidList.size() > 0) {
                        if (result.getResult_data().size() > 0) {
                            for (int i = 0; i < result.getResult_data().size(); i++) {
                                for (int j = 0; j < gidList.size(); j++) {
                                    if (result.getResult_data().get(i).getGid().equals(gidList.get(j))) {
                                        result.getResult_data().get(i).setSelected(true);
                                        // Stops the same entry being added twice when gidList
                                        // holds a gid more than once.
                                        if (!selectedDataList.contains(result.getResult_data().get(i))) {
                                            selectedDataList.add(result.getResult_data().get(i));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    adapter.updateData(result.getResult_data());

                    // Set again on every successful load, so the listeners always index into the
                    // list shown last.
                    adapter.setItemEditClickListenter(new AddOrModifyAttendeesListViewAdapter.ItemEditClickListenter() {
                        @Override
                        public void editClick(int position) {
                            Intent intent = new Intent(AddOrModifyAttendeesActivity.this, FilloutInfoActivity.class);
                            intent.putExtra("gid", result.getResult_data().get(position).getGid());
                            intent.putExtra("attendeeInfo", 2);
                            // Passes the whole entry so FilloutInfoActivity can open with its
                            // current values for editing.
                            intent.putExtra("dataBean", (Serializable) result.getResult_data().get(position));
                            startActivity(intent);
                        }
                    });

                    adapter.setItemDeleteClickListener(new AddOrModifyAttendeesListViewAdapter.ItemDeleteClickListener() {
                        @Override
                        public void deleteClick(final int position) {
                            // This is the same list object as personListResult's data, so removing
                            // from it keeps later getPosition indices aligned with the rows.
                            final List<BonePersonListResult.ResultDataBean> result_data = result.getResult_data();
                            DialogUtils.showLoginDialog(mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.yes:
                                            // The delete request's callbacks are empty, so the row
                                            // is removed locally without waiting for the server's
                                            // answer.
                                            deleteAttendeeInfo(result_data.get(position).getGid());
                                            if (selectedDataList.contains(result_data.get(position))) {
                                                selectedDataList.remove(result_data.get(position));
                                            }
                                            // Removed after the selection update, because that
                                            // step still reads the entry at this position.
                                            result_data.remove(position);
                                            adapter.updateData(result_data);
                                            break;
                                    }
                                }
                            }, "确定要删除该联系人吗？", "确定", "取消");
                        }
                    });
                } else {
                    ToastUtil.showShortToast(mContext, result.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.INVISIBLE);
                llContent.setVisibility(View.VISIBLE);
                // On failure the earlier list and listeners stay in place; only a toast is shown.
                ToastUtil.showToastShort(mContext, R.string.data_request_fail);
            }
        });
    }

    private void deleteAttendeeInfo(String gid) {
        AcademyServiceIml.getInstance().deleteOrderPerson(gid, new Callback<BoneAddPersonResult>() {
            @Override
            public void success(BoneAddPersonResult boneAddPersonResult, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Called by the adapter when a row's tick changes; adds or removes that row's entry in the
     * selection, then redraws so the row shows its new state.
     */
    @Override
    public void getPosition(int position, boolean isSelect) {
        if (isSelect) {
            if (!selectedDataList.contains(personListResult.getResult_data().get(position))) {
                selectedDataList.add(personListResult.getResult_data().get(position));
            }
        } else {
            if (selectedDataList.contains(personListResult.getResult_data().get(position))) {
                selectedDataList.remove(personListResult.getResult_data().get(position));
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back posts a non-empty selection but closes the screen in every case; confirm
                // below closes only when something is selected.
                if (selectedDataList != null && selectedDataList.size() > 0) {
                    EventBus.getDefault().post(selectedDataList);
                }
                finish();
                break;
            case R.id.ll_new_construction:
                // The newly added person shows up because onResume refetches the list on return.
                startActivity(new Intent(this, FilloutInfoActivity.class));
                break;
            case R.id.btn_confirm:
                if (selectedDataList != null && selectedDataList.size() > 0) {
                    EventBus.getDefault().post(selectedDataList);
                    finish();
                } else {
                    ToastUtil.showToastShort(mContext, "请选择要添加的参会人");
                }
                break;
        }
    }
}
