/*
 * Parses the raw reply of a synchronous post for KakaLibMTopParserHelper.syncPostMTopApi. It
 * decodes the bytes as UTF-8, unwraps the response envelope and deserializes its data section with
 * fastjson into beanClazz or, failing that, typeReference. getApiUrl supplies the address the
 * request is sent to.
 */
package com.cyrarex.kakalib.api;

import android.taobao.apirequest.ApiResponse;
import android.taobao.apirequest.ConnectorHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class MopPostConnector<T> implements ConnectorHelper {
    String apiUrl;
    Class<T> beanClazz;
    TypeReference<?> typeReference;

    public MopPostConnector(String apiUrl, Class<T> jsondataClass, TypeReference<?> typeReference) {
        this.apiUrl = apiUrl;
        this.beanClazz = jsondataClass;
        this.typeReference = typeReference;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    /**
     * 同步解析
     */
    @Override
    public T syncPaser(byte[] dataResult) {
        // Null input, server-reported errors and parse exceptions all come back as null, so
        // callers cannot tell these cases apart.
        if (dataResult != null) {
            try {
                String strResData = new String(dataResult, "UTF-8");
                ApiResponse apiResp = new ApiResponse();
                apiResp.parseResult(strResData);
                if (!apiResp.success) {// 返回结果有错误
                    throw new KakaLibMTopRequestException(apiResp.errCode, apiResp.errInfo);
                }
                String apiDatastr = apiResp.data.toString();
                T responsData = null;
                // beanClazz takes precedence over typeReference; with neither set, null is
                // returned.
                if(beanClazz != null){
                    responsData = JSON.parseObject(apiDatastr, beanClazz);
                }else if(typeReference != null){
                    responsData = (T) JSON.parseObject(apiDatastr,typeReference);
                }
                return responsData;
            } catch (Exception e) {// 数据解析异常
                return null;
            }
        }
        return null;
    }
}
