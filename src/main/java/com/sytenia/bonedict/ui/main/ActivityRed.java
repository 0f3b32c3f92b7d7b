/*
 * Runs a timed gift-rain game screen. Tapping play sends unauthenticated users to the code-login
 * screen; otherwise the server is asked whether play is allowed, and on code "1" the intro panel
 * hides, a countdown starts and the rain launches. When the countdown ends the rain stops and a
 * second panel appears, whose button opens RedCouponActivity with the number of gifts opened.
 * EventBus is registered in initData and unregistered in onDestroy, which also stops the shared
 * timer and the rain.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.SignInResult;
import com.sytenia.bonedict.ui.main.giftrain.BoxInfo;
import com.sytenia.bonedict.ui.main.giftrain.BoxPrizeBean;
import com.sytenia.bonedict.ui.main.giftrain.RedPacketViewHelper;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.CountDownTimerUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityRed extends NewTwoBaseActivity implements View.OnClickListener {
    ImageView palyGame,redNullPaly;
    TextView refused,countdown;
    LinearLayout allPlay,nullPlay;
    RedPacketViewHelper mRedPacketViewHelper;
    /**
     * Starts at 1 so that couponCount = giftCount++ leaves couponCount equal to the gifts opened:
     * the first open gives 1, the second 2.
     */
    int giftCount=1;
    /**
     * Stays 0 if no gift is opened; this is the value sent to the coupon screen.
     */
    int couponCount;

    @Override
    protected void initComponent() {
        palyGame = (ImageView) findViewById(R.id.paly_game);
        refused = (TextView) findViewById(R.id.refused);
        palyGame.setOnClickListener(this);
        refused.setOnClickListener(this);
        allPlay = (LinearLayout) findViewById(R.id.all_play);
        redNullPaly = (ImageView) findViewById(R.id.red_null_paly);
        redNullPaly.setOnClickListener(this);
        nullPlay = (LinearLayout) findViewById(R.id.null_play);
        countdown = (TextView) findViewById(R.id.countdown);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        mRedPacketViewHelper = new RedPacketViewHelper(this);

    }

    /**
     * Ends any running rain first, then after 500 ms builds 44 boxes with award ids 0 to 43 and
     * "ice" plus the index as the voucher, and launches them. The delay is posted on the decor
     * view, so the launch runs on the main thread.
     */
    private void queryActivityRed() {
        mRedPacketViewHelper.endGiftRain();
        getWindow().getDecorView().postDelayed(() -> {
            List<BoxInfo> alstBoxInfo = new ArrayList<>();
            for (int i = 0; i < 44; i++) {
                BoxInfo boxInfo = new BoxInfo();
                boxInfo.setAwardId(i);
                boxInfo.setVoucher("ice " + i);
                alstBoxInfo.add(boxInfo);
            }
            mRedPacketViewHelper.launchGiftRainRocket(0, alstBoxInfo, new RedPacketViewHelper.GiftRainListener() {
                @Override
                public void startLaunch() {
                    Log.d("lala", "startLaunch");
                }

                @Override
                public void startRain() {
                    Log.d("lala", "startRain");
                }

                @Override
                public void openGift(BoxPrizeBean bean) {
                    couponCount = giftCount++;
                    Log.d("lala", "openGift"+couponCount);
                }

                @Override
                public void endRain() {
                    Log.d("lala", "endRain");
                }
            });

        }, 500);
    }

    /**
     * Returns without doing anything when the user is not authenticated. On success the countdown
     * starts at once, and the rain starts 500 ms later through queryActivityRed.
     */
    private void loginOrNot(){
        if (!AuthManager.getInstance().isAuthenticated()) {
            return;
        }
        UserManager.getInstance().loginOrNot(new Callback<SignInResult>() {
            @Override
            public void success(SignInResult signInResult, Response response) {
                if (signInResult.getCode().equals("1")){
                    allPlay.setVisibility(View.GONE);
                    CountDownTimerUtil.getInstance().doTimer(10000, new CountDownTimerUtil.TimerCallBack() {
                        @Override
                        public void onTick(long day, long hour, long minute, long second) {
                            // Only the seconds component is shown.
                            countdown.setText("倒计时："+second+" s");
                        }

                        @Override
                        public void onFinish() {
                            countdown.setText("倒计时："+0+" s");
                            mRedPacketViewHelper.endGiftRain();
                            nullPlay.setVisibility(View.VISIBLE);
                        }
                    });
                    queryActivityRed();
                }else if (signInResult.getCode().equals("0")){
                    String message = signInResult.message;
                    // Only this exact message opens the app-wide login dialog; other code-0
                    // messages are ignored, as is a failed request.
                    if ("登录无效".equals(message)) {
                        NTAPP.showLoginFromOtherDialog("");
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted LoginInfo; the screen closes only for
     * login type 4370.
     */
    public void onEventMainThread(LoginInfo loginInfo) {
        if (4370 == loginInfo.getLoginType()) {

            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is a shared singleton, so it is cancelled here so that its callbacks no longer
        // update this screen's views.
        CountDownTimerUtil.getInstance().docancel();
        mRedPacketViewHelper.endGiftRain();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paly_game:
                // The login screen opens without finishing this one, so the user can come back and
                // tap play again.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent();
                    intent.setClass(ActivityRed.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);
                    return;
                }else {
                    loginOrNot();
                }
                break;
            case R.id.refused:
                finish();
                break;
            case R.id.red_null_paly:
                // Passes the opened-gift count to the coupon screen and closes this one.
                Intent intent = new Intent();
                intent.putExtra("couponCount",couponCount);
                intent.setClass(ActivityRed.this, RedCouponActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    protected int initContentView() {
        return R.layout.activity_red;
    }
}
