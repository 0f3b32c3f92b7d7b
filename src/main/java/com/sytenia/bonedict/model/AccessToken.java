/*
 * Holds the user id and token, which have setters, while registerStatus, userMajor and extras have
 * getters only. Being private, those three can be filled only by deserialization or reflection,
 * and otherwise stay null.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;

/**
 * The signed-in session: user id and token, plus the registration state the login answer carries.
 */
public class AccessToken implements Serializable {

    private String userId;
    private String token;
    private String registerStatus;
    private String userMajor;
    private String extras;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getUserMajor() {
        return userMajor;
    }

    public String getExtras() {
        return extras;
    }
}
