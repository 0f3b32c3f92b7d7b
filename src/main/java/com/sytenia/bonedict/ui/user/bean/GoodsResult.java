/*
 * Response type that adds a result_data list of GoodsResultBean rows to BaseResult.
 */
package com.sytenia.bonedict.ui.user.bean;

import com.sytenia.bonedict.http.result.BaseResult;

import java.util.List;

public class GoodsResult extends BaseResult {
    public List<GoodsResultBean> result_data;

}
