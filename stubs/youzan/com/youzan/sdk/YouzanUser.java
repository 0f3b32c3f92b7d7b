// Stand-in for the Youzan SDK: the app's user as handed to the shop service.
package com.youzan.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class YouzanUser {
    private String userId;
    private String avatar;
    private String gender;
    private String nickName;
    private String telephone;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("user_id", userId);
            o.put("avatar", avatar);
            o.put("gender", gender);
            o.put("nick_name", nickName);
            o.put("telephone", telephone);
            o.put("user_name", userName);
        } catch (JSONException ignored) {
            // keys are fixed strings
        }
        return o.toString();
    }
}
