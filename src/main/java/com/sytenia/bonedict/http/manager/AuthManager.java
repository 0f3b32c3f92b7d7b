/*
 * Stores the signed-in user's session in a private SharedPreferences file and wraps the
 * AuthService login calls. A session is written both as a Gson JSON blob and as separate userId
 * and token entries; getAccessToken reads the JSON first and falls back to the separate entries.
 * Every login call goes through tokenCallback, which forwards only results whose code is 1 and
 * turns everything else into a ServiceError. RestManager reads getAccessToken on each request, so
 * a change stored here shows up on the next call.
 */
package com.sytenia.bonedict.http.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.result.AccessTokenResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.service.AuthService;
import com.sytenia.bonedict.model.AccessToken;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Login state: the access token (user id + token) kept in SharedPreferences, and the login calls
 * of AuthService. A login call hands the AccessTokenResult to the caller, which decides whether to
 * keep the token (updateAccessToken).
 */
public class AuthManager {

    private static final String SP_NAME = "auth_info";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_JSON = "access_token";

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile AuthManager instance;
    /**
     * Created on the first login call rather than in the constructor, so building AuthManager does
     * not touch RestManager.
     */
    private AuthService authService;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp() {
        return NTAPP.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private AuthService getAuthService() {
        if (authService == null) {
            authService = RestManager.getInstance().create(AuthService.class);
        }
        return authService;
    }

    /** The stored session, or null when nobody is signed in (read from the stored session every time). */
    public synchronized AccessToken getAccessToken() {
        // Without an application context there are no preferences to read, so this reports no
        // session instead of throwing.
        if (NTAPP.getAppContext() == null) {
            return null;
        }
        SharedPreferences sp = sp();
        String json = sp.getString(KEY_TOKEN_JSON, null);
        // The JSON entry wins when present; a parse error or a JSON null falls through to the
        // separate keys.
        if (!TextUtils.isEmpty(json)) {
            try {
                AccessToken stored = new Gson().fromJson(json, AccessToken.class);
                if (stored != null) {
                    return stored;
                }
            } catch (RuntimeException e) {
                // fall back to the separate fields
            }
        }
        String userId = sp.getString(KEY_USER_ID, null);
        String token = sp.getString(KEY_TOKEN, null);
        // Both values are required: a stored userId with an empty token, or the reverse, counts as
        // signed out.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return null;
        }
        AccessToken accessToken = new AccessToken();
        accessToken.setUserId(userId);
        accessToken.setToken(token);
        return accessToken;
    }

    public boolean isAuthenticated() {
        AccessToken token = getAccessToken();
        // Re-checks both fields because the JSON path of getAccessToken returns the parsed token
        // without checking that its fields are filled.
        return token != null && !TextUtils.isEmpty(token.getUserId())
                && !TextUtils.isEmpty(token.getToken());
    }

    public synchronized void updateAccessToken(AccessToken token) {
        if (token == null) {
            // Passing null signs out by wiping the whole preference file, the same as logout.
            sp().edit().clear().apply();
            return;
        }
        // Writes all three keys in one edit so the JSON and the separate entries stay in step;
        // apply() writes to disk in the background, but later reads in this process already see
        // the new values.
        sp().edit()
                .putString(KEY_USER_ID, token.getUserId())
                .putString(KEY_TOKEN, token.getToken())
                .putString(KEY_TOKEN_JSON, new Gson().toJson(token))
                .apply();
    }

    public synchronized void logout() {
        sp().edit().clear().apply();
    }

    public void phoneNumberAndVerifyCodeLogin(String phoneNumber, String verifyCode, HttpCallBack callBack) {
        getAuthService().verifyCodeLogin(phoneNumber, verifyCode, tokenCallback(callBack));
    }

    public void thirdLogin(String source, String sourceId, String unionId, HttpCallBack callBack) {
        getAuthService().thirdLogin(source, sourceId, unionId, tokenCallback(callBack));
    }

    public void binding(String verifyCode, String source, String phoneNumber, String unionId, HttpCallBack callBack) {
        getAuthService().binding(verifyCode, source, phoneNumber, unionId, tokenCallback(callBack));
    }

    private Callback<AccessTokenResult> tokenCallback(final HttpCallBack callBack) {
        return new Callback<AccessTokenResult>() {
            @Override
            public void success(AccessTokenResult result, Response response) {
                if (callBack == null) {
                    return;
                }
                // Only code 1 counts as success; a null body is reported as code -1 with no
                // message.
                if (result != null && result.code == 1) {
                    callBack.success(result);
                } else {
                    callBack.failure(new ServiceError(result == null ? -1 : result.code,
                            result == null ? null : result.message));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and conversion errors from Retrofit are wrapped in ServiceError, so the
                // caller handles one failure type for both paths.
                if (callBack != null) {
                    callBack.failure(new ServiceError(error));
                }
            }
        };
    }
}
