/*
 * Wraps one Retrofit RestAdapter per instance and hands out service proxies built from it. The
 * request interceptor asks AuthManager for the stored session on every request, so signing in or
 * out changes the headers of the next call without rebuilding the adapter. The shared instance
 * uses the API base URL from NTAPP; subclasses pass another endpoint through the protected
 * constructor.
 */
package com.sytenia.bonedict.http.manager;

import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.model.AccessToken;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the Retrofit services on the API host. Every request carries the signed-in user's
 * "userId" and "token" headers, so the services need not pass them.
 */
public class RestManager {

    private static volatile RestManager instance;
    private final RestAdapter restAdapter;

    protected RestManager(String endpoint) {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        AccessToken token = AuthManager.getInstance().getAccessToken();
                        // Each header is added only when its value is non-null, so a signed-out
                        // user's requests go out without either header.
                        if (token != null) {
                            if (token.getUserId() != null) {
                                request.addHeader("userId", token.getUserId());
                            }
                            if (token.getToken() != null) {
                                request.addHeader("token", token.getToken());
                            }
                        }
                    }
                })
                .build();
    }

    public static RestManager getInstance() {
        if (instance == null) {
            synchronized (RestManager.class) {
                if (instance == null) {
                    instance = new RestManager(NTAPP.getApi_base_url());
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return restAdapter.create(service);
    }
}
