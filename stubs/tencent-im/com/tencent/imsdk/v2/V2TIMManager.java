/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the entry point of the client. There is no
 * IM service here; IMCloud keeps the groups, profiles and messages in this process and relays them
 * to the listeners the app registered. Callbacks arrive on the main thread, as with the SDK.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static Handler main;

    private String loginUser;
    private V2TIMGroupListener groupListener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    /**
     * The main thread's handler; null when this process has no main looper (then callbacks run at
     * once on the calling thread).
     */
    private static synchronized Handler main() {
        if (main == null && Looper.getMainLooper() != null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    static void post(Runnable r) {
        Handler h = main();
        if (h == null) r.run();
        else h.post(r);
    }

    static void postDelayed(Runnable r, long delay) {
        Handler h = main();
        if (h == null) r.run();
        else h.postDelayed(r, delay);
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    static void ok(final V2TIMCallback callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static <T> void fail(final V2TIMValueCallback<T> callback, final int code, final String desc) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    static <T> void ok(final V2TIMValueCallback<T> callback, final T value) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    /**
     * Signs in. The user sig is the ticket the app's server handed out; an empty one is refused.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            fail(callback, 6017, "invalid userID");
            return;
        }
        // Any non-empty user sig is accepted here, and no initSDK call is needed first; the real
        // SDK requires initSDK before login, and the service refuses a sig that does not match the
        // app's key or has expired.
        if (TextUtils.isEmpty(userSig)) {
            fail(callback, 70001, "userSig is empty");
            return;
        }
        synchronized (IMCloud.class) {
            loginUser = userID;
            IMCloud.ensureProfile(userID);
        }
        ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (IMCloud.class) {
            loginUser = null;
        }
        ok(callback);
    }

    public String getLoginUser() {
        synchronized (IMCloud.class) {
            return loginUser;
        }
    }

    public int getLoginStatus() {
        // Login finishes at once here, so V2TIM_STATUS_LOGINING is never returned, unlike the SDK,
        // which reports it while a login is under way.
        return getLoginUser() == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = getLoginUser();
        if (user == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        synchronized (IMCloud.class) {
            IMCloud.Group group = IMCloud.group(groupID);
            if (group == null) {
                fail(callback, 10010, "group not found");
                return;
            }
            if (group.roles.containsKey(user)) {
                fail(callback, 10013, "already group member");
                return;
            }
            // The message argument is ignored and the join takes effect at once; the SDK sends
            // that message as the join request's text for groups that need approval.
            group.roles.put(user, IMCloud.ROLE_MEMBER);
        }
        ok(callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String user = getLoginUser();
        synchronized (IMCloud.class) {
            IMCloud.Group group = IMCloud.group(groupID);
            if (group == null || user == null || group.roles.remove(user) == null) {
                fail(callback, 10007, "not group member");
                return;
            }
        }
        ok(callback);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        synchronized (IMCloud.class) {
            groupListener = listener;
        }
    }

    V2TIMGroupListener groupListener() {
        synchronized (IMCloud.class) {
            return groupListener;
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        synchronized (IMCloud.class) {
            if (userIDList != null) {
                for (String id : userIDList) {
                    V2TIMUserFullInfo info = IMCloud.profile(id);
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
        }
        ok(callback, list);
    }

    void reset() {
        loginUser = null;
        groupListener = null;
    }
}
