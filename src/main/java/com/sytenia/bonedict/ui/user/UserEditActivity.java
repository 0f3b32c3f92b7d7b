package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.model.AccessToken;

/**
 * Editing one's own profile under its older name: it is PersonalInformationActivity showing the
 * signed-in user (the older callers pass no user id).
 */
public class UserEditActivity extends PersonalInformationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(getIntent().getStringExtra("extra_post"))) {
            AccessToken token = AuthManager.getInstance().getAccessToken();
            getIntent().putExtra("extra_post", token != null ? token.getUserId() : "");
        }
        super.onCreate(savedInstanceState);
    }
}
