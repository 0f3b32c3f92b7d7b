/*
 * Wraps one textbook article answer: code and message as text, and the article in result_data as a
 * single OrthopedicsGuideArticleModel. Unlike the model, this wrapper does not implement
 * Serializable, so only the model can be written out with Java serialization.
 */
package com.sytenia.bonedict.ui.discover.model;

public class OrthopedicsGuideArticleEntity {

    private String code;
    private String message;
    private OrthopedicsGuideArticleModel result_data;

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

    public OrthopedicsGuideArticleModel getResult_data() {
        return result_data;
    }

    public void setResult_data(OrthopedicsGuideArticleModel result_data) {
        this.result_data = result_data;
    }

}
