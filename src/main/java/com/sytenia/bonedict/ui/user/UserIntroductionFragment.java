/*
 * Shows the profile of the user stored locally by UserManager, with name, sex, hospital,
 * department, job title and signature. The text is filled by myInitData. That runs when the
 * fragment resumes, when it becomes visible again after being hidden, and when a User is posted on
 * the default EventBus. The fragment joins that bus in onCreate and leaves it in onDestroy.
 * initView must run before any of these, because myInitData writes into the views it caches. A tap
 * on the edit icon is passed on to the host through EditPersonalMessageListener.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.common.OverScrollView;
import com.sytenia.bonedict.util.Logger;

import de.greenrobot.event.EventBus;

public class UserIntroductionFragment extends UserBaseFragment {

    ImageView user_introduction_edit_personal_message;
    TextView userIntroductionTvName;
    TextView userIntroductionTvSex;
    TextView userIndtroductionTvHospital;
    TextView userIntroductionTvDepartment;
    TextView userIntroductionTvJob;
    TextView userIntroductionTvSignature;
    LinearLayout userIndtroductionLlLogin;
    TextView user_introduction_tv_hospital_no;
    OverScrollView main;
    /**
     * Last User shown; it is replaced on every reload from the local cache and by every non-null
     * User event.
     */
    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps User events arriving for the
        // fragment's whole life, including while its view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView() {
        // Inflates the layout and caches each child view; myInitData writes into these fields, so
        // no profile text can be set before this runs.
        view = View.inflate(mContext, R.layout.fragment_user_introduction, null);
        user_introduction_edit_personal_message = (ImageView)view.findViewById(R.id.user_introduction_edit_personal_message);
        userIntroductionTvName = (TextView)view.findViewById(R.id.user_introduction_tv_name);
        userIntroductionTvSex = (TextView)view.findViewById(R.id.user_introduction_tv_sex);
        userIndtroductionTvHospital = (TextView)view.findViewById(R.id.user_indtroduction_tv_hospital);
        userIntroductionTvDepartment = (TextView)view.findViewById(R.id.user_introduction_tv_department);
        userIntroductionTvJob = (TextView)view.findViewById(R.id.user_introduction_tv_job);
        userIntroductionTvSignature = (TextView)view.findViewById(R.id.user_introduction_tv_signature);
        userIndtroductionLlLogin = (LinearLayout)view.findViewById(R.id.user_indtroduction_ll_login);
        user_introduction_tv_hospital_no = (TextView)view.findViewById(R.id.user_introduction_tv_hospital_no);
        main = (OverScrollView)view.findViewById(R.id.main);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        user_introduction_edit_personal_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the host must call
                // setPersonalMessageListener before the icon can be tapped.
                personalMessageListener.onEditPersonalMessageClickLitener();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that changes saved elsewhere appear; a null result leaves
        // the previous text on screen.
        User user = UserManager.getInstance().loadLocalUserInfo();
        userInfo = user;
        if (userInfo != null) {
            myInitData(userInfo);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Empty hospital, department and job title clear their views, so text left from an earlier
     * user never stays on screen.
     */
    public  void myInitData(User userInfo){

        userIntroductionTvName.setText(userInfo.getName());

        if (!TextUtils.isEmpty(userInfo.getSex())) {
            // Only the value "1" gives "男". Any other non-empty value, e.g. "2" or "0", gives "女",
            // and an empty or null sex falls back to "男".
            if (userInfo.getSex().equals("1")) {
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
            // An empty description shows the no_signature string resource instead of a blank line.
            userIntroductionTvSignature.setText(getResources().getString(R.string.no_signature));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus calls this on the main thread for each posted User, so the views can be touched
     * directly. The posted user replaces userInfo even though it was not read from the local
     * cache.
     */
    public void onEventMainThread(User user) {
        if(user != null) {
            Logger.e("UserIntroductionFragment刷新11");
            setUserInfo(user);
            myInitData(user);
        }
    }

    private EditPersonalMessageListener personalMessageListener;

    public EditPersonalMessageListener getPersonalMessageListener() {
        return personalMessageListener;
    }

    public void setPersonalMessageListener(EditPersonalMessageListener personalMessageListener) {
        this.personalMessageListener = personalMessageListener;
    }

    /**
     * Implemented by the host; its single method is called when the edit icon is tapped.
     */
    public interface EditPersonalMessageListener{
        void onEditPersonalMessageClickLitener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden through a transaction gets no onResume, so becoming visible
        // reloads the local user here the same way onResume does.
        if (!hidden) {
            User user = UserManager.getInstance().loadLocalUserInfo();
            userInfo = user;
            if (userInfo != null) {
                myInitData(userInfo);
            }
        }
    }
}
