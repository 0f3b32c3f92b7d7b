/*
 * Adds a GoodDetail payload to BaseResult's code and message; the payload can be read through the
 * field or through getResult_data.
 */
package com.sytenia.bonedict.http.result;

public class GoodsDetailResult extends BaseResult {

    public GoodDetail result_data;

    public GoodDetail getResult_data() {
        return result_data;
    }
}
