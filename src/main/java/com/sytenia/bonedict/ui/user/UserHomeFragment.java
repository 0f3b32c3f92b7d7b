/*
 * Builds the user home screen from one layout, and a single click handler routes each row by its
 * view id. Each time the fragment resumes, it asks the notification service for history and shows
 * the total count as a badge, or hides the badge when the total is zero. Every row except settings
 * goes through jumpToMatchingActivity, which checks authentication first. An unauthenticated user
 * sees a login dialog instead, and its confirm button starts the verification-code login screen
 * for a result. When the fragment is shown again after being hidden, it asks its parent
 * UserFragment to scroll.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.NotificationManager;
import com.sytenia.bonedict.http.result.notification.QueryNotificationHistoryResult;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.user.activity.MyBuyVideoActivity;
import com.sytenia.bonedict.ui.user.activity.VideoCacheActivity;
import com.sytenia.bonedict.ui.user.collection.UserColletionActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.notification.MyNotificationActivity;
import com.sytenia.bonedict.util.DialogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserHomeFragment extends UserBaseFragment implements View.OnClickListener{

    RelativeLayout loadingRL;
    RelativeLayout myVideoLayout;
    RelativeLayout userHomeRlCollection;
    RelativeLayout userHomeRlCoupon;
    RelativeLayout settingRL;
    RelativeLayout FeedBackRL;
    RelativeLayout userHomeRlNotification;
    RelativeLayout userHomeRlOrder;
    /**
     * Badge for the notification total; only the notification query callback changes its
     * visibility or text.
     */
    TextView tvNotificationNum;

    @Override
    public View initView() {
        // Each clickable row registers this fragment as its listener, so every tap lands in
        // onClick and is dispatched by view id; the badge gets no listener because it only
        // displays a number.
        View view=View.inflate(mContext,R.layout.fragment_user_home,null);
        loadingRL= (RelativeLayout) view.findViewById(R.id.loadingRL);
        loadingRL.setOnClickListener(this);
        myVideoLayout= (RelativeLayout) view.findViewById(R.id.my_video_layout);
        myVideoLayout.setOnClickListener(this);
        userHomeRlCollection= ( RelativeLayout ) view.findViewById(R.id.user_home_rl_collection);
        userHomeRlCollection.setOnClickListener(this);
        userHomeRlOrder = ( RelativeLayout ) view.findViewById(R.id.user_home_rl_order);
        userHomeRlOrder.setOnClickListener(this);
        userHomeRlCoupon = ( RelativeLayout ) view.findViewById(R.id.user_home_rl_coupon);
        userHomeRlCoupon.setOnClickListener(this);
        settingRL = (RelativeLayout) view.findViewById(R.id.settingRL);
        settingRL.setOnClickListener(this);
        FeedBackRL = (RelativeLayout) view.findViewById(R.id.FeedBackRL);
        FeedBackRL.setOnClickListener(this);
        tvNotificationNum = ( TextView ) view.findViewById(R.id.tv_notification_num);
        userHomeRlNotification = ( RelativeLayout ) view.findViewById(R.id.user_home_rl_notification);
        userHomeRlNotification.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying here instead of in initData refreshes the badge every time the screen comes
        // back to the front, for example when returning from another activity.
        requestNotificationCount();
    }

    private void requestNotificationCount () {
        // The three numeric arguments are passed through as they stand; only the count section of
        // the response is read.
        NotificationManager.getInstance().queryNotificationHistory(1, 20, 5, new Callback<QueryNotificationHistoryResult>() {
            @Override
            public void success(QueryNotificationHistoryResult queryNotificationHistoryResult, Response response) {
                // The response can arrive after the fragment has detached or its activity is
                // finishing; returning here keeps a late reply from touching views that are no
                // longer on screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A code of 1 is the only one that counts as success; any other code, or a null
                // result_data or count, leaves the badge exactly as it was.
                if (1 == queryNotificationHistoryResult.getCode()) {
                    QueryNotificationHistoryResult.ResultDataBean result_data = queryNotificationHistoryResult.getResult_data();
                    if (result_data != null) {
                        QueryNotificationHistoryResult.ResultDataBean.CountBean count = result_data.getCount();
                        if (count != null) {
                            int totalCount = count.getTotalCount();
                            // For example, a total of 3 makes the badge visible with the text "3",
                            // and a total of 0 hides it.
                            if (totalCount > 0) {
                                tvNotificationNum.setVisibility(View.VISIBLE);
                                // Appending "" turns the int into a String; passing the bare int
                                // to setText would make Android treat it as a string resource id.
                                tvNotificationNum.setText(totalCount + "");
                            } else {
                                tvNotificationNum.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Acts as an authentication gate: tips becomes the dialog message when the user is not signed
     * in, and the method then returns without navigating. An id with no matching branch starts
     * nothing.
     */
    private void jumpToMatchingActivity (int id, String tips) {
        if (getActivity() == null) return;
        if (AuthManager.getInstance().isAuthenticated() == false) {
            if (getActivity() != null) {
                showDialog(tips);
            }
            return;
        }
        if (id == R.id.FeedBackRL) {
            startActivity(new Intent( getActivity(),FeedbackActivity.class));
        } else if (id == R.id.loadingRL) {
            startActivity(new Intent( getActivity(),VideoCacheActivity.class));
        } else if (id == R.id.my_video_layout) {
            startActivity(new Intent( getActivity(),MyBuyVideoActivity.class));
        } else {
            // These cases work like the if-chain above, mapping a row id to its activity; only the
            // collection case builds its intent from mContext rather than getActivity().
            switch (id) {
                case R.id.user_home_rl_collection:
                    startActivity(new Intent(mContext,UserColletionActivity.class));
                    break;
                case R.id.user_home_rl_coupon:
                    startActivity(new Intent( getActivity(), CouponActivity.class));
                    break;
                case R.id.user_home_rl_notification:
                    startActivity(new Intent( getActivity(), MyNotificationActivity.class));
                    break;
                case R.id.user_home_rl_order:
                    startActivity(new Intent( getActivity(), OrderListActivity.class));
                    break;
            }
        }


    }

    /**
     * Settings opens without an authentication check; its result returns to this fragment under
     * request code 4883.
     */
    private void onUserSetting(){
        if (getActivity()!=null) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(intent, 4883);
        }
    }

    /**
     * The listener reacts only to the view whose id is yes; any other button in the dialog
     * triggers nothing here.
     */
    protected void showDialog(String tips) {
        DialogUtils.showLoginDialog(getActivity(),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.yes) {
                    onUserLogin();
                }
            }
        },tips,getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }

    /**
     * Login is started for a result, which returns to this fragment under request code 4369.
     */
    protected void onUserLogin(){
        if (getActivity()!=null) {
            Intent intent = new Intent(getActivity(), VerifyCodeLoginActivity.class);
            startActivityForResult(intent, 4369);
        }
    }

    /**
     * When the fragment becomes visible, it casts its parent to UserFragment, so it must always be
     * nested inside one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((UserFragment)this.getParentFragment()).parentSmoothScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // Every gated case reads its tip string through getActivity(), so the fragment must be
        // attached before any of them run.
        if (getActivity() == null) return;
        switch (v.getId()) {
            case R.id.settingRL:
                onUserSetting();
                break;
            case R.id.FeedBackRL:
                // Feedback has its own login tip; all other gated rows share
                // dialog_view_tips_login.
                jumpToMatchingActivity(R.id.FeedBackRL, getActivity().getString(R.string.dialog_feed_back_tips_login));
                break;
            case R.id.loadingRL:
                jumpToMatchingActivity(R.id.loadingRL, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.my_video_layout:
                jumpToMatchingActivity(R.id.my_video_layout, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.user_home_rl_collection:
                jumpToMatchingActivity(R.id.user_home_rl_collection, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.user_home_rl_coupon:
                jumpToMatchingActivity(R.id.user_home_rl_coupon, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.user_home_rl_notification:
                jumpToMatchingActivity(R.id.user_home_rl_notification, getActivity().getString(R.string.dialog_view_tips_login));
                break;
            case R.id.user_home_rl_order:
                jumpToMatchingActivity(R.id.user_home_rl_order, getActivity().getString(R.string.dialog_view_tips_login));
                break;
        }
    }
}
