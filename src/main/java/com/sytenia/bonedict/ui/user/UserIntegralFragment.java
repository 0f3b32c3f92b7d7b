/*
 * Shows the points screen: three rows in one layout, two of which open the exchange and lottery
 * activities when tapped. On data initialisation it reads the current access token from
 * AuthManager and logs the user id.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryActivity;
import com.sytenia.bonedict.util.Logger;

public class UserIntegralFragment extends UserBaseFragment implements View.OnClickListener {

    RelativeLayout rlIntegeralExchange;
    RelativeLayout rlIntegeralLottery;
    RelativeLayout rlIntegeralGet;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_user_integeral, null);
        rlIntegeralExchange = (RelativeLayout) view.findViewById(R.id.rl_integeral_exchange);
        rlIntegeralExchange.setOnClickListener(this);
        rlIntegeralLottery = (RelativeLayout) view.findViewById(R.id.rl_integeral_lottery);
        rlIntegeralLottery.setOnClickListener(this);
        rlIntegeralGet = (RelativeLayout) view.findViewById(R.id.rl_integeral_get);
        rlIntegeralGet.setOnClickListener(this);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

        // The token is used without a null check, so initData expects an access token to already
        // exist.
        AccessToken token = AuthManager.getInstance().getAccessToken();
        Logger.d("userId: " + token.getUserId());
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id, and any id not listed falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_integeral_exchange:
                startActivity(new Intent(mContext, UserIntegralExchangeActivity.class));
                break;
            case R.id.rl_integeral_lottery:
                startActivity(new Intent(mContext, UserIntegralLotteryActivity.class));
                break;
            default:
                break;
        }
    }
}
