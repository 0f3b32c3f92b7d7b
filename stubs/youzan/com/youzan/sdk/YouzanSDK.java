// Stand-in for the Youzan shop SDK (an outside service, not reachable here). asyncRegisterUser is a
// plain sign-in stand-in: a user with an id is accepted (onSuccess), one without is refused
// (onFailed); the answer comes on the main thread. userLogout forgets the user.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public final class YouzanSDK {
    private static YouzanUser sUser;

    public static void asyncRegisterUser(final YouzanUser user, final OnRegister callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null || TextUtils.isEmpty(user.getUserId())) {
                    sUser = null;
                    if (callback != null) {
                        callback.onFailed(new QueryError(-1, "用户未登录"));
                    }
                    return;
                }
                sUser = user;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void userLogout(Context context) {
        sUser = null;
    }

    private YouzanSDK() {
    }
}
