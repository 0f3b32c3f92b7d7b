/*
 * Callback contract for the network managers: subclasses must supply failure(ServiceError) and a
 * no-argument success(), while success(ServiceResult) and failResult default to doing nothing.
 */
package com.sytenia.bonedict.http;

import com.sytenia.bonedict.http.result.CommonResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;

public abstract class HttpCallBack
{
    public void success(ServiceResult result){
    	
    }
    
    public void failResult(CommonResult serviceResult){
    	
    }
    
    public abstract void failure(ServiceError error);
    public abstract void success();
}
