package com.sytenia.bonedict.ui.user;

import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;

/**
 * The log-in screen under its older name: older screens open LoginActivity, which is the phone and
 * SMS-code log-in of VerifyCodeLoginActivity.
 */
public class LoginActivity extends VerifyCodeLoginActivity {
}
