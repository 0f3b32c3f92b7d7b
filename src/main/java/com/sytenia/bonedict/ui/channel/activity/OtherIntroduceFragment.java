/*
 * Shows another user's profile, whose id comes from the hosting OthersHomeActivity, and reloads it
 * on pull-to-refresh. initView inflates the layout and binds the text views. initData then wires
 * the refresh header and listener and fires the first fetchUserInfo. Each successful response is
 * rendered by myInitData, and responses that arrive after the fragment has left its activity are
 * dropped.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.UserResult;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.user.UserBaseFragment;
import com.sytenia.bonedict.util.Logger;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherIntroduceFragment extends UserBaseFragment {
    private static final String TAG = "OtherIntroduceFragment";

    TextView userIntroductionTvName;
    TextView userIntroductionTvSex;
    TextView userIndtroductionTvHospital;
    TextView userIntroductionTvDepartment;
    TextView userIntroductionTvJob;
    TextView userIntroductionTvHospitalNo;
    TextView userIntroductionTvSignature;
    SmartRefreshLayout smartRefreshLayout;

    private String otherId;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_other_introduce, null);
        userIntroductionTvName = view.findViewById(R.id.user_introduction_tv_name);
        userIntroductionTvSex = view.findViewById(R.id.user_introduction_tv_sex);
        userIndtroductionTvHospital = view.findViewById(R.id.user_indtroduction_tv_hospital);
        userIntroductionTvDepartment = view.findViewById(R.id.user_introduction_tv_department);
        userIntroductionTvJob = view.findViewById(R.id.user_introduction_tv_job);
        userIntroductionTvHospitalNo = view.findViewById(R.id.user_introduction_tv_hospital_no);
        userIntroductionTvSignature = view.findViewById(R.id.user_introduction_tv_signature);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be OthersHomeActivity; any other context makes this cast throw
        // ClassCastException. The id is read once here, before initData issues the first request.
        otherId = ((OthersHomeActivity) context).getOtherId();
        Logger.d("OtherIntroduceFragmentuserId = " + otherId);
    }

    @Override
    public void initData() {
        super.initData();
        // Uses smartRefreshLayout as bound in initView, so initView must already have run.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity())
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchUserInfo();
            }
        });
        fetchUserInfo();
    }


    private void fetchUserInfo() {
        // An empty or null id sends no request at all.
        if (!TextUtils.isEmpty(otherId)) {
            UserManager.getInstance().fetchOtherUserInfo(otherId, new Callback<UserResult>() {
                @Override
                public void success(UserResult userResult, Response response) {
                    // A null activity means the fragment is detached. Touching its views or
                    // resources then could fail, so the response is ignored.
                    if (getActivity() != null) {
                        smartRefreshLayout.finishRefresh();
                        int code = userResult.code;
                        // Code 1 marks success, and only the first user in result_data is shown;
                        // an empty list leaves the views as they were. Any other code shows the
                        // server's message as a toast.
                        if (code == 1) {
                            if (userResult.result_data.size() != 0) {
                                User user = userResult.result_data.get(0);
                                myInitData(user);
                            }
                        } else {
                            Toast.makeText(mContext, userResult.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        smartRefreshLayout.finishRefresh();
                        // getString needs an attached fragment, which the activity check above
                        // ensures.
                        Toast.makeText(mContext, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Copies the user's fields into the bound text views. The name is set as is; the other fields
     * are checked for empty values first.
     */
    public void myInitData(User userInfo) {
        userIntroductionTvName.setText(userInfo.getName());
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            // Only "1" maps to the "男" label. Any other non-empty value shows "女", and an empty or
            // null sex falls back to "男".
            if ("1".equals(userInfo.getSex())) {
                userIntroductionTvSex.setText("男");
            } else {
                userIntroductionTvSex.setText("女");
            }
        } else {
            userIntroductionTvSex.setText("男");
        }
        if (!TextUtils.isEmpty(userInfo.getHospital())) {
            userIndtroductionTvHospital.setText(userInfo.getHospital());
        } else {
            // Blank fields are written as empty text rather than skipped, so a refresh clears
            // values left from an earlier response.
            userIndtroductionTvHospital.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getDepartment())) {
            userIntroductionTvDepartment.setText(userInfo.getDepartment());
        } else {
            userIntroductionTvDepartment.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getJobTitle())) {
            userIntroductionTvJob.setText(userInfo.getJobTitle());
        } else {
            userIntroductionTvJob.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getDescript())) {
            userIntroductionTvSignature.setText(userInfo.getDescript());
        } else {
            // An empty description shows the no_signature string instead of blank text.
            userIntroductionTvSignature.setText(getResources().getString(R.string.no_signature));
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
