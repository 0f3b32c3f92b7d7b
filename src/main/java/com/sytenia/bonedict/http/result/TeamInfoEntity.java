/*
 * Wraps a team info answer: a String code and message, and result_data holding the user's team as
 * a TeamInfoModel, which stays null until set, so check it before reading members or applicants.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Team info answer.
 */
public class TeamInfoEntity implements Serializable {
    public String code;
    public String message;
    public TeamInfoModel result_data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TeamInfoModel getResult_data() {
        return result_data;
    }

    public void setResult_data(TeamInfoModel result_data) {
        this.result_data = result_data;
    }

}
