/*
 * Collects a phone number and an SMS verification code, then binds that number using the source
 * and unionId values received from the launching Intent. Getting a code takes two requests: the
 * first fetches a token, and the second sends the code using a token derived from it by hashing
 * twice. Text watchers keep the submit button enabled only while both fields hold text. A
 * 60-second countdown on the code button lives in myCountDownTimer and is cancelled on back or
 * destroy. After a successful binding, a registered account stores its access token, announces the
 * login and finishes; any other account goes on to identity selection carrying the phone number.
 */
package com.sytenia.bonedict.ui.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.AccessTokenResult;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.http.result.ValidTokenResult;
import com.sytenia.bonedict.http.service.AuthService;
import com.sytenia.bonedict.model.AccessToken;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindPhoneNumberActivity extends Activity implements View.OnClickListener {

    FrameLayout flContentView;
    ImageView ivPhoneNumberDelete;
    EditText etPhoneNumber;
    Button btnCode;
    EditText etVerifyCode;
    Button btnLoginNow;
    TextView tvAgreement;
    /**
     * Copied from Intent extras in initData; of these, source and unionId are sent with the
     * binding request in bindPhoneNumber.
     */
    private String source;
    private String sourceId;
    private String unionId;
    ProgressBar progressBar;
    TextView tvBack;
    TextView tvTitle;
    private String headUrl;
    private String gender;
    /**
     * Compared with the literal "first_time_login" after a registered binding; only that exact
     * value opens MainActivity before this screen finishes.
     */
    private String firstTimeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bind_phone_number);
        flContentView = findViewById(R.id.fl_content_view);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        ivPhoneNumberDelete = findViewById(R.id.iv_phone_number_delete);
        ivPhoneNumberDelete.setOnClickListener(this);
        btnCode = findViewById(R.id.btn_code);
        btnCode.setOnClickListener(this);
        etVerifyCode = findViewById(R.id.et_verify_code);
        btnLoginNow = findViewById(R.id.btn_login_now);
        btnLoginNow.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        // Views must be looked up before initView, because the listeners it installs read these
        // fields.
        initData();
        initView();
    }

    /**
     * 初始化数据，有些需要传递到请求绑定手机号接口
     */
    private void initData() {
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        sourceId = intent.getStringExtra("sourceId");
        unionId = intent.getStringExtra("unionId");
        headUrl = intent.getStringExtra("headUrl");
        gender = intent.getStringExtra("gender");
        firstTimeLogin = intent.getStringExtra("first_time_login");

    }


    private void initView() {
        // Starts disabled because both fields are empty; only the text watchers below turn it on.
        btnLoginNow.setEnabled(false);
        hideSoftInput();
        phoneNumberAndVerifyCodeInputListener();
    }

    // 手机号和验证码输入监听处理
    private void phoneNumberAndVerifyCodeInputListener() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The phone field's own length is checked here without trimming, but the code
                // field is checked after trimming, so both must be non-blank for the button to
                // enable.
                if (editable.length() > 0) {
                    ivPhoneNumberDelete.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                        btnLoginNow.setEnabled(true);
                    } else {
                        btnLoginNow.setEnabled(false);
                    }
                } else {
                    ivPhoneNumberDelete.setVisibility(View.GONE);
                    btnLoginNow.setEnabled(false);
                }
            }
        });
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the phone watcher, so the enable rule holds whichever field is edited
                // last: the trimmed phone and the code must both be non-empty.
                if (editable.length() > 0) {
                    if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                        btnLoginNow.setEnabled(true);
                    } else {
                        btnLoginNow.setEnabled(false);
                    }
                } else {
                    btnLoginNow.setEnabled(false);
                }
            }
        });
        // The delete icon shows only while the phone field has focus and holds non-blank text, and
        // it hides as soon as focus leaves.
        etPhoneNumber.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()))
                    ivPhoneNumberDelete.setVisibility(View.VISIBLE);
            } else {
                ivPhoneNumberDelete.setVisibility(View.GONE);
            }

        });
        // Moving into the code field warns about a non-blank phone number that is not 11
        // characters starting with "1". For example, "1381234567" has only 10 characters and
        // triggers the warning. The toast does not block the focus change, and an empty phone
        // number gets no warning.
        etVerifyCode.setOnFocusChangeListener((view, hasFocus) ->{
            if(hasFocus){
                String phoneNumber=etPhoneNumber.getText().toString().trim();
                if(!TextUtils.isEmpty(phoneNumber)) {
                    if (!(phoneNumber.startsWith("1") && phoneNumber.length() == 11))
                        ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this, "请输入正确的手机号码");
                }
            }
        });
    }

    /**
     * 根据onTouch事件隐藏键盘
     */
    private void hideSoftInput() {
        // Any touch on the content area hides the keyboard for both inputs; returning false leaves
        // the event free for other handlers.
        flContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPhoneNumber.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etVerifyCode.getWindowToken(), 0);
                return false;
            }
        });
    }

    // 获取验证码
    private void getVerifyCode() {

        // onClick has already disabled btnCode, so each rejecting branch here must re-enable it.
        // For example, "1381234567" fails the length test, and "23812345678" passes the length
        // test but reaches the prefix branch.
        String finalPhoneNumber = etPhoneNumber.getText().toString().trim();
        if (finalPhoneNumber.length() != 11) {
            ToastUtil.showToastInScreenMiddle(this,
                    "手机号应为11位数字，请重新输入");
            btnCode.setEnabled(true);
            return;
        }
        if (finalPhoneNumber.startsWith("1") && finalPhoneNumber.length() == 11) {
            // The countdown starts before any request is sent, so the button stays disabled for
            // the full 60 seconds even if the requests fail; only onFinish re-enables it.
            startCountDownTimer();
            AuthService authService = RestManager.getInstance().create(AuthService.class);
            authService.getValidToken(finalPhoneNumber, new Callback<ValidTokenResult>() {
                @Override
                public void success(ValidTokenResult validTokenResult, Response response) {
                    try {
                        // Only a result code of 1 leads to the second request. The dynamic token
                        // is MD5(MD5(token) + a fixed salt string), both computed by
                        // AndTools.getMD5.
                        if (validTokenResult.getCode() == 1) {
                            String token = validTokenResult.getResult_data().getToken();
                            String dynamicToken = AndTools.getMD5(AndTools.getMD5(token) + "YOUR_TOKEN_SALT");

                            // Runs only after the token request succeeds. The success toast
                            // appears for any response that Retrofit routes to success, whatever
                            // its body contains.
                            authService.receiveIdentityCode(finalPhoneNumber, "1", dynamicToken, new Callback<CommonResult>() {
                                @Override
                                public void success(CommonResult serviceResult, Response response) {
                                    ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                                            "验证码已成功发送至手机");
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                                            "验证码获取失败");
                                }
                            });
                        } else {
                            ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                                    "验证码获取失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    try {
                        ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                                "验证码获取失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } else {
            ToastUtil.showToastInScreenMiddle(this,
                    "请输入正确的手机号码");
            btnCode.setEnabled(true);
            return;
        }
    }

    /**
     * Holds the current countdown, or null when none is running; each startCountDownTimer call
     * replaces it.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_number_delete:
                etPhoneNumber.setText("");
                break;
            case R.id.btn_code:
                // Disabled before validation so repeated taps cannot send duplicate requests;
                // getVerifyCode or the timer's onFinish re-enables it.
                btnCode.setEnabled(false);
                getVerifyCode();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, RegisterAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login_now:
                // The agreement checkbox must be ticked before anything is submitted.
                CheckBox checkBox = findViewById(R.id.check);
                if (!checkBox.isChecked()) {
                    ToastUtil.showToastLong(this,
                            "请自许阅读并勾选协议");
                } else {
                    // Clickability, not the enabled state, guards against a double submit;
                    // bindPhoneNumber restores it on each validation failure and in both result
                    // callbacks.
                    btnLoginNow.setClickable(false);
                    bindPhoneNumber();
                }
                break;
            case R.id.tv_back:
                // The countdown is cancelled before finishing so it cannot tick against a closing
                // screen.
                if (myCountDownTimer != null) {
                    //倒计时功能释放
                    myCountDownTimer.cancel();
                    myCountDownTimer = null;
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching btnCode after the Activity is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        super.onDestroy();
    }

    // 开始计时
    private void startCountDownTimer() {
        // Counts down 60000 ms in 1000 ms steps, so onTick fires about once per second.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.start();
    }

    // 自定义计时器
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * MyCountDownTimer
         *
         * @param millisInFuture    总的时间
         * @param countDownInterval 间隔时间
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {
                // Integer division truncates, so 59400 ms remaining is shown as "59s".
                btnCode.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button so a new code can be
            // requested.
            btnCode.setText("获取验证码");
            btnCode.setEnabled(true);
        }
    }


    /**
     * 绑定手机号
     */
    private void bindPhoneNumber() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();
        // Checks run in this order: phone format, then an empty code, then a code length of
        // exactly 6. For example, a valid number with code "12345" stops at the third check. Each
        // failure restores clickability and returns before the spinner appears.
        if (!(phoneNumber.startsWith("1") && phoneNumber.length() == 11)) {
            ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                    "请输入正确的手机号码");
            btnLoginNow.setClickable(true);
            return;
        } else {
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                        "请输入验证码");
                btnLoginNow.setClickable(true);
                return;
            } else if (verifyCode.length() != 6) {
                ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this,
                        "请输入正确的验证码");
                btnLoginNow.setClickable(true);
                return;
            }
        }
        progressBar.setVisibility(View.VISIBLE);

        // Arguments are passed in the order verifyCode, source, phoneNumber, unionId.
        AuthManager.getInstance().binding(verifyCode, source, phoneNumber, unionId, new HttpCallBack() {
            @Override
            public void success(ServiceResult serviceResult ) {

                progressBar.setVisibility(View.INVISIBLE);
                // The cast assumes the binding call returns an AccessTokenResult on success.
                AccessToken body = ((AccessTokenResult) serviceResult).result_data;
                // 1-已注册
                if (body.getRegisterStatus().equals("1")) {
                    // Stores the new token, posts a LoginInfo event, sends the local
                    // LOGIN_SUCCESS_ACTION broadcast and sets RESULT_OK before finishing, so
                    // listeners and the caller all learn about the login.
                    AuthManager.getInstance().updateAccessToken(body);
                    Log.e("BindPhoneNumber","已注册");
                    EventBus.getDefault().post(new LoginInfo(4369, true));
                    LocalBroadcastManager.getInstance(BindPhoneNumberActivity.this).sendBroadcast(new Intent("com.sytenia.bonedict.LOGIN_SUCCESS_ACTION"));
                    BindPhoneNumberActivity.this.setResult(RESULT_OK);
                    if("first_time_login".equals(firstTimeLogin)){// 第一次登录，跳转到首页
                            Intent intent = new Intent(BindPhoneNumberActivity.this, MainActivity.class);
                            startActivity(intent);
                    }
                    BindPhoneNumberActivity.this.finish();
                } else {
                    // 未注册，进入实名认证流程
                    Log.e("BindPhoneNumber","未注册");
                    // The code field is cleared so that returning to this still-open screen needs
                    // a fresh code.
                    etVerifyCode.setText("");
                    Intent intent = new Intent(BindPhoneNumberActivity.this, RealNameAuthenticationSelectActivity.class);
                    intent.putExtra("phoneNumber",phoneNumber);
                    startActivity(intent);
                }
                // Reached after either branch, so the submit button works again if the user comes
                // back.
                btnLoginNow.setClickable(true);
            }

            @Override
            public void failure(ServiceError error) {
                progressBar.setVisibility(View.INVISIBLE);
                btnLoginNow.setClickable(true);
                // Shows the message carried by the ServiceError.
                ToastUtil.showToastInScreenMiddle(BindPhoneNumberActivity.this, error.getMessage());

            }

            @Override
            public void success() {

            }
        });
    }

}
