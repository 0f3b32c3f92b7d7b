/*
 * Shows the course-of-disease entries of one medical record. The record, patient and team ids
 * arrive as arguments, and each resume queries the course list for the record id. It then fills a
 * container with one view per entry, or shows a placeholder when the list is empty. The add icon
 * and an AddCases event from EventBus both lead to addCourse, which checks the logged-in user's
 * team status before opening the editor. When there is no record id yet, the editor is opened for
 * a result, and the id it returns is used by the next resume's fetch.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.QueryCourseResult;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.CourseEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.AddCases;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 病程Fragment
 */
public class CaseDetail_show_Fragment extends Fragment implements View.OnClickListener {
    private Activity mContext;
    /**
     * 电子病历ID
     */
    private String mGid;
    private String mPid;
    private String mTeamGid;
    private View rootView;
    private List<CourseEntity> courseList;
    private ImageView iv_course;
    private LinearLayout ll_default;
    private LinearLayout ll_course_of_disease;
    /**
     * Request code for opening the editor for a result; onActivityResult accepts the returned gid
     * only when both this code and RESULT_OK match.
     */
    private int FOR_GET_GID = 10001;
    /**
     * Set to true once onResume sees no record id. It stays true until onActivityResult supplies a
     * gid, and while true it skips fetches and makes addCourse open the editor for a result.
     */
    private boolean isNone = false;


    /**
     * The three ids are stored as Strings under the keys that onCreateView reads back with
     * getString.
     */
    public static CaseDetail_show_Fragment newInstance(String admitGid, String patientGid, String teamGid) {
        CaseDetail_show_Fragment fragment = new CaseDetail_show_Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_id_medical_record", admitGid);
        bundle.putSerializable("extra_id_patient", patientGid);
        bundle.putSerializable("extra_id_team", teamGid);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so AddCases events reach the fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_course_fragment, container, false);
        mContext = getActivity();
        mGid = getArguments().getString("extra_id_medical_record");
        mPid = getArguments().getString("extra_id_patient");
        mTeamGid = getArguments().getString("extra_id_team");
        initViews(rootView);
        addOnClickListener();

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with a null mGid, the first resume sets isNone and loads nothing. After the
        // editor returns gid "abc" with RESULT_OK, isNone is false again and the following resume
        // fetches for "abc". A non-null mGid with isNone still true also skips the fetch.
        if (mGid != null && !isNone) {
            fetchData();
        } else {
            isNone = true;

        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (ll_course_of_disease != null) {
            // Clears the rows appended by fetchData, so the fetch on the next onResume does not
            // add a second copy of every entry.
            ll_course_of_disease.removeAllViews();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Intent's gid extra is read only for this request code with RESULT_OK.
        if (requestCode == FOR_GET_GID && resultCode == Activity.RESULT_OK) {
            mGid = data.getStringExtra("gid");
            isNone = false;
        }
    }

    private void initViews(View rootView) {
        iv_course = (ImageView) rootView.findViewById(R.id.iv_course);
        ll_default = (LinearLayout) rootView.findViewById(R.id.ll_default);
        ll_course_of_disease = (LinearLayout) rootView.findViewById(R.id.ll_course_of_disease);
    }

    private void fetchData() {
        UserManager.getInstance().queryCourse(mGid, new Callback<QueryCourseResult>() {
            @Override
            public void success(QueryCourseResult queryCourseResult, Response response) {
                Logger.e("病程 is success...");
                Logger.e("Code等于..." + queryCourseResult.code);
                // Only code "1" counts as success. Any other code shows the server's message and
                // leaves the views as they were.
                if (queryCourseResult.code.equals("1")) {
                    courseList = queryCourseResult.result_data;
                    // An empty list shows the default layout instead of the entry container.
                    if (courseList.size() == 0) {
                        ll_default.setVisibility(View.VISIBLE);
                        ll_course_of_disease.setVisibility(View.GONE);
                    } else {
                        ll_default.setVisibility(View.GONE);
                        ll_course_of_disease.setVisibility(View.VISIBLE);
                        for (CourseEntity courseEntity : courseList) {
                            // One row view per entry, appended in the order the server returned
                            // them.
                            CaseDetail_new_caseView_forFragment caseDetail_new_caseView_forFragment = new CaseDetail_new_caseView_forFragment(mContext, courseEntity);
                            ll_course_of_disease.addView(caseDetail_new_caseView_forFragment);
                        }

                    }

                } else {
                    AndTools.showToast(mContext, queryCourseResult.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.e("病程: " + error.getMessage());
                AndTools.showToast(mContext, error.getMessage());
            }
        });

    }


    private void addOnClickListener() {
        iv_course.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course:
                addCourse();
                break;
        }
    }

    public void onEventMainThread(AddCases addCases) {
        addCourse();
    }

    private void addCourse() {
        User loginUser = UserManager.getInstance().loadLocalUserInfo();
        if (loginUser != null) {
            String status = loginUser.getTeamStatus();
            // Status "0", status "1" and a missing local user all show the same no-team tip. Only
            // status "2" opens the editor, and any other status does nothing.
            if (TextUtils.equals(status, "0")) {
                AndTools.showToast(getActivity(), getString(R.string.rehabilitation_no_team_tips));
            } else if (TextUtils.equals(status, "1")) {
                AndTools.showToast(getActivity(), getString(R.string.rehabilitation_no_team_tips));
            } else if (TextUtils.equals(status, "2")) {
                if (isNone) {
                    // Passes FOR_GET_GID and this fragment, so the gid chosen in the editor comes
                    // back to onActivityResult.
                    CourseOfDisease_edit_forFragment.launchForResult(mContext, this, mGid, mPid, mTeamGid, FOR_GET_GID, isNone);
                } else {
                    // With a known record id, the editor is opened without waiting for a result.
                    CourseOfDisease_edit_forFragment.launch(mContext, mGid, mPid, mTeamGid);
                }

            }
        } else {
            AndTools.showToast(getActivity(), getString(R.string.rehabilitation_no_team_tips));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
