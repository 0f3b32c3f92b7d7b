/*
 * Holds a login type together with either a logged-in flag or an isyuyue string; each constructor
 * sets the type and only one of the two, leaving the other at its default of false or null.
 */
package com.sytenia.bonedict.ui.user.login.bean;

public class LoginInfo {

    private int loginType;
    private boolean isLogin;
    private String isyuyue;

    public LoginInfo(int loginType, boolean isLogin) {
        this.loginType = loginType;
        this.isLogin = isLogin;
    }

    public LoginInfo(int loginType, String isyuyue) {
        this.loginType = loginType;
        this.isyuyue = isyuyue;
    }


    public int getLoginType() {
        return loginType;
    }

    public String getIsyuyue() {
        return isyuyue;
    }

    public void setIsyuyue(String isyuyue) {
        this.isyuyue = isyuyue;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean login) {
        isLogin = login;
    }


}
