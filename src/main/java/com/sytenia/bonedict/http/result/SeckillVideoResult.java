/*
 * Adds a result_data that is a plain string to BaseResult's code and message.
 */
package com.sytenia.bonedict.http.result;

public class SeckillVideoResult extends BaseResult {

    public String result_data;
}
