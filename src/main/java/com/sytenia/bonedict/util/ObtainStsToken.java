/*
 * Holds one process-wide OSS client built from temporary STS credentials. initOss requests the
 * credentials through StsTokenManager. On a success code of 1, it builds the client on a new
 * thread and stores it in the volatile oss field. getOss returns whatever has been stored so far.
 * It returns null before the build finishes, after a non-1 code, or if every request failed.
 */
package com.sytenia.bonedict.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.StsTokenManager;
import com.sytenia.bonedict.http.result.StsTokenResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ObtainStsToken {

    private String endpoint = "http://oss-cn-beijing.aliyuncs.com";
    /**
     * Written by the background builder thread and read by callers of getOss. Declaring it
     * volatile makes a completed client visible to other threads.
     */
    private volatile OSS oss;
    /**
     * Counts failed token requests. It is never reset, so across every initOss call in the process
     * at most two retries are made in total.
     */
    private int number;
    private static ObtainStsToken instance;

    private ObtainStsToken() {
    }

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static ObtainStsToken getInstance() {
        if (instance == null) {
            synchronized (ObtainStsToken.class) {
                if (instance == null) {
                    instance = new ObtainStsToken();
                }
            }
        }
        return instance;
    }

    public void initOss() {
        StsTokenManager.getInstance().getStsToken(new Callback<StsTokenResult>() {

            @Override
            public void success(final StsTokenResult stsTokenResult, Response response) {
                int code = stsTokenResult.getCode();
                // Any code other than 1 clears a client built earlier, so callers see no client
                // instead of one using old credentials.
                if (code == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            oss = obtainOss(stsTokenResult.getResult_data());
                        }
                    }).start();
                } else {
                    oss = null;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                number++;
                // With number starting at 0, the first and second failures trigger a retry and the
                // third failure stops. That allows at most three requests in all.
                if (number <= 2) {
                    initOss();
                }
            }
        });
    }

    /**
     * Wraps the STS key id, secret and security token in a credential provider, then builds the
     * client with 10 s connect and 15 s socket timeouts, up to 5 concurrent requests and 2 retries
     * per failed request.
     */
    private OSS obtainOss(StsTokenResult.ResultDataBean bean) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(),
                bean.getAccessKeySecret(), bean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        return new OSSClient(NTAPP.getAppContext(), endpoint, credentialProvider, conf);
    }

    public OSS getOss() {
        return oss;
    }
}
