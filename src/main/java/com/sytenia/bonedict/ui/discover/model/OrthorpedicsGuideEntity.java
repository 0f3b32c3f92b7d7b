/*
 * Wraps a textbook list answer: code and message as text, and result_data as a list of
 * OrthorpedicsGuideModel. The wrapper itself is not Serializable; only the list's elements are.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.util.List;

public class OrthorpedicsGuideEntity {

    private String code;
    private String message;
    private List<OrthorpedicsGuideModel> result_data;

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

    public List<OrthorpedicsGuideModel> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<OrthorpedicsGuideModel> result_data) {
        this.result_data = result_data;
    }

}
