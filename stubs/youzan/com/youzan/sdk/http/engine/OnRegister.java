// Stand-in for the Youzan SDK: the answer to registering the app's user with the shop.
package com.youzan.sdk.http.engine;

public interface OnRegister {
    void onFailed(QueryError error);

    void onSuccess();
}
