/*
 * Adds a GoodOrderBean payload to BaseResult's code and message.
 */
package com.sytenia.bonedict.http.result;

public class GoodsOrderResult extends BaseResult {

    public GoodOrderBean result_data;
}
