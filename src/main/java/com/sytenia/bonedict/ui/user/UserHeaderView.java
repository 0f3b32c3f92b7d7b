/*
 * Builds the header from view_user_header and keeps the shown user in a field that both the click
 * handler and the counts callback read. setUser fills the views from the user's fields at once. It
 * then requests follow and fans counts from the server, which replace the shown numbers when the
 * reply arrives. The fragment is kept so avatar loading is tied to it and skipped while it has no
 * activity.
 */
package com.sytenia.bonedict.ui.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.UserGetCountResult;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.util.Constants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Header of the older "me" page: avatar, name, hospital, annual-VIP line, the "authenticate" button
 * and the follow / fans / likes counts. Taps on the avatar and the counts go to the
 * OnItemClickListener with the shown user's id; setUser(null) shows the signed-out state.
 */
public class UserHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * These two views are public, so the owner can change them, but every setUser call sets their
     * text or visibility again.
     */
    public TextView yearVipText;
    public TextView user_header_confirm;
    private final Fragment fragment;
    private final ImageView avatarImageView;
    private final TextView tvName;
    private final TextView tvHospital;
    private final TextView tvWatchNum;
    private final TextView tvFansNum;
    private final TextView tvAgreeNum;
    private OnItemClickListener onItemClickListener;
    private User user;

    public UserHeaderView(Fragment fragment) {
        // requireContext throws when the fragment is not attached, so the header must be built
        // while it is attached.
        super(fragment.requireContext());
        this.fragment = fragment;
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_header, this, true);
        avatarImageView = (ImageView) findViewById(R.id.avatarImageView);
        tvName = (TextView) findViewById(R.id.user_header_tv_name);
        tvHospital = (TextView) findViewById(R.id.user_header_tv_hospital);
        yearVipText = (TextView) findViewById(R.id.user_header_tv_year_vip);
        user_header_confirm = (TextView) findViewById(R.id.user_header_confirm);
        tvWatchNum = (TextView) findViewById(R.id.user_header_tv_watch_num);
        tvFansNum = (TextView) findViewById(R.id.user_header_tv_fans_num);
        tvAgreeNum = (TextView) findViewById(R.id.user_header_tv_agree_num);
        avatarImageView.setOnClickListener(this);
        tvWatchNum.setOnClickListener(this);
        tvFansNum.setOnClickListener(this);
        tvAgreeNum.setOnClickListener(this);
        // Starts in the signed-out state until a user is set.
        setUser(null);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setUser(User user) {
        this.user = user;
        // Signed out: resets every view that the signed-in path sets and makes no counts request.
        if (user == null) {
            tvName.setText("点击登录");
            tvHospital.setText("");
            avatarImageView.setImageResource(R.drawable.user_header_default);
            yearVipText.setText("开通年会员");
            user_header_confirm.setVisibility(View.GONE);
            tvWatchNum.setText("0");
            tvFansNum.setText("0");
            tvAgreeNum.setText("0");
            return;
        }
        // The real name is shown when it is not empty; otherwise the account name is used.
        tvName.setText(!TextUtils.isEmpty(user.getRealName()) ? user.getRealName() : user.getName());
        tvHospital.setText(user.getHospital());
        // Glide.with needs the fragment to be attached. When it is not, the avatar is left as it
        // was.
        if (fragment.getActivity() != null) {
            Glide.with(fragment).load(Constants.PIC_PRE_URL + user.getAvatar())
                    .placeholder(R.drawable.user_header_default).error(R.drawable.user_header_default)
                    .into(avatarImageView);
        }
        String membership = user.getAnnualmembership();
        // Null, empty or "0" means no annual membership. Any other value shows the member label.
        yearVipText.setText(TextUtils.isEmpty(membership) || "0".equals(membership) ? "开通年会员" : "年会员");
        String approveStatus = user.getApproveStatus();
        // Statuses "1", "2" and "3" hide the authenticate button; any other value, including null,
        // shows it.
        boolean authenticated = "1".equals(approveStatus) || "2".equals(approveStatus) || "3".equals(approveStatus);
        user_header_confirm.setVisibility(authenticated ? View.GONE : View.VISIBLE);
        // getCount is passed no user id. Its reply fills only follow and fans, so the likes count
        // keeps whatever text it had.
        UserManager.getInstance().getCount(new Callback<UserGetCountResult>() {
            @Override
            public void success(UserGetCountResult result, Response response) {
                // Requires code 1 and data. The user check drops a reply that arrives after
                // setUser(null), so a signed-out header keeps its zeros.
                if (result.getCode() == 1 && result.getResult_data() != null && UserHeaderView.this.user != null) {
                    tvWatchNum.setText(String.valueOf(result.getResult_data().getAttentionCount()));
                    tvFansNum.setText(String.valueOf(result.getResult_data().getFansCount()));
                }
            }

            // Failures are ignored, and the previous counts stay on screen.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while signed out. The view id tells the listener which element was
        // tapped.
        if (onItemClickListener != null && user != null) {
            onItemClickListener.onItemClick(v.getId(), user.getUserId());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int id, String userId);
    }
}
