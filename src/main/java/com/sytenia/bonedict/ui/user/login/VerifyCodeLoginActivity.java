/*
 * Runs a login screen that signs the user in with a phone number and SMS code, or with WeChat
 * authorization as an alternative. onCreate binds the views and calls initView, which reads the
 * launch extras, prefills the last phone number, sets up layout changes for the soft keyboard, and
 * adds watchers that enable the login button once both fields have text. Requesting a code fetches
 * a server token, hashes it, and asks for the SMS, while a 60-second countdown locks the code
 * button. A successful login stores the access token, posts EventBus LoginInfo events and
 * finishes. Unregistered or unbound accounts are sent to follow-up activities with the collected
 * data.
 */
package com.sytenia.bonedict.ui.user.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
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
import com.sytenia.bonedict.util.KeyboardHelper;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @ function： 验证码登录页
 */
public class VerifyCodeLoginActivity extends NewBaseActivity implements CancelAdapt, View.OnClickListener {

    public static final String USER_CONFIG_FILENAME = "userInfo.dat";

    Toolbar toolbar;
    FrameLayout flRoot;
    LinearLayout llContent;
    RelativeLayout rlBottom;
    EditText edtPhoneNumber;
    ImageView ivPhoneNumberDelete;
    EditText edtCode;
    Button btnCode;
    TextView tvAgreement;
    Button btnLoginNow;
    ImageView btnLoginWx;
    ProgressBar progressBar;
    TextView yin;

    /**
     * Measured once, after layout, by the runnable posted in initView. It stays 0 until then, and
     * onKeyboardPop compares it with the keyboard height.
     */
    private int bottomHeight;
    /**
     * A new timer is created for each accepted code request. onDestroy and the non-first-time back
     * path cancel it and set it to null.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Compared with the literal "first_time_login". When they match, a successful login or a back
     * press starts MainActivity before this screen finishes.
     */
    private String firstTimeLogin;
    private String gender;
    /**
     * Filled from the authorization data. It starts empty and keeps its earlier value when the
     * data has no unionid key.
     */
    private String unionId = "";
    private String headUrl;
    /**
     * Read from the launch intent. Together with the analytics channel check, it decides whether
     * showDialog runs.
     */
    private boolean Privacy_profile = false;
    private LayoutInflater inflater;
    private Dialog dialog;
    private String sourceId;
    private String source;
    /**
     * Read from the launch intent. It is passed on to the registration flow, and a registered
     * phone login posts one extra LoginInfo event when it is set.
     */
    private boolean issubscribe = false;
    private String channelName;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        flRoot = (FrameLayout) findViewById(R.id.fl_root);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        edtPhoneNumber = (EditText) findViewById(R.id.edt_phone_number);
        ivPhoneNumberDelete = (ImageView) findViewById(R.id.iv_phone_number_delete);
        ivPhoneNumberDelete.setOnClickListener(this);
        edtCode = (EditText) findViewById(R.id.edt_code);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(this);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        btnLoginNow = (Button) findViewById(R.id.btn_login_now);
        btnLoginNow.setOnClickListener(this);
        btnLoginWx = (ImageView) findViewById(R.id.btn_login_wx);
        btnLoginWx.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        yin = (TextView) findViewById(R.id.tv_yin);
        yin.setOnClickListener(this);
        // Makes the toolbar the support action bar, which the next line then configures.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initView();

    }


    private void initView() {
        // If an extra is missing, the string is null and the booleans are false.
        firstTimeLogin = getIntent().getStringExtra("first_time_login");
        Privacy_profile = getIntent().getBooleanExtra("Privacy_profile", false);
        issubscribe = getIntent().getBooleanExtra("issubscribe", false);
        channelName = AnalyticsConfig.getChannel(this);
        // The privacy dialog appears only when the Privacy_profile extra is true and the analytics
        // channel equals the literal on the nested check. A null channel skips it.
        if (Privacy_profile) {
            if (channelName != null) {
                if (channelName.equals("tencent")) {
                    showDialog();
                }
            }
        }
        // Runs before the text watchers are attached at the end of initView. So this setText fires
        // no afterTextChanged, and the delete icon and login button keep their starting state.
        initUserAccountPasswordInfo();
        // Created here and released in onDestroy, so onDestroy depends on initView having run
        // first.
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.onCreate();
        keyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        // rlBottom控件已经被xml渲染完毕
        rlBottom.post(new Runnable() {
            @Override
            public void run() {
                // Posting delays the measurement until rlBottom has been laid out. Reading
                // getHeight directly in onCreate would give 0, and every keyboard pop would then
                // take the margin-shift branch.
                bottomHeight = rlBottom.getHeight();
            }
        });

        // Starts disabled because the code field is always empty at this point. The watchers below
        // enable it later.
        btnLoginNow.setEnabled(false);
        clickHideSoftInput();
        phoneNumberAndVerifyCodeInputListener();
    }

    /**
     * 输入手机号与输入验证码的监听
     */
    private void phoneNumberAndVerifyCodeInputListener() {
        // 手机号输入框的监听
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is the untrimmed phone text and code is trimmed. Example: phone "13800000000"
                // with code "" keeps the button disabled, and with code "123456" it enables it.
                if (s.length() > 0) {
                    ivPhoneNumberDelete.setVisibility(View.VISIBLE);
                    String code = edtCode.getText().toString().trim();
                    if (!TextUtils.isEmpty(code)) {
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

        // 验证码输入框的监听
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher. The button turns on only when this untrimmed code and
                // the trimmed phone number are both non-empty.
                if (s.length() > 0) {
                    String number = edtPhoneNumber.getText().toString().trim();
                    if (!TextUtils.isEmpty(number)) {
                        btnLoginNow.setEnabled(true);
                    } else {
                        btnLoginNow.setEnabled(false);
                    }
                } else {
                    btnLoginNow.setEnabled(false);
                }
            }
        });

        // 手机号输入框是否有焦点的监听
        edtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field gains focus, the delete icon appears only if there is text. When
                // it loses focus, the icon is always hidden.
                if (hasFocus) {
                    String number = edtPhoneNumber.getText().toString().trim();
                    if (!TextUtils.isEmpty(number)) {
                        ivPhoneNumberDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivPhoneNumberDelete.setVisibility(View.GONE);
                }
            }
        });

        // 验证码输入框是否有焦点的监听
        edtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String number = edtPhoneNumber.getText().toString().trim();
                    if (!TextUtils.isEmpty(number)) {
                        // Only warns and does not block focus. Example: "12345" fails the
                        // 11-character rule and "23800000000" fails the leading "1", so both show
                        // the toast.
                        if (!number.startsWith("1") || number.length() != 11) {
                            ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "请输入正确的手机号码");
                        }
                    }
                }
            }
        });
    }

    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener = new KeyboardHelper.OnKeyboardStatusChangeListener() {
        /**
         * @param keyboardHeight 输入法高度
         */
        @Override
        public void onKeyboardPop(int keyboardHeight) {
            // If the bottom area is taller than the keyboard, it is just hidden. Otherwise the
            // content moves up by a negative top margin. Example: bottomHeight 200 and
            // keyboardHeight 700 give topMargin -500.
            if (bottomHeight > keyboardHeight) {

                rlBottom.setVisibility(View.GONE);

            } else {
                int move = bottomHeight - keyboardHeight;

                // The cast assumes llContent's parent gives it margin-capable layout params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();
                layoutParams.topMargin = move;

                llContent.setLayoutParams(layoutParams);
            }
        }

        /**
         * @param keyboardHeight 输入法高度
         */
        @Override
        public void onKeyboardClose(int keyboardHeight) {
            if (rlBottom.getVisibility() != View.VISIBLE) {
                // The bottom area comes back after a 300 ms delay, and only if onKeyboardPop had
                // hidden it.
                rlBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlBottom.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llContent.getLayoutParams();

            // Reset only when the margin was changed, which avoids an extra layout pass on every
            // close.
            if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0;

                llContent.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Assigned in initView. The listener field above is built when the activity is constructed and
     * reaches this field only through its callbacks.
     */
    private KeyboardHelper keyboardHelper;

    /**
     * 监听该Activity全局点击事件，当点击该 Activity 时隐藏输入法软键盘
     */
    private void clickHideSoftInput() {
        flRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the event unconsumed, so it still reaches the usual touch
                // handling after the keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 隐藏输入法软键盘
     */
    private void hideSoftInput() {
        // Hides the keyboard once for each field's window token, so it closes whichever of the two
        // fields opened it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtPhoneNumber.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtCode.getWindowToken(), 0);
    }

    /**
     * onClick disables btnCode before calling this method. Each validation failure re-enables it.
     * For a valid number, the countdown's onFinish re-enables it, so a failed request still leaves
     * the button locked until the 60 seconds run out.
     */
    private void getCode() {
        final String finalPhoneNumber = edtPhoneNumber.getText().toString().trim();
        if (finalPhoneNumber.length() != 11) {
            ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "手机号应为11位数字，请重新输入");
            btnCode.setEnabled(true);
        } else {
            // The length is already known to be 11, so this check only tests the leading "1". For
            // example, "21234567890" reaches the else branch.
            if (finalPhoneNumber.startsWith("1") && finalPhoneNumber.length() == 11) {
                // 60000 ms in total with 1000 ms ticks. onTick shows the whole seconds left, from
                // about 60 down to 1, before onFinish restores the label.
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();
                // Two chained requests: getValidToken first, and only on its success
                // receiveIdentityCode, which sends the SMS.
                final AuthService service = RestManager.getInstance().create(AuthService.class);
                service.getValidToken(finalPhoneNumber, new Callback<ValidTokenResult>() {
                    @Override
                    public void success(ValidTokenResult validTokenResult, Response response) {
                        // Only result code 1 continues to the SMS request. Any other code, like a
                        // transport failure, shows the same failure toast.
                        if (validTokenResult.getCode() == 1) {
                            // The token's MD5 has a fixed suffix appended, and the result is
                            // hashed with MD5 again. This value is the third argument of
                            // receiveIdentityCode.
                            String md5Pwd = AndTools.getMD5(AndTools.getMD5(validTokenResult.getResult_data().getToken()) + "123qwe!@#");
                            service.receiveIdentityCode(finalPhoneNumber, "1", md5Pwd, new Callback<CommonResult>() {
                                @Override
                                public void success(CommonResult result, Response response) {
                                    // The success toast is shown without checking the fields of
                                    // the CommonResult.
                                    ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "验证码已成功发送至手机");
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "验证码获取失败");
                                }
                            });

                        } else {
                            ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "验证码获取失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "验证码获取失败");
                    }
                });
            } else {
                ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "请输入正确的手机号码");
                btnCode.setEnabled(true);
            }
        }
    }

    /**
     * onClick makes the button unclickable before calling this method. Every exit, including the
     * early returns, the success path and the failure path, makes it clickable again. The phone
     * number must start with "1" and have 11 characters, and the code must be non-empty and
     * exactly 6 characters long.
     */
    private void loginNow() {
        if (edtPhoneNumber.getText().toString().trim().startsWith("1")
                && edtPhoneNumber.getText().toString().trim().length() == 11) {
            if (edtCode.getText().toString().equals("")) {
                ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "验证码获取失败");
                btnLoginNow.setClickable(true);
                return;
            }
            if (edtCode.getText().toString().length() != 6) {
                ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "请输入正确的验证码");
                btnLoginNow.setClickable(true);
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            final String phoneNumber = edtPhoneNumber.getText().toString().trim();
            // Saved before the request, so even a failed attempt prefills this number next time
            // through initUserAccountPasswordInfo.
            NTAPP.putValueToSP("sp_key_user_name", phoneNumber);

            AuthManager.getInstance().phoneNumberAndVerifyCodeLogin(phoneNumber, edtCode.getText().toString().trim(), new HttpCallBack() {
                @Override
                public void success(ServiceResult result) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // The cast assumes this callback always receives an AccessTokenResult from
                    // phoneNumberAndVerifyCodeLogin.
                    AccessTokenResult tokenRes = (AccessTokenResult) result;
                    AccessToken token = tokenRes.result_data;
                    String registerStatus = token.getRegisterStatus();
                    String userMajor = token.getUserMajor();
                    Logger.i("VerifyCodeLoginActivity" + "registerStatus: 验证码登录" + registerStatus);
                    Logger.i("VerifyCodeLoginActivity" + "userMajor: 验证码登录" + userMajor);
                    // Only the status "1" counts as registered. Any other value takes the
                    // registration path.
                    if (registerStatus.equals("1")) {
                        // The token is stored before the events are posted and before the activity
                        // finishes.
                        AuthManager.getInstance().updateAccessToken(token);
                        Logger.e("VerifyCodeLoginActivity" + "已注册: 验证码登录");
                        setResult(RESULT_OK);
                        NTAPP.openVideoVipDetection = false;
                        Logger.i("isOneMinute" + "isOneMinute: openVideoVipDetection " + NTAPP.openVideoVipDetection);
                        //发送eventbus消息刷新界面
                        EventBus.getDefault().post(new LoginInfo(4369, true));
                        EventBus.getDefault().post(new LoginInfo(10000, true));
                        // MainActivity is opened only when this screen was launched with the
                        // first-time-login extra. Otherwise the caller gets RESULT_OK.
                        if ("first_time_login".equals(VerifyCodeLoginActivity.this.firstTimeLogin)) {
                            Intent intent = new Intent(VerifyCodeLoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        if (issubscribe) {
                            EventBus.getDefault().post(new LoginInfo(4644, "1"));
                        }
                        finish();
                    } else {
                        /**
                         * 未注册，进入实名认证选择页
                         */
                        Log.e("VerifyCodeLoginActivity", "未注册: 验证码登录");
                        // The code is read before the field is cleared so it can go into the
                        // intent. Clearing fires the code watcher, which disables the login button
                        // again.
                        String verification = edtCode.getText().toString().trim();
                        edtCode.setText("");
                        Intent intent = new Intent(VerifyCodeLoginActivity.this, RealNameAuthenticationSelectActivity.class);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("issubscribe", issubscribe);
                        intent.putExtra("verification", verification);
                        startActivity(intent);
                    }
                    // Runs on both branches. On the registered branch, finish has already been
                    // requested.
                    btnLoginNow.setClickable(true);
                }

                @Override
                public void failure(ServiceError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    btnLoginNow.setClickable(true);
                    // Every failure shows the wrong-code toast, whatever the ServiceError holds.
                    ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "请输入正确的验证码");
                }

                @Override
                public void success() {

                }
            });
        } else {
            ToastUtil.showToastInScreenMiddle(VerifyCodeLoginActivity.this, "请输入正确的手机号码");
            btnLoginNow.setClickable(true);
        }

    }

    private void initUserAccountPasswordInfo() {
        // Reads the phone number that loginNow saved under the same key.
        String userName = NTAPP.getValueFromSP("sp_key_user_name");
        if (!TextUtils.isEmpty(userName)) {
            edtPhoneNumber.setText(userName);
            edtPhoneNumber.setSelection(userName.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Both login entry points check the agreement checkbox, looked up by id each time, before
        // doing anything.
        switch (v.getId()) {
            //获取验证码
            case R.id.btn_code:
                // Disabled before validation so repeated taps cannot start overlapping requests.
                // getCode decides when it comes back.
                btnCode.setEnabled(false);
                getCode();
                break;
            //立即登录
            case R.id.btn_login_now:
                CheckBox checkBox = (CheckBox) findViewById(R.id.check);
                if (!checkBox.isChecked()) {
                    ToastUtil.showToastLong(this, "请阅读并勾选协议");
                } else {
                    // setClickable is used instead of setEnabled, so the enabled state managed by
                    // the watchers is left alone while the request runs.
                    btnLoginNow.setClickable(false);
                    hideSoftInput();
                    loginNow();
                }

                break;
            case R.id.tv_yin:
                Intent intent2 = new Intent(this, RegisterAgreementActivity.class);
                intent2.putExtra("PRIVACY_PROFILE_URL", true);
                startActivity(intent2);
                break;
            case R.id.btn_login_wx:
                CheckBox checkBox2 = (CheckBox) findViewById(R.id.check);
                if (!checkBox2.isChecked()) {
                    ToastUtil.showToastLong(this, "请阅读并勾选协议");
                } else {
                    LoginWeChat();
                }
                break;
            case R.id.iv_phone_number_delete:
                // Clearing fires the phone watcher, which hides this icon and disables the login
                // button.
                edtPhoneNumber.setText("");
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, RegisterAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    //微信授权
    private void LoginWeChat() {
        UMShareConfig config = new UMShareConfig();
        // Asks for authorization when fetching user info. The result arrives asynchronously on
        // authListener.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only three keys are kept: iconurl, gender and unionid, stored in fields that
            // bindingPhoneOrNot reads later.
            if (data != null) {
                StringBuilder sb = new StringBuilder();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    // 只记录字段名，授权凭据不写入日志
                    sb.append(key + "\r\n");
                    if ("iconurl".equals(key)) {
                        headUrl = data.get(key);
                    }
                    if ("gender".equals(key)) {
                        gender = data.get(key);
                    }
                    if ("unionid".equals(key)) {
                        unionId = data.get(key);
                    }
                }
                source = "wechat";
                // sourceId and unionId are both set to the unionid value. The helper passes them
                // to thirdLogin in the order source, sourceId, unionId.
                sourceId = unionId;
                bindingPhoneOrNot(source, unionId, sourceId);
                Logger.e("==========" + sb.toString());
            } else {
                // When no data comes back, only the action code is logged and no login is
                // attempted.
                Logger.e("==========发生错误：" + action);
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // The toast shows the throwable's message directly.
            Toast.makeText(VerifyCodeLoginActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Toast.makeText(VerifyCodeLoginActivity.this, "授权取消", Toast.LENGTH_LONG).show();
        }
    };

    private void bindingPhoneOrNot(final String source, final String unionId, final String sourceId) {
        // The argument order of thirdLogin differs from this method's parameter order. The one
        // caller passes equal values, so the request is the same either way.
        AuthManager.getInstance().thirdLogin(source, sourceId, unionId, new HttpCallBack() {
            @Override
            public void success(ServiceResult result) {
                Logger.e("======================================");
                AccessTokenResult tokenRes = (AccessTokenResult) result;
                AccessToken token = tokenRes.result_data;
                //token为null未绑定，不为null已绑定 微信登录
                if (token == null) {
                    Log.e("VerifyCodeLoginActivity", "未绑定: 微信登录 token = " + token);
                    Logger.e("==============token null========================");
                    // Passes the authorization details and firstTimeLogin to the phone-binding
                    // screen. This activity does not finish, so it stays underneath.
                    Intent intent = new Intent(VerifyCodeLoginActivity.this, BindPhoneNumberActivity.class);
                    intent.putExtra("source", source);
                    intent.putExtra("sourceId", sourceId);
                    intent.putExtra("unionId", unionId);
                    intent.putExtra("headUrl", headUrl);
                    intent.putExtra("gender", gender);
                    intent.putExtra("first_time_login", firstTimeLogin);
                    startActivity(intent);
                } else {
                    Log.e("VerifyCodeLoginActivity", "已绑定: 微信登录");
                    Logger.e("==============token != null========================");
                    Logger.e("======================================");
                    // Follows the same steps as a registered phone login, except that no
                    // issubscribe event is posted.
                    AuthManager.getInstance().updateAccessToken(token);
                    NTAPP.openVideoVipDetection = false;
                    Log.d("isOneMinute", "isOneMinute: openVideoVipDetection " + NTAPP.openVideoVipDetection);
                    //发送eventbus消息刷新界面
                    EventBus.getDefault().post(new LoginInfo(4369, true));
                    EventBus.getDefault().post(new LoginInfo(10000, true));
                    setResult(RESULT_OK);
                    if ("first_time_login".equals(VerifyCodeLoginActivity.this.firstTimeLogin)) {
                        Intent intent = new Intent(VerifyCodeLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }

            @Override
            public void failure(ServiceError error) {
                Logger.e("============失败==========================");
                // Shows the server error message as it is.
                Toast.makeText(VerifyCodeLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success() {

            }
        });
    }

    /**
     * Counts down the code button's label and re-enables the button when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

        @Override

        public void onTick(long millisUntilFinished) {

            // Skips label updates once the activity is finishing.
            if (!VerifyCodeLoginActivity.this.isFinishing()) {
                btnCode.setText((millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() {
            // Not called after cancel(), so a cancelled timer leaves the button text as it was.
            btnCode.setText("获取验证码");
            btnCode.setEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Back navigation. On a first-time login, it opens MainActivity and posts two LoginInfo
        // events and leaves the timer for onDestroy. Otherwise it cancels the timer, logs out,
        // posts one event and hides the keyboard. Both paths finish.
        if (item.getItemId() == android.R.id.home) {
            if ("first_time_login".equals(firstTimeLogin)) {
                startActivity(new Intent(this, MainActivity.class));
                //发送eventbus消息刷新界面
                EventBus.getDefault().post(new LoginInfo(4883, true));
                EventBus.getDefault().post(new LoginInfo(4370, true));
            } else {
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    myCountDownTimer = null;
                }
                AuthManager.getInstance().logout();//退出登录

                //退出登录发送通知，更新界面
                EventBus.getDefault().post(new LoginInfo(4883, true));
                hideSoftInput();
            }
            finish();
        }
        // The superclass handler is still called after the home case has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps ticks from touching btnCode after the activity is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        // Assumes initView created keyboardHelper.
        keyboardHelper.onDestroy();
        super.onDestroy();
    }

    public void showDialog() {
        inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_show, null);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer division comes before the multiplication. Example: a 1080-pixel screen gives 360
        // * 2 = 720, and 1000 pixels gives 333 * 2 = 666.
        int dialogWidth = (screenWidth / 3) * 2;
        mParams.width = dialogWidth;
        v.setLayoutParams(mParams);

        dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(v);
        // The dialog cannot be dismissed by Back or by touching outside it, so only the yes view
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        TextView yes = (TextView) v.findViewById(R.id.Privacyprofile_yes);
        TextView link = (TextView) v.findViewById(R.id.Privacyprofile_link);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page with the privacy flag and leaves the dialog showing
                // behind it.
                startActivity(new Intent(VerifyCodeLoginActivity.this, RegisterAgreementActivity.class).putExtra("PRIVACY_PROFILE_URL", true));
            }
        });


    }
}
