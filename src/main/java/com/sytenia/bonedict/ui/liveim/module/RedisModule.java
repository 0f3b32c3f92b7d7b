/*
 * Response bean whose result_data is one plain string rather than a nested object.
 */
package com.sytenia.bonedict.ui.liveim.module;

import com.sytenia.bonedict.app.BaseBean;

public class RedisModule extends BaseBean {
    private String result_data;

    public String getResult_data() {
        return result_data;
    }

    public void setResult_data(String result_data) {
        this.result_data = result_data;
    }
}
