/*
 * Wraps a team search answer: a String status code and message, plus result_data holding the
 * matched team as a SearchTeamModel, which stays null when never set, so check it before reading
 * the team's fields.
 */
package com.sytenia.bonedict.http.result;

import java.io.Serializable;

/**
 * Team search answer.
 */
public class SearchTeamEntity implements Serializable {
    public String code;
    public String message;
    public SearchTeamModel result_data;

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

    public SearchTeamModel getResult_data() {
        return result_data;
    }

    public void setResult_data(SearchTeamModel result_data) {
        this.result_data = result_data;
    }

}
