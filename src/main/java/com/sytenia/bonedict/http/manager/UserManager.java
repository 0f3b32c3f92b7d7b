/*
 * Wraps the Retrofit UserService in a lazily created singleton that the rest of the app calls for
 * account, profile, third-party binding, team, case record, activity and collection requests. Each
 * network method makes one call on the service and hands it a Retrofit callback. Most methods pass
 * the caller's callback straight through, or wrap it only to forward success and failure. The
 * profile and binding calls instead turn a result code of 1 into HttpCallBack.success(), and any
 * other code into failure(null) plus a toast of the server message. The singleton also keeps
 * state: the user list filled by fetchUserInfo and fetchChannelUserInfo, the count info from
 * fetchPersonalCount and the mission list from getmission. fetchUserInfo also serializes the first
 * returned user to a private file, which the two load methods read back.
 */
package com.sytenia.bonedict.http.manager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.http.ADActivityResult;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.result.AdDialogResult;
import com.sytenia.bonedict.http.result.AdvertResult;
import com.sytenia.bonedict.http.result.BrowsingHistoryResult;
import com.sytenia.bonedict.http.result.ChannelPostResult;
import com.sytenia.bonedict.http.result.ClockInDialogResult;
import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.CountResult;
import com.sytenia.bonedict.http.result.CreateCaseResult;
import com.sytenia.bonedict.http.result.DuiBaResult;
import com.sytenia.bonedict.http.result.MissionResult;
import com.sytenia.bonedict.http.result.QueryCaseInfoResult;
import com.sytenia.bonedict.http.result.QueryCourseResult;
import com.sytenia.bonedict.http.result.SearchTeamEntity;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.SignInResult;
import com.sytenia.bonedict.http.result.TeamInfoEntity;
import com.sytenia.bonedict.http.result.TransferPayResult;
import com.sytenia.bonedict.http.result.UserGetCountResult;
import com.sytenia.bonedict.http.result.UserResult;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionArtical;
import com.sytenia.bonedict.http.result.usermodule.MyCollectionVideo;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.CountInfo;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.main.RedCouponResult;
import com.sytenia.bonedict.ui.rehabilitation.model.EntityMissionList;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 个人信息管理类
 * <p>
 * 1.负责回去个人信息设置项
 * <p>
 * 2.修改用户个人信息
 */
public class UserManager {

    /**
     * Held volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads. It is null until the first getInstance call.
     */
    private static volatile UserManager s_instance;

    /**
     * Shared cache of the users from the latest fetchUserInfo or fetchChannelUserInfo response.
     * This class never reassigns it; the same list object is only cleared and refilled for the
     * life of the singleton.
     */
    private ArrayList<User> userInfoList = new ArrayList<>();

    /**
     * Name of the app-private file that holds one serialized User. save writes it and both load
     * methods read it, so all three depend on this one name.
     */
    private static final String USER_CONFIG_FILENAME = "userInfo.dat";

    /**
     * Private so that instances come only from getInstance. The service proxy is created once here
     * and reused by every network method.
     */
    private UserManager() {
        userService = RestManager.getInstance().create(UserService.class);
    }

    /**
     * Lazily creates the singleton. The unsynchronized null test keeps later calls lock-free. The
     * second test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static UserManager getInstance() {
        if (null == s_instance) {
            synchronized (UserManager.class) {
                if (null == s_instance) {
                    s_instance = new UserManager();
                }
            }
        }
        return s_instance;
    }

    /**
     * Returns the live cached list, not a copy. Callers see it change when a later fetch clears
     * and refills it, and anything they add or remove changes the cache itself.
     */
    public ArrayList<User> getUserInfoList() {
        return userInfoList;
    }

    /**
     * Set only in the constructor and read through getUserService by every network method.
     */
    private UserService userService;

    /**
     * Last count info stored by fetchPersonalCount; null until that call has had a successful
     * response.
     */
    private CountInfo countInfo;

    public CountInfo getCountInfo() {
        return countInfo;
    }

    private UserService getUserService() {
        return userService;
    }


    /**
     * Reads back the User that save last serialized. It returns null when the file is absent or
     * cannot be deserialized, and also when it holds something other than a User. Each of these
     * cases is printed and swallowed rather than thrown. A file written by save(null) holds only
     * the stream header, so readObject hits end of stream and null is returned.
     */
    @SuppressWarnings("unused")
    public User loadLocalUserInfo() {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            // openFileInput looks up the name in the app's private files directory. Before any
            // user has been saved it throws FileNotFoundException, and the catch turns that into a
            // null result.
            fis = NTConfig.getInstance().getContext().openFileInput(USER_CONFIG_FILENAME);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            // A stored object of any other class is not cast and falls through to the null return
            // at the end.
            if (null != obj && obj instanceof User) {
                return (User) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != ois) {
                    ois.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Static form of loadLocalUserInfo with the same steps and results, so it can be called
     * without getting the singleton. It still needs NTConfig to supply a context.
     */
    public static User loadLocalUserInfotwo() {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = NTConfig.getInstance().getContext().openFileInput(USER_CONFIG_FILENAME);
            ois = new ObjectInputStream(fis);
            Object obj = ois.readObject();
            if (null != obj && obj instanceof User) {
                return (User) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != ois) {
                    ois.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests the profile for userGid and refreshes the shared user list. Code 1 leads to
     * success(). Any other code leads to failure(null), a toast of the server message and an error
     * log. A transport error leads to failure with a ServiceError that wraps the RetrofitError.
     * The first service argument is always an empty string here.
     */
    public void fetchUserInfo(String userGid, final HttpCallBack callback) {
        Callback<UserResult> cb = new Callback<UserResult>() {
            @Override
            public void success(UserResult userResult, Response response) {
                // This clears and refills the same list object, so a reference taken earlier from
                // getUserInfoList() sees the new users. fetchChannelUserInfo refills the same list.
                userInfoList.clear();
                userInfoList.addAll(userResult.result_data);
                // The first user is written to disk and the login broadcast is sent only when the
                // result code is 1 and the response carries at least one entry.
                if (userResult.code == 1 && userInfoList != null && userInfoList.size() > 0) {
                    // save writes the file and then broadcasts the login-success intent, so
                    // receivers of that broadcast can already load this user from disk.
                    save(userInfoList.get(0));
                }
                if (userResult.code == 1) {
                    callback.success();
                } else {
                    // failure(null) marks a rejection by the server, so callers can tell it apart
                    // from a transport error, which here always carries a ServiceError.
                    callback.failure(null);
                    showToast(userResult.message);
                    Logger.e("fetchUserInfo11+" + userResult.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                    Logger.e("UserManager--fetchUserInfo+error  " + error.getMessage());
                }
            }
        };
        getUserService().fetchUserInfo("", userGid, cb);
    }

    /**
     * Sends the same request as fetchUserInfo and reports through the same paths: success(),
     * failure(null) with a toast, or failure with a ServiceError. It writes no log on a rejected
     * code and saves nothing.
     */
    public void fetchChannelUserInfo(String userGid, final HttpCallBack callback) {
        Callback<UserResult> cb = new Callback<UserResult>() {
            @Override
            public void success(UserResult userResult, Response response) {
                // Refills the existing list, as fetchUserInfo does. Unlike
                // fetchUserInfo, nothing is saved to disk here.
                userInfoList.clear();
                // A null result_data leaves the list empty instead of throwing, even when the code
                // is 1.
                if (userResult.result_data != null) {
                    userInfoList.addAll(userResult.result_data);
                }
                if (userResult.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(userResult.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }
        };
        getUserService().fetchUserInfo("", userGid, cb);
    }

    /**
     * The caller's callback gets the raw UserResult. Nothing is cached, saved or toasted, so
     * another user can be looked up without touching the shared list or the stored user.
     */
    public void fetchOtherUserInfo(String userId, Callback<UserResult> cb) {
        getUserService().fetchUserInfo("", userId, cb);
    }

    /**
     * Stores the returned count info on the singleton, then calls success with the whole
     * CountResult. The result code is not checked, so any parsed response replaces countInfo.
     */
    public void fetchPersonalCount(final HttpCallBack callback) {
        Callback<CountResult> cb = new Callback<CountResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CountResult countResult, Response response) {
                countInfo = countResult.result_data;
                // Passes the full result object, unlike the no-argument success() used by the
                // other HttpCallBack wrappers.
                callback.success(countResult);
            }

        };
        getUserService().fetchPersonalCount(cb);
    }

    /**
     * 是否登录
     *
     * @param callBack
     */
    public void loginOrNot(Callback<SignInResult> callBack) {
        // Sends the same sign-in request as signIn. The caller's callback decides from the
        // SignInResult whether the user counts as logged in.
        getUserService().signIn(callBack);
    }

    /**
     * Mission list from the last getmission response with code 1. It is null before that and is
     * left unchanged by failed calls.
     */
    public List<EntityMissionList> entityMissionLists;

    @SuppressWarnings("unchecked")
    public void getmission(final HttpCallBack callBack) {
        Callback<MissionResult> callback = new Callback<MissionResult>() {

            @Override
            public void success(MissionResult result, Response response) {
                // Only code 1 stores the list and reports success. Any other code is logged and
                // reported as failure(null).
                if (result.code == 1) {
                    entityMissionLists = result.result_data;
                    callBack.success();
                } else {
                    callBack.failure(null);
                    Logger.e("requestPostDelete failed: " + result.message);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                callBack.failure(new ServiceError(error));
                Logger.e("requestPostDelete failed: " + error.getMessage());
            }
        };

        getUserService().getmission(callback);
    }

    @SuppressWarnings("unchecked")
    public void signIn(Callback<SignInResult> callback) {
        // Hands the caller's callback straight to the service, with no result-code handling.
        getUserService().signIn(callback);
    }

    /**
     * Overwrites the user file and announces the login. MODE_PRIVATE replaces earlier contents, so
     * the file holds at most the latest user. With a null user only the stream header is written,
     * and the load methods then return null. The broadcast is sent only if writing and closing
     * finish without an IOException.
     */
    @SuppressWarnings("unused")
    public void save(User user) {
        try {
            FileOutputStream fos = NTConfig.getInstance().getContext().openFileOutput(USER_CONFIG_FILENAME, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            if (user != null)
                oos.writeObject(user);
            // Closing the object stream flushes its buffered bytes and also closes the underlying
            // file stream.
            oos.close();
            Context context = NTAPP.getAppContext();
            // An implicit intent with just this action and no extras. Any receiver registered for
            // the action is notified whether or not a user was written.
            Intent intent = new Intent("com.sytenia.bonedict.ui.main.broadcast.login_success");
            context.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so a toast can be shown without an activity. The profile and
     * binding wrappers call this with the server message when the code is not 1.
     */
    private void showToast(String message) {
        Toast.makeText(NTAPP.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 注册成功后，第一次提交信息
     *
     * @param phone
     * @param realName
     * @param hospital
     * @param department
     * @param jobTitle
     * @param sex
     * @param name
     * @param callback
     */
    public void UpdateRegistMess(String phone, String realName, String hospital, String department, String jobTitle, String sex, String name, Callback<CommonResult> callback) {
        // Passes the seven registration fields and the callback unchanged. The raw CommonResult
        // reaches the caller without any code check.
        getUserService().UpdateRegistMess(phone, realName, hospital, department, jobTitle, sex, name, callback);
    }

    public void UpdateRegistMess(String phone, String realName, String major, String hospital, String department, String jobTitle, String sex, String name, Callback<CommonResult> callback) {
        // Overload that also sends major. The arguments are all strings and positional, so major
        // must stay between realName and hospital.
        getUserService().UpdateRegistMess(phone, realName, major, hospital, department, jobTitle, sex, name, callback);
    }

    public void UpdateRegistMess(String major, Callback<CommonResult> callback) {
        // Submits the major on its own through the service's one-field overload.
        getUserService().UpdateRegistMess(major, callback);
    }

    /**
     * Full profile update. Code 1 gives success(). Any other code gives failure(null) and a toast
     * of the server message, and a transport error gives failure with a ServiceError. Only the
     * transport branch checks callback for null; the result branch calls it directly, so callers
     * pass a non-null callback.
     */
    public void updateUserInfo(String avatarGid, String name, String sex, String local, String descript, String hospital, String job, String department, String realName, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateUserInfo(avatarGid, name, sex, local, descript, hospital, job, department, realName, cb);
    }

    /**
     * Shorter update for avatar, name and sex only, with the same result handling as the full
     * update.
     */
    public void updateUserInfo(String avatarGid, String name, String sex, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateUserInfo(avatarGid, name, sex, cb);
    }

    /**
     * Updates only the major, again with the code-1 handling and toast.
     */
    public void updateUserInfo(String major, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {
            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }
        };
        getUserService().updateUserInfo(major, cb);
    }

    /******************* 第三方登录与绑定 ******************/

    public void updateBindQQ(String openId, final HttpCallBack callback) {
        // Links a QQ account by its openId. The six bind and unbind methods in this section share
        // one pattern: code 1 calls success(), other codes call failure(null) and toast the server
        // message, and transport errors are wrapped in a ServiceError.
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateBindQQ(openId, cb);
    }

    /**
     * Unlinks QQ using the same openId that was sent to bind it.
     */
    public void updateUnbindQQ(String openId, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateUnbindQQ(openId, cb);
    }

    /**
     * The WeChat binding sends only the unionid.
     */
    public void updateBindWX(String unionid, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateBindWX(unionid, cb);
    }

    /**
     * The WeChat unbinding sends both openid and unionid, in that order, unlike the bind call
     * above.
     */
    public void updateUnbindWX(String openid, String unionid, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateUnbindWX(openid, unionid, cb);
    }

    /**
     * Binds by openid through the service's updateBindWB call.
     */
    public void updateBindWb(String openid, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateBindWB(openid, cb);
    }

    /**
     * Reverses updateBindWb with the same openid.
     */
    public void updateUnbindWB(String openid, final HttpCallBack callback) {
        Callback<CommonResult> cb = new Callback<CommonResult>() {

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.failure(new ServiceError(error));
                }
            }

            @Override
            public void success(CommonResult result, Response response) {
                if (result.code == 1) {
                    callback.success();
                } else {
                    callback.failure(null);
                    showToast(result.message);
                }
            }

        };
        getUserService().updateUnbindWB(openid, cb);
    }

    /**
     * 保存
     *
     * @param teamName
     * @param teamArea
     * @param callback
     */
    public void createTeam(String teamName, String teamArea, final Callback<NetworkEntity> callback) {
        // The inner callback only forwards success and failure unchanged, so the caller gets the
        // raw response object or RetrofitError. The team, case and record methods below that wrap
        // a Retrofit callback follow the same relay and check no result code.
        getUserService().createTeam(teamName, teamArea, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                callback.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void updataTeamInfo(String gid, String teamName, String teamArea, final Callback<NetworkEntity> callback) {
        // Same relay as createTeam, with gid choosing the team whose name and area are changed.
        getUserService().updateTeam(gid, teamName, teamArea, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                callback.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * 获取团队信息
     *
     * @param teamid
     * @param callback
     */
    public void getTeamInfo(String teamid, final Callback<TeamInfoEntity> callback) {
        // Relays the TeamInfoEntity for teamid without looking at it.
        getUserService().getTeamInfo(teamid, new Callback<TeamInfoEntity>() {
            @Override
            public void success(TeamInfoEntity teamInfoEntity, Response response) {
                callback.success(teamInfoEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void getTeamById(String teamid, final Callback<SearchTeamEntity> callback) {
        // Looks up a team by id, but the caller gets a SearchTeamEntity rather than the
        // TeamInfoEntity that getTeamInfo returns.
        getUserService().getTeamById(teamid, new Callback<SearchTeamEntity>() {
            @Override
            public void success(SearchTeamEntity teamInfoEntity, Response response) {
                callback.success(teamInfoEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void handleApplyMember(String gid, String operator, String status, final Callback<NetworkEntity> callback) {
        // Sends gid, operator and status as given and relays the NetworkEntity.
        getUserService().handleApplyMember(gid, operator, status, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                callback.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void ignoreAllApplyMember(String gid, final Callback<NetworkEntity> callback) {
        // Sends a single request for gid, with no operator or status argument as handleApplyMember
        // has.
        getUserService().ignoreAllApplyMember(gid, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                callback.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Submits identity details. Each field is logged first at error level. Code 1 calls success().
     * Other codes call failResult with the whole CommonResult instead of failure(null), and no
     * toast is shown, so the server message reaches the caller inside that result.
     */
    public void authenticate(String jobtitle, int sex, String department, String realName, String hospital, String avatar, String local, String major, String manufacturer, String approvesType, final HttpCallBack callBack) {
        Logger.e("jobtitle==" + jobtitle);
        Logger.e("sex==" + sex);
        Logger.e("department==" + department);
        Logger.e("realName==" + realName);
        Logger.e("hospital==" + hospital);
        Logger.e("avatar==" + avatar);
        Logger.e("local==" + local);
        Logger.e("major==" + major);
        Logger.e("manufacturer==" + manufacturer);
        Logger.e("approvesType==" + approvesType);
        // sex is sent as an int here, while the profile update methods send it as a String.
        getUserService().userAuthenticate(jobtitle, sex, department, realName, hospital, avatar, local, major, manufacturer, approvesType, new Callback<CommonResult>() {
            @Override
            public void success(CommonResult commonResult, Response response) {
                if (commonResult.code == 1) {
                    callBack.success();
                } else {
                    callBack.failResult(commonResult);
                }

            }

            // A transport error reaches callBack as a ServiceError.
            @Override
            public void failure(RetrofitError error) {
                callBack.failure(new ServiceError(error));
            }
        });
    }

    public void quitTeam(String gid, final Callback<NetworkEntity> callback) {
        // Relays the result of leaving team gid untouched.
        getUserService().quitTeam(gid, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                callback.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void teamApply(String gid, String operator, final Callback<NetworkEntity> callback) {
        // Sends gid and operator and relays the NetworkEntity.
        getUserService().teamApply(gid, operator, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                callback.success(networkEntity, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void createCase(String pid, String mark, String name, String sex, String age, String operationName, String IDCardNo, String operationTime, String phone, String relativePhone, String patientNo, String visitDate, String bedNo, String caseNo, String address, String postCode, String other, String sick, String state, final Callback<CreateCaseResult> callback) {
        // Nineteen strings go to the service by position, so the order here must match the service
        // signature exactly. Because every argument is a String, a swapped pair still compiles.
        getUserService().createCase(pid, mark, name, sex, age, operationName, IDCardNo, operationTime, phone, relativePhone, patientNo, visitDate, bedNo, caseNo, address, postCode, other, sick, state, new Callback<CreateCaseResult>() {
            @Override
            public void success(CreateCaseResult createCaseResult, Response response) {
                callback.success(createCaseResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void createCase(String mark, String recordID, final Callback<CreateCaseResult> callback) {
        // Two-argument overload that sends only a mark and a recordID.
        getUserService().createCase(mark, recordID, new Callback<CreateCaseResult>() {
            @Override
            public void success(CreateCaseResult createCaseResult, Response response) {
                callback.success(createCaseResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    // 添加保存图片和视频(病例管理手机)
    public void createCase_pic_video(String mark, final Callback<ResultMessage> callback) {
        // Relays the ResultMessage for a request that carries only the mark.
        getUserService().createCase_pic_video(mark, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                callback.success(resultMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }


    // 病例详情
    public void queryCaseInfo(String gid, final Callback<QueryCaseInfoResult> callback) {
        // Relays the QueryCaseInfoResult for case gid.
        getUserService().queryCaseInfo(gid, new Callback<QueryCaseInfoResult>() {
            @Override
            public void success(QueryCaseInfoResult queryCaseInfoResult, Response response) {
                callback.success(queryCaseInfoResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    //查看病例US
    public void queryCourse(String gid, final Callback<QueryCourseResult> callback) {
        // Relays the QueryCourseResult for gid.
        getUserService().queryCourse(gid, new Callback<QueryCourseResult>() {
            @Override
            public void success(QueryCourseResult queryCourseResult, Response response) {
                callback.success(queryCourseResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }


    // 完善手机号病例信息
    public void editCase(String gid, String pid, String name, String sex, String age, String IDCardNo, String operationTime, String operationName, String phone, String relativePhone, String patientNo, String visitDate, String bedNo, String caseNo, String address, String postCode, String other, final Callback<ResultMessage> callback) {
        // Edits case gid with seventeen positional strings. Here operationTime comes before
        // operationName, which is the reverse of createCase, so arguments copied between the two
        // need rechecking.
        getUserService().editCase(gid, pid, name, sex, age, IDCardNo, operationTime, operationName, phone, relativePhone, patientNo, visitDate, bedNo, caseNo, address, postCode, other, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                callback.success(resultMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    //US添加术前诊断
    public void editCase_sick(String gid, String symptomDesc, final Callback<ResultMessage> callback) {
        // Sends only symptomDesc for case gid.
        getUserService().editCase_sick(gid, symptomDesc, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                callback.success(resultMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    // 修改标签
    public void editTag(String gid, String Mark, final Callback<ResultMessage> callback) {
        // Sends a new Mark value for case gid.
        getUserService().editTag(gid, Mark, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                callback.success(resultMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    //US添加预约情况
    public void editCase_state(String gid, String mark, final Callback<ResultMessage> callback) {
        // Sends gid and mark to the service's editCase_state call.
        getUserService().editCase_state(gid, mark, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                callback.success(resultMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    // 添加超声视频
    public void editCourse(String gid, String registerID, String courseTime, String describe, String pigture, String video, String filenameURL, String videoPic, final Callback<ResultMessage> callback) {
        // Adds a course entry for gid and registerID. The eight strings are positional and go to
        // the service in exactly this order.
        getUserService().editCourse(gid, registerID, courseTime, describe, pigture, video, filenameURL, videoPic, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                callback.success(resultMessage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    //绑定病历
    public void bindingOrDelMedicalRecord(String bindorunbind, String recordID, String gid, final Callback<CommonResult> callBack) {
        // Binding and removal share this one call, with bindorunbind passed through as given
        // beside recordID and gid.
        getUserService().bindingOrDelMedicalRecord(bindorunbind, recordID, gid, new Callback<CommonResult>() {
            @Override
            public void success(CommonResult commonResult, Response response) {
                callBack.success(commonResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callBack.failure(error);
            }
        });
    }

    //删除视频
    public void deleteCourse(String gid, final Callback<CommonResult> callBack) {
        // Sends gid for deletion and relays the CommonResult.
        getUserService().deleteCourse(gid, new Callback<CommonResult>() {
            @Override
            public void success(CommonResult commonResult, Response response) {
                callBack.success(commonResult, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callBack.failure(error);
            }
        });
    }

    public void createTokenURL(Callback<DuiBaResult> callback) {
        // From here to the end, each method hands the caller's callback straight to the service,
        // with no result-code handling, toast or caching.
        getUserService().createTokenURL(callback);
    }

    public void getAdvertisement(String type, String datetime, Callback<AdvertResult> callback) {
        // type and datetime are sent unchanged.
        getUserService().getAdvertisement(type, datetime, callback);
    }

    //获取首页广告
    public void getAdDialog(Callback<AdDialogResult> callback) {
        // Puts the app's version name, looked up from its package name, in front of the callback
        // as the request argument.
        getUserService().getAdDialog(AppUtils.getAppVersionName(NTAPP.getAppContext().getPackageName()), callback);
    }

    /**
     * 打卡
     *
     * @param callback
     */
    public void getClockPopout(Callback<ClockInDialogResult> callback) {
        getUserService().getClockPopout(callback);
    }

    /**
     * 活动获奖
     *
     * @param callback
     */
    public void queryActivityRegister(Callback<ADActivityResult> callback) {
        getUserService().queryActivityRegister(callback);
    }

    /**
     * 注册获红包
     */
    public void queryActivityRed(Callback<ADActivityResult> callback) {
        getUserService().queryActivityRed(callback);
    }

    public void queryActivityCoupon(String count, Callback<RedCouponResult> callback) {
        // count is a String here and is sent without parsing.
        getUserService().queryActivityCoupon(count, callback);
    }

    //提现
    public void transferPay(String phone, String orderno, String money, String resolution, int ispaid, Callback<TransferPayResult> callback) {
        // All five values are sent unchanged. ispaid is the only int, and the amount travels as
        // the money string.
        getUserService().transferPay(phone, orderno, money, resolution, ispaid, callback);
    }

    /**
     * 获取用户账户红包等额外信息
     */
    public void getCount(Callback<UserGetCountResult> callback) {
        getUserService().getCount(callback);
    }

    //我的足迹和积分记录
    public void getUserSourceList(String type, int itemcount, Callback<BrowsingHistoryResult> callback) {
        // Sends type and itemcount unchanged.
        getUserService().getUserSourceList(type, itemcount, callback);
    }

    //我的道具收藏
    public void getCollectionGoods(Callback<BaseT<List<BrowsingHistoryResult.ResultDataBean.ProductsListBean>>> callback) {
        // The callback type is a BaseT wrapping a list of the product bean nested in
        // BrowsingHistoryResult.
        getUserService().getUserCollectionGoods(callback);
    }

    /**
     * 查询个人视频收藏
     *
     * @param callback
     */
    public void queryCourseCollection(Callback<MyCollectionVideo> callback) {
        // No paging arguments are sent, unlike the article and post collection queries below.
        getUserService().queryCourseCollection(callback);
    }

    /**
     * 查询个人文章收藏
     *
     * @param keyWord
     * @param currId
     * @param count
     * @param category
     * @param isFav
     * @param pageIndex
     * @param callback
     */
    public void queryArticalCollection(String keyWord, String currId, int count, int category, String isFav, int pageIndex, Callback<MyCollectionArtical> callback) {
        // The six query values are positional and reach the service in this order.
        getUserService().queryArticalCollection(keyWord, currId, count, category, isFav, pageIndex, callback);
    }

    /**
     * 查询圈子收藏
     */
    public void queryCollectionPost(String section, String type, String tags, int itemcount, int islike, String humorType, int offset, Callback<ChannelPostResult> callback) {
        // Seven query values in this order, with offset last.
        getUserService().queryCollectionPost(section, type, tags, itemcount, islike, humorType, offset, callback);
    }

    /**
     * 注销用户
     *
     * @param callback
     */
    public void cancelUser(Callback<BaseT> callback) {
        // Takes a raw BaseT callback, so the payload is untyped for the caller. Nothing local is
        // cleared here; the stored user file and the cached lists stay as they were.
        getUserService().cancelUser(callback);
    }

}
