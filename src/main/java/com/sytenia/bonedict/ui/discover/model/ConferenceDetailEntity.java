/*
 * Wraps the response for a single conference: a status code and message kept as plain strings,
 * plus one ConferenceDetailModel. The envelope and the model both implement Serializable, so the
 * whole object can pass through Java serialization.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

public class ConferenceDetailEntity implements Serializable {

    private String code;
    private String message;
    private ConferenceDetailModel result_data;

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

    public ConferenceDetailModel getResult_data() {
        return result_data;
    }

    public void setResult_data(ConferenceDetailModel result_data) {
        this.result_data = result_data;
    }

}
